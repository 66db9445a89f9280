/*
 * The first-visit guide over the hub pointing at the online service robot; tapping its picture
 * calls the listener.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.iflytek.elpmobile.AppResources;

/**
 * Dialog with no title bar whose only action is a tap on its picture; it does not close itself on
 * that tap.
 */
public class MaskSobotDialog extends Dialog {

    public interface ClickImageListener {
        void clickImage();
    }

    /**
     * Null until setImageListener is called; taps before that do nothing.
     */
    private ClickImageListener mListener;

    public MaskSobotDialog(Context context) {
        super(context, AppResources.style.MyDialog);
        // Android needs window features requested before content is set, so this call must stay
        // above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.Layout.paper_mask_sobot_dialog);
        findViewById(AppResources.Id.iv_mask_sobot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set or replaced after the dialog
                // is built.
                if (mListener != null) {
                    mListener.clickImage();
                }
            }
        });
    }

    public void setImageListener(ClickImageListener listener) {
        mListener = listener;
    }
}
