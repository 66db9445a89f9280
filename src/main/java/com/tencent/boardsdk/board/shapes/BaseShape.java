/*
 * Base for whiteboard shapes. It stores a shape's start and stop points in a
 * resolution-independent form: each point is scaled to 0-10000 of the drawing surface's width or
 * height, after removing the view offset and scale that were in effect when the shape was created.
 * It converts these points back to view pixels for drawing, bounding boxes, hit tests and
 * selection. The full constructor seeds both points from the first touch; onActionMove then
 * updates the stop point and onShapeMove shifts both, and each refreshes the padded outer
 * rectangle that selection and outline drawing read. Subclasses supply onDrawWithOffset and,
 * optionally, collision checks, and surface size is read from the WhiteboardManager config on
 * every conversion.
 */
package com.tencent.boardsdk.board.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A shape which can be drawn on the board
 */

public abstract class BaseShape implements Cloneable{
    /**
     * Runtime simple class name, so log lines carry the concrete subclass rather than BaseShape.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Points in normalized units: absolute coordinate times 10000 divided by surface width for x
     * or height for y. Example: surface width 1000, xOffset 100, scale 2 and touch x 300 give
     * (300-100)/2 = 100, stored as 1000.
     */
    protected float startX, startY, stopX, stopY;
    /**
     * View offset and scale of the creation frame; convertToAbs and convertToRel read them, so
     * changing them later changes where every stored point maps.
     */
    protected float xOffset = 0, yOffset = 0;
    // 绘制时的缩放大小
    protected float scale = 1.0f;
    protected Paint paint;          // 绘制时的 Paint 对象
    protected Paint selectionPaint; // 元素选中的矩形框的 Paint，红色虚线框边
    Paint.Style style;    // 绘制时的模式，线或实心
    protected int paintColor = Color.BLACK; // 绘制的颜色
    /**
     * Stored as 10000 * pixels / surface height; stroke width is rebuilt as height * paintSize /
     * 10000 * scale, which is the original pixel size times scale.
     */
    protected float paintSize;       // 绘制的线宽 按照比例0-10000

    /**
     * Padded bounding box in view pixels of the creation frame, recomputed by updateOuterRectangle
     * and mapped to the current view by the selection and outline methods.
     */
    protected RectF outerRectangle; // 图案的外框
    /**
     * Scratch rectangle overwritten on every drawOuterRectangle call.
     */
    protected RectF drawingRect;

    private boolean drawable = true;        // 是否应当绘制出来
    private boolean startReceived = false;  // 是否收到了起始的一包
    private boolean endReceived = false;    // 是否收到了完结的一包
    private boolean selected = false;    // 是否被选中

    /**
     * Together with owner, this is the only identity equals and hashCode use.
     */
    protected long shapeSequence;       // 数据流水号，标识唯一的一个图形
    private String owner;
    private long timeStamp;
    protected long lastPointSequence;   // 上一个点的序列

    private boolean drawOutlineRect = false;    // 是否绘制出元素的外框
    private boolean dottedEffect = false;   // 是否启用虚线效果
    /**
     * Starts true; Line and Circle recompute the outer rectangle on each draw while it is set.
     */
    private AtomicBoolean dirty = new AtomicBoolean(true); // 是否 Dirty 需要重新计算图形矩形框

    protected DashPathEffect dashPathEffect;    // 虚线效果，元素绘制时用 dashPathEffect
    protected DashPathEffect selectDashPathEffect;  // 元素选择框用 selectDashPathEffect

    // 外框矩形
    public static final float OUTER_RECTANGLE_SPACING = 12.0f;

