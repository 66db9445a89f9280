/*
 * A frame showing one bitmap with a cancel button; tapping cancel recycles the bitmap and then
 * calls the OnCancelListener. Only the single-argument constructor runs initView, so setBitmap
 * needs a view built that way to have its inflated ImageView.
 */
package com.iflytek.elpmobile.study.errorbook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.AppResources;

public class PictureWithCancelView extends FrameLayout implements View.OnClickListener {
    private OnCancelListener cancelListener = null;
    private ImageView imageView = null;
    private Bitmap bitmap = null;

    public PictureWithCancelView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PictureWithCancelView(Context context) {
        this(context, null);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        View view = layoutInflater.inflate(AppResources.Layout.show_picture_with_cancel_layout, null);
        this.addView(view, lp);
        imageView = (ImageView) this.findViewById(AppResources.Id.tool_show_img);
        findViewById(AppResources.Id.tool_cancal_pic_btn).setOnClickListener(this);
    }

    public void setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Recycles only a live bitmap and then drops the reference; System.gc is requested on every
     * call. A recycled bitmap cannot be drawn again, so this view must leave the screen
     * afterwards.
     */
    public void clearBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    @Override
    public void onClick(View param) {
        if (param.getId() == AppResources.Id.tool_cancal_pic_btn) {
            // The bitmap is recycled before the listener runs, so the listener must not draw or
            // read it.
            clearBitmap();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
