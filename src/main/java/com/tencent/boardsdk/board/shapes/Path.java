/*
 * Freehand stroke shape that keeps its touch points normalized to 0..10000 of the surface size and
 * builds an android.graphics.Path from them. onActionMove appends each incoming point: it extends
 * the path directly when the sequence number grows, and re-sorts and rebuilds the whole path when
 * a point arrives out of order. onDrawWithOffset rebuilds the path in screen space only when the
 * view offset changed or the shape is dirty, then draws it with its outer rectangle. onShapeMove
 * shifts every stored point and marks the shape dirty so the next draw rebuilds.
 * doCompactCheckingWithOffset hit-tests each segment, and the rebuild paths lock the shared points
 * list with SYNC.
 */
package com.tencent.boardsdk.board.shapes;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.log.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class Path extends BaseShape {

    /**
     * Points in arrival order, with coordinates normalized to 0..10000; they are re-sorted by
     * sequence only when an out-of-order point arrives.
     */
    List<Point> points;
    private PointSequenceComparator comparator;

    /**
     * Scratch copy filled from points under SYNC and cleared after each rebuild, so it is empty
     * between calls.
     */
    List<Point> tempPoints = new LinkedList<>(); // 待绘制的临时Points
    /**
     * Static, so one lock is shared by every Path instance.
     */
    private static final byte[] SYNC = new byte[1];
    /**
     * Cached drawable path: rebuilt in screen coordinates by onDrawWithOffset and in unzoomed
     * relative coordinates by onActionMove.
     */
    private android.graphics.Path path;
    /**
     * View offsets seen at the last rebuild; onDrawWithOffset compares against them to reuse the
     * cached path.
     */
    private float lastOffsetX = 0;
    private float lastOffsetY = 0;

    public Path(@NonNull long pathID, float startX, float startY, float stopX, float stopY, int paintColor, int paintSize, @NonNull float scale, @NonNull String uUId) {
        super(pathID, startX, startY, stopX, stopY, paintColor, paintSize, scale, uUId);
        points = new LinkedList<>();
        Logger.i(TAG, String.format(Locale.getDefault(), "start current position:::::(%f, %f)", startX, stopX));
        path = new android.graphics.Path();
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(80));
        comparator = new PointSequenceComparator();

        // Only a start with a positive coordinate seeds the first point; a start of (0,0) or
        // negative values leaves points empty and logs an error.
        if (this.startX > 0 || this.startY > 0) {
            Point point = new Point(pathID, this.startX, this.startY);
            points.add(point);
            path.reset();
            path.moveTo(startX, stopX);
        } else {
            Log.e(TAG, "Path: invalid position");
        }
    }

    @Override

    public void onDrawWithOffset(Canvas canvas, float xOffset, float yOffset, float zoom) {
        // Ratio of the current zoom to the scale the shape was created at; created at 1.0 and
        // drawn at 2.0 gives 2, so every coordinate is doubled.
        float relZoom = zoom / scale;

        float _xOffset = this.xOffset * relZoom;
        float _yOffset = this.yOffset * relZoom;
        // The shape's own scaled offset minus the view offset; this total is subtracted from every
        // zoomed point.
        float _xTotalOffset = _xOffset - xOffset;
        float _yTotalOffset = _yOffset - yOffset;

        // Rebuilding walks every point, so it runs only when the view scrolled or a move marked
        // the shape dirty.
        if ((xOffset != lastOffsetX || yOffset != lastOffsetY) || isDirty().get()) {
            int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
            int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();

            synchronized (SYNC) {
                tempPoints.addAll(points);

                for (int i = 0; i < tempPoints.size(); i++) {
                    Point p = tempPoints.get(i);
                    // points are stored normalized to 0..10000 of the surface size
                    float relX = convertToRelCoordX(p.startX * width / 10000.0F);
                    float relY = convertToRelCoordY(p.startY * height / 10000.0F);

                    // With relX 540, relZoom 2 and a total offset of 100, the point lands at 980
                    // on screen.
                    float drawX = relX * relZoom - _xTotalOffset;
                    float drawY = relY * relZoom - _yTotalOffset;

                    // The first point resets the path so old segments vanish, and collapses the
                    // outer rectangle to a zero-size box there.
                    if (i == 0) {
                        path.reset();
                        path.moveTo(drawX, drawY);

                        outerRectangle.set(relX, relY, relX, relY);
                    }

                    path.lineTo(drawX, drawY);

                    // The box grows by a 12px margin on any side a point passes; it stays in
                    // unzoomed relative coordinates, and drawOuterRectangle receives relZoom and
                    // the offset.
                    float newLeft = (relX < outerRectangle.left ? relX - 12 : outerRectangle.left);
                    float newRight = (relX > outerRectangle.right ? relX + 12 : outerRectangle.right);
                    float newTop = (relY < outerRectangle.top ? relY - 12 : outerRectangle.top);
                    float newBottom = (relY > outerRectangle.bottom ? relY + 12 : outerRectangle.bottom);
                    outerRectangle.set(newLeft, newTop, newRight, newBottom);
                }
                // Emptying the scratch list keeps it ready for the next rebuild.
                tempPoints.clear();
            }
            // Stroke width is normalized to the surface height; paintSize 50 on a 1920px height at
            // zoom 1 gives 9.6px.
            paint.setStrokeWidth(paintSize * height / 10000.0F * zoom);

            lastOffsetX = xOffset;
            lastOffsetY = yOffset;
            // Clearing dirty lets later frames reuse the cached path until the offset changes or
            // the shape is moved again.
            setDirty(false);
        }

        // The cached path is drawn on every call, whether or not it was rebuilt.
        canvas.drawPath(path, paint);

        drawOuterRectangle(canvas, relZoom, _xTotalOffset, _yTotalOffset);
    }

    @Override
    public void setPaintColor(int paintColor) {
        super.setPaintColor(paintColor);
    }

    /**
     * Points arriving out of sequence rebuild the whole path in sequence order.
     */
    @Override
    public void onActionMove(float pointX, float pointY, long pointSeq) {
        // pointX and pointY arrive in relative view coordinates; they are converted to absolute
        // pixels and normalized, so 540 on a 1080px width becomes 5000.
        float screenWidth = getSurfaceWidth();
        float screenHeight = getSurfaceHeight();
        float _pointX = convertToAbsCoordX(pointX) * 10000.0F / screenWidth;
        float _pointY = convertToAbsCoordY(pointY) * 10000.0F / screenHeight;

        Point point = new Point(pointSeq, _pointX, _pointY);
        synchronized (SYNC) {
            // contains relies on Point.equals, which needs the same sequence and identical
            // coordinates, so only exact duplicates are dropped.
            if (!points.contains(point)) {
                points.add(point);
            }
        }

        // A sequence of 0 means nothing has been seen yet; a larger sequence just extends the path
        // with the raw view coordinates.
        if (lastPointSequence == 0 || pointSeq > lastPointSequence) {
            path.lineTo(pointX, pointY);
            lastPointSequence = points.get(points.size() - 1).getShapeSequence();
            lastPointSequence = pointSeq;
        } else {
            synchronized (SYNC) {
                // A late or repeated sequence sorts all points, rebuilds the path from scratch in
                // relative coordinates, and takes the last sorted sequence as the new high mark.
                Collections.sort(points, comparator); // 按照序列重新排序后添加path点
                tempPoints.addAll(points);

                for (int i = 0; i < tempPoints.size(); i++) {
                    Point p = tempPoints.get(i);

                    float min_x = p.startX * screenWidth / 10000.0F;
                    float min_y = p.startY * screenHeight / 10000.0F;

                    min_x = convertToRelCoordX(min_x);
                    min_y = convertToRelCoordY(min_y);

                    if (i == 0) {
                        path.reset();
                        path.moveTo(min_x, min_y);
                    }
                    path.lineTo(min_x, min_y);
                }

                tempPoints.clear();
                lastPointSequence = points.get(points.size() - 1).getShapeSequence();
            }
        }

        // The outer rectangle grows from the raw incoming position with the same 12px margin as in
        // drawing.
        float newLeft = (pointX < outerRectangle.left ? pointX - 12 : outerRectangle.left);
        float newTop = (pointY < outerRectangle.top ? pointY - 12 : outerRectangle.top);
        float newRight = (pointX > outerRectangle.right ? pointX + 12 : outerRectangle.right);
        float newBottom = (pointY > outerRectangle.bottom ? pointY + 12 : outerRectangle.bottom);
        outerRectangle.set(newLeft, newTop, newRight, newBottom);
        setDirty(true);
    }

    @Override
    public void onShapeMove(float dx, float dy, float scale) {
        super.onShapeMove(dx, dy, scale);
        // The drag is divided by the zoom relative to creation, so with scale 2 against a creation
        // scale of 1, dx 20 becomes 10.
        float relScale = scale / this.scale;
        dx /= relScale;
        dy /= relScale;

        float newLeft = -1;
        float newTop = -1;
        float newRight = -1;
        float newBottom = -1;
        float screenWidth = getSurfaceWidth();
        float screenHeight = getSurfaceHeight();

        // Each point is converted to relative coordinates, shifted, converted back, normalized and
        // written in place through Point.onActionMove.
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            float _pointX = point.startX * screenWidth / 10000.0F;
            float _pointY = point.startY * screenHeight / 10000.0F;
            _pointX = convertToRelCoordX(_pointX);
            _pointY = convertToRelCoordY(_pointY);
            _pointX += dx;
            _pointY += dy;

            // The first shifted point seeds the bounding box, which later points widen.
            if (i == 0) {
                newLeft = _pointX;
                newTop = _pointY;
                newRight = _pointX;
                newBottom = _pointY;

                outerRectangle.set(newLeft, newTop, newRight, newBottom);
            }
            point.onActionMove(convertToAbsCoordX(_pointX) * 10000.0F / screenWidth, convertToAbsCoordY(_pointY) * 10000.0F / screenHeight, point.getShapeSequence());

            newLeft = (_pointX < newLeft ? _pointX - 12 : outerRectangle.left);
            newRight = (_pointX > newRight ? _pointX + 12 : outerRectangle.right);
            newTop = (_pointY < newTop ? _pointY - 12 : outerRectangle.top);
            newBottom = (_pointY > newBottom ? _pointY + 12 : outerRectangle.bottom);
            outerRectangle.set(newLeft, newTop, newRight, newBottom);
        }
        // Marking dirty forces onDrawWithOffset to rebuild the path from the moved points.
        super.setDirty(true);
    }

    @Override
    public boolean doCompactCheckingWithOffset(float pointX, float xOffset, float pointY, float yOffset, float radius, float zoom) {
        // Tests consecutive point pairs as segments, so a path with fewer than two points never
        // hits.
        float relZoom = zoom / scale;

        xOffset = this.xOffset - xOffset;
        yOffset = this.yOffset - yOffset;

        float screenWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        float screenHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();

        for (int i = 0; i < (points.size() - 1); i++) {
            Point curPoint = points.get(i);
            Point nextPoint = points.get(i + 1);

            float curPointAbsX = curPoint.startX * screenWidth / 10000.0F;
            float curPointAbsY = curPoint.startY * screenHeight / 10000.0F;

            float nextPointAbsX = nextPoint.startX * screenWidth / 10000.0F;
            float nextPointAbsY = nextPoint.startY * screenHeight / 10000.0F;

            curPointAbsX = convertToRelCoordX(curPointAbsX);
            curPointAbsY = convertToRelCoordY(curPointAbsY);
            nextPointAbsX = convertToRelCoordX(nextPointAbsX);
            nextPointAbsY = convertToRelCoordY(nextPointAbsY);

            // Two equal neighbours form no segment; the test becomes a point-in-circle distance
            // check whose result is returned at once, ending the loop.
            if (curPoint.equals(nextPoint)) {
                return (Math.pow((curPointAbsX * relZoom - xOffset) - pointX, 2) + Math.pow((curPointAbsY * relZoom - yOffset) - pointY, 2) < Math.pow(radius * relZoom, 2));
            }

            // Otherwise the segment is tested against the radius scaled by relZoom, and the first
            // hit returns true.
            if (doCompactingChecking(curPointAbsX * relZoom - xOffset, curPointAbsY * relZoom - yOffset, nextPointAbsX * relZoom - xOffset, nextPointAbsY * relZoom - yOffset, pointX, pointY, radius * relZoom)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Orders ascending by sequence through Point.compareTo; Collections.sort is stable, so equal
     * sequences keep their arrival order.
     */
    class PointSequenceComparator implements Comparator<Point> {

        @Override
        public int compare(Point o1, Point o2) {
            return o1.compareTo(o2);
        }
    }

    /**
     * Returns the live list, which callers then share without the SYNC lock.
     */
    public List<Point> getPoints() {
        return points;
    }
}
