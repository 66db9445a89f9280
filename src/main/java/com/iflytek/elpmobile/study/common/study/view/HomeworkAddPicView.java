/*
 * Represents one picture slot in a homework answer, showing an add button, a loaded picture or a
 * failed-load image, together with a delete button. setPic loads a path through ImageLoader2 with
 * this view as the loading listener. The loading callbacks record the outcome in the picture
 * view's tag: 1 for loaded, and the failed drawable id for failure or cancellation. onClick reads
 * that tag to choose between retrying the load, previewing, and asking PicActionListener to add a
 * picture. createTime, taken at construction, identifies the slot in onDelete.
 */
package com.iflytek.elpmobile.study.common.study.view;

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
    private PicActionListener listener;

    private ImageView picView; // 照片
    private ImageView deleteView; // 删除按钮
    /**
     * Milliseconds taken once in init, raised when needed so that no two slots share it. It is
     * the only value passed to onDelete, so it serves as the slot's key.
     */
    private long createTime;
    private static long lastCreateTime;
    private String picPath;

    /**
     * Set to true by setPic and setPicBitmap and never cleared in this class.
     */
    private boolean picSet = false;

    private Context context;

    public HomeworkAddPicView(Context context) {
        super(context);
        init(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setListener(PicActionListener listener) {
        this.listener = listener;
    }

    public long getCreateTime() {
        return createTime;
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, AppResources.LayoutRes.homework_add_pic_view, this);
        picView = (ImageView) findViewById(AppResources.ResId.img_show);
        deleteView = (ImageView) findViewById(AppResources.ResId.img_delete);
        deleteView.setOnClickListener(this);
        createTime = nextCreateTime();
    }

    private static synchronized long nextCreateTime() {
        lastCreateTime = Math.max(System.currentTimeMillis(), lastCreateTime + 1);
        return lastCreateTime;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        CustomToast.show(this.getContext(), "图片加载失败，请点击图片区域重试", 2000);
        picView.setOnClickListener(this);
        // This marker makes the next tap on the picture retry the load. The picture also becomes
        // clickable again even if setAddEnabled(false) had switched clicks off.
        picView.setTag(AppResources.DrawableRes2.photo_loading_failed);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Tag 1 marks a successful load, so a tap opens the preview.
        picView.setTag(1);
        picView.setOnClickListener(this);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        CustomToast.show(this.getContext(), "图片加载失败，请点击图片区域重试", 2000);
        picView.setOnClickListener(this);
        picView.setTag(AppResources.DrawableRes2.photo_loading_failed);
    }

    /**
     * Replaces this view as the picture's click handler, which bypasses onClick's retry, preview
     * and add handling until a load callback, setPicBitmap or setAddEnabled(true) registers this
     * view again.
     */
    public void setPicClickListener(OnClickListener listener) {
        picView.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == picView) {
            Object tag = picView.getTag();
            //加载图片失败时点击图片区域
            if (tag != null && ((Integer) tag).equals(AppResources.DrawableRes2.photo_loading_failed)) {
                ImageLoader2.displayImage(picPath == null ? "" : picPath, picView, buildDisplayOptions(), this);
            }
            //图片加载成功时点击预览
            else if (tag != null && ((Integer) tag).equals(1)) {
                // Preview happens only when a path was set. A picture given through setPicBitmap
                // has no path, so tapping it does nothing. The listener must have been set
                // beforehand.
                if (!TextUtils.isEmpty(picPath))
                    listener.onPicClick(this);
            } else {
                // An untagged picture is treated as an empty slot, so a tap asks to add one.
                if (listener != null) {
                    listener.onAdd(this);
                }
            }
        }
        //点击删除
        else if (v == deleteView) {
            // Requires a listener to have been set. Clearing the tag makes the next tap on the
            // picture count as an add. The image and the delete button are left as they are.
            listener.onDelete(createTime);
            picView.setTag(null);
        }
    }

    public boolean isPicSet() {
        return picSet;
    }

    /**
     * picSet becomes true right away, before the asynchronous load reports success or failure.
     * hideDelete is for pictures that must not be removed.
     */
    public void setPic(String path, boolean hideDelete) {
        picPath = path;
        ImageLoader2.displayImage(path, picView, buildDisplayOptions(), this);
        if (hideDelete) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
        }
        picSet = true;
    }


    /**
     * Unlike setPic, the picture is marked as loaded and deletable at once, without going through
     * the loader, and picPath is left unchanged.
     */
    public void setPicBitmap(Bitmap bitmap) {
        picView.setImageBitmap(bitmap);
        picView.setTag(1);
        picView.setOnClickListener(this);
        deleteView.setVisibility(View.VISIBLE);
        picSet = true;
    }

    /**
     * When disabled, the click handler is removed, so taps on the slot are ignored until it is
     * enabled or a load callback registers this view again.
     */
    public void setAddEnabled(boolean enabled) {
        if (enabled) {
            picView.setImageResource(AppResources.DrawableRes2.btn_assignment_add);
            picView.setOnClickListener(this);
        } else {
            picView.setImageResource(AppResources.DrawableRes2.btn_assignment_add_disable);
            picView.setOnClickListener(null);
        }
    }

    /**
     * A new options object is built on each call. An empty uri or a failed load shows the failed
     * drawable, and the loading drawable shows while the load is in progress. Decoded bitmaps use
     * RGB_565, respect EXIF orientation and are cached in memory.
     */
    private DisplayImageOptions buildDisplayOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(AppResources.DrawableRes2.photo_loading_failed)
                .showImageOnFail(AppResources.DrawableRes2.photo_loading_failed)
                .showImageOnLoading(AppResources.DrawableRes2.photo_loading)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    public interface PicActionListener {
        void onPicClick(HomeworkAddPicView view); // 预览

        void onAdd(HomeworkAddPicView view); // 增加

        void onDelete(long time); // 删除
    }

}
