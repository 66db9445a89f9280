/*
 * Bottom-anchored dialog with three actions: take a photo with the system camera into a given
 * file, pick photos from the in-app album, or cancel. Both picking actions start an activity for a
 * result from the context passed in, so that context must be an Activity, and the outcome arrives
 * in its onActivityResult under the request codes used here. Any of the three buttons dismisses
 * the dialog.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.album.AlbumActivity;

import java.io.File;

public class HeadPortraitDialog extends Dialog implements View.OnClickListener {
    TextView albumButton;
    TextView takePicButton;
    TextView cancelButton;
    Context context;
    String filePath;
    int maxPhotoCount;

    public HeadPortraitDialog(Context context, String filepath) {
        // Defaults to allowing a single photo from the album.
        this(context, filepath, 1);
    }

    public HeadPortraitDialog(Context context, String filepath, int maxPhotoCount) {
        super(context, AppResources.StyleRes.AlertDlgStyle);
        this.context = context;
        filePath = filepath;
        this.maxPhotoCount = maxPhotoCount;
        // Must come before setContentView in initViews, because window features cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        setContentView(LayoutInflater.from(context).inflate(AppResources.LayoutRes.head_portrait_dialog, null));
        Window window = getWindow();
        // Slides in from the bottom edge at full screen width, with its height fitted to its
        // content.
        window.setWindowAnimations(AppResources.StyleRes.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        takePicButton = (TextView) findViewById(AppResources.ResId.btn_takepic);
        albumButton = (TextView) findViewById(AppResources.ResId.btn_ablum);
        cancelButton = (TextView) findViewById(AppResources.ResId.btn_cancel_headportrait);
        takePicButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * The split line and the cancel button are shown or hidden together.
     */
    public void setSplitVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        findViewById(AppResources.ResId.v_split).setVisibility(visibility);
        cancelButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.ResId.btn_takepic) {
            openCamera(filePath);
            // The dialog is dismissed whether or not the camera activity actually started.
            dismiss();
        } else if (id == AppResources.ResId.btn_ablum) {
            openAlbum();
            dismiss();
        } else if (id == AppResources.ResId.btn_cancel_headportrait) {
            dismiss();
        }
    }

    private void openAlbum() {
        // 2000: request code for the album result
        AlbumActivity.start((Activity) context, maxPhotoCount, 2000);
    }

    private void openCamera(String filePath) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to filePath instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        try {
            // 2001: request code for the camera result
            ((Activity) context).startActivityForResult(intent, 2001);
        } catch (ActivityNotFoundException e) {
            // With no camera app installed, the exception is only printed and the caller gets no
            // result.
            e.printStackTrace();
        }
    }
}
