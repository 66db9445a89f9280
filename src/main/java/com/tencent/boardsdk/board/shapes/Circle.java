/*
 * Ellipse shape filling the box whose opposite corners are the start and stop points, drawn
 * stroked or filled according to its style. Drawing maps both points from the creation frame into
 * the current view, orders them into a rect for drawOval and then draws the optional outline
 * frame. Hit testing accepts a point inside the ellipse widened by the eraser radius and, for
 * stroked ellipses, also outside the ellipse narrowed by it.
 */
package com.tencent.boardsdk.board.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

public class Circle extends BaseShape {

    /**
     * Scratch rect reused by every drawOval call.
     */
    RectF rectF = new RectF(0,0 ,0 , 0);

    public Circle(@NonNull long seq, @NonNull float left, float leftOffset, @NonNull float top, float topOffset,
                  @NonNull int color, @NonNull int paintSize, @NonNull float scale, @NonNull String owner) {
        super(seq, left, leftOffset, top, topOffset, color, paintSize, scale, owner);
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float absOffsetX, float absOffsetY, float absScale) {
        // scale is the ratio of current to creation scale; offsetX and offsetY combine the
        // rescaled creation offset with the current pan, as in BaseShape.shouldBeSelected.
        float scale = absScale/this.scale;
        float offsetX = xOffset * scale - absOffsetX;
        float offsetY = yOffset * scale - absOffsetY;

        final float screenWidth = getSurfaceWidth();
        final float screenHeight = getSurfaceHeight();
        paint.setStrokeWidth(paintSize * screenHeight / (10000) * absScale);
        float left = convertToRelCoordX((startX * screenWidth)/10000) * scale - offsetX;
        float top = convertToRelCoordY((startY * screenHeight)/10000) * scale - offsetY;
        float right = convertToRelCoordX((screenWidth * stopX)/10000) * scale - offsetX;
        float bottom = convertToRelCoordY((stopY * screenHeight)/10000) * scale - offsetY;

        // Stop may lie left of or above start after dragging; ordering the edges keeps the oval
        // rect well formed.
        float finalLeft = left <= right ? left : right;
        float finalRight = left <= right ? right : left;
        float finalTop = top <= bottom ? top : bottom;
        float finalBottom = top <= bottom ? bottom : top;

        rectF.set(finalLeft, finalTop, finalRight, finalBottom);
        canvas.drawOval(rectF, paint);
        if (isDirty().get()) {
            updateOuterRectangle();
        }
        drawOuterRectangle(canvas, scale, offsetX, offsetY);
    }

    @Override
    public boolean doCompactCheckingWithOffset(float absResX, float currentOffsetX, float absResY, float currentOffsetY, float absRadius, float currentScale) {
        float scale = currentScale/this.scale;
        // The eraser radius grows or shrinks with the same ratio as the shape.
        float radius = absRadius * scale;
        float offsetX = xOffset * scale - currentOffsetX;
        float offsetY = yOffset * scale - currentOffsetY;

        final float screenWidth = getSurfaceWidth();
        final float screenHeight = getSurfaceHeight();

        float startX = convertToRelCoordX(this.startX) * screenWidth / 10000;
        float startY = convertToRelCoordY(this.startY) * screenHeight / 10000;
        float stopX = screenWidth * convertToRelCoordX(this.stopX) / 10000;
        float stopY = convertToRelCoordY(this.stopY) * screenHeight / 10000;

        float left = (startX <= stopX ? startX * scale - offsetX : stopX * scale - offsetX);
        float right = (startX <= stopX ? stopX * scale - offsetX : startX * scale - offsetX);
        float top = (startY <= stopY ? startY * scale - offsetY : stopY * scale - offsetY);
        float bottom = (startY <= stopY ? stopY * scale - offsetY : startY * scale - offsetY);

        // A and B are the semi-axes, and the centre is the box midpoint.
        float A = (right - left) / 2;
        float B = (bottom - top) / 2;

        float centerX = (right + left) / 2;
        float centerY = (bottom + top) / 2;

        // 点是否落在按半径扩大后的椭圆内
        boolean inClipArea = (Math.pow(absResX - centerX, 2) / Math.pow(A + radius, 2) + Math.pow(absResY - centerY, 2) / Math.pow(B + radius, 2) <= 1);

        // 空心椭圆还需落在按半径缩小后的椭圆外
        if (style == Paint.Style.STROKE && inClipArea) {
            // Example: A = B = 50, radius 5: a point 47 from the centre is inside the outer 55 and
            // outside the inner 45, so it hits; at 40 it falls inside the inner ellipse and
            // misses.
            return (Math.pow(absResX - centerX, 2) / Math.pow(A - radius, 2) + Math.pow(absResY - centerY, 2) / Math.pow(B - radius, 2) >= 1);
        }

        return inClipArea;
    }
}
