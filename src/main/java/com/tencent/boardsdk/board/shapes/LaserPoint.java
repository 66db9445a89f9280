/*
 * Filled dot marking the latest pointer position at the stop point, with a radius stored relative
 * to surface height. The point is a board point, and every draw maps it into the current view.
 */
package com.tencent.boardsdk.board.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.tencent.boardsdk.log.Logger;

public class LaserPoint extends BaseShape {

    /**
     * Normalized as 10000 * pixels / surface height and truncated to a whole number; for example,
     * 3 pixels on a 4000-high surface gives 7.5, stored as 7.
     */
    protected float radius;

    public LaserPoint(@NonNull long seq, @NonNull float left, @NonNull float top,
                      @NonNull int color, @NonNull float paintSize, float radius, @NonNull String owner) {
        super(seq, left, top, color, paintSize, owner);
        this.paint.setStyle(Paint.Style.FILL);
        final float screenHeight = getSurfaceHeight();
        this.radius = (int)(10000 * radius / screenHeight);
        Logger.i(TAG, "LaserPoint: this.radius: "+this.radius+", radius: "+radius);
    }


    public void setRadius(float radius) {
        final float screenHeight = getSurfaceHeight();
        this.radius = (int)(10000 * radius / screenHeight);
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float absOffsetX, float absOffsetY, float absScale) {
        float scale = absScale/this.scale;
        float offsetX = xOffset * scale - absOffsetX;
        float offsetY = yOffset * scale - absOffsetY;

        // Radius is denormalized by surface height and then scaled by the ratio of current to
        // creation scale.
        float realRadius = (radius * getSurfaceHeight())/10000;

        realRadius *= scale;

        final float screenWidth = getSurfaceWidth();
        final float screenHeight = getSurfaceHeight();
        paint.setStrokeWidth(paintSize * screenHeight / (10000) * absScale);

        // Mapped into the current view on every draw, so a pan or zoom moves the dot with the board.
        float finalOffsetX = convertToRelCoordX(stopX * screenWidth/(10000)) * scale - offsetX;
        float finalOffsetY = convertToRelCoordY((stopY * screenHeight/(10000))) * scale - offsetY;
        canvas.drawCircle(finalOffsetX, finalOffsetY, realRadius, paint);
    }
}
