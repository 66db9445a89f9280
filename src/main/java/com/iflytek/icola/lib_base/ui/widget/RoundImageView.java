/*
 * Image view that clips its drawing to a rectangle with rounded corners of a fixed 8 dp radius,
 * rebuilding the clip path from the current size on every draw.
 */
package com.iflytek.icola.lib_base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8 dp to pixels; at density 2.0 the corner radius is 16 px, at 3.0 it is 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are taken from the current size on each draw, so the rounded shape follows
        // resizes; the path and rectangle are reused rather than created per frame.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw so the image itself is cut to the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
