/*
 * Renders a whiteboard onto an Android SurfaceHolder. surfaceChanged records the surface size,
 * rebuilds the scaled background and starts a Timer whose task repaints the surface every
 * config.getInvalidatePeriod() milliseconds; surfaceDestroy stops it. Each repaint fills the
 * background colour, draws the scaled background through bitmapMatrix, then draws the shapes and
 * laser pen shape from the current WhiteboardDataHanlder. The handler is attached by
 * updateDataHandler, receives layout offsets through updateBitmapPostion, and calls back
 * onRenderScale to zoom and move the background. Shared state is changed under the SYNC_FLAG lock
 * because the timer thread paints while other threads swap surfaces, handlers and bitmaps.
 */
package com.tencent.boardsdk.board.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.tencent.boardsdk.board.WhiteboardDataHanlder;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.listeners.RenderEventListener;
import com.tencent.boardsdk.board.operations.BaseOperation;
import com.tencent.boardsdk.board.operations.DrawOperation;
import com.tencent.boardsdk.board.operations.MoveOperation;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.file.FileInfo;
import com.tencent.boardsdk.log.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RenderManager implements RenderEventListener {

    private static final String TAG = "RenderManager";

    /**
     * Lock shared by the timer's repaint and the public mutators; a repaint holds it for the whole
     * lock, draw and post cycle, so surface, handler and bitmap changes wait until the frame is
     * posted.
     */
    private final byte[] SYNC_FLAG = new byte[1];

    private SurfaceHolder surfaceHolder;
    private WhiteboardDataHanlder whiteboardDataHanlder;

    /**
     * Zero until the first surfaceChanged; updateBitmapMatrix builds no scaled bitmap while either
     * dimension is zero.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Source image from setBackgroundBitmap; it is recycled here when replaced or cleared, so once
     * set this class owns it.
     */
    private Bitmap backgroundBitmap;
    /**
     * Copy of backgroundBitmap scaled to the surface by resizeBitmap; this copy, not the source,
     * is what each repaint draws.
     */
    private Bitmap drawingBitmap;
    private WhiteboardConfig config;
    // bitmap 最终显示的 left 位置
    private float bitmapLeft = 0f;
    // bitmap 最终显示的top位置
    private float bitmapTop = 0f;
    /**
     * Layout offsets of the scaled background inside the surface, set by resizeBitmap and handed
     * to the data handler through updateBitmapPostion.
     */
    private float orgBitmapLeft = 0f;
    private float orgBitmapTop = 0f;

    // 宽度缩放因子
    private float scaleWidth;
    // 高度缩放因子
    private float scaleHeight;
    // 用于定时刷新白板
    private TimerTask drawTimerTask = null;
    /**
     * A new Timer is made on every initTimer because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private Timer drawTimer = null;
    // 表示白板是否应该被画，用于避免定时器在白板退出后仍然执行
    private AtomicBoolean shouldDraw = new AtomicBoolean(false);
    // SurfaceView形成返回前，不应该给白板画 bitmap
    private boolean drawFlag = false;
    // 目标的宽高比
    float targetFator = 1280f / 720f;
    // 用于缩放的 matrix
    private Matrix bitmapMatrix;

    /**
     * The matrix starts as identity, so until onRenderScale runs the scaled background is drawn at
     * the surface origin.
     */
    public RenderManager() {
        bitmapMatrix = new Matrix();
    }

    /**
     * Under the lock this enables drawing, reloads config, paints the background colour at once,
     * rebuilds the scaled background for the new size, refreshes the handler's cached shapes,
     * bitmap position and offset, and restarts the repaint timer. The rebuild must come before
     * updateBitmapPostion so the handler gets offsets for the new size.
     */
    public void surfaceChanged(SurfaceHolder surfaceHolder, int width, int height) {
        Logger.i(TAG, "surfaceChanged: width: " + width + ", height: " + height);
        synchronized (SYNC_FLAG) {
            drawFlag = true;
            this.config = WhiteboardManager.getInstance().getConfig();
            this.surfaceHolder = surfaceHolder;
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            drawBackgroundColor();
            updateBitmapMatrix();
            if (null != this.whiteboardDataHanlder) {
                this.whiteboardDataHanlder.updateCacheShapes();
                this.whiteboardDataHanlder.updateBitmapPostion(orgBitmapLeft, orgBitmapTop);
                this.whiteboardDataHanlder.adjustOffset();
            }
            initTimer();
        }
    }

    /**
     * Clearing drawFlag under the lock makes any timer tick that is still pending skip drawing.
     */
    public void surfaceDestroy() {
        Logger.i(TAG, "surfaceDestroy");
        synchronized (SYNC_FLAG) {
            drawFlag = false;
            stopTimer();
        }
    }

    /**
     * Stops any earlier timer first, so only one repaint timer runs; the first repaint comes after
     * one full period, not at once.
     */
    private void initTimer() {
        stopTimer();
        drawTimer = new Timer("drawTimer");
        drawTimerTask = new DrawTimerTask();
        drawTimer.schedule(drawTimerTask, config.getInvalidatePeriod(), config.getInvalidatePeriod());
        shouldDraw.set(true);
        Logger.i(TAG, "initTimer: " + config.toString());
    }

    /**
     * cancel drops pending runs, purge removes cancelled tasks from the queue, and shouldDraw
     * turns false, which ends the shape loop in drawWhiteboardData at its next check.
     */
    private void stopTimer() {
        if (null != drawTimer) {
            drawTimer.cancel();
            drawTimer.purge();
            drawTimer = null;
        }
        if (null != drawTimerTask) {
            drawTimerTask.cancel();
            drawTimerTask = null;
        }
        shouldDraw.set(false);
        Logger.i(TAG, "stopTimer");
    }

    private class DrawTimerTask extends TimerTask {
        @Override
        public void run() {
            invalidate();
        }
    }

    /**
     * Only clears the zoom and translation set by onRenderScale; bitmaps and timer are left
     * untouched.
     */
    public void release() {
        bitmapMatrix.reset();
    }

    // 使用白板背景色填充背景
    private void drawBackgroundColor() {
        // Paints only when both a surface and a data handler exist; a handler colour of 0 falls
        // back to the configured background colour.
        if (null != surfaceHolder && null != whiteboardDataHanlder) {
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                if (null == canvas) {
                    Logger.i(TAG, "no canvas available.");
                    return;
                }
                canvas.drawColor(whiteboardDataHanlder.getBgColor() == 0 ? config.getBackgroundColor() : whiteboardDataHanlder.getBgColor());
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "drawBackgroundColor: ", e);
            } catch (Exception e) {
                Logger.e(TAG, "drawBackgroundColor: ", e);
            } finally {
                if (null != canvas) {
                    // Each canvas from a successful lockCanvas is posted exactly once, even when
                    // drawing threw.
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Swaps the active data handler: the old one is detached as listener so its onRenderScale
     * calls stop reaching this renderer, and the new one is attached and brought up to date. A
     * null handler is rejected, but only after config has already been replaced.
     */
    public void updateDataHandler(WhiteboardDataHanlder whiteboardDataHanlder, WhiteboardConfig config) {
        synchronized (SYNC_FLAG) {
            this.config = config;
            if (null == whiteboardDataHanlder) {
                Log.e(TAG, "updateDataHandler: invalid WhiteboardDataHanlder");
                return;
            }
            if (null != this.whiteboardDataHanlder) {
                this.whiteboardDataHanlder.setRenderEventListener(null);
            }
            this.whiteboardDataHanlder = whiteboardDataHanlder;
            this.whiteboardDataHanlder.setRenderEventListener(this);
            this.whiteboardDataHanlder.updateCacheShapes();
            this.whiteboardDataHanlder.updateBitmapPostion(orgBitmapLeft, orgBitmapTop);
            this.whiteboardDataHanlder.adjustOffset();

            final boolean isDefaultBackground = TextUtils.isEmpty(WhiteboardManager.getInstance().getFileManager().
                    getBackgroundUrlByBoardId(this.whiteboardDataHanlder.getWhiteboardId()));
            // Both bitmaps are dropped when the board has no background URL and its file id is
            // "#DEFAULT", so such a board repaints with colour and shapes only.
            final boolean isEmptyBoard = FileInfo.getFidInfoFromBoardId(this.whiteboardDataHanlder.getWhiteboardId()).equals("#DEFAULT");
            if (isDefaultBackground && isEmptyBoard) {
                recycleBitmap();
            }
        }
    }

    /**
     * A non-null bitmap recycles and replaces the previous background, optionally changes the fill
     * mode on the shared config, rebuilds the scaled copy and sends the new offsets to the
     * handler. A null bitmap recycles both bitmaps and zeroes the display offsets.
     */
    public void setBackgroundBitmap(Bitmap bitmap, FillMode mode) {
        if (null != bitmap) {
            if (null == this.config) {
                this.config = WhiteboardManager.getInstance().getConfig();
            }
            if (null != mode) {
                this.config.setFillMode(mode);
            }

            synchronized (SYNC_FLAG) {
                recycleBackgroundBitmap();
                this.backgroundBitmap = bitmap;
                updateBitmapMatrix();
                if (null != whiteboardDataHanlder) {
                    whiteboardDataHanlder.updateBitmapPostion(orgBitmapLeft, orgBitmapTop);
                }
            }
        } else {
            recycleBitmap();
            this.bitmapLeft = 0;
            this.bitmapTop = 0;
        }
    }

    /**
     * Lays the current background out again; a null mode keeps the configured mode but still
     * rebuilds the scaled bitmap.
     */
    public void setFillMode(FillMode mode) {
        Logger.i(TAG, "setFillMode: mode =  " + mode);
        synchronized (SYNC_FLAG) {
            if (null == this.config) {
                this.config = WhiteboardManager.getInstance().getConfig();
            }
            if (null != mode) {
                this.config.setFillMode(mode);
            }

            updateBitmapMatrix();
            if (null != whiteboardDataHanlder) {
                whiteboardDataHanlder.updateBitmapPostion(orgBitmapLeft, orgBitmapTop);
            }
        }
    }

    /**
     * Recycled bitmaps are set to null and every draw path also checks isRecycled, so later
     * repaints simply omit the background image.
     */
    public void recycleBitmap() {
        synchronized (SYNC_FLAG) {
            recycleBackgroundBitmap();
            recycleDrawingBitmap();
        }
    }

    private void recycleBackgroundBitmap() {
        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    private void recycleDrawingBitmap() {
        if (null != drawingBitmap && !drawingBitmap.isRecycled()) {
            drawingBitmap.recycle();
            drawingBitmap = null;
        }
    }

    private void invalidate() {
        drawWhiteboardData();
    }

    /**
     * Logs and draws nothing while drawFlag is false or no surface or handler is set.
     */
    private void drawWhiteboardData() {
        Canvas canvas = null;
        synchronized (SYNC_FLAG) {
            if (drawFlag && null != surfaceHolder && null != whiteboardDataHanlder) {
                List<BaseOperation> operations = whiteboardDataHanlder.getDrawableData();
                try {
                    canvas = surfaceHolder.lockCanvas();
                    if (null == canvas) {
                        Logger.e(TAG, "drawWhiteboardData::can not draw now: canvas not available.");
                        return;
                    }
                    //If not set defaultBgColor=whiteboardDataHanlder.getBgColor(), set defaultBgColor=config.getBackgroundColor()
                    final int defaultBgColor = whiteboardDataHanlder.getBgColor() == -1 ? config.getBackgroundColor() : whiteboardDataHanlder.getBgColor();
                    // A handler colour of -1 means unset and selects the configured colour. A
                    // colour of 0 is drawn in CLEAR mode, which wipes the previous frame to
                    // transparent; plain drawing of a transparent colour would blend in nothing
                    // and leave old pixels.
                    if (defaultBgColor == 0) {
                        canvas.drawColor(defaultBgColor, PorterDuff.Mode.CLEAR);
                    } else {
                        canvas.drawColor(defaultBgColor);
                    }
                    // The background goes down first so that strokes appear on top of it.
                    if (null != drawingBitmap && !drawingBitmap.isRecycled()) {
                        canvas.drawBitmap(drawingBitmap, bitmapMatrix, null);
                    }
                    // Scale and offsets are read once, so every shape in this frame uses the same
                    // transform.
                    final float mScale = whiteboardDataHanlder.getScale();
                    final float centerOffsetX = whiteboardDataHanlder.getDrawPathOffsetX();
                    final float centerOffsetY = whiteboardDataHanlder.getDrawPathOffsetY();
                    // Operations are painted in list order, so later ones cover earlier ones.
                    for (BaseOperation operation : operations) {
                        if (!shouldDraw.get()) {
                            break;
                        }
                        // Draw operations paint their shape when drawable; move operations paint
                        // only a non-empty outer shape; any other kind draws nothing.
                        if (operation instanceof DrawOperation) {
                            final BaseShape shape = operation.getShape();
                            if (shape.isDrawable()) {
                                shape.onDrawWithOffset(canvas, centerOffsetX, centerOffsetY, mScale);
                            }
                        } else if (operation instanceof MoveOperation) {
                            BaseShape tmp = ((MoveOperation) operation).getOuterShape();
                            if (null != tmp && !tmp.isEmpty()) {
                                tmp.onDrawWithOffset(canvas, centerOffsetX, centerOffsetY, mScale);
                            }
                        }
                    }

                    // Drawn after all operations so the laser pen stays on top.
                    if (null != whiteboardDataHanlder.getLaserPenShape()) {
                        whiteboardDataHanlder.getLaserPenShape().onDrawWithOffset(canvas, centerOffsetX, centerOffsetY, mScale);
                    }
                } catch (IllegalArgumentException e) {
                    Logger.e(TAG, "drawWhiteboardData: ", e);
                } catch (Exception e) {
                    Logger.e(TAG, "drawWhiteboardData: ", e);
                } finally {
                    if (null != canvas) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            } else {
                Logger.e(TAG, "drawWhiteboardData::not allow to draw anything, because  !drawFlag = " + !drawFlag
                        + ", (surfaceHolder == null) = " + (surfaceHolder == null) + ", (whiteboardDataHanlder == null) = " + (whiteboardDataHanlder == null));
            }
        }
    }

    /**
     * Rebuilds drawingBitmap, not bitmapMatrix: both scales start as surface size over background
     * size, and resizeBitmap then adjusts them per fill mode and sets the offsets. If the scaled
     * copy cannot be built, the manager is asked to download this board's background again.
     */
    private void updateBitmapMatrix() {
        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            if (0 != surfaceWidth && 0 != surfaceHeight) {
                int bgWidth = backgroundBitmap.getWidth();
                int bgHeight = backgroundBitmap.getHeight();
                scaleWidth = surfaceWidth / (float) bgWidth;
                scaleHeight = surfaceHeight / (float) bgHeight;
                if (null != drawingBitmap && !drawingBitmap.isRecycled()) {
                    drawingBitmap.recycle();
                    drawingBitmap = null;
                }
                drawingBitmap = resizeBitmap(bgWidth, bgHeight, surfaceWidth, surfaceHeight, config.getFillMode());
                if (drawingBitmap == null || drawingBitmap.isRecycled()) {
                    Logger.i(TAG, "setBackgroundBitmap: resizeBitmap failed, try again.");
                    if (null != whiteboardDataHanlder) {
                        WhiteboardManager.getInstance().onRedownloadBackground(whiteboardDataHanlder.getWhiteboardId());
                    }
                }
            } else {
                Log.i(TAG, "surface not available now");
            }
        }
    }

    /**
     * Reads and overwrites scaleWidth and scaleHeight as a side effect, so callers must set both
     * just before calling.
     */
    private synchronized Bitmap resizeBitmap(int srcWidth, int srcHeight, int dstWidth, int dstHeight, FillMode mode) {
        Bitmap tmp;
        if (null == backgroundBitmap || backgroundBitmap.isRecycled()) {
            Logger.e(TAG, "resizeBitmap: backgroundBitmap is null or recycled.");
            return null;
        }
        // 按背景图宽高比与目标宽高比的关系选择横向或纵向填充
        if ((mode == FillMode.FILL_HORIZONTAL || mode == FillMode.FILL_VERTICAL || mode == FillMode.FILL_DEFAULT) && null != backgroundBitmap) {
            // The generic modes are resolved by aspect ratio: wider than targetFator fills the
            // width, otherwise the height. With the default 1280/720 ≈ 1.778, a 2000x1000 image
            // (2.0) becomes FILL_HORIZONTAL and a 1000x1000 image becomes FILL_VERTICAL.
            if (srcWidth * 1.0f / srcHeight > targetFator) {
                mode = FillMode.FILL_HORIZONTAL;
            } else {
                mode = FillMode.FILL_VERTICAL;
            }
        }
        Matrix matrix = new Matrix();
        switch (mode) {
            // The aligned modes keep the aspect ratio by using the smaller scale on both axes.
            // Here the image sits on the bottom edge when the width scale is the smaller one, and
            // is centred horizontally otherwise.
            case FILL_ALIGN_BOTTOM:
                if (scaleHeight < scaleWidth) {
                    orgBitmapLeft = 0.5f * (dstWidth - srcWidth * scaleHeight);
                    orgBitmapTop = 0;
                    scaleWidth = scaleHeight;
                } else {
                    orgBitmapLeft = 0;
                    orgBitmapTop = dstHeight - srcHeight * scaleWidth;
                    scaleHeight = scaleWidth;
                }
                break;
            case FILL_ALIGN_RIGHT:
                if (scaleWidth < scaleHeight) {
                    orgBitmapLeft = 0;
                    orgBitmapTop = 0.5f * (dstHeight - srcHeight * scaleWidth);
                    scaleHeight = scaleWidth;
                } else {
                    orgBitmapLeft = dstWidth - srcWidth * scaleHeight;
                    orgBitmapTop = 0;
                    scaleWidth = scaleHeight;
                }
                break;
            // Always uses the width scale and centres vertically when the result is shorter than
            // the surface. For a 1280x800 surface and a 2000x1000 image: scaleWidth 0.64,
            // scaleHeight 0.8, top = 0.5*(800-640) = 80, giving a 1280x640 bitmap.
            case FILL_HORIZONTAL:
                orgBitmapLeft = 0;
                if (scaleWidth < scaleHeight) {
                    orgBitmapTop = 0.5f * (dstHeight - srcHeight * scaleWidth);
                } else {
                    orgBitmapTop = 0;
                }
                scaleHeight = scaleWidth;
                break;
            case FILL_ALIGN_LEFT:
                orgBitmapLeft = 0;
                orgBitmapTop = 0;
                if (scaleWidth < scaleHeight) {
                    orgBitmapTop = 0.5f * (dstHeight - srcHeight * scaleWidth);
                    scaleHeight = scaleWidth;
                } else {
                    scaleWidth = scaleHeight;
                }
                break;
            // Keeps the two scales independent, stretching the image to exactly the surface size
            // at 0,0.
            case FILL_FILL:
                orgBitmapLeft = 0;
                orgBitmapTop = 0;
                break;
            // Height counterpart of FILL_HORIZONTAL: a 1280x720 surface and a 1000x1000 image give
            // scaleWidth 1.28, scaleHeight 0.72 and left = 0.5*(1280-720) = 280.
            case FILL_VERTICAL:
                orgBitmapTop = 0;
                if (scaleHeight < scaleWidth) {
                    orgBitmapLeft = 0.5f * (dstWidth - srcWidth * scaleHeight);
                } else {
                    orgBitmapLeft = 0;
                }
                scaleWidth = scaleHeight;
                break;
            case FILL_ALIGN_TOP:
                orgBitmapTop = 0;
                if (scaleHeight < scaleWidth) {
                    orgBitmapLeft = 0.5f * (dstWidth - srcWidth * scaleHeight);
                    scaleWidth = scaleHeight;
                } else {
                    orgBitmapLeft = 0;
                    scaleHeight = scaleWidth;
                }
                break;
            default:
                break;
        }
        bitmapLeft = orgBitmapLeft;
        bitmapTop = orgBitmapTop;
        matrix.postScale(scaleWidth, scaleHeight);
        try {
            // Any exception here returns null, which updateBitmapMatrix treats as a failed resize.
            tmp = Bitmap.createBitmap(backgroundBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        } catch (Exception e) {
            Logger.e(TAG, "createBitmap failed: " + e.toString());
            tmp = null;
        }
        return tmp;
    }

    public WhiteboardDataHanlder getWhiteboardDataHanlder() {
        return whiteboardDataHanlder;
    }

    /**
     * Replaces the matrix with a uniform zoom followed by a translation, so the next repaint draws
     * the bitmap scaled by scale with its top-left at offsetX, offsetY.
     */
    @Override
    public void onRenderScale(float scale, float offsetX, float offsetY) {
        synchronized (SYNC_FLAG) {
            this.bitmapLeft = offsetX;
            this.bitmapTop = offsetY;
            bitmapMatrix.setScale(scale, scale);
            bitmapMatrix.postTranslate(offsetX, offsetY);
        }
    }

    /**
     * Affects only later resizes, where it chooses horizontal or vertical filling; the current
     * scaled bitmap is not rebuilt.
     */
    public void setTargetFator(float targetFator) {
        this.targetFator = targetFator;
    }
}
