/*
 * A full-screen guide shown once over the H5 report: an arrow, a picture in the middle and a
 * "got it" button that calls the cancel listener. The arrow (pointing at the online service
 * button) shows only when that button is there.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.iflytek.elpmobile.AppResources;

public class MaskDialogView extends Dialog {

    public interface CancelButtonListener {
        void clickCancel();
    }

    private CancelButtonListener mListener;

    public MaskDialogView(Context context) {
        super(context, AppResources.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.Layout.paper_mask_dialog_view);
        findViewById(AppResources.Id.iv_mask_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickCancel();
                }
            }
        });
    }

    public void setImg(int arrowRes, int middleRes, int knowRes, boolean showArrow) {
        ImageView arrow = (ImageView) findViewById(AppResources.Id.iv_mask_arrow);
        arrow.setImageResource(arrowRes);
        arrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        ((ImageView) findViewById(AppResources.Id.iv_mask_middle)).setImageResource(middleRes);
        ((ImageView) findViewById(AppResources.Id.iv_mask_know)).setImageResource(knowRes);
    }

    public void setCancelListener(CancelButtonListener listener) {
        mListener = listener;
    }
}
