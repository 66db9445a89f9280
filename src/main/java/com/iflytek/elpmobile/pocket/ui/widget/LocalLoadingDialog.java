/*
 * Shows a small centred loading dialog whose animation and tip are driven by LocalLoadingHelper
 * over the inflated content view. The helper starts after every show and stops after every
 * dismiss, so the animation runs only while the dialog is visible.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.LocalLoadingHelper;

public class LocalLoadingDialog extends Dialog {
    private LocalLoadingHelper mLocalLoadingHelper;

    public LocalLoadingDialog(@NonNull Context context, boolean cancelable) {
        super(context, PocketResources.Style.PTransparentDialogStyle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getContext(), PocketResources.Layout.pocket_local_loading_layout, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setWindowAnimations(PocketResources.Style.PCenterAnimation);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Outside touches never close the dialog; the back key closes it only when cancelable is
        // true.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);

        mLocalLoadingHelper = new LocalLoadingHelper(contentView);
    }

    public void show(String tip) {
        // The tip is set before showing, so it is already in place when the dialog appears.
        mLocalLoadingHelper.setTip(tip);
        show();
    }

    public void show(String tip, boolean cancelable) {
        setCancelable(cancelable);
        show(tip);
    }

    @Override
    public void show() {
        super.show();
        mLocalLoadingHelper.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mLocalLoadingHelper.stop();
    }
}