    /**
     * Returns the AtomicBoolean object itself, so callers can read or flip it directly without
     * setDirty.
     */
    public AtomicBoolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty.set(dirty);
    }

    /**
     * Sets only the sequence and raw start point; paint, selection paint, dash effects and
     * rectangles stay null, so this form does not prepare a shape for drawing.
     */
    public BaseShape(long seq, float originX, float originY) {
        shapeSequence = seq;
        startX = originX;
        startY = originY;
    }


    /**
     * Converts the first touch from view pixels into normalized start and stop at the same point,
     * so isEmpty is true until a move arrives. Offsets and scale are assigned before the
     * conversions because convertToAbsCoordX/Y read them. Example: paintSize 5 on a 1000-high
     * surface stores 50 and gives a stroke width of 5 * scale.
     */
    public BaseShape(@NonNull long seq, @NonNull float left, float leftOffset, @NonNull float top, float topOffset,
                     @NonNull int color, @NonNull float paintSize, @NonNull float scale, @NonNull String owner) {
        final float screenWidth = getSurfaceWidth();
        final float screenHeight = getSurfaceHeight();
        this.shapeSequence = seq;
        this.xOffset = leftOffset;
        this.yOffset = topOffset;
        this.scale = scale;
        this.paintColor = color;
        this.paintSize = 10000 * paintSize / screenHeight;
        this.owner = owner;
        this.startX = (convertToAbsCoordX(left) * 10000) / screenWidth;
        this.startY = (convertToAbsCoordY(top) * 10000) / screenHeight;
        this.stopX = (convertToAbsCoordX(left) * 10000) / screenWidth;
        this.stopY = (convertToAbsCoordY(top) * 10000) / screenHeight;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(this.paintColor);
        this.paint.setStrokeWidth(screenHeight * this.paintSize / (10000) * scale);
        this.paint.setFilterBitmap(true);

        // Dash pattern of 10 pixels drawn, 4 skipped; separate instances back the optional dotted
        // shape stroke and the always-dashed selection frame.
        float intervals[] = new float[] {10, 4, 10, 4};
        dashPathEffect = new DashPathEffect(intervals, 0);
        selectDashPathEffect = new DashPathEffect(intervals, 0);
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(Color.RED);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3);
        selectionPaint.setPathEffect(selectDashPathEffect);

        // Both rectangles start as a zero-size rect at the raw view point until
        // updateOuterRectangle runs.
        outerRectangle = new RectF(left, top, left, top);
        drawingRect = new RectF(left, top, left, top);

    }

    /**
     * Shorthand with zero offset and scale 1, so view coordinates equal absolute ones.
     */
    public BaseShape(@NonNull long seq, @NonNull float left, @NonNull float top, @NonNull int color, @NonNull float paintSize, @NonNull String owner) {
        this(seq, left, 0, top, 0, color, paintSize, 1.0f, owner);
    }


    /**
     * 将 View 中相对的点的坐标转为绝对坐标
     * @param relX
     * @return
     */
    protected float convertToAbsCoordX(float relX) {
        // Inverse of convertToRelCoordX: remove the offset, then undo the scale; scale must be
        // nonzero.
        return (relX - xOffset) / scale;
    }

    /**
     * 将 View 中相对的点的坐标转为绝对坐标
     * @param relY
     * @return
     */
    protected float convertToAbsCoordY(float relY) {
        return (relY - yOffset) / scale;
    }

    /**
     * 将绝对点的坐标转为 View 相对坐标
     * 横坐标偏移 = (横坐标 * 缩放大小 + 横坐标偏移)
     * @param absX
     * @return
     */
    protected float convertToRelCoordX(float absX) {
        return absX * scale + xOffset;
    }

    /**
     * 将绝对点的坐标转为 View 相对坐标
     * 纵坐标偏移 = (纵坐标 * 缩放大小 + 纵坐标偏移)
     * @param absY
     * @return
     */
    protected float convertToRelCoordY(float absY) {
        return absY * scale + yOffset;
    }


    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getStopX() {
        return stopX;
    }

    public float getStopY() {
        return stopY;
    }

    public float getAbsStartX() {
        return (startX - xOffset);
    }

    public float getAbsStartY() {
        return (startY - yOffset);
    }

    public float getAbsStopX() {
        return (stopX - xOffset);
    }

    public float getAbsStopY() {
        return (stopY - yOffset);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Paint.Style getStyle() {
        return style;
    }

    /**
     * Any value other than 0 selects FILL; getFillStyle maps FILL back to 1 and anything else,
     * including an unset style, to 0.
     */
    public void setStyle(int style) {
        if (style == 0) {
            this.style = Paint.Style.STROKE;
        } else {
            this.style = Paint.Style.FILL;
        }

        this.paint.setStyle(this.style);
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
        this.paint.setStyle(this.style);
    }

    public int getFillStyle() {
        if (style == Paint.Style.FILL) {
            return 1;
        }

        return 0;
    }

    /**
     * 起点与终点是否重合
     * @return
     */
    public boolean isEmpty() {
        return ((stopY - startY) == 0 && (stopX - startX) == 0);
    }

    /**
     * 碰撞检测，由子类根据元素具体的形状实现，默认不碰撞
     * @param absResX
     * @param currentOffsetX
     * @param absResY
     * @param currentOffsetY
     * @param absRadius
     * @param currentScale
     * @return
     */
    public boolean doCompactCheckingWithOffset(float absResX, float currentOffsetX, float absResY, float currentOffsetY, float absRadius, float currentScale) {
        return false;
    }

    /**
     * Parameterizes the segment as P(t) = (u1,u2) + t*((x1,y1)-(u1,u2)), so t in [0,1] covers it,
     * and solves |P(t)-(x2,y2)| = r. A hit is reported unless the line misses the circle or both
     * crossings lie past the same end; t2 < 0 < 1 < t1 means the whole segment is inside and still
     * counts. Example: segment (0,0)-(10,0), centre (5,3), r 4: a=100, b=-100, c=18, delta=2800, t
     * about 0.24 and 0.76, so hit.
     */
    protected boolean doCompactingChecking(float u1, float u2, float x1, float y1, float x2, float y2, float r) {
        // 以 (x2,y2) 为圆心、r 为半径的圆与线段 (u1,u2)-(x1,y1) 的关系方程：
        // a*t^2 + b*t + c = 0

        // a=(u1-x1)^2+(u2-y1)^2
        // b=2*[(x1-u1)*(u1-x2)+(y1-u2)*(u2-y2)]
        // c=x2^2+y2^2+u1^2+u2^2-2*(x2*u1+y2*u2)-r^2

        double a, b, c;
        a   = Math.pow(u1-x1, 2) + Math.pow(u2-y1, 2);
        b   = 2*((x1 - u1) * ((u1 - x2)) + ((y1 - u2)) * ((u2 - y2)));
        c   = Math.pow(x2, 2) + Math.pow(y2, 2) + Math.pow(u1, 2) + Math.pow(u2, 2) - 2*(x2*u1 + y2*u2) - Math.pow(r, 2);

        // 判别式
        double delta = Math.pow(b, 2) - 4 * a * c;

        if (a == 0) {
            // 线段退化为一个点：点在圆内即为碰撞
            return c <= 0;
        }

        double sd = Math.sqrt(delta);
        double t1 = (-b + sd) / (2 * a);
        double t2 = (-b - sd) / (2 * a);

        if (delta < 0) {
            Logger.i(TAG, "doCompactChecking: " + "no compact: delta > 0");
            return false;
        } else if ((t1 < 0 && t2 < 0) || (t1 > 1 && t2 > 1)) {
            Logger.i(TAG, "doCompactChecking: " + "no compact: (u1 < 0 && u2 < 0) || (u1 > 1 && u2 > 1)");
            // 两个交点都在线段的同一端之外
            return false;
        }

        Log.e(TAG, "doCompactChecking: " + "found compact.");
        return true;
    }

    /**
     * 手指移动时，调用此方法更新终点
     * @param resX
     * @param resY
     */
    public void onActionMove(float resX, float resY, long pointSequence) {
        // An out-of-order sequence is only logged; the point is still applied and its sequence
        // recorded.
        if (pointSequence < lastPointSequence) {
            Logger.i(TAG, "onActionMove: " + "wrong seq");
        }

        final float screenWidth = getSurfaceWidth();
        final float screenHeight = getSurfaceHeight();
        this.stopX = (convertToAbsCoordX(resX) * 10000) / screenWidth;
        this.stopY = (convertToAbsCoordY(resY) * 10000) / screenHeight;
        this.lastPointSequence = pointSequence;

        // The bounding box follows every new stop point so selection and the outline frame stay
        // current.
        updateOuterRectangle();
    }

    /**
     * 当故事板进行移动，缩放时，需要对元素的内容进行变换
     * @param offsetX : 偏移量 x
     * @param offsetY : 偏移量 y
     * @param scale : 缩放
     */
    public void onShapeMove(float offsetX, float offsetY, float scale) {
        // Each point is denormalized, mapped to view pixels of this shape's frame, shifted, mapped
        // back and renormalized. The offsets are first divided by the ratio of the given scale to
        // the stored one, and this.scale itself is left unchanged. Example: stored scale 1, given
        // scale 2 and offset 20 shift the point by 10.
        final float screenWidth = getSurfaceWidth();
        final float screenHeight = getSurfaceHeight();

        float scaleRatio = scale/this.scale;

        offsetX = offsetX/scaleRatio;
        offsetY = offsetY/scaleRatio;

        this.startX = (convertToAbsCoordX(convertToRelCoordX((this.startX * screenWidth)/10000) + offsetX) * 10000) / screenWidth;
        this.startY = (convertToAbsCoordY(convertToRelCoordY((this.startY * screenHeight)/10000) + offsetY) * 10000) / screenHeight;
        this.stopX = (convertToAbsCoordX(convertToRelCoordX((this.stopX * screenWidth)/10000) + offsetX) * 10000) / screenWidth;
        this.stopY = (convertToAbsCoordY(convertToRelCoordY((this.stopY * screenHeight)/10000) + offsetY) * 10000) / screenHeight;

        updateOuterRectangle();

    }

    protected void updateOuterRectangle() {
        final float screenWidth = getSurfaceWidth();
        final float screenHeight = getSurfaceHeight();
        // Takes the minimum and maximum of start and stop per axis, converts them to
        // creation-frame view pixels and pads each side by OUTER_RECTANGLE_SPACING. Example: x
        // from 100 to 300 gives left 88 and right 312.
        float leftX =convertToRelCoordX((startX <= stopX ? startX : stopX) * screenWidth / 10000);
        float rightX = convertToRelCoordX((startX < stopX ? stopX : startX) * screenWidth / 10000);
        float topY = convertToRelCoordY((startY <= stopY ? startY : stopY) * screenHeight / (10000));
        float bottomY = convertToRelCoordY((startY <= stopY ? stopY : startY) * screenHeight / (10000));

        // 包括形状在内的矩形框

        outerRectangle.set(leftX - OUTER_RECTANGLE_SPACING,
                topY - OUTER_RECTANGLE_SPACING,
                rightX + OUTER_RECTANGLE_SPACING,
                bottomY + OUTER_RECTANGLE_SPACING);
    }

    /**
     * 根据用户选的框内元素
     * @param baseX
     * @param baseY
     * @param newX
     * @param newY
     * @param newScale
     * @return
     */
    public boolean shouldBeSelected(float baseX, float baseY, float newX, float newY, float newScale) {

        // Maps outerRectangle from the creation frame into the current one: scaleN rescales, and
        // offsetX removes the rescaled creation offset and adds the current pan newX. The test
        // includes the edges, and the result is also kept in the selected field.
        float scaleN = newScale / this.scale;
        float offsetX = xOffset * scaleN - newX;
        float offsetY = yOffset * scaleN - newY;


        selected =  ((baseX >= outerRectangle.left * scaleN - offsetX && baseX <= outerRectangle.right * scaleN - offsetX) &&
                (baseY >= outerRectangle.top * scaleN - offsetY && baseY <= outerRectangle.bottom * scaleN - offsetY));
        return  selected;
    }

    public boolean shouldBeSelected(RectF outRectF, float newX, float newY, float newScale) {
        float scaleN = newScale / this.scale;
        float offsetX = xOffset * scaleN - newX;
        float offsetY = yOffset * scaleN - newY;

        // Selected only when the mapped box lies fully inside outRectF; partial overlap does not
        // select.
        selected = (((outerRectangle.left * scaleN - offsetX) >= outRectF.left && (outerRectangle.right * scaleN - offsetX) <= outRectF.right) &&
                (outerRectangle.top * scaleN - offsetY >= outRectF.top && outerRectangle.bottom * scaleN - offsetY <= outRectF.bottom));

        return  selected;
    }

    /**
     * 设置是否绘制元素的外框
     */
    public void setDrawOutlineRect(boolean draw) {
        drawOutlineRect = draw;
    }

    public RectF getOuterRectangle(float newX, float newY, float newScale) {
        float scaleN = newScale / this.scale;
        float offsetX = xOffset * scaleN - newX;
        float offsetY = yOffset * scaleN - newY;

        // Uses the same frame mapping as shouldBeSelected.
        float left = outerRectangle.left * scaleN - offsetX;
        float top = outerRectangle.top * scaleN - offsetY;
        float right = outerRectangle.right * scaleN - offsetX;
        float bottom = outerRectangle.bottom * scaleN - offsetY;

        // The mapped box already carries one spacing pad from updateOuterRectangle; this adds a
        // second on each side.
        RectF rectF = new RectF(left - OUTER_RECTANGLE_SPACING,
                top - OUTER_RECTANGLE_SPACING,
                right + OUTER_RECTANGLE_SPACING,
                bottom + OUTER_RECTANGLE_SPACING);

        return rectF;
    }

    public void drawOuterRectangle(Canvas canvas, float scale, float currentOffsetX, float currentOffsetY) {
        // 红色虚线框边
        if (drawOutlineRect) {
            // The caller passes the scale ratio and the combined offset already computed, as Line
            // and Circle do; the frame gets another spacing pad, like getOuterRectangle.
            float left = outerRectangle.left * scale - currentOffsetX;
            float top = outerRectangle.top * scale - currentOffsetY;
            float right = outerRectangle.right * scale - currentOffsetX;
            float bottom = outerRectangle.bottom * scale - currentOffsetY;
            drawingRect.set(left - OUTER_RECTANGLE_SPACING,
                    top - OUTER_RECTANGLE_SPACING,
                    right + OUTER_RECTANGLE_SPACING,
                    bottom + OUTER_RECTANGLE_SPACING);
            canvas.drawRect(drawingRect, selectionPaint);
        }
    }

    /**
     * Implementations draw in the current view given by absOffset and absScale, converting from
     * this shape's creation frame.
     */
    public abstract void onDrawWithOffset(Canvas canvas, float absOffsetX, float absOffsetY, float absScale);

    /**
     * 设置是否启用虚线效果
     * @param enabled : true to enable dash effect; otherwise false.
     */
    public void enableDottedEffect(boolean enabled) {
        // Only the shape paint changes; the selection frame keeps its own dashed effect either
        // way.
        dottedEffect = enabled;
        if (enabled) {
            this.paint.setPathEffect(dashPathEffect);
        }
        else {
            this.paint.setPathEffect(null);
        }
    }

    public boolean isDottedEffect() {
        return dottedEffect;
    }
    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        paint.setColor(this.paintColor);
    }

    public float getPaintSize() {
        return paintSize;
    }

    public void setPaintSize(int paintSize) {
        // Normalizes against surface height as the constructor does; stroke width is set directly
        // to pixels times scale.
        this.paintSize = paintSize * 10000.0f / getSurfaceHeight();
        this.paint.setStrokeWidth(paintSize * scale);
    }

    public boolean isDrawable() {
        return drawable;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
        if (!this.drawable) {
            Logger.i(TAG, "setDrawable::false::::" + toString());
        }
    }

    public long getShapeSequence() {
        return shapeSequence;
    }

    public void setShapeSequence(long shapeSequence) {
        this.shapeSequence = shapeSequence;
    }

    public long getLastPointSequence() {
        return lastPointSequence;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timestamp) {
        this.timeStamp = timestamp;
    }

    public boolean isStartReceived() {
        return startReceived;
    }

    public void setStartReceived(boolean startReceived) {
        this.startReceived = startReceived;
    }

    public boolean isEndReceived() {
        return endReceived;
    }

    public void setEndReceived(boolean endReceived) {
        this.endReceived = endReceived;
    }

    @Override
    public String toString() {
        return "BaseShape{" +
                "shapeSequence=" + shapeSequence +
                ", drawable=" + drawable +
                ", owner='" + owner + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Identity is sequence plus owner; points, colour and style play no part.
        BaseShape baseShape = (BaseShape)obj;
        return baseShape != null
                && this.shapeSequence == baseShape.shapeSequence
                && owner.equals(baseShape.owner);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit sequence the same way Long.hashCode does and combines it with the
        // owner's hash, matching the fields equals compares.
        int result = (int) (shapeSequence ^ (shapeSequence >>> 32));
        return 31 * result + owner.hashCode();
    }

    @Override
    public BaseShape clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares paint, rectangles, dash
        // effects and the dirty flag object with the original.
        return (BaseShape) super.clone();
    }

    public float getSurfaceWidth() {
        // Read from the WhiteboardManager singleton on each call; if the surface size changes,
        // existing normalized points map to new pixel positions.
        return WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
    }

    public float getSurfaceHeight() {
        return WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
    }
}
