/*
 * An ImageView that draws its picture clipped to a circle (the commenters' avatars).
 */
package com.iflytek.elpmobile.paper.pay.FeedBack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImage extends ImageView {

    /**
     * One Path is reused across draws so no object is allocated per frame.
     */
    private final Path mClip = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without this reset, each draw would add another circle to the path.
        mClip.reset();
        // The radius is half the shorter side. A 200×100 view gets a circle centred at (100, 50)
        // with radius 50, so only the middle of a wide picture shows.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The save/restore pair keeps the clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
