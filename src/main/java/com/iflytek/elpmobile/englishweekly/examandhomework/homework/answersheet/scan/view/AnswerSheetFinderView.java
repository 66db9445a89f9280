/*
 * Draws the scanning overlay for an answer sheet: a half-transparent mask outside a centred frame
 * whose aspect ratio matches the reference sheet image, plus the frame border, two marker squares,
 * corner ticks, a moving light line and an offset indicator made of a ring and a dot. Frame
 * geometry is computed lazily on the first onDraw and cached in frameRect, and every later drawing
 * step reads it. Each onDraw schedules another redraw of the frame area 10 ms later, which
 * animates the light line. Callers feed offsets through updateOffset and toggle the light with
 * startScanLine/stopScanLine; the indicator hides after three seconds near zero offset.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.framework.utils.DisplayUtils;
import com.iflytek.elpmobile.pocket.PocketResources;

/**
 * This view is overlaid on top of the answer sheet. It adds the cropping frame,
 * masks the view outside the cropping frame, and draws a scanning light.
 */

public class AnswerSheetFinderView extends View {

    /**
     * Frame size in pixels, set once by initFrameRect from the view height.
     */
    float frameHeight, frameWidth;

    /**
     * Static and reassigned by every constructor, so all instances share the last value written.
     */
    private static int scanLineHeight;

    private final float lineStrokeWidth = 4f;
    private final float thinStrokeWidth = 2f;

    // 遮罩层透明度
    private static int maskColor = 0x80000000;
    private int frameMargin = 0;// frame的上下边距

    /**
     * Dimensions of the reference sheet image; dividing them by scaleFactor maps them onto the
     * on-screen frame.
     */
    public final float referenceWidth = 2077f;// 答题卡基准图像宽
    public final float referenceHeight = 3033f;// 答题卡基准图像高
    public final float referenceCornerLength = 100f;// 基准角的长度
    public final float referenceCornerWidth = 65f;// 基准角的大小
    public final float referenceCornerGap = 58f;// 基准角间距
    /**
     * Equals referenceHeight / frameHeight, that is, reference pixels per screen pixel.
     */
    float scaleFactor;// frame缩放基准倍数

    float cornerLength;
    float cornerWidth;
    float cornerGap;

    /**
     * True until the first scanning draw, which then anchors the line to the frame top and bottom.
     */
    private boolean scanLineReset = true;// 状态结束位扫描线
    private final int modeScanning = 0;
    private final int modeStopped = 1;// 暂停扫描
    private int scanMode = modeStopped;
    private Rect frameRect = null;
    private Paint cornerPaint;// 正面角颜色

    private static int frameInset;// 扫描线距Frame边距
    private int scanLineY;// 扫描线ymin
    private int scanLineBottom;// 扫描线ymax
    private static final int scanStep = 5;// 扫描线移动步进值

    private Paint frameBorderPaint;
    private Paint cornerStrokePaint;
    private Paint maskPaint;
    Bitmap lightBitmap;

    /**
     * The sum of |offsetX| and |offsetY| at which the offset counts as significant: the attention
     * view shows, the dot turns active and the centred timer stops.
     */
    private final float touchThreshold = 7f;
    private float offsetX = 0f;
    private float offsetY = 0f;
    private float lastX = 0f;
    private float lastY = 0f;
    private int ringColor = 0xccffffff;
    private Paint ringPaint;
    private int cornerColorValue;
    private int outerRadius;// 悬浮小球活动路径半径
    private int ringStrokeWidth;// 悬浮半径环边宽
    private int dotColorInactive = 0xccffffff;// 悬浮点非活动状态颜色
    private int dotColorActive = 0xccf03b65;// 悬浮点活动状态颜色
    private int dotRadius;
    private Paint dotPaint;
    /**
     * 0 means no timing is in progress; otherwise it holds the time when the offsets were first
     * seen below the threshold.
     */
    private long lastCenteredTime = 0L;

    Context context;

