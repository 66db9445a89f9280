/*
 * Clips the image view's normal drawing to the largest circle centred in the view.
 */
package com.iflytek.elpmobile.apppocket.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）
 */
public class CircularImage extends ImageView {
    /**
     * Reused on every draw and reset first, so onDraw allocates nothing.
     */
    private final Path clip = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Example: a 100x80 view gives r=40 centred at (50,40), so 10 pixels are trimmed from each
        // side; save and restore keep the clip to this draw only.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
