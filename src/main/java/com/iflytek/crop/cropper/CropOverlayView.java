/*
 * The window is built from the picture rectangle passed to setBitmapRect, and nothing is drawn or
 * touchable until that rectangle is non-empty. On each touch, pick runs at touch-down to choose
 * which edges follow the finger. drag then runs on every move with the step since the previous
 * event, and the choice is cleared on up or cancel. onDraw reads the same flags to decide whether
 * to show guidelines. Because the edge values are static, every instance of this view shares one
 * window. The ratio setters change the limits that initCropWindow and drag apply.
 */
package com.iflytek.crop.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the crop window over the picture (shaded outside, border, optional guidelines) and
 * lets a finger drag an edge, a corner or the whole window, kept inside the picture's
 * rectangle. The window lives in the static Edge values.
 */
public class CropOverlayView extends View {

    /**
     * Guideline modes are never, only while an edge is dragged, and always; setGuidelines accepts
     * any int, and values other than these draw no lines.
     */
    private static final int GUIDELINES_OFF = 0;
    private static final int GUIDELINES_ON_TOUCH = 1;
    private static final int GUIDELINES_ON = 2;
    /**
     * This is the fraction of each picture side left outside the first window, split between both
     * sides: a 1000 px wide picture starts with 50 px free at left and at right.
     */
    private static final float MARGIN_RATIO = 0.1f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Rect bitmapRect = new Rect();
    /**
     * A touch grabs an edge within this many pixels of it; it is 24 dp, turned into pixels in the
     * constructor.
     */
    private float touchRadius;
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean fixAspectRatio;
    /**
     * Both ratio parts are kept at 1 or more by every setter, so the divisions in initCropWindow
     * and drag never divide by zero.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /**
     * This may be null or shorter than two entries; minWidth and minHeight read index 0 and index
     * 1 only when present.
     */
    private float[] targetRatio;
    /**
     * This is true only after initCropWindow has placed the window in a non-empty rectangle; until
     * then onDraw and onTouchEvent do nothing.
     */
    private boolean initialized;
    // Edges being dragged; all four when the window is moved as a whole.
    private boolean dragLeft, dragTop, dragRight, dragBottom;
    /**
     * The finger position from the previous event, so drag receives per-event steps rather than
     * the total distance since touch-down.
     */
    private float lastX, lastY;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp scaled by the screen density: at density 2 the touch radius is 48 px and
        // the border is 6 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        borderPaint.setColor(Color.WHITE);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(0xAAFFFFFF);
        shadePaint.setColor(0xB0000000);
    }

    /**
     * This stores the values without rebuilding the window, unlike the single setters below; ratio
     * parts below 1 become 1.
     */
    public void setInitialAttributeValues(int guidelines, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        this.guidelines = guidelines;
        this.fixAspectRatio = fixAspectRatio;
        this.aspectRatioX = Math.max(1, aspectRatioX);
        this.aspectRatioY = Math.max(1, aspectRatioY);
    }

    public void setBitmapRect(Rect rect) {
        // An unchanged rectangle keeps the user's current window, so repeated layout calls don't
        // undo the cropping; the window is built again only if it was never placed.
        if (!bitmapRect.equals(rect)) {
            bitmapRect.set(rect);
            initCropWindow();
        } else if (!initialized) {
            initCropWindow();
        }
    }

    /**
     * This throws away the user's window and rebuilds it from the current rectangle and ratio.
     */
    public void reset() {
        initialized = false;
        initCropWindow();
        invalidate();
    }

    public void setFixAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        reset();
    }

    /** The smallest width and height of the window as fractions of the picture. */
    public void setTargetRatio(float[] ratio) {
        this.targetRatio = ratio;
    }

    public void setShowGuidelines(boolean show) {
        guidelines = show ? GUIDELINES_ON : GUIDELINES_OFF;
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * A new ratio part rebuilds the window only while the ratio is enforced; otherwise it takes
     * effect at the next reset or setFixAspectRatio.
     */
    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = Math.max(1, aspectRatioX);
        if (fixAspectRatio) {
            reset();
        }
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = Math.max(1, aspectRatioY);
        if (fixAspectRatio) {
            reset();
        }
    }

    /** The window starts just inside the picture, at its full size less a margin (at the fixed ratio, if on). */
    private void initCropWindow() {
        // With no picture area, all edges collapse to 0 and the view stays uninitialised.
        if (bitmapRect.isEmpty()) {
            Edge.LEFT.setCoordinate(0);
            Edge.TOP.setCoordinate(0);
            Edge.RIGHT.setCoordinate(0);
            Edge.BOTTOM.setCoordinate(0);
            initialized = false;
            return;
        }
        // For example, a 1000x600 rectangle gives margins of 50 and 30, so a free window is
        // 900x540.
        float marginX = bitmapRect.width() * MARGIN_RATIO / 2;
        float marginY = bitmapRect.height() * MARGIN_RATIO / 2;
        if (fixAspectRatio) {
            // The largest window of the fixed ratio that fits there, centred.
            float w = bitmapRect.width() - 2 * marginX;
            float h = bitmapRect.height() - 2 * marginY;
            float ratio = (float) aspectRatioX / aspectRatioY;
            // Continuing the example at 1:1, 900/540 is greater than 1, so marginX grows by
            // (900-540)/2 = 180 to 230 and the window becomes 540x540.
            if (w / h > ratio) {
                marginX += (w - h * ratio) / 2;
            } else {
                marginY += (h - w / ratio) / 2;
            }
        }
        Edge.LEFT.setCoordinate(bitmapRect.left + marginX);
        Edge.TOP.setCoordinate(bitmapRect.top + marginY);
        Edge.RIGHT.setCoordinate(bitmapRect.right - marginX);
        Edge.BOTTOM.setCoordinate(bitmapRect.bottom - marginY);
        initialized = true;
    }

    /**
     * The result is the larger of MIN_CROP_LENGTH_PX and the target fraction of the picture width,
     * capped at that width: a 600 px picture with target 0.5 gives 300.
     */
    private float minWidth() {
        float min = Edge.MIN_CROP_LENGTH_PX;
        if (targetRatio != null && targetRatio.length > 0) {
            min = Math.max(min, bitmapRect.width() * targetRatio[0]);
        }
        return Math.min(min, bitmapRect.width());
    }

    /**
     * This is the same rule for height, using the second target entry.
     */
    private float minHeight() {
        float min = Edge.MIN_CROP_LENGTH_PX;
        if (targetRatio != null && targetRatio.length > 1) {
            min = Math.max(min, bitmapRect.height() * targetRatio[1]);
        }
        return Math.min(min, bitmapRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        float l = Edge.LEFT.getCoordinate();
        float t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate();
        float b = Edge.BOTTOM.getCoordinate();
        // The two full-width bands above and below the window, plus the side pieces at the
        // window's height only, shade everything outside it without overlap.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, t, shadePaint);
        canvas.drawRect(bitmapRect.left, b, bitmapRect.right, bitmapRect.bottom, shadePaint);
        canvas.drawRect(bitmapRect.left, t, l, b, shadePaint);
        canvas.drawRect(r, t, bitmapRect.right, b, shadePaint);
        boolean dragging = dragLeft || dragTop || dragRight || dragBottom;
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && dragging)) {
            // The guidelines divide the window into thirds in each direction.
            float w3 = (r - l) / 3;
            float h3 = (b - t) / 3;
            canvas.drawLine(l + w3, t, l + w3, b, guidelinePaint);
            canvas.drawLine(l + 2 * w3, t, l + 2 * w3, b, guidelinePaint);
            canvas.drawLine(l, t + h3, r, t + h3, guidelinePaint);
            canvas.drawLine(l, t + 2 * h3, r, t + 2 * h3, guidelinePaint);
        }
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event pass to views below while the view is disabled or has no
        // window.
        if (!isEnabled() || !initialized) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pick(x, y);
                lastX = x;
                lastY = y;
                // This keeps parents such as scroll containers from taking over the gesture; the
                // request is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                // The gesture is claimed only if pick chose something; otherwise later events of
                // this touch don't reach this view.
                return dragLeft || dragTop || dragRight || dragBottom;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragLeft = dragTop = dragRight = dragBottom = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private void pick(float x, float y) {
        float l = Edge.LEFT.getCoordinate();
        float t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate();
        float b = Edge.BOTTOM.getCoordinate();
        // An edge is grabbed when the touch is within touchRadius of its line and within the
        // window's span widened by the radius, so a touch near a corner grabs two edges.
        boolean inY = y > t - touchRadius && y < b + touchRadius;
        boolean inX = x > l - touchRadius && x < r + touchRadius;
        dragLeft = inY && Math.abs(x - l) < touchRadius;
        dragRight = inY && Math.abs(x - r) < touchRadius;
        dragTop = inX && Math.abs(y - t) < touchRadius;
        dragBottom = inX && Math.abs(y - b) < touchRadius;
        // A touch inside the window that grabs no edge moves the whole window, which is marked by
        // setting all four flags.
        if (!dragLeft && !dragRight && !dragTop && !dragBottom && x > l && x < r && y > t && y < b) {
            dragLeft = dragRight = dragTop = dragBottom = true;
        }
    }

    private void drag(float dx, float dy) {
        // When the whole window moves, the step is clamped so no edge leaves the picture: with 10
        // px of room on the right, a step of 25 becomes 10.
        if (dragLeft && dragRight && dragTop && dragBottom) {
            dx = Math.max(bitmapRect.left - Edge.LEFT.getCoordinate(), Math.min(dx, bitmapRect.right - Edge.RIGHT.getCoordinate()));
            dy = Math.max(bitmapRect.top - Edge.TOP.getCoordinate(), Math.min(dy, bitmapRect.bottom - Edge.BOTTOM.getCoordinate()));
            Edge.LEFT.offset(dx);
            Edge.RIGHT.offset(dx);
            Edge.TOP.offset(dy);
            Edge.BOTTOM.offset(dy);
            return;
        }
        if (fixAspectRatio) {
            // The window keeps the ratio: the width follows the finger (the height on a top or bottom edge alone),
            // the other side follows it (around its middle when none of its edges is dragged), and both stop
            // together at the picture's border or the smallest size.
            float ratio = (float) aspectRatioY / aspectRatioX;
            float l = Edge.LEFT.getCoordinate();
            float t = Edge.TOP.getCoordinate();
            float r = Edge.RIGHT.getCoordinate();
            float b = Edge.BOTTOM.getCoordinate();
            float cx = (l + r) / 2;
            float cy = (t + b) / 2;
            // The new width comes from the dragged vertical edge, or, when only top or bottom is
            // dragged, from the new height divided by the ratio.
            float w = dragLeft ? r - l - dx : dragRight ? r - l + dx : (b - t + (dragTop ? -dy : dy)) / ratio;
            // The room comes from the picture border on the moving side when one edge stays fixed,
            // or from twice the nearer distance from the centre when that side grows about its
            // middle.
            float maxW = dragLeft ? r - bitmapRect.left : dragRight ? bitmapRect.right - l : 2 * Math.min(cx - bitmapRect.left, bitmapRect.right - cx);
            float maxH = dragTop ? b - bitmapRect.top : dragBottom ? bitmapRect.bottom - t : 2 * Math.min(cy - bitmapRect.top, bitmapRect.bottom - cy);
            // As a worked case at 1:1, dragging the right edge +50 from width 200 with only 180 px
            // to the picture's right gives w = 250, clamped to 180, and h = 180.
            w = clamp(w, Math.max(minWidth(), minHeight() / ratio), Math.min(maxW, maxH / ratio));
            float h = w * ratio;
            // The fixed edge stays put and the dragged one sits at the clamped width; an axis with
            // no dragged edge is placed evenly about its old centre.
            Edge.LEFT.setCoordinate(dragLeft ? r - w : dragRight ? l : cx - w / 2);
            Edge.RIGHT.setCoordinate(dragLeft ? r : dragRight ? l + w : cx + w / 2);
            Edge.TOP.setCoordinate(dragTop ? b - h : dragBottom ? t : cy - h / 2);
            Edge.BOTTOM.setCoordinate(dragTop ? b : dragBottom ? t + h : cy + h / 2);
            return;
        }
        // Without a fixed ratio, each dragged edge moves on its own, stopping at the picture
        // border and at minWidth or minHeight from the opposite edge.
        if (dragLeft) {
            Edge.LEFT.setCoordinate(clamp(Edge.LEFT.getCoordinate() + dx, bitmapRect.left, Edge.RIGHT.getCoordinate() - minWidth()));
        }
        if (dragRight) {
            Edge.RIGHT.setCoordinate(clamp(Edge.RIGHT.getCoordinate() + dx, Edge.LEFT.getCoordinate() + minWidth(), bitmapRect.right));
        }
        if (dragTop) {
            Edge.TOP.setCoordinate(clamp(Edge.TOP.getCoordinate() + dy, bitmapRect.top, Edge.BOTTOM.getCoordinate() - minHeight()));
        }
        if (dragBottom) {
            Edge.BOTTOM.setCoordinate(clamp(Edge.BOTTOM.getCoordinate() + dy, Edge.TOP.getCoordinate() + minHeight(), bitmapRect.bottom));
        }
    }

    /**
     * The max is applied first, so when min exceeds max the result is min.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
