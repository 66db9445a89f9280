/*
 * Picture slot for homework answers that works either as an add button or as a single picture with
 * an optional delete button. The ImageView's tag holds the slot state: null means add mode, 1
 * means a picture is shown, and the photo_loading_failed drawable id means the last load failed.
 * The image loading callbacks and setBitmap write that tag, and onClick reads it to choose between
 * retrying the load, reporting a picture click and asking to add one. createTime, taken when the
 * view is built, tells the listener which slot was deleted.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HomeworkAddPicView extends RelativeLayout implements View.OnClickListener, ImageLoadingListener {

    private Context context;

    private ImageView imageView;
    private ImageView deleteButton;

    private OnPicActionListener listener;


    /**
     * Set once in initView from the system clock, raised when needed so that no two slots share
     * it, and passed to onPicDeleted, so the owner can tell which slot was removed.
     */
    private long createTime;
    private static long lastCreateTime;
    /**
     * Set to true as soon as a path or bitmap is given, before any load finishes; nothing here
     * sets it back to false.
     */
    private boolean hasPic = false;
    private String picPath;

    public interface OnPicActionListener {
        void onAddPicClick(HomeworkAddPicView photoView);

        void onPicDeleted(long createTime);

        void onPicClick(HomeworkAddPicView photoView);
    }

    public HomeworkAddPicView(Context context) {
        super(context);
        initView(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setListener(OnPicActionListener listener) {
        this.listener = listener;
    }

    public long getCreateTime() {
        return createTime;
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, AppResources.LayoutRes.homework_add_pic_view, this);

        imageView = (ImageView) findViewById(AppResources.ResId.img_show);

        deleteButton = (ImageView) findViewById(AppResources.ResId.img_delete);
        deleteButton.setOnClickListener(this);

        createTime = nextCreateTime();
    }

    private static synchronized long nextCreateTime() {
        lastCreateTime = Math.max(System.currentTimeMillis(), lastCreateTime + 1);
        return lastCreateTime;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        CustomToast.show(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        // The click listener is installed only when loading ends, so taps during loading do
        // nothing unless setAddEnabled installed it earlier.
        imageView.setOnClickListener(this);
        // The failure drawable id also serves as the state marker that onClick checks before
        // retrying.
        imageView.setTag(AppResources.DrawableRes2.photo_loading_failed);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Tag 1 marks a loaded picture, so onClick then reports picture clicks instead of add
        // clicks.
        imageView.setTag(1);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        CustomToast.show(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        imageView.setOnClickListener(this);
        imageView.setTag(AppResources.DrawableRes2.photo_loading_failed);
    }

    /**
     * Replaces this view as the image's click listener, which skips the tag-based handling in
     * onClick until a load callback or setBitmap installs it again.
     */
    public void setOnImageClickListener(OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == imageView) {
            Object tag = imageView.getTag();
            // The tag is cast to Integer, so only Integer tags may be stored on imageView.
            if (tag != null && ((Integer) tag).equals(AppResources.DrawableRes2.photo_loading_failed)) {
                // Retries the stored path with the same options and with this view as the
                // callback, so the tag is written again when that attempt ends.
                ImageLoader2.displayImage(picPath, imageView, createDisplayOptions(), this);
            } else if (tag != null && ((Integer) tag).equals(1)) {
                // A bitmap given through setBitmap leaves picPath unset, so tapping it reports
                // nothing.
                if (!TextUtils.isEmpty(picPath)) {
                    listener.onPicClick(this);
                }
            } else if (listener != null) {
                listener.onAddPicClick(this);
            }
        } else if (v == deleteButton) {
            listener.onPicDeleted(createTime);
            // Clearing the tag puts the slot back in add mode for the next tap; the image shown is
            // not changed here.
            imageView.setTag(null);
        }
    }

    public boolean hasPic() {
        return hasPic;
    }

    /**
     * Starts an asynchronous load whose result arrives through the ImageLoadingListener callbacks
     * above; hideDeleteBtn decides whether the delete button shows.
     */
    public void setPicPath(String path, boolean hideDeleteBtn) {
        picPath = path;
        ImageLoader2.displayImage(path, imageView, createDisplayOptions(), this);

        if (hideDeleteBtn) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }

        hasPic = true;
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);

        // Marks the slot as loaded directly, since no loader callback will run for a bitmap set
        // here.
        imageView.setTag(Integer.valueOf(1));
        imageView.setOnClickListener(this);

        deleteButton.setVisibility(VISIBLE);
        hasPic = true;
    }

    /**
     * Changes only the image and whether taps reach onClick; the tag, and so the choice between
     * add and picture, stays as it was.
     */
    public void setAddEnabled(boolean addEnabled) {
        if (addEnabled) {
            imageView.setImageResource(AppResources.DrawableRes2.btn_assignment_add);
            imageView.setOnClickListener(this);
        } else {
            imageView.setImageResource(AppResources.DrawableRes2.btn_assignment_add_disable);
            imageView.setOnClickListener(null);
        }
    }

    private DisplayImageOptions createDisplayOptions() {
        // Empty paths and failed loads show the failure drawable; RGB_565 uses two bytes per pixel
        // instead of four and has no alpha.
        return new DisplayImageOptions.Builder().showImageForEmptyUri(AppResources.DrawableRes2.photo_loading_failed)
                .showImageOnFail(AppResources.DrawableRes2.photo_loading_failed)
                .showImageOnLoading(AppResources.DrawableRes2.photo_loading).cacheInMemory(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
