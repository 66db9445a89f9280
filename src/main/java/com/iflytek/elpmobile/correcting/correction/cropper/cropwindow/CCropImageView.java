/*
 * Shows a bitmap scaled to fit the view and lets the user drag a crop rectangle over it, then cuts
 * that rectangle out of the full-resolution bitmap. imageRect holds where the scaled bitmap sits
 * in view coordinates and bounds every crop change. cropRect is reset to cover the whole image
 * whenever the bitmap or the view size changes. Touch-down picks which edges, or the whole box,
 * follow the finger; touch-move applies clamped deltas; drawing adds optional rule-of-thirds
 * lines.
 */
package com.iflytek.elpmobile.correcting.correction.cropper.cropwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪图片：图片按比例铺满视图，拖动裁剪框的四边或整体移动，可旋转，取裁剪框内的图
 */
public class CCropImageView extends ImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /**
     * Smallest crop width and height, in view pixels, that an edge drag may leave.
     */
    private static final float MIN_SIZE = 60f;
    /**
     * How close, in view pixels, a touch must land to an edge line to grab it.
     */
    private static final float TOUCH_SLOP = 48f;

    private final Paint borderPaint = new Paint();
    private final Paint guidePaint = new Paint();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /** 图片在视图中的位置 */
    private final RectF imageRect = new RectF();
    /** 裁剪框，视图坐标 */
    private final RectF cropRect = new RectF();
    /**
     * Bit set of LEFT, TOP, RIGHT and BOTTOM chosen on touch-down, or MOVE alone. It is 0 when the
     * touch grabbed nothing, and moves then change nothing.
     */
    private int dragEdges;
    private float lastX;
    private float lastY;
    private boolean touching;

    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    public CCropImageView(Context context) {
        this(context, null);
    }

    public CCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER places the image the same way updateImageRect computes it, which keeps the
        // crop box aligned with the drawn pixels.
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(4);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(1);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setCropBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        resetCropRect();
    }

    public void clearImage() {
        bitmap = null;
        setImageBitmap(null);
        cropRect.setEmpty();
    }

    /**
     * The current crop selection is discarded: the rotated copy goes through setCropBitmap, which
     * resets the box to the whole rotated image.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setCropBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** 裁剪框内的部分，换算到原图像素 */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // Recomputed so the mapping uses the current view size. Example: a 2000x1000 bitmap in a
        // 1000x1000 view sits at (0,250)-(1000,750) with scale 2, so a crop of (100,300)-(600,700)
        // maps to x 200, y 100, w 1000, h 800.
        updateImageRect();
        if (imageRect.width() <= 0 || cropRect.isEmpty()) {
            // With no layout yet, or no crop box, the whole uncropped bitmap is returned.
            return bitmap;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Width and height are trimmed so rounding cannot run past the bitmap's right or bottom
        // edge.
        int w = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
        if (w <= 0 || h <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    private void updateImageRect() {
        imageRect.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the whole bitmap fit while keeping its aspect, leaving equal
        // margins on the other axis.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    private void resetCropRect() {
        // Before the first layout the view size is 0, so the crop box becomes empty and nothing is
        // drawn until onSizeChanged runs this again.
        updateImageRect();
        cropRect.set(imageRect);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCropRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each edge is tested against one coordinate only, and two adjacent edges within
                // reach grab that corner. Only a touch near no edge but inside the box moves the
                // whole box.
                dragEdges = 0;
                if (Math.abs(x - cropRect.left) < TOUCH_SLOP) dragEdges |= LEFT;
                if (Math.abs(x - cropRect.right) < TOUCH_SLOP) dragEdges |= RIGHT;
                if (Math.abs(y - cropRect.top) < TOUCH_SLOP) dragEdges |= TOP;
                if (Math.abs(y - cropRect.bottom) < TOUCH_SLOP) dragEdges |= BOTTOM;
                if (dragEdges == 0 && cropRect.contains(x, y)) dragEdges = MOVE;
                lastX = x;
                lastY = y;
                touching = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveCrop(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // Up, cancel and any other action end the touch, which hides ON_TOUCH guidelines.
            default:
                touching = false;
                invalidate();
                return true;
        }
    }

    private void moveCrop(float dx, float dy) {
        if (dragEdges == MOVE) {
            // The delta is limited so the box stays inside the image. For example, with the box 10
            // px right of the image's left edge, a dx of -30 becomes -10.
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        // Each dragged edge stays inside the image and at least MIN_SIZE from its opposite edge.
        // LEFT and TOP are applied first, so the RIGHT and BOTTOM bounds use their updated values.
        if ((dragEdges & LEFT) != 0) cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - MIN_SIZE);
        if ((dragEdges & RIGHT) != 0) cropRect.right = clamp(cropRect.right + dx, cropRect.left + MIN_SIZE, imageRect.right);
        if ((dragEdges & TOP) != 0) cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - MIN_SIZE);
        if ((dragEdges & BOTTOM) != 0) cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + MIN_SIZE, imageRect.bottom);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(cropRect, borderPaint);
        // ON always shows the thirds grid; ON_TOUCH shows it only while a finger is down.
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            float w = cropRect.width() / 3;
            float h = cropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + w * i, cropRect.top, cropRect.left + w * i, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, cropRect.top + h * i, cropRect.right, cropRect.top + h * i, guidePaint);
            }
        }
    }
}
