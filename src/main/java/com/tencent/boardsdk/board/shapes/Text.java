/*
 * Text shape whose anchor, size and stroke are stored normalized to 0..10000 of the surface, with
 * stopX/stopY marking the bottom-right corner of the measured text. Any change to size, style,
 * typeface or content re-measures through updateOuterRect. It resets the outer rectangle at the
 * anchor, then calls onActionMove with the anchor plus the text's width and height to set the stop
 * corner. Drawing scales the text by zoom and shifts the baseline using font metrics, re-measuring
 * only when the view offset changed or the shape is dirty; lastSeq makes setText reject stale
 * updates.
 */
package com.tencent.boardsdk.board.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.boardsdk.log.Logger;

public class Text extends BaseShape {
    String text;
    /**
     * Normalized text size, 0 until setTextSize is called.
     */
    int textSize;
    int fontStyle = Typeface.NORMAL;
    String typeface = "sans-serif";
    Paint.FontMetricsInt fmi;
    android.graphics.Rect textBound;
    /**
     * Highest sequence accepted by setText; it starts at the construction sequence.
     */
    private long lastSeq;

    /**
     * View offsets at the last re-measure; onDrawWithOffset compares against them.
     */
    private float lastOffsetX = 0;
    private float lastOffsetY = 0;

