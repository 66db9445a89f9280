/*
 * Shows a progress dialog with its own layout, choosing the title text and the animation when it
 * is shown. Settings given before onCreate (title, cancelable, cancel on outside touch) are cached
 * in fields and applied once the layout exists, since the views are only found there. setTitle and
 * setMessage both write the same cached title. show then plays a frame animation beside the title
 * when one is set, or otherwise hides the title and spins a static icon forever. startAnim is a
 * separate path that, for core builds, switches to a GIF and fixed text.
 */
package com.iflytek.icola.lib_base.views;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_utils.BuildTypeUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

public class LoadingDialog extends ProgressDialog {

    /**
     * Shared by setTitle and setMessage; applied in onCreate and again in show.
     */
    private CharSequence         title;
    private TextView             mTvTitle;
    private ImageView            mIvAnimation;
    /**
     * Mirrors what was passed to the setters, replayed in onCreate so values set before the dialog
     * is created are applied again after the layout is set.
     */
    private boolean              isCanceledOnTouchOutside = false;
    private boolean              isCancelable             = false;
    private ObjectAnimator       mRotationAnimator;

    public LoadingDialog(@NonNull Context context) {
        super(context, AppResources.Style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts are searched with the same view ids below, so each must define tv_title and
        // iv_animation.
        if (BuildTypeUtil.isCore()) {
            setContentView(AppResources.layout.layout_loading_teacher_c_dialog);
        } else {
            setContentView(AppResources.layout.layout_loading_dialog);
        }

        mTvTitle = findViewById(AppResources.id.tv_title);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setCancelable(isCancelable);
        // mTvTitle is null until here, which is why setMessage checks it for null and setTitle
        // checks isShowing before writing to it.
        mTvTitle.setText(title);
        mIvAnimation = findViewById(AppResources.id.iv_animation);
    }

    @Override
    public void setMessage(CharSequence message) {
        title = message;
        if (mTvTitle != null) {
            mTvTitle.setText(message);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRotationAnimator != null) {
            mRotationAnimator.cancel();
            mRotationAnimator = null;
        }
    }

    /**
     * Creates the dialog up front and forwards each call to it, so build returns that same
     * instance, already configured but not shown.
     */
    public static class Builder {
        private LoadingDialog mLoadingDialog;

        public Builder(Context context) {
            mLoadingDialog = new LoadingDialog(context);
        }

        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            mLoadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            mLoadingDialog.setCancelable(isCancelable);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mLoadingDialog.setTitle(title);
            return this;
        }

        public LoadingDialog build() {
            return mLoadingDialog;
        }
    }

    /**
     * Needs onCreate to have run, since it uses mTvTitle and mIvAnimation; in non-core builds it
     * does nothing.
     */
    public void startAnim() {

        if (BuildTypeUtil.isCore()) {
            mTvTitle.setText("正在加载中...");
            ImgLoader.INSTANCE.loadGifImage(AppResources.BackgroundResources.ic_teacher_c_load_gif, AppResources.BackgroundResources.ic_teacher_c_load_gif_def, AppResources.BackgroundResources.ic_teacher_c_load_gif_def, mIvAnimation);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.isCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.isCancelable = cancelable;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (isShowing()) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views used below exist only after
        // this call.
        super.show();
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            // The drawable is cast to AnimationDrawable next, so frame_loading must be a frame
            // animation.
            mIvAnimation.setImageResource(AppResources.BackgroundResources.frame_loading);
            ((AnimationDrawable) mIvAnimation.getDrawable()).start();
        } else {
            mTvTitle.setVisibility(View.GONE);
            mIvAnimation.setImageResource(AppResources.BackgroundResources.ic_loading);
            // Turns from 0 to 360 degrees in 1000 ms with linear timing and repeats forever, one
            // full turn per second.
            if (mRotationAnimator != null) {
                mRotationAnimator.cancel();
            }
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(mIvAnimation, "rotation", 0, 360);
            objectAnimator.setDuration(1000);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            objectAnimator.setInterpolator(linearInterpolator);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.start();
            mRotationAnimator = objectAnimator;
        }

    }
}
