/*
 * Rectangle shape whose two corners are stored normalized to 0..10000 of the surface. Drawing
 * converts the corners to screen space using the zoom relative to the creation scale and the
 * offsets, puts them in min/max order in a reused RectF, and draws a rounded rectangle. A delete
 * icon is drawn when the shape is dotted. Hit testing checks the four edges of a stroked rectangle
 * and an enlarged box for any other style.
 */
package com.tencent.boardsdk.board.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.tencent.boardsdk.board.WhiteboardManager;

public class Rect extends BaseShape {
    /**
     * Used as both the x and y corner radius of drawRoundRect; 0 gives square corners.
     */
    float cornerRadius = 0f; //rect's corner
    Bitmap deleteBitmap;
    /**
     * Reused on every draw instead of allocating a new RectF.
     */
    RectF rectF = new RectF(0, 0, 0, 0);

    public Rect(@NonNull long shapeSequence, @NonNull float startX, float startY, @NonNull float stopX, float stopY, @NonNull int paintColor, @NonNull int paintSize, @NonNull float scale, @NonNull String uid) {
        super(shapeSequence, startX, startY, stopX, stopY, paintColor, paintSize, scale, uid);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float xOffset, float yOffset, float zoom) {
        float relZoom = zoom / scale;

        float _xOffset = this.xOffset * relZoom;
        float _yOffset = this.yOffset * relZoom;
        float _xTotalOffset = _xOffset - xOffset;
        float _yTotalOffset = _yOffset - yOffset;

        float width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        float height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        // Stroke width is normalized to the surface height and scaled by the absolute zoom.
        paint.setStrokeWidth(paintSize * height / 10000.0F * zoom);

        // startX 2500 on a 1080px width gives 270px.
        float x1 = startX * width / 10000.0F;
        float y1 = startY * height / 10000.0F;
        float x2 = stopX * width / 10000.0F;
        float y2 = stopY * height / 10000.0F;

        x1 = convertToRelCoordX(x1) * relZoom - _xTotalOffset;
        y1 = convertToRelCoordY(y1) * relZoom - _yTotalOffset;
        x2 = convertToRelCoordX(x2) * relZoom - _xTotalOffset;
        y2 = convertToRelCoordY(y2) * relZoom - _yTotalOffset;

        // The corners may be stored in any order, for example after dragging up or left; x1 300
        // and x2 100 give left 100 and right 300.
        float left = (x1 <= x2) ? x1 : x2;
        float right = (x1 <= x2) ? x2 : x1;
        float top = (y1 <= y2) ? y1 : y2;
        float bottom = (y1 <= y2) ? y2 : y1;

        rectF.set(left, top, right, bottom);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        //delete icon at the top-right corner while dotted
        if (isDottedEffect() && deleteBitmap != null && !deleteBitmap.isRecycled()) {
            // Offsetting by half the icon's size centres it on the top-right corner.
            canvas.drawBitmap(deleteBitmap, right - deleteBitmap.getWidth() * 0.5f, top - deleteBitmap.getHeight() * 0.5f, paint);
        }

        // The outer rectangle is recomputed only when the shape is dirty.
        if (isDirty().get()) {
            updateOuterRectangle();
        }

        drawOuterRectangle(canvas, relZoom, _xTotalOffset, _yTotalOffset);
    }

    public void setDeleteBitmap(Bitmap deleteBitmap) {
        this.deleteBitmap = deleteBitmap;
    }

    @Override
    public boolean doCompactCheckingWithOffset(float pointX, float xOffset, float pointY, float yOffset, float radius, float zoom) {
        float relZoom = zoom / scale;

        radius = radius * relZoom;
        // The shape's offset is scaled by relZoom, matching what onDrawWithOffset subtracts.
        xOffset = this.xOffset * relZoom - xOffset;
        yOffset = this.yOffset * relZoom - yOffset;

        float screenWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        float screenHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float rectStartAbsX = startX * screenWidth / 10000.0F;
        float rectStartAbsY = startY * screenHeight / 10000.0F;
        float rectStopAbsX = stopX * screenWidth / 10000.0F;
        float rectStopAbsY = stopY * screenHeight / 10000.0F;

        rectStartAbsX = convertToRelCoordX(rectStartAbsX);
        rectStartAbsY = convertToRelCoordY(rectStartAbsY);
        rectStopAbsX = convertToRelCoordX(rectStopAbsX);
        rectStopAbsY = convertToRelCoordY(rectStopAbsY);

        // A stroked rectangle is hit only near its outline; the top, right, bottom and left edges
        // are tested as segments, so a touch deep inside misses.
        if (style == Paint.Style.STROKE) {
            return (doCompactingChecking(rectStartAbsX * relZoom - xOffset, rectStartAbsY * relZoom - yOffset, rectStopAbsX * relZoom - xOffset, rectStartAbsY * relZoom - yOffset, pointX, pointY, radius) ||
                    doCompactingChecking(rectStopAbsX * relZoom - xOffset, rectStartAbsY * relZoom - yOffset, rectStopAbsX * relZoom - xOffset, rectStopAbsY * relZoom - yOffset, pointX, pointY, radius) ||
                    doCompactingChecking(rectStopAbsX * relZoom - xOffset, rectStopAbsY * relZoom - yOffset, rectStartAbsX * relZoom - xOffset, rectStopAbsY * relZoom - yOffset, pointX, pointY, radius) ||
                    doCompactingChecking(rectStartAbsX * relZoom - xOffset, rectStopAbsY * relZoom - yOffset, rectStartAbsX * relZoom - xOffset, rectStartAbsY * relZoom - yOffset, pointX, pointY, radius));
        } else {
            // Any other style hits anywhere inside the box grown by radius on every side; the
            // strict comparisons mean a touch exactly on that border misses.
            float minX = rectStartAbsX < rectStopAbsX ? rectStartAbsX * relZoom - xOffset - radius : rectStopAbsX * relZoom - xOffset - radius;
            float maxX = rectStopAbsX > rectStartAbsX ? rectStopAbsX * relZoom - xOffset + radius : rectStartAbsX * relZoom - xOffset + radius;
            float minY = rectStartAbsY > rectStopAbsY ? rectStopAbsY * relZoom - yOffset - radius : rectStartAbsY * relZoom - yOffset - radius;
            float maxY = rectStopAbsY > rectStartAbsY ? rectStopAbsY * relZoom - yOffset + radius : rectStartAbsY * relZoom - yOffset + radius;
            return pointX > minX && pointX < maxX && pointY > minY && pointY < maxY;
        }
    }

}
