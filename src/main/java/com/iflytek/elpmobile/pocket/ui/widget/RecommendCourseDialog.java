/*
 * Shows a recommended-course image in a dialog. Tapping the image after it has loaded opens the
 * banner and records a click, while the close icon only dismisses. setDefaultShowImgResId must be
 * called before setRecommendBanner to affect the placeholder, because the id is read only there.
 * setRecommendBanner sets the image height to 1.4 times its width, shows the placeholder, then
 * loads the banner image and attaches the click listener only when loading completes. Both
 * clickable views share one listener, which always dismisses first and then checks the view id.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RecommendCourseDialog extends Dialog{

    private Banner mBanner;
    private int mDefaultShowImgResId = 0;

    public RecommendCourseDialog(Context context) {
        super(context, PocketResources.Style.TransparentAlertDlgStyle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(PocketResources.Layout.dialog_pocket_recommend_course);
        findViewById(PocketResources.Id.iv_dialog_close).setOnClickListener(mOnClickListener);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setDefaultShowImgResId(int mDefaultShowImgResId) {
        this.mDefaultShowImgResId = mDefaultShowImgResId;
    }

    public void setRecommendBanner(final Banner mBanner){
        int defaultShowImgResId = 0;
        // Zero means no custom placeholder was set, so the module's default drawable is used.
        if(this.mDefaultShowImgResId == 0){
            defaultShowImgResId = PocketResources.DrawableRes2.pocket_popup_default;
        }else{
            defaultShowImgResId = this.mDefaultShowImgResId;
        }
        final ImageView ivRecommendCourse = (ImageView) findViewById(PocketResources.Id.iv_recommend_course);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ivRecommendCourse.getLayoutParams();
        if(layoutParams != null){
            // The height follows the width already in the layout params; for example, a width of
            // 500 px gives a height of 700 px.
            layoutParams.height = (int)(layoutParams.width * 1.4);
            ivRecommendCourse.setLayoutParams(layoutParams);
        }
        // Without a banner or an image URL, only the placeholder shows, mBanner keeps any earlier
        // value, and this call adds no click listener.
        if(mBanner == null || TextUtils.isEmpty(mBanner.getImage())){
            DefaultImageLoader.displayDefault(getContext(), ivRecommendCourse, defaultShowImgResId);
            return;
        }
        this.mBanner = mBanner;
        DisplayImageOptions options = ImageLoader2.createOptions(0);
        DefaultImageLoader.displayDefault(getContext(), ivRecommendCourse, defaultShowImgResId);
        // The placeholder is set first so something shows while loading or if loading fails. On
        // failure or cancel, this call adds no click listener to the image.
        ImageLoader.getInstance().displayImage(mBanner.getImage(), ivRecommendCourse, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                ivRecommendCourse.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            // mBanner here is the one from the most recent call whose image URL was not empty.
            if(v.getId() == PocketResources.Id.iv_recommend_course){
                ToastUtils.openBanner(getContext(), mBanner);
                StatisticsUtils.onRecommendCourseClick();
            }
        }
    };


}