    public AnswerSheetFinderView(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    public AnswerSheetFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        outerRadius = (int) context.getResources().getDimension(PocketResources.DimenRes.px100);
        ringStrokeWidth = (int) context.getResources().getDimension(PocketResources.DimenRes.px5);
        dotRadius = (int) context.getResources().getDimension(PocketResources.DimenRes.px70);
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setStrokeWidth(lineStrokeWidth);

        cornerColorValue = Color.WHITE;
        cornerPaint.setColor(cornerColorValue);
        frameMargin = (int) this.context.getResources().getDimension(PocketResources.DimenRes.px30);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);

        frameBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frameBorderPaint.setStyle(Style.STROKE);
        frameBorderPaint.setStrokeWidth(lineStrokeWidth);

        cornerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerStrokePaint.setStyle(Style.STROKE);
        cornerStrokePaint.setStrokeWidth(thinStrokeWidth);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        ringPaint.setColor(ringColor);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(dotRadius);

        frameInset = DisplayUtils.dpToPx(context, 5f);
        scanLineHeight = DisplayUtils.dpToPx(context, 3f);

        // The light bitmap is stretched into each scan line rectangle rather than drawn at its own
        // size.
        lightBitmap = ((BitmapDrawable) getResources().getDrawable(PocketResources.DrawableRes.ic_light)).getBitmap();
    }

    @SuppressLint( { "DrawAllocation", "NewApi" })
    @Override
    public void onDraw(Canvas canvas) {
        // Must run first, because every later step reads frameRect and frameWidth.
        initFrameRect();
        drawMask(canvas);
        drawCorners(canvas);
        drawScanLine(canvas);
        drawIndicator(canvas);
        // 只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(10L, frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
    }

    private void drawMask(Canvas canvas) {
        // 绘制周围的四个区域
        canvas.drawRect(0, 0, getWidth(), frameRect.top, maskPaint);
        // The left and right strips run from top to bottom + 1, and the right and bottom areas
        // start one pixel past the frame, so the frame's own right and bottom edge pixels stay
        // uncovered.
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, maskPaint);
        canvas.drawRect(frameRect.right + 1, frameRect.top, getWidth(), frameRect.bottom + 1, maskPaint);
        canvas.drawRect(0, frameRect.bottom + 1, getWidth(), getHeight(), maskPaint);
    }

    @SuppressLint("NewApi")
    private void drawCorners(Canvas canvas) {
        frameBorderPaint.setColor(Color.WHITE);
        cornerStrokePaint.setColor(Color.WHITE);
        // The two squares sit inside the top-left and top-right corners, inset by cornerWidth from
        // the side and cornerGap from the frame top, each cornerLength on a side.
        canvas.drawRect(getWidth() / 2 - frameWidth / 2f + cornerWidth, frameMargin + cornerGap, getWidth() / 2 - frameWidth / 2f + cornerWidth + cornerLength, frameMargin + cornerGap + cornerLength, cornerStrokePaint);
        canvas.drawRect(getWidth() / 2 + frameWidth / 2f - cornerWidth - cornerLength, frameMargin + cornerGap, getWidth() / 2 + frameWidth / 2f - cornerWidth, frameMargin + cornerGap + cornerLength, cornerStrokePaint);
        // The border uses frameMargin and getHeight() - frameMargin directly; these match
        // frameRect's top and bottom because frameHeight is the height minus both margins.
        canvas.drawRect(getWidth() / 2 - frameWidth / 2f, frameMargin, getWidth() / 2 + frameWidth / 2f, getHeight() - frameMargin, frameBorderPaint);

        // the frame's corner marks are 50px long
        canvas.drawLine(getWidth() / 2 - frameWidth / 2f - 2, frameMargin, getWidth() / 2 - frameWidth / 2f + 50, frameMargin, cornerPaint);
        // Like the other horizontal ticks, the one above starts 2 px outside the frame edge, half
        // the 4 px stroke width, so it covers the outer edge of this vertical tick.
        canvas.drawLine(getWidth() / 2 - frameWidth / 2f, frameMargin, getWidth() / 2 - frameWidth / 2f, frameMargin + 50, cornerPaint);

        canvas.drawLine(getWidth() / 2 + frameWidth / 2f + 2, frameMargin, getWidth() / 2 + frameWidth / 2f - 50, frameMargin, cornerPaint);
        canvas.drawLine(getWidth() / 2 + frameWidth / 2f, frameMargin, getWidth() / 2 + frameWidth / 2f, frameMargin + 50, cornerPaint);

        canvas.drawLine(getWidth() / 2 - frameWidth / 2f - 2, getHeight() - frameMargin, getWidth() / 2 - frameWidth / 2f + 50, getHeight() - frameMargin, cornerPaint);
        canvas.drawLine(getWidth() / 2 - frameWidth / 2f, getHeight() - frameMargin, getWidth() / 2 - frameWidth / 2f, getHeight() - frameMargin - 50, cornerPaint);

        canvas.drawLine(getWidth() / 2 + frameWidth / 2f + 2, getHeight() - frameMargin, getWidth() / 2 + frameWidth / 2f - 50, getHeight() - frameMargin, cornerPaint);
        canvas.drawLine(getWidth() / 2 + frameWidth / 2f, getHeight() - frameMargin, getWidth() / 2 + frameWidth / 2f, getHeight() - frameMargin - 50, cornerPaint);
    }

    private void drawScanLine(Canvas canvas) {
        if (scanMode != modeStopped) {
            // The range is captured only on the first scanning draw; stopScanLine does not reset
            // it, so a restart resumes where the line was.
            if (scanLineReset) {
                scanLineY = frameRect.top;
                scanLineBottom = frameRect.bottom;
                scanLineReset = false;
            }

            // The line moves 5 px per draw. Past the bottom it jumps 500 px above the frame and
            // stays hidden for about 100 draws before it re-enters at the top.
            scanLineY += scanStep;
            if (scanLineY >= scanLineBottom) {
                // 越跑越远
                scanLineY = frameRect.top - 500;
            }
            if (scanLineY >= frameRect.top) {
                Rect scanLineRect = new Rect();
                scanLineRect.left = frameRect.left + frameInset;
                scanLineRect.right = frameRect.right - frameInset;
                scanLineRect.top = scanLineY;
                scanLineRect.bottom = scanLineY + scanLineHeight;
                canvas.drawBitmap(lightBitmap, null, scanLineRect, cornerPaint);
            }
        }
    }

    /**
     * The dot moves away from the frame centre by hypo = (outerRadius - dotRadius) * (|offsetX| +
     * |offsetY|) / 7, capped at outerRadius + dotRadius. offsetY sets the horizontal share and
     * offsetX the vertical share, and positive offsets move the dot left or up. With outerRadius
     * 100, dotRadius 70, offsetX 0 and offsetY 3.5: hypo = 30 * 3.5 / 7 = 15, hypoxy is 1 and
     * hypoxx is 0, so the dot sits 15 px left of centre.
     */
    @SuppressLint("NewApi")
    private void drawIndicator(Canvas canvas) {
        if (isIndicatorVisible()) {
            float ix, iy;
            float ox = frameRect.centerX();
            float oy = frameRect.centerY();
            double hypoxy = (offsetX == 0f && offsetY == 0f) ? 0d : Math.sqrt(Math.pow(offsetY, 2) / (Math.pow(offsetY, 2) + Math.pow(offsetX, 2)));
            double hypoxx = (offsetX == 0f && offsetY == 0f) ? 0d : Math.sqrt(Math.pow(offsetX, 2) / (Math.pow(offsetY, 2) + Math.pow(offsetX, 2)));
            float hypo = Math.min((outerRadius - dotRadius) * (Math.abs(offsetY) + Math.abs(offsetX)) / touchThreshold, outerRadius + dotRadius);
            double xCatheInc = hypo * hypoxy;
            double yCatheInc = hypo * hypoxx;
            if (offsetY >= 0.0f) {
                ix = (float) (ox - xCatheInc);
            } else {
                ix = (float) (xCatheInc + ox);
            }
            if (offsetX >= 0.0f) {
                iy = (float) (oy - yCatheInc);
            } else {
                iy = (float) (yCatheInc + oy);
            }

            // The dot turns active only when the offset sum is strictly above the threshold.
            if (Math.abs(offsetY) + Math.abs(offsetX) > touchThreshold) {
                dotPaint.setColor(dotColorActive);
            } else {
                dotPaint.setColor(dotColorInactive);
            }

            canvas.drawCircle(ox, oy, outerRadius, ringPaint);
            canvas.drawCircle(ix, iy, dotRadius, dotPaint);
        }
    }

    /**
     * @param attentionView 需显隐的焦点提示框内容块，因需根据实际情况显隐，故借传递实参，实现实时判断
     */
    public boolean updateOffset(float offsetX, float offsetY, View attentionView) {
        // Stores the offsets for the next draw, then shows attentionView at or above the threshold
        // and hides it below; visibility is set only when it changes. Always returns true.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        postInvalidate();
        if (Math.abs(offsetX) + Math.abs(offsetY) >= touchThreshold) {
            if (attentionView.getVisibility() != View.VISIBLE) {
                attentionView.setVisibility(View.VISIBLE);
            }
        } else if (attentionView.getVisibility() != INVISIBLE) {
            attentionView.setVisibility(INVISIBLE);
        }
        return true;
    }

    /**
     * Returns true only when either offset differs from the last reported value by more than 3.
     * The reference moves only then, so small drifts add up until they pass 3.
     */
    private boolean hasMovedSignificantly() {
        boolean ret = false;
        if ((Math.abs(offsetX - lastX) > 3f) || (Math.abs(offsetY - lastY) > 3f)) {
            lastX = offsetX;
            lastY = offsetY;
            ret = true;
        }
        return ret;
    }

    /**
     * Has a side effect on the timer: an off-centre offset resets it and the first centred call
     * starts it. After 3000 ms of being continuously centred, the indicator hides until an offset
     * crosses the threshold again.
     */
    private boolean isIndicatorVisible() {
        // 判定是否可见
        boolean ret = true;
        if (Math.abs(offsetX) + Math.abs(offsetY) >= touchThreshold) {
            lastCenteredTime = 0L;
        } else if (lastCenteredTime == 0L) {
            lastCenteredTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastCenteredTime >= 3000) {
            ret = false;
        }
        return ret;
    }

    /**
     * Computed once and cached, so later size changes keep the first frame. For a view 1000 px
     * high with frameMargin 30: frameHeight is 940, frameWidth is 940 * 2077 / 3033 ≈ 643.7 and
     * scaleFactor ≈ 3.227. That gives cornerLength ≈ 31.0, cornerWidth ≈ 20.1 and cornerGap ≈
     * 18.0, and the rect is centred with top 30.
     */
    private Rect initFrameRect() {
        if (frameRect != null) {
            return frameRect;
        } else {
            // 根据基准比例计算要显示的小图像的宽高
            frameHeight = getHeight() - frameMargin * 2;
            frameWidth = frameHeight / (referenceHeight / referenceWidth);
            scaleFactor = referenceHeight / frameHeight;
            cornerLength = referenceCornerLength / scaleFactor;
            cornerWidth = referenceCornerWidth / scaleFactor;
            cornerGap = referenceCornerGap / scaleFactor;

            frameRect = new Rect();
            frameRect.top = (getHeight() - (int) frameHeight) / 2;
            frameRect.bottom = frameRect.top + (int) frameHeight;
            frameRect.left = (int) (getWidth() - frameWidth) / 2;
            frameRect.right = frameRect.left + (int) frameWidth;

            return frameRect;
        }
    }

    /**
     * Only flips the mode; the line position is kept, and onDraw keeps redrawing either way.
     */
    public void stopScanLine() {
        this.scanMode = modeStopped;
    }

    public void startScanLine() {
        this.scanMode = modeScanning;
    }

}
