/*
 * Hidden entry on the login screens: tapping the logo five times, then the user icon, then the
 * password icon shows the app name and version. Any other tap starts the count over.
 */
package com.iflytek.icola.lib_utils.special;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.iflytek.icola.lib_utils.TDevice;

public class BackDoorUtils {

    private static final int LOGO_CLICK_COUNT = 5;

    private int step = 0;

    public void setBackDoorView(final Activity activity, View logoView, View userView, View passwordView) {
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step = step < LOGO_CLICK_COUNT ? step + 1 : 1;
            }
        });
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step = step == LOGO_CLICK_COUNT ? LOGO_CLICK_COUNT + 1 : 0;
            }
        });
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == LOGO_CLICK_COUNT + 1) {
                    Toast.makeText(activity, TDevice.getAppName(activity) + " " + TDevice.getVersionName()
                            + " (" + TDevice.getVersionCode() + ")", Toast.LENGTH_LONG).show();
                }
                step = 0;
            }
        });
    }
}
