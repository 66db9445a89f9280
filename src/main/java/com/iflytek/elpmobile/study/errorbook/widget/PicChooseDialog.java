/*
 * A full-width sheet at the bottom of the screen that offers a camera, an album or cancel. The
 * camera and album choices start an activity for result on the hosting Activity and then dismiss
 * the sheet. The results reach that Activity's onActivityResult under request code 2000 for the
 * album and 2001 for the camera. Both launches cast context to Activity, so the dialog must be
 * built with one.
 */
package com.iflytek.elpmobile.study.errorbook.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.album.AlbumActivity;

public class PicChooseDialog extends Dialog implements View.OnClickListener {

    TextView takePicButton;
    TextView albumButton;
    Button cancelButton;

    Context context;

    /**
     * Maximum number of pictures passed to the album screen; the single-argument constructor uses
     * 1.
     */
    int pictureLimit;

    public PicChooseDialog(Context context) {
        this(context, 1);
    }

    public PicChooseDialog(Context context, int pictureLimit) {
        super(context, AppResources.style.AlertDlgStyle);
        this.context = context;
        this.pictureLimit = pictureLimit;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
    }

    private void setupViews() {
        setContentView(LayoutInflater.from(context).inflate(AppResources.Layout.paper_dialog_pic_choose, null));
        // The window animation, bottom gravity and full-width layout are applied after
        // setContentView, on the dialog's own window.
        Window window = getWindow();
        window.setWindowAnimations(AppResources.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        takePicButton = (TextView) findViewById(AppResources.Id.btn_takepic);
        albumButton = (TextView) findViewById(AppResources.Id.btn_ablum);
        cancelButton = (Button) findViewById(AppResources.Id.btn_cancel_headportrait);

        takePicButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View param) {
        int id = param.getId();
        // The activity is started first and the dialog dismissed afterwards; dismissing does not
        // cancel the launched activity.
        if (id == AppResources.Id.btn_takepic) {
            openCamera();
            dismiss();
        } else if (id == AppResources.Id.btn_ablum) {
            openAlbum();
            dismiss();
        } else if (id == AppResources.Id.btn_cancel_headportrait) {
            dismiss();
        }
    }

    private void openAlbum() {
        AlbumActivity.start((Activity) context, pictureLimit, 2000);
    }

    /**
     * Without an output Uri extra, camera apps return only a small thumbnail in the result's
     * "data" extra.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent the exception is dropped and onClick still
        // dismisses the dialog.
        try {
            ((Activity) context).startActivityForResult(cameraIntent, 2001);
        } catch (ActivityNotFoundException e) {
            // No camera app available; ignore.
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

}
