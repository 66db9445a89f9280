/*
 * Freehand drawing surface that records each finger stroke as a path and keeps finished strokes
 * drawn into an offscreen bitmap. Touch events build the current path, onDraw paints the bitmap
 * with the live path on top, and endStroke draws the path into the bitmap and adds it to the
 * stroke list. Undo and redo move strokes between two stacks, then rebuild the bitmap by replaying
 * every remaining stroke, so the bitmap must always match a replay of strokes. The listener hears
 * only about finished strokes, not about clear, undo or redo.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DraftPaperView extends View {

    /**
     * Committed strokes in drawing order; undo removes the last element.
     */
    private List<StrokeRecord> strokes;
    /**
     * Strokes taken back by undo, newest last; every new stroke empties it, so redo only works
     * straight after undos.
     */
    private List<StrokeRecord> undoneStrokes;
    private Canvas canvas;
    private Paint paint;
    private Bitmap bitmap;
    private Path currentPath;
    private StrokeRecord currentStroke;
    private float lastX;
    private float lastY;
    /**
     * Minimum move in pixels on either axis before a touch sample is added to the path, so smaller
     * jitter is ignored.
     */
    private final float touchSlop;
    private OnDraftChangedListener listener;

    public DraftPaperView(Context context) {
        super(context);

        touchSlop = 12f;
        initPaint();
    }

    public DraftPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = 12f;
        initPaint();
    }

    public void setOnDraftChangedListener(OnDraftChangedListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        currentPath = new Path();

        strokes = new ArrayList<StrokeRecord>();
        undoneStrokes = new ArrayList<StrokeRecord>();
    }

    /**
     * Needs a laid-out view, because Bitmap.createBitmap throws at zero width or height, so clear,
     * undo and redo must not run before layout. A new bitmap drops everything drawn so far, which
     * undo and redo then replay.
     */
    private void initBitmap() {
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void clear() {
        initBitmap();

        strokes.clear();
        undoneStrokes.clear();

        invalidate();
    }

    public void undo() {
        if (canUndo()) {
            initBitmap();

            StrokeRecord stroke = strokes.remove(strokes.size() - 1);
            undoneStrokes.add(stroke);

            // Every record holds the one shared Paint, so replay draws all strokes with that
            // paint's current settings.
            for (StrokeRecord s : strokes) {
                canvas.drawPath(s.path, s.paint);
            }
            invalidate();
        }
    }

    public void redo() {
        if (canRedo()) {
            initBitmap();

            StrokeRecord stroke = undoneStrokes.remove(undoneStrokes.size() - 1);
            strokes.add(stroke);

            for (StrokeRecord s : strokes) {
                canvas.drawPath(s.path, s.paint);
            }
            invalidate();
        }
    }

    public boolean canUndo() {
        return strokes != null && strokes.size() > 0;
    }

    public boolean canRedo() {
        return undoneStrokes != null && undoneStrokes.size() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is created lazily on the first draw, when the view already has a size;
        // endStroke relies on this canvas existing.
        if (this.canvas == null) {
            initBitmap();
        }

        // Finished strokes come from the bitmap, and the stroke in progress is drawn on top until
        // endStroke sets currentPath to null.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke gets a fresh Path because its record keeps a reference to it, and
                // reusing one path would change earlier strokes.
                currentPath = new Path();

                currentStroke = new StrokeRecord();
                currentStroke.path = currentPath;
                currentStroke.paint = paint;

                startStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                moveStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                break;
        }

        invalidate();
        // Returning true claims the gesture, so the view keeps receiving the move and up events.
        return true;
    }

    private void startStroke(float x, float y) {
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void moveStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        if (dx >= touchSlop || dy >= touchSlop) {
            // Smooths the line by using the previous accepted sample as the control point and
            // ending at the midpoint to the new one. For example, from last (0,0) to new (20,10),
            // dx is 20 ≥ 12, so the curve ends at (10,5); a move to (5,5) would be skipped.
            currentPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke() {
        // The curves stop at midpoints, so this line closes the gap to the last accepted sample.
        currentPath.lineTo(lastX, lastY);
        canvas.drawPath(currentPath, paint);

        // The record shares currentPath, so it holds the finished path including this closing
        // line.
        strokes.add(currentStroke);
        undoneStrokes.clear();

        // Null stops onDraw from drawing the stroke a second time, since it is now in the bitmap;
        // the next ACTION_DOWN makes a new path.
        currentPath = null;

        if (listener != null) {
            listener.onDraftChanged();
        }
    }

    public interface OnDraftChangedListener {
        void onDraftChanged();
    }

    private class StrokeRecord {
        private Path path;
        private Paint paint;
    }
}
