/*
 * An ImageView with rounded corners (the covers of papers, plans and videos).
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    /**
     * Reused across draws and rebuilt on each one, so a change of view size is picked up.
     */
    private final Path clip = new Path();
    private final float radius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels converted to pixels. For example, at density 3 the radius
        // is 18 px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Save and restore confine the clip to this draw. Only what super.onDraw paints (the
        // image) is rounded. View.draw paints the background before onDraw, so the background
        // keeps square corners.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
