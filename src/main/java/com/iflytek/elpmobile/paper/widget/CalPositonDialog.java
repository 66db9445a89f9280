/*
 * Centered dialog built from paper_cal_position_dialog. It closes when its cancel image, or the
 * area outside it, is tapped.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.iflytek.elpmobile.AppResources;

public class CalPositonDialog extends Dialog implements View.OnClickListener {


    private ImageView cancelImage;

    public CalPositonDialog(Context context) {
        super(context, AppResources.style.MyDialog);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(
                AppResources.Layout.paper_cal_position_dialog, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();// 得到对话框
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancelImage = (ImageView) rootView.findViewById(AppResources.Id.cal_position_dialog_cancel);

        cancelImage.setOnClickListener(this);

    }

    /**
     * Only the cancel image is registered with this listener, so any click simply dismisses the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
