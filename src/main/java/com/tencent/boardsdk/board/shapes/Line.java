/*
 * Straight segment from the start point to the stop point. Drawing maps both points from the
 * creation frame into the current view using the ratio of current to creation scale, recomputes
 * the outer rectangle while dirty and draws the optional outline frame. Erasing tests the segment
 * against the eraser circle with BaseShape.doCompactingChecking.
 */
package com.tencent.boardsdk.board.shapes;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

/**
 * 多用来绘制直线
 */
public class Line extends BaseShape {

    public Line(@NonNull long seq, @NonNull float left, float leftOffset, @NonNull float top, float topOffset,
                @NonNull int color, @NonNull int paintSize, @NonNull float scale, @NonNull String owner) {
        super(seq, left, leftOffset, top, topOffset, color, paintSize, scale, owner);
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float absOffsetX, float absOffsetY, float absScale) {
        float scale = absScale/this.scale;
        float offsetX = xOffset * scale - absOffsetX;
        float offsetY = yOffset * scale - absOffsetY;

        final float screenWidth = getSurfaceWidth();
        final float screenHeight = getSurfaceHeight();

        // Stroke width is recomputed on each draw from the normalized size, so it scales with
        // absScale.
        paint.setStrokeWidth(paintSize * screenHeight / (10000) * absScale);
        canvas.drawLine(convertToRelCoordX((startX * screenWidth)/10000) * scale - offsetX,
                convertToRelCoordY((startY * screenHeight)/10000) * scale - offsetY,
                convertToRelCoordX((screenWidth * stopX)/10000) * scale - offsetX,
                convertToRelCoordY((stopY * screenHeight)/10000) * scale - offsetY,
                paint);

        if (isDirty().get()) {
            updateOuterRectangle();
        }

        drawOuterRectangle(canvas, scale, offsetX, offsetY);
    }

    /**
     * 判断画线的碰撞
     * @param currentPointX 当前的 x
     * @param currentPointY 当前的 y
     */
    @Override
    public boolean doCompactCheckingWithOffset(float currentPointX, float offsetX, float currentPointY, float offsetY, float mEraserRadius, float currentScale) {
        // offX and offY are the creation offset minus the given offset, not rescaled; the eraser
        // centre is passed as given, and its radius is multiplied by the scale ratio.
        float scale = currentScale/this.scale;
        float offX = xOffset - offsetX;
        float offY = yOffset - offsetY;
        float screenWidth = getSurfaceWidth();
        float screenHeight = getSurfaceHeight();
        return doCompactingChecking(convertToRelCoordX(startX * screenWidth/10000) * scale - offX,
                convertToRelCoordY(startY * screenHeight/10000) * scale - offY,
                convertToRelCoordX(screenWidth * stopX/10000) * scale - offX,
                convertToRelCoordY(stopY * screenHeight/10000) * scale - offY, currentPointX, currentPointY, mEraserRadius * scale);
    }

    @Override
    public String toString() {
        // Prints normalized points and normalized paint size, not view pixels.
        return "Line{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", stopX=" + stopX +
                ", stopY=" + stopY +
                ", scale=" + scale +
                ", paintColor=" + paintColor +
                ", paintSize=" + paintSize +
                '}';
    }
}