    public Text(@NonNull long shapeSequence, @NonNull float startX, float startY, @NonNull float stopX, float stopY, @NonNull int paintColor, @NonNull int paintSize, @NonNull float scale, @NonNull String uid, String text) {
        super(shapeSequence, startX, startY, stopX, stopY, paintColor, paintSize, scale, uid);
        this.text = text;
        this.lastSeq = shapeSequence;
        textBound = new android.graphics.Rect();
        // Starts with the sans-serif family in normal style; the setters apply fontStyle later.
        paint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));

        // Measures immediately so the stop corner and outer rectangle exist; textSize is still 0
        // here, so the paint's existing size is used.
        updateOuterRect();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        // stored normalized to 0..10000 of the surface height
        this.textSize = (int) (textSize * 10000 / getSurfaceHeight());
        // The paint gets the raw pixel size for immediate measuring; 48px on a 1920px height is
        // stored as 250.
        paint.setTextSize(textSize);
        updateOuterRect();
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float xOffset, float yOffset, float zoom) {
        float width = getSurfaceWidth();
        float height = getSurfaceHeight();
        float relZoom = zoom / scale;

        float _xOffset = this.xOffset * relZoom;
        float _yOffset = this.yOffset * relZoom;
        float _xTotalOffset = _xOffset - xOffset;
        float _yTotalOffset = _yOffset - yOffset;

        paint.setStrokeWidth(paintSize * height / 10000.0F * zoom);
        // A stored size of 250 on a 1920px height at zoom 1 draws at 48px.
        paint.setTextSize(textSize * height / 10000.0F * zoom);
        fmi = paint.getFontMetricsInt();

        float x = startX * width / 10000.0F;
        float y = (startY * height / 10000.0F);
        x = convertToRelCoordX(x) * relZoom - _xTotalOffset;
        // Font metrics shift the baseline so the glyphs sit below the anchor: with a text size of
        // 40, top -38 and bottom 10, the baseline is y + 20 - 5 + 19 = y + 34.
        y = convertToRelCoordY(y) * relZoom - _yTotalOffset + (paint.getTextSize() / 2) - (fmi.bottom / 2) - (fmi.top / 2);
        canvas.drawText(text, x, y, paint);

        // Text is drawn on every call, but re-measuring runs only after a scroll or a change.
        if ((xOffset != lastOffsetX || yOffset != lastOffsetY) || isDirty().get()) {
            updateOuterRect(zoom);

            lastOffsetX = xOffset;
            lastOffsetY = yOffset;
            setDirty(false);
        }
        drawOuterRectangle(canvas, relZoom, _xTotalOffset, _yTotalOffset);
    }

    /**
     * Sets the bottom-right corner of the text area; an older sequence is only logged.
     */
    @Override
    public void onActionMove(float pointX, float pointY, long pointSeq) {
        // An older sequence is only logged and is still applied below.
        if (pointSeq < lastPointSequence) {
            Logger.i(TAG, "onActionMove: wrong seq");
        }

        float width = getSurfaceWidth();
        float height = getSurfaceHeight();

        // The stop corner is normalized the same way as the anchor.
        this.stopX = convertToAbsCoordX(pointX) * 10000.0F / width;
        this.stopY = convertToAbsCoordY(pointY) * 10000.0F / height;
        lastPointSequence = pointSeq;

        float newLeft = outerRectangle.left;
        float newTop = outerRectangle.top;
        // Only the right and bottom edges move, with a 12px margin; left and top keep what
        // updateOuterRect set.
        float newRight = pointX + 12;
        float newBottom = pointY + 12;

        outerRectangle.set(newLeft, newTop, newRight, newBottom);
    }

    @Override
    public boolean doCompactCheckingWithOffset(float pointX, float xOffset, float pointY, float yOffset, float radius, float zoom) {
        float relZoom = zoom / scale;

        xOffset = this.xOffset - xOffset;
        yOffset = this.yOffset - yOffset;

        float screenWidth = getSurfaceWidth();
        float screenHeight = getSurfaceHeight();
        float startPointX = startX * screenWidth / 10000.0F;
        float startPointY = startY * screenHeight / 10000.0F;
        float endPointX = stopX * screenWidth / 10000.0F;
        float endPointY = stopY * screenHeight / 10000.0F;

        android.graphics.Rect textBound = new android.graphics.Rect();
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length() - 1, textBound);
        }

        startPointX = convertToRelCoordX(startPointX);
        startPointY = convertToRelCoordY(startPointY);
        endPointX = convertToRelCoordX(endPointX);
        endPointY = convertToRelCoordY(endPointY);

        // The hit test uses the diagonal from the anchor to the stop corner, with the radius
        // scaled by relZoom, so touches near other parts of the box miss.
        return (doCompactingChecking(startPointX * relZoom - xOffset, startPointY * relZoom - yOffset, endPointX * relZoom - xOffset, endPointY * relZoom - yOffset, pointX, pointY, radius * relZoom));
    }

    public String getText() {
        return text;
    }

    public void setText(String text, long seq, float zoom) {
        // An equal sequence is accepted, while an older one leaves the text unchanged.
        if (seq < this.lastSeq) {
            Logger.w(TAG, "setText error: invalid seq.");
            return;
        }

        this.text = text;
        this.lastSeq = seq;
        updateOuterRect(zoom);
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        // The style is derived from the paint's current typeface, so the family is kept.
        paint.setTypeface(Typeface.create(paint.getTypeface(), fontStyle));
        updateOuterRect();
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
        // Combines the new family with the stored style.
        paint.setTypeface(Typeface.create(this.typeface, fontStyle));
        updateOuterRect();
    }

    private void updateOuterRect() {
        // Measuring at the creation scale makes relZoom 1, so text sizes are used as measured.
        updateOuterRect(scale);
    }

    private void updateOuterRect(float zoom) {
        fmi = paint.getFontMetricsInt();
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), textBound);
        }
        int textWidth = measureTextWidth(text);
        // For empty or null text, textBound keeps its previous bounds while the width is 0.
        int textHeight = textBound.bottom - textBound.top;

        float relZoom = zoom / scale;

        float x = this.startX * getSurfaceWidth() / 10000.0F;
        float y = this.startY * getSurfaceHeight() / 10000.0F;
        this.outerRectangle.set(x, y, x, y);
        // Width and height are divided by relZoom to return to unzoomed coordinates; at zoom 2 and
        // scale 1, a 200px width adds 100. The shape's own sequence is passed, so onActionMove's
        // order check stays quiet.
        this.onActionMove(convertToRelCoordX(x) + textWidth / relZoom, convertToRelCoordY(y) + textHeight / relZoom, this.shapeSequence);
    }

    /**
     * Sums the ceiling of each character's advance, so widths 10.2 and 7.5 give 11 + 8 = 19; null
     * or empty text gives 0.
     */
    private int measureTextWidth(String text) {
        int width = 0;
        if (!TextUtils.isEmpty(text)) {
            int len = text.length();
            float widths[] = new float[len];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < len; i++)
                width += (int) Math.ceil(widths[i]);
        }
        return width;
    }

    @Override
    public String toString() {
        return "Text{" +
                "lastSeq=" + lastSeq +
                ", text='" + text + '\'' +
                ", textSize=" + textSize +
                ", fontStyle=" + fontStyle +
                ", typeface='" + typeface + '\'' +
                ", fmi=" + fmi +
                ", textBound=" + textBound +
                ", startX=" + startX +
                ", startY=" + startY +
                ", stopX=" + stopX +
                ", stopY=" + stopY +
                ", xOffset=" + xOffset +
                ", yOffset=" + yOffset +
                ", scale=" + scale +
                ", paintColor=" + paintColor +
                ", paintSize=" + paintSize +
                ", shapeSequence=" + shapeSequence +
                ", lastPointSequence=" + lastPointSequence +
                ", outerRectangle=" + outerRectangle +
                ", drawingRect=" + drawingRect +
                ", style=" + style +
                '}';
    }
}
