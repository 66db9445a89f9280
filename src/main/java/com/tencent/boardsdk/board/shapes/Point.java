/*
 * A single sampled position with a sequence number, used as an element of Path's point list.
 * Equality needs the same sequence and exact coordinates, while ordering looks at the sequence
 * alone, so two points can tie in a sort yet differ under equals. It draws nothing itself, and
 * onActionMove just overwrites its coordinates.
 */
package com.tencent.boardsdk.board.shapes;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * The raw Comparable means compareTo casts its argument, so a non-Point throws ClassCastException.
 */
public class Point extends BaseShape implements Comparable {

    public Point(long pointSequence, float startX, float startY) {
        super(pointSequence, startX, startY);
    }

    public Point(@NonNull long shapeSequence, float startX, float startY, int paintColor, int paintSize, @NonNull String uid) {
        super(shapeSequence, startX, startY, paintColor, paintSize, uid);
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float offsetX, float offsetY, float zoom) {

    }

    /**
     * Moves the point itself to the given position.
     */
    @Override
    public void onActionMove(float stopX, float stopY, long pointSeq) {
        this.startX = stopX;
        this.startY = stopY;
    }

    @Override
    public String toString() {
        return "Point{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", shapeSequence=" + shapeSequence +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Point) {
            Point _point = (Point) obj;
            // Floats are compared exactly, so a point moved by any amount no longer equals its old
            // copy.
            return (this.shapeSequence == _point.getShapeSequence()) && (this.startX == _point.startX) && (this.startY == _point.startY);
        }

        return false;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // A null argument is logged and treated as equal.
        if (o == null) {
            Log.e(TAG, "compareTo: empty object");
            return 0;
        }
        Point other = (Point) o;

        // Sequence 5 against 3 gives 1, and 3 against 5 gives -1.
        if (this.getShapeSequence() > other.getShapeSequence())
            return 1;
        else if (this.getShapeSequence() < other.getShapeSequence())
            return -1;

        return 0;
    }
}
