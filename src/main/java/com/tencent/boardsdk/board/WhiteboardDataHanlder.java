/*
 * Keeps the drawing state of one whiteboard, local and remote. It turns the user's touches into
 * shapes and operations and sends each step out as an action through a sender manager. It also
 * rebuilds shapes from actions that other users send. Finished operations live in `operations`,
 * remote strokes still in progress live in `remoteDrawingOperation`, and the shape being drawn or
 * edited lives in `currentOperation`; getDrawableData hands a snapshot of all three to the
 * renderer. Pan and zoom state (drawsLeft, drawsTop, scale) converts between screen and board
 * coordinates, and wire coordinates are scaled by 10000 over the surface width or height. init
 * must run before drawing so the sender manager exists.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tencent.boardsdk.R;
import com.tencent.boardsdk.board.actions.ActionType;
import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.CircleAction;
import com.tencent.boardsdk.board.actions.ClearAction;
import com.tencent.boardsdk.board.actions.ClearDrawAction;
import com.tencent.boardsdk.board.actions.DisplayAction;
import com.tencent.boardsdk.board.actions.DragAction;
import com.tencent.boardsdk.board.actions.EndPointAction;
import com.tencent.boardsdk.board.actions.LaserAction;
import com.tencent.boardsdk.board.actions.LaserEndAction;
import com.tencent.boardsdk.board.actions.LineAction;
import com.tencent.boardsdk.board.actions.MovePointActiion;
import com.tencent.boardsdk.board.actions.NormalShapeAction;
import com.tencent.boardsdk.board.actions.PointAction;
import com.tencent.boardsdk.board.actions.RectangleAction;
import com.tencent.boardsdk.board.actions.ShapeMoveAction;
import com.tencent.boardsdk.board.actions.StartPointAction;
import com.tencent.boardsdk.board.actions.TextAction;
import com.tencent.boardsdk.board.listeners.RenderEventListener;
import com.tencent.boardsdk.board.listeners.WhiteboardDataReceiveListener;
import com.tencent.boardsdk.board.listeners.WhiteboardHandlerListener;
import com.tencent.boardsdk.board.operations.BaseOperation;
import com.tencent.boardsdk.board.operations.DrawOperation;
import com.tencent.boardsdk.board.operations.EraserOperation;
import com.tencent.boardsdk.board.operations.MoveOperation;
import com.tencent.boardsdk.board.report.log.WhiteboardReportHandler;
import com.tencent.boardsdk.board.report.log.WhiteboardReportInfo;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.Circle;
import com.tencent.boardsdk.board.shapes.CustomPath;
import com.tencent.boardsdk.board.shapes.LaserPoint;
import com.tencent.boardsdk.board.shapes.Line;
import com.tencent.boardsdk.board.shapes.Path;
import com.tencent.boardsdk.board.shapes.Point;
import com.tencent.boardsdk.board.shapes.Rect;
import com.tencent.boardsdk.board.shapes.ShapeBriefInfo;
import com.tencent.boardsdk.board.shapes.Text;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 负责管理远端和本地的绘图数据，
 * 并维护远端和本地的操作数据：{@link BaseShape}和{@link BaseOperation}
 */

public final class WhiteboardDataHanlder implements WhiteboardDataReceiveListener {

    private static final String TAG = "WhiteboardDataHanlder";

    /**
     * Stores the application context rather than the caller's, and decodes the delete-button
     * bitmap once; isInDeleteBtnArea and the selection outline both use that bitmap. The config
     * and the sender manager keep their defaults until init is called.
     */
    public WhiteboardDataHanlder(String whiteboardId, Context context, WhiteboardHandlerListener whiteboardHandlerListener) {
        Logger.i(TAG, "WhiteboardDataHanlder constructor: " + whiteboardId);
        this.whiteboardId = whiteboardId;
        this.context = context.getApplicationContext();
        delectBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.delete);
        this.whiteboardHandlerListener = whiteboardHandlerListener;
    }

    /**
     * Rebinds only the context and the listener; shapes, offsets and the existing sender manager
     * are left untouched, so a new surface can reuse the current board state.
     */
    public void updateWithSurfaceHolder(Context context, WhiteboardHandlerListener whiteboardHandlerListener) {
        this.context = context.getApplicationContext();
        this.whiteboardHandlerListener = whiteboardHandlerListener;
    }

    /**
     * Lock object held by pause and release while they tear down senderManager and the operation
     * lists; the other methods read and write these fields without taking it.
     */
    private final byte[] SYNC_FLAG = new byte[1];
    /**
     * Null until init and again after pause or release. Most send paths check for null first, but
     * sendDragAction, onShapeMoveFinished and handleUndoRevoke call it directly, so they need init
     * to have run and the manager not yet released.
     */
    WhiteboardSenderManager senderManager = null;
    Context context;
    WhiteboardHandlerListener whiteboardHandlerListener;
    /**
     * 初始化画板相关参数
     *
     * @param config 用户传进来的{@link WhiteboardConfig}配置项
     */
    public void init(WhiteboardConfig config) {
        // The user id from the config becomes `identifier`, which is stamped on every local shape,
        // operation and outgoing action. The sender manager is built only on the first init; later
        // calls swap the config and identifier but keep the manager built with the first id and
        // time period.
        this.config = config;
        this.identifier = config.getUserId();
        if (senderManager == null) {
            senderManager = new WhiteboardSenderManager(whiteboardId, identifier, config.getTimePeriod(), context);
        }

        Logger.i(TAG, "init: " + config.toString());
    }


    /**
     * Bounds for the pinch zoom in onScale. A scale of 1 means the board exactly fills the
     * surface, so the board can zoom in up to four times but never shrink below the surface.
     */
    public static final float MAX_SCALE_FATOR = 4f;
    public static final float MIN_SCALE_FATOR = 1f;

    /**
     * Committed operations, local and remote: draw, eraser and move operations. Code re-sorts it
     * with baseOperationCompator after most insertions. Undo scans it from the end, and remote
     * handlers search it by sequence, so its order matters.
     */
    List<BaseOperation> operations = Collections.synchronizedList(new LinkedList<BaseOperation>());

    /**
     * Shared comparator for every Collections.sort on the two operation lists.
     */
    BaseOperationCompator baseOperationCompator = new BaseOperationCompator();

    RenderEventListener renderEventListener;

    public void setRenderEventListener(RenderEventListener renderEventListener) {
        this.renderEventListener = renderEventListener;
    }

    /**
     * The operation being built: a stroke or shape from touch down to touch up, a text being
     * typed, or a MoveOperation for a selection. It is not in `operations` until onActionUp,
     * addText(finished) or a newer down commits it. Remote handlers also search it, so a remote
     * action can update it.
     */
    BaseOperation currentOperation = null;

    /**
     * 记录远端{@link BaseOperation}的数组
     */
    List<BaseOperation> remoteDrawingOperation = Collections.synchronizedList(new LinkedList<BaseOperation>());
    /**
     * Last known paint color and size for each remote user id. Move and end handlers use it to
     * style a placeholder path when they arrive before that user's start action; the fallback when
     * no entry exists is red at size 6.
     */
    HashMap<String, WhiteboardConfig> remoteConfigs = new HashMap<>();

    /**
     * Created lazily by initGestureDetector on the first touch or drag call, because it needs the
     * context.
     */
    ScaleGestureDetector scaleGestureDetector;
    /**
     * Undo pushes operations here and redo pops them. Committing a new local operation in
     * handleMotionActionDown or onActionUp clears it, so redo only works until the next drawing.
     */
    Stack<BaseOperation> redoOperations = new Stack<BaseOperation>();
    /**
     * Each onScale step changes scale by 0.95 of the detector's change. A factor of 1.1 grows
     * scale by 9.5%, 0.9 shrinks it by 9.5%, and a factor of exactly 1.0 holds the current zoom.
     */
    public static final float SCALE_DAMP = 0.95f;
    /**
     * Last single-finger position while panning the board. onBitmapDragOrScale adds the difference
     * from it to the offsets on each move.
     */
    float lastDragX = 0.0f;
    float lastDragY = 0.0f;
    /**
     * Set on a one-finger down and cleared when a pinch begins or ends. Moves after a pinch
     * therefore do not pan until a fresh down.
     */
    boolean isDragActionDown = false;

    /**
     * The scale as of the last updateOffset. The ratio scale / lastScaleFator is the zoom change
     * since the previous callback, and updateOffset applies that ratio to the offsets.
     */
    float lastScaleFator = 1.0f;


    /**
     * Shapes picked by point or box selection. A non-empty list changes what a touch down does: it
     * can delete the shapes or drop the selection.
     */
    List<BaseShape> selectedShapes = new ArrayList<BaseShape>();
    /**
     * Screen-space rectangle around the selection. All zeros means no selection: updateOuterRect
     * treats that value as empty and clearSelectorBox restores it.
     */
    RectF outerRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    /**
     * Hit box of the delete button; isInDeleteBtnArea recomputes it from outerRect on every call.
     */
    RectF deleteBtnArea = new RectF(0.0f, 0.0f, 0.0f, 0.0f);

    /**
     * Placeholder config with an empty user id; init replaces it.
     */
    WhiteboardConfig config = new WhiteboardConfig("");
    int bgColor = Color.WHITE;

    private String identifier = "test";
    private String whiteboardId = "";

    /**
     * Screen position of the background bitmap's top-left corner. adjustOffset recomputes it as
     * drawsLeft + orgBitmapLeft * scale.
     */
    private float bitmapLeft = 0.0f;
    private float bitmapTop = 0.0f;

    /**
     * Bitmap offset at scale 1, relative to the board origin, set through updateBitmapPostion.
     */
    private float orgBitmapLeft = 0.0f;
    private float orgBitmapTop = 0.0f;

    /**
     * Screen position of the board origin. After adjustOffset it lies between surfaceWidth * (1 -
     * scale) and 0, so the scaled board always covers the surface.
     */
    private float drawsLeft = 0.0f;
    private float drawsTop = 0.0f;
    private float scale = 1.0f;

    /**
     * Delete-button image decoded in the constructor. The selection outline draws it and
     * isInDeleteBtnArea sizes its hit box from it.
     */
    private volatile Bitmap delectBitmap = null;

    /**
     * Last touch point of a drawing gesture. isDifferentPointFromLastPoint uses it to drop
     * repeated points, and handleLaserPaint and setPaintType use it as the laser position.
     */
    private float lastDrawX = 0.0f;
    private float lastDrawY = 0.0f;


    /**
     * 初始化手势识别器,主要处理画板缩放和拖动逻辑
     */
    private void initGestureDetector() {
        // The listener zooms around the surface center, keeps the board clamped to the surface,
        // and notifies the render listener of the new scale and bitmap position.
        this.scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Stops a single-finger drag that began before the second finger landed from
                // continuing to pan.
                isDragActionDown = false;
                return super.onScaleBegin(detector);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the compounded scale to the range 1 to 4. For example, 3.9 * (1 + 0.1 *
                // 0.95) ≈ 4.27 becomes 4.
                scale *= 1 + (detector.getScaleFactor() - 1) * SCALE_DAMP;
                if (scale > MAX_SCALE_FATOR) {
                    scale = MAX_SCALE_FATOR;
                } else if (scale < MIN_SCALE_FATOR) {
                    scale = MIN_SCALE_FATOR;
                }
                // updateOffset must run first: it keeps the surface center fixed using the old
                // scale. adjustOffset then clamps the result. adjustOffset already calls
                // onRenderScale, so the listener is notified twice per scale step.
                updateOffset();
                adjustOffset();

                if (renderEventListener != null) {
                    renderEventListener.onRenderScale(scale, bitmapLeft, bitmapTop);
                }

                return super.onScale(detector);
            }


            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isDragActionDown = false;
                // Sends the final zoom and offsets to the other users once, at the end of the
                // pinch, instead of on every step.
                sendDragAction();
                super.onScaleEnd(detector);
            }
        });
    }

    /**
     * 缩放后以画板中心为基准更新偏移量
     */
    private void updateOffset() {
        // Scales both offsets about the surface center by the zoom ratio. Example: width 1000,
        // drawsLeft 0, scale 1 → 2. The ratio is 2, centerX = 500 and drawsLeft = -(500 * 2 - 500)
        // = -500, so the board point under the center stays at the center. lastScaleFator is then
        // updated so the next step's ratio starts from here.
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float ratio = scale / lastScaleFator;
        float centerX = -drawsLeft + canvasWidth * 0.5f;
        float centerY = -drawsTop + canvasHeight * 0.5f;
        drawsLeft = -(centerX * ratio - canvasWidth * 0.5f);
        drawsTop = -(centerY * ratio - canvasHeight * 0.5f);
        float bitmapCenterX = -bitmapLeft + canvasWidth * 0.5f;
        float bitmapCenterY = -bitmapTop + canvasHeight * 0.5f;
        bitmapLeft = -(bitmapCenterX * ratio - canvasWidth * 0.5f);
        bitmapTop = -(ratio * bitmapCenterY - canvasHeight * 0.5f);
        lastScaleFator = scale;
    }

    /**
     * 在屏幕上拖动画板时调用该接口,同时发送拖动的位移以及画板参数
     *
     * @param event 手势事件
     */
    public void onBitmapDragOrScale(MotionEvent event) {
        // Two or more pointers go only to the scale detector. A single pointer pans the board: on
        // down it remembers the point, on move it shifts the offsets, and on up or cancel it sends
        // a DragAction.
        if (scaleGestureDetector == null) {
            initGestureDetector();
        }
        final int pointerCount = event.getPointerCount();
        if (pointerCount > 1) {
            scaleGestureDetector.onTouchEvent(event);
        } else {
            float x = 0.0f;
            float y = 0.0f;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (pointerCount == 1) {
                        lastDragX = event.getX();
                        lastDragY = event.getY();
                        isDragActionDown = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resets the anchor and sends the current zoom and offsets. It does this even
                    // for a tap that did not move, and also when the pointer count rose during the
                    // gesture.
                    lastDragX = 0.0f;
                    lastDragY = 0.0f;
                    sendDragAction();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointerCount == 1 && isDragActionDown) {
                        x = event.getX();
                        y = event.getY();
                        // The finger delta moves both the board and the bitmap. adjustOffset then
                        // clamps drawsLeft and drawsTop and rebuilds bitmapLeft and bitmapTop from
                        // them, so the direct bitmap increments matter only until that call.
                        float dx = x - lastDragX;
                        float dy = y - lastDragY;
                        drawsLeft += dx;
                        drawsTop += dy;

                        bitmapLeft += dx;
                        bitmapTop += dy;

                        adjustOffset();

                        lastDragX = x;
                        lastDragY = y;
                    }
                    break;
            }

        }
    }

    /**
     * 调整画板偏移量
     */
    public void adjustOffset() {
        // Clamps each offset into [size - size * scale, 0], then places the bitmap relative to the
        // clamped board. Example: width 1000, scale 2 gives the range [-1000, 0]. A drawsLeft of
        // -1200 becomes -1000 and 50 becomes 0. At scale 1 both bounds are 0, so the board cannot
        // be panned.
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        Log.i(TAG, "canvas width: " + canvasWidth + ", height: " + canvasHeight);
        if (drawsLeft <= canvasWidth - canvasWidth * scale) {
            drawsLeft = canvasWidth - canvasWidth * scale;
        } else if (drawsLeft > 0) {
            drawsLeft = 0;
        }

        if (drawsTop <= canvasHeight - canvasHeight * scale) {
            drawsTop = canvasHeight - canvasHeight * scale;
        } else if (drawsTop > 0) {
            drawsTop = 0;
        }

        // The bitmap moves with the board, and its own offset scales with the zoom. For example,
        // orgBitmapLeft 20 at scale 2 with drawsLeft -300 gives bitmapLeft -260.
        bitmapLeft = drawsLeft + orgBitmapLeft * scale;
        bitmapTop = drawsTop + orgBitmapTop * scale;

        if (renderEventListener != null) {
            renderEventListener.onRenderScale(scale, bitmapLeft, bitmapTop);
        }

    }

    /**
     * Stores the unscaled bitmap offset, then calls adjustOffset so bitmapLeft and bitmapTop and
     * the render listener reflect it right away.
     */
    public void updateBitmapPostion(float bitmapLeft, float bitmapTop) {
        this.orgBitmapLeft = bitmapLeft;
        this.orgBitmapTop = bitmapTop;

        adjustOffset();
    }

    /**
     * 拖动画板时发送位移数据
     */
    private void sendDragAction() {

        // Negates and normalizes the offsets so receivers with other surface sizes land at the
        // same proportional position. Example: drawsLeft -500 on width 1000 is sent as 5000;
        // handleDragAction on a 2000-wide surface turns that back into drawsLeft -1000. The scale
        // is sent unchanged.
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        DragAction dragAction = new DragAction(Utils.generateSequence(), scale, -drawsLeft * 10000f / canvasWidth, -drawsTop * 10000f / canvasHeight, getSystemTimestamp());
        dragAction.setIdentifier(identifier);
        dragAction.setBoardId(whiteboardId);
        senderManager.sendAction(dragAction);
        Logger.i(TAG, "sendDragAction: " + dragAction.toString());
    }

    /**
     * 手势
     *
     * @param event 手势事件
     */
    public void onTouchEvent(MotionEvent event) {
        // Clamps the touch point to the surface rectangle so shapes and wire coordinates never
        // start or end off the board. The event's action is then routed to the down, move or up
        // handlers. A pointer-up ends the gesture like a normal up, and a pointer-down is ignored.
        if (scaleGestureDetector == null) {
            initGestureDetector();
        }
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float x = event.getX();
        if (x < 0) {
            x = 0;
        } else if (x > canvasWidth) {
            x = canvasWidth;
        }
        float y = event.getY();
        if (y < 0) {
            y = 0;
        } else if (y > canvasHeight) {
            y = canvasHeight;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleMotionActionDown(x, y);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                handleMotionActionUp(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                handleMotionActionMove(x, y);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }
    }


    /**
     * 手势动作开始时的处理
     *
     * @param x 按下的x坐标
     * @param y 按下的y坐标
     */
    private void handleMotionActionDown(float x, float y) {
        // Records the down point. onActionMove needs it for the first delta, and the laser starts
        // from it.
        lastDrawX = x;
        lastDrawY = y;

        if (config.getPaintType() == PaintType.LINE_ERASER) {
            Logger.i(TAG, "handleMotionActionDown: LINE_ERASER now");
        } else if (config.getPaintType() == PaintType.TEXT) {
            Logger.i(TAG, "handleMotionActionDown: LINE_ERASER now");
        } else if (config.getPaintType() == PaintType.LASER) {
            handleLaserPaint(x, y);
        } else {
            // One sequence number names the whole stroke. It becomes the shape's sequence and the
            // operation's seq, and the move and end actions carry it as shapeSeq so receivers can
            // attach their points to this stroke.
            shapeSeq = Utils.generateSequence();
            long timestamp = getSystemTimestamp();
            BaseShape baseShape = null;

            // While a selection exists, a down never starts a new shape. It either deletes the
            // selection through the button, drops the selection when it falls outside outerRect,
            // or does nothing inside it so the following moves drag the selection.
            if (selectedShapes.size() > 0) {
                if (isInDeleteBtnArea(x, y)) {
                    deleteSelectedShapes();
                } else if (!isInSelectionArea(x, y)) {
                    clearSelectorBox();
                }

            } else {
                // POINT_SELECTOR reaches the default branch and returns, so point selection does
                // all its work on touch up.
                switch (config.getPaintType()) {
                    case PATH:
                        baseShape = new CustomPath(shapeSeq, x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, identifier);

                        break;

                    case LINE:
                        baseShape = new Line(shapeSeq, x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, identifier);

                        break;

                    case RECT:
                        baseShape = new Rect(shapeSeq, x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, identifier);
                        baseShape.setStyle(config.getStyle());
                        ((Rect) baseShape).setCornerRadius(config.getCornerRadius());
                        break;


                    case CIRCLE:
                        baseShape = new Circle(shapeSeq, x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, identifier);
                        baseShape.setStyle(config.getStyle());
                        break;

                    case BOX_SELECTOR:
                        // Box selection draws a dotted black rectangle as an ordinary current
                        // operation. handleSelectAction reads its bounds on up and then drops it
                        // without committing it.
                        baseShape = new Rect(shapeSeq, x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), Color.BLACK, 3, scale, identifier);
                        baseShape.setStyle(Paint.Style.STROKE);
                        baseShape.enableDottedEffect(true);
                        break;

                    default:
                        return;
                }

                baseShape.setTimeStamp(timestamp);
                // An operation still pending from an earlier gesture, such as an unfinished text,
                // is committed before the new one replaces it. Committing it invalidates the redo
                // stack.
                if (currentOperation != null) {
                    operations.add(currentOperation);
                    redoOperations.clear();
                    currentOperation = null;
                }
                currentOperation = new DrawOperation(identifier, baseShape);

                currentOperation.setSeq(shapeSeq);
                currentOperation.setTimestamp(timestamp);
                Logger.i(TAG, "handleMotionActionDown: x = " + x + " y = " + y + " seq = " + shapeSeq);
                if (config.getPaintType() == PaintType.PATH) {
                    // Only free-hand paths announce their start; lines, rectangles and circles
                    // send one complete action on up. The pen size is normalized by surface
                    // height. For example, size 6 on height 1200 gives 50, with integer division
                    // if the size is an int. The shape's start coordinates go out as stored.
                    StartPointAction startPointAction = new StartPointAction(shapeSeq, baseShape.getStartX(), baseShape.getStartY(), 1.0f, config.getPaintColor(), config.getPaintSize() * 10000 / WhiteboardManager.getInstance().getConfig().getSurfaceHeight(), timestamp);
                    if (senderManager != null) {
                        senderManager.sendAction(startPointAction);
                    }
                }

            }
        }
    }

    /**
     * 文字绘制
     *
     * @param seq      记录文字的唯一标识
     * @param content  文字内容，用户输入
     * @param x        x坐标
     * @param y        y坐标
     * @param finished 是否结束文字绘制
     */
    public void addText(long seq, String content, int x, int y, boolean finished) {
        // Finishing makes the text drawable and moves its operation to the end of `operations`
        // before re-sorting, so it is never listed twice. A call with nothing being edited just
        // clears the current operation.
        if (finished) {
            if (currentOperation == null || currentOperation.getShape() == null) {
                currentOperation = null;
                return;
            }
            currentOperation.getShape().setDrawable(true);
            if (operations.contains(currentOperation)) {
                operations.remove(currentOperation);
            }
            operations.add(currentOperation);
            Collections.sort(operations, baseOperationCompator);
            currentOperation = null;

        } else {
            // The first update for a text builds a hidden Text held only in currentOperation. The
            // renderer still receives it through getDrawableData, but it is not committed until
            // the finished call.
            if (currentOperation == null) {
                //用户开始输入文字，首先是创建Text对象，但是不插入到数组中
                Text text = new Text(seq, x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), config.getTextColor(), config.getPaintSize(), scale, identifier, content);
                text.setTextSize(config.getTextSize());
                text.setFontStyle(config.getFontStyle());
                text.setDrawable(false);
                currentOperation = new DrawOperation(identifier, text);
                currentOperation.setSeq(seq);
                currentOperation.setTimestamp(getSystemTimestamp());
            } else {
                //当前操作操作并非null,并且用户还在编辑没有结束,无非两种情况,编辑同一段文字和编辑不同的文字
                if (currentOperation.getShape() instanceof Text && seq == currentOperation.getShape().getShapeSequence()) {
                    //编辑同一段文字，更新现有的
                    ((Text) currentOperation.getShape()).setText(content, seq, scale);
                } else {
                    //文字为新的，更新现有的到operations，创建新的文字实体
                    operations.add(currentOperation);

                    Text text = new Text(seq, x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), config.getTextColor(), config.getTextSize(), scale, identifier, content);
                    text.setTextSize(config.getTextSize());
                    text.setFontStyle(config.getFontStyle());
                    currentOperation = new DrawOperation(identifier, text);
                    currentOperation.setSeq(seq);
                    currentOperation.setTimestamp(getSystemTimestamp());
                }
            }
            // The text stays non-drawable for the whole edit; only the finished call makes it
            // drawable.
            currentOperation.getShape().setDrawable(false);
            int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
            int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
            // Screen coordinates are converted to board coordinates and normalized before sending.
            // Example: x 300, drawsLeft -500, scale 2, width 1000 gives (800 / 2) * 10000 / 1000 =
            // 4000. belongSeq carries the text's own sequence so handleTextAction on the receiver
            // updates the same text for every keystroke.
            TextAction textAction = new TextAction(Utils.generateSequence(), content, convertToAbsCoordX(x) * 10000f / canvasWidth, convertToAbsCoordY(y) * 10000f / canvasHeight);
            textAction.setBelongSeq(seq);
            textAction.setIdentifier(currentOperation.getShape().getOwner());
            textAction.setFontStyle(((Text) currentOperation.getShape()).getFontStyle());
            textAction.setColor(currentOperation.getShape().getPaintColor());
            textAction.setTextSize(((Text) currentOperation.getShape()).getTextSize());
            if (senderManager != null) {
                senderManager.sendAction(textAction);
            }
        }
    }

    /**
     * 取消框选
     */
    private void clearSelectorBox() {
        // Restores the all-zero "no selection" rectangle and empties the list. A pending
        // MoveOperation is dropped, but shapes it already moved stay where they are.
        outerRect.set(0, 0, 0, 0);
        selectedShapes.clear();
        if (currentOperation != null && currentOperation instanceof MoveOperation) {
            currentOperation = null;
        }
    }

    /**
     * 删除框选的图形
     */
    private void deleteSelectedShapes() {
        // Only shapes whose operations sit in `operations` are hidden and collected into one
        // EraserOperation, which is what undo later restores. The DisplayAction(false) sent to
        // others still lists every selected shape. Without a match nothing is sent and the
        // selection is kept.
        if (selectedShapes == null || selectedShapes.isEmpty()) {
            return;
        }
        EraserOperation eraserOperation = null;
        for (BaseOperation baseOperation : operations) {
            if (baseOperation instanceof DrawOperation) {
                BaseShape curShape = baseOperation.getShape();
                if (selectedShapes.contains(curShape)) {
                    curShape.setDrawable(false);
                    if (eraserOperation == null) {
                        eraserOperation = new EraserOperation(identifier, curShape);
                        eraserOperation.setSeq(Utils.generateSequence());
                        eraserOperation.setTimestamp(getSystemTimestamp());
                    } else {
                        eraserOperation.addShape(curShape);
                    }
                }
            }
        }
        if (eraserOperation != null) {
            List<ShapeBriefInfo> shapes = new ArrayList<>();
            for (BaseShape shape : selectedShapes) {
                shapes.add(new ShapeBriefInfo(shape.getOwner(), shape.getShapeSequence()));
            }

            DisplayAction eraseAction = new DisplayAction(Utils.generateSequence(), false, getSystemTimestamp());
            eraseAction.getShapes().addAll(shapes);
            if (senderManager != null) {
                senderManager.sendAction(eraseAction);
            }
            operations.add(eraserOperation);
            Collections.sort(operations, baseOperationCompator);
            clearSelectorBox();
        }
    }

    /**
     * 选中图形后创建移动操作，包括外框和被移动的图形，常见的有框选和点选
     *
     * @param x         x坐标
     * @param y         y坐标
     * @param seq       移动操作的唯一序列号
     * @param timestamp 移动操作的时间戳
     */
    private void onShapeSelected(float x, float y, long seq, long timestamp) {
        // Starts a MoveOperation with no shape. Its outer shape is a dotted rectangle over
        // outerRect carrying the delete icon. The first drag step in onActionMove replaces it with
        // one that also records the drag line.
        currentOperation = new MoveOperation(identifier, null);
        currentOperation.setSeq(seq);
        currentOperation.setTimestamp(timestamp);
        BaseShape outerShape = new Rect(0, outerRect.left, getDrawPathOffsetX(), outerRect.top, getDrawPathOffsetY(), Color.BLACK, 3, scale, identifier);
        ((Rect) outerShape).setDeleteBitmap(delectBitmap);
        outerShape.setStyle(Paint.Style.STROKE);
        // Stretches the outline from outerRect's top-left corner to its bottom-right corner. The
        // shape sequence 0 and point sequence 0 mark it as a local-only shape.
        outerShape.onActionMove(outerRect.right, outerRect.bottom, 0);
        outerShape.enableDottedEffect(true);
        ((MoveOperation) currentOperation).setOuterShape(outerShape);
        for (BaseShape shape : selectedShapes) {
            shape.setDrawOutlineRect(false);
        }
        ((MoveOperation) currentOperation).getMovedShapes().addAll(selectedShapes);
    }

    /**
     * (x,y)坐标是否落在{@link #outerRect}所在区域内
     *
     * @param x x坐标
     * @param y y坐标
     * @return true:在区域内, false:不在区域内
     */
    public boolean isInSelectionArea(float x, float y) {
        // Inclusive bounds. With the all-zero rectangle only the point (0,0) counts as inside.
        if (x >= outerRect.left && x <= outerRect.right && y >= outerRect.top && y <= outerRect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * 删除按钮逻辑
     *
     * @param x x坐标
     * @param y y坐标
     * @return true:在删除按钮中, false:不在删除按钮中
     */
    private boolean isInDeleteBtnArea(float x, float y) {
        // The button is centered on the outline's top-right corner, and its hit box is widened by
        // 20 px on every side. Example: a 40×40 bitmap at corner (300,100) gives x 280–320 and y
        // 80–120, which widens to x 260–340 and y 60–140.
        int btnWidth = delectBitmap.getWidth();
        int btnHeight = delectBitmap.getHeight();
        deleteBtnArea.set(outerRect.right - btnWidth * 0.5f, outerRect.top - btnHeight * 0.5f, outerRect.right + btnWidth * 0.5f, outerRect.top + btnHeight * 0.5f);
        if (x >= deleteBtnArea.left - 20f && x <= deleteBtnArea.right + 20f && y >= deleteBtnArea.top - 20f && y <= deleteBtnArea.bottom + 20f) {
            return true;
        }
        return false;
    }

    /**
     * 获取x-偏移量
     *
     * @return x-偏移量
     */
    public float getDrawPathOffsetX() {
        // Screen x of the board origin. Shapes take it at construction to store positions relative
        // to the board.
        return drawsLeft;
    }

    /**
     * 设置x-偏移量
     *
     * @param x x-偏移量
     */
    private void setDrawPathOffsetX(float x) {
        // Negates its argument: handleDragAction passes the positive offset that sendDragAction
        // produced by negating drawsLeft.
        this.drawsLeft = -x;
    }

    /**
     * 获取y-偏移量
     *
     * @return y-偏移量
     */
    public float getDrawPathOffsetY() {
        return drawsTop;
    }

    /**
     * 设置y-偏移量
     *
     * @param y y-偏移量
     */
    private void setDrawPathOffsetY(float y) {
        this.drawsTop = -y;
    }

    /**
     * 获取绝对x值，相对值是对于当前画板的，即绝对值是固定值，相对值会随着缩放，移动等改变
     *
     * @param relX 相对x值
     * @return 绝对x值
     */
    public float convertToAbsCoordX(float relX) {
        // Screen to board coordinates, the inverse of convertToRelCoordX. Example: drawsLeft -500,
        // scale 2, screen x 300 gives (300 + 500) / 2 = 400.
        return (relX - drawsLeft) / scale;
    }

    /**
     * 获取绝对y值，相对值是对于当前画板的，即绝对值是固定值，相对值会随着缩放，移动等改变
     *
     * @param relY 相对y值
     * @return 绝对y值
     */
    public float convertToAbsCoordY(float relY) {
        return (relY - drawsTop) / scale;
    }

    /**
     * 获取相对x值，相对值是对于当前画板的，即绝对值是固定值，相对值会随着缩放，移动等改变
     *
     * @param absX 绝对x值
     * @return 相对x值
     */
    public float convertToRelCoordX(float absX) {
        // Board to screen coordinates. Example: absX 400 at scale 2 with drawsLeft -500 gives 300,
        // which reverses the example in convertToAbsCoordX.
        return absX * scale + drawsLeft;
    }

    /**
     * 获取相对y值，相对值是对于当前画板的，即绝对值是固定值，相对值会随着缩放，移动等改变
     *
     * @param absY 绝对y值
     * @return 相对y值
     */
    public float convertToRelCoordY(float absY) {
        return absY * scale + drawsTop;
    }

    /**
     * 获取缩放倍数
     *
     * @return 缩放系数
     */
    public float getScale() {
        return scale;
    }

    /**
     * 设置缩放倍数
     *
     * @param scale 缩放系数
     */
    public void setScale(float scale) {
        // Only a real change marks every cached shape dirty. It moves neither the offsets nor
        // lastScaleFator; the caller runs adjustOffset when it needs clamping.
        Log.i(TAG, "setScale: " + scale);
        if (this.scale != scale) {
            this.scale = scale;
            updateCacheShapes();
        }
    }

    /**
     * 获取背景的左边绘制位置
     *
     * @return 获取背景的左边位置
     */
    public float getBitmapLeft() {
        return bitmapLeft;
    }

    /**
     * 获取背景的上方绘制位置
     *
     * @return 获取背景的上方绘制位置
     */
    public float getBitmapTop() {
        return bitmapTop;
    }


    /**
     * Sequence of the local stroke in progress, set on down. Later move and end actions carry it
     * as shapeSeq.
     */
    private long shapeSeq;

    /**
     * 手势移动时调用，根据画笔类型进行绘制或移动选中图形
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void handleMotionActionMove(float x, float y) {
        // The line eraser and text modes ignore moves: the eraser acts at the lift point and text
        // reacts on up.
        if (config.getPaintType() == PaintType.LINE_ERASER) {

        } else if (config.getPaintType() == PaintType.TEXT) {

        } else if (config.getPaintType() == PaintType.LASER) {
            handleLaserPaint(x, y);
        } else {
            // A fresh sequence per move is used both as the point's sequence in the local shape
            // and as the MovePointActiion's own sequence. shapeSeq ties the point to its stroke.
            // Only free-hand paths send per-move points; other shapes are sent whole on up.
            long seq = Utils.generateSequence();
            onActionMove(x, y, seq);
            if (config.getPaintType() == PaintType.PATH) {
                int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
                int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
                MovePointActiion movePointActiion = new MovePointActiion(seq, shapeSeq, convertToAbsCoordX(x) * 10000f / canvasWidth, convertToAbsCoordY(y) * 10000f / canvasHeight);
                if (senderManager != null) {
                    senderManager.sendAction(movePointActiion);
                }
            }

        }
    }

    /**
     * 激光笔绘制处理逻辑
     *
     * @param x 激光笔焦点的x坐标
     * @param y 激光笔焦点的y坐标
     */
    private void handleLaserPaint(float x, float y) {
        // The first call creates the laser point at the last down position, and later calls move
        // it. Sending is throttled to one LaserAction per 40 ms of wall-clock time.
        // lastLaserTimestamp starts at 0, so the first point always goes out. Example: events at
        // t, t+20 and t+45 send at t and t+45.
        long seq = Utils.generateSequence();
        if (laserPenShape == null) {
            laserPenShape = new LaserPoint(seq, convertToAbsCoordX(lastDrawX), convertToAbsCoordY(lastDrawY), Color.RED, config.getPaintSize(), config.getPaintSize(), identifier);
        } else {
            laserPenShape.onActionMove(convertToAbsCoordX(x), convertToAbsCoordY(y), seq);
        }
        long timestamp = System.currentTimeMillis();

        if (timestamp - lastLaserTimestamp > LASER_MIN_SEND_TIME) {
            LaserAction laserAction = new LaserAction(seq, laserPenShape.getStopX(), laserPenShape.getStopY(), laserPenShape.getPaintSize());
            if (senderManager != null) {
                senderManager.sendAction(laserAction);
            }
            lastLaserTimestamp = timestamp;
        }
    }

    /**
     * 判断两次连续的手势点是否相同
     *
     * @param x x坐标
     * @param y y坐标
     * @return true:不同的点, false:相同的
     */
    private boolean isDifferentPointFromLastPoint(float x, float y) {
        // Points closer than 0.1 px on both axes count as repeats. lastDrawX and lastDrawY are
        // updated as a side effect, so a caller that needs the delta must compute it before
        // calling.
        boolean res = Math.abs(x - lastDrawX) > 0.1f || Math.abs(y - lastDrawY) > 0.1f;
        lastDrawX = x;
        lastDrawY = y;
        return res;
    }


    private void onActionMove(float x, float y, long seq) {
        // The delta is taken before isDifferentPointFromLastPoint overwrites the last point.
        // Otherwise a selection drag would always move by zero.
        float dx = x - lastDrawX;
        float dy = y - lastDrawY;
        if (!isDifferentPointFromLastPoint(x, y)) {
            Logger.i(TAG, "onActionMove: same point.");
            return;
        }

        if (currentOperation != null) {
            // The first real drag step after a selection replaces the shapeless MoveOperation with
            // one carrying a Line that starts here. The line's start and stop later give the total
            // drag that onShapeMoveFinished, undo and redo rely on. The outer shape and the moved
            // shapes carry over.
            if (currentOperation instanceof MoveOperation && currentOperation.getShape() == null) {
                BaseShape outerShape = ((MoveOperation) currentOperation).getOuterShape();

                BaseShape baseShape = new Line(seq, x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, identifier);
                currentOperation = new MoveOperation(identifier, baseShape);
                currentOperation.setSeq(seq);
                currentOperation.setTimestamp(getSystemTimestamp());
                ((MoveOperation) currentOperation).setOuterShape(outerShape);
                ((MoveOperation) currentOperation).getMovedShapes().addAll(selectedShapes);
            }
            currentOperation.getShape().onActionMove(x, y, seq);
        } else {
            // With nothing in progress outside selection modes, a move starts a free-hand path. No
            // StartPointAction is sent for it, and it is not registered under shapeSeq.
            if (currentOperation == null && config.getPaintType() != PaintType.BOX_SELECTOR && config.getPaintType() != PaintType.POINT_SELECTOR) {
                CustomPath customPath = new CustomPath(seq, x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), config.getPaintColor(), config.getPaintSize(), scale, identifier);
                currentOperation = new DrawOperation(identifier, customPath);
                currentOperation.getShape().onActionMove(x, y, seq);
            }
        }
        if (currentOperation != null && currentOperation instanceof MoveOperation) {

            // Works on a snapshot of local and remote operations. Every operation whose shape
            // equals a selected shape moves by this step's delta, and the outline moves with it,
            // so the selection box follows the finger.
            List<BaseOperation> operations = new CopyOnWriteArrayList<>();
            operations.addAll(WhiteboardDataHanlder.this.operations);
            operations.addAll(remoteDrawingOperation);
            ((MoveOperation) currentOperation).getOuterShape().onShapeMove(dx, dy, scale);
            for (BaseOperation baseOperation : operations) {
                for (BaseShape baseShape : ((MoveOperation) currentOperation).getMovedShapes()) {
                    if (baseShape != null && baseShape.equals(baseOperation.getShape())) {
                        baseOperation.getShape().onShapeMove(dx, dy, scale);
                    }
                }
            }
        }
    }



    /**
     * 手势结束、取消和离开
     *
     * @param x 按下的x坐标
     * @param y 按下的y坐标
     */
    private void handleMotionActionUp(float x, float y) {
        // Builds the one action that ends the gesture. Selection, text and laser handle their own
        // work and return before onActionUp, so nothing is committed for them here. The line
        // eraser returns when nothing was hit.
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        BaseAction baseAction = null;
        long seq = Utils.generateSequence();
        long timestamp = getSystemTimestamp();
        switch (config.getPaintType()) {
            case PATH:
                // Carries the stroke's shapeSeq so the receiver closes the right path. The lift
                // point is normalized like the move points.
                baseAction = new EndPointAction(seq, shapeSeq, convertToAbsCoordX(x) * 10000f / canvasWidth, convertToAbsCoordY(y) * 10000f / canvasHeight);
                break;
            case LINE:
                baseAction = buildNormalShapeAction(ActionType.LINE, seq, x, y);
                break;

            case CIRCLE:
                baseAction = buildNormalShapeAction(ActionType.CIRCLE, seq, x, y);
                // null means the shape was rejected as zero-sized, so there is no action to style.
                if (baseAction != null) {
                    ((CircleAction) baseAction).setFillStyle(config.getFillStyle());
                }
                break;

            case RECT:
                baseAction = buildNormalShapeAction(ActionType.RECTANGLE, seq, x, y);
                if (baseAction != null) {
                    ((RectangleAction) baseAction).setFillStyle(config.getFillStyle());
                    ((RectangleAction) baseAction).setCornerRadius((config.getCornerRadius() * 10000f) / canvasHeight);
                }
                break;

            case BOX_SELECTOR:
            case POINT_SELECTOR:
                handleSelectAction(x, y);
                return;

            case TEXT:
                handleActionUpForText(x, y);
                return;

            case LASER:
                handleLaserPaint(x, y);
                return;


            case LINE_ERASER:
                // Hit-tests every visible shape at the lift point. The paint size is passed as the
                // eraser width.
                List<ShapeBriefInfo> shapes = handleLineEraserAction(identifier, x, y, config.getPaintSize());
                if (shapes == null || shapes.isEmpty()) {
                    return;
                }
                baseAction = new DisplayAction(seq, false, timestamp);
                ((DisplayAction) baseAction).getShapes().addAll(shapes);
                break;
            default:
                return;
        }

        // Commits the current operation before sending. Because buildNormalShapeAction clears
        // currentOperation for a zero-sized shape, a tap with the line, rectangle or circle tool
        // commits nothing.
        onActionUp();
        if (baseAction != null && senderManager != null) {
            senderManager.sendAction(baseAction);
        }
    }

    /**
     * 手势抬起时的处理类，主要用于文字绘制相关
     *
     * @param x 文字绘制中心的x坐标
     * @param y 文字绘制中心的y坐标
     */
    private void handleActionUpForText(float x, float y) {
        // Searches remote operations and then local ones, newest first, for a visible text under
        // the tap. When one is found, the text being edited is made drawable again, and the tapped
        // operation becomes the current one and leaves `operations` (a remote one stays in its
        // list). The text is reopened for editing at its screen position. Otherwise the listener
        // moves the input box to the tap point.
        List<BaseOperation> currentOperations = new CopyOnWriteArrayList<>();
        currentOperations.addAll(remoteDrawingOperation);
        currentOperations.addAll(operations);
        Text text = null;
        for (int i = currentOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = currentOperations.get(i);
            if (operation instanceof DrawOperation) {
                BaseShape shape = operation.getShape();
                if (shape instanceof Text && shape.isDrawable() && shape.shouldBeSelected(x, y, getDrawPathOffsetX(), getDrawPathOffsetY(), scale)) {
                    text = (Text) shape;
                    if (currentOperation != null && currentOperation.getShape() instanceof Text) {
                        currentOperation.getShape().setDrawable(true);
                    }
                    currentOperation = operation;
                    if (operations.contains(operation)) {
                        operations.remove(operation);
                    }
                    break;
                }
            }
        }
        if (text != null) {
            // The stored start is normalized, so it is scaled back to pixels and then to screen
            // coordinates. The text size follows the same rule. Example: size 200 on height 1200
            // at scale 2 gives 200 * 1200 / 10000 * 2 = 48 px.
            float curX = convertToRelCoordX(text.getStartX() * text.getSurfaceWidth() / 10000f);
            float curY = convertToRelCoordY(text.getStartY() * text.getSurfaceHeight() / 10000f);
            // Hidden while being re-edited, like a new text in addText.
            currentOperation.getShape().setDrawable(false);
            if (whiteboardHandlerListener != null) {
                whiteboardHandlerListener.onTextReEdit(text.getText(), text.getShapeSequence(), (int) curX, (int) curY,
                        new TextConfig.Builder().textColor(text.getPaintColor()).textSize((int) (text.getTextSize() * text.getSurfaceHeight() / 10000f * scale)).textStyle(text.getFontStyle()).build());
            }
        } else {
            if (whiteboardHandlerListener != null) {
                whiteboardHandlerListener.onTextInputeLayoutChange((int) x, (int) y);
            }
        }
    }

    /**
     * 手势点击时的处理类，主要是画框和单选的处理和响应
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void handleSelectAction(float x, float y) {
        // A lift with shapes already selected ends a drag. Otherwise it hit-tests remote and then
        // local operations, newest first. Point selection stops at the first visible hit; box
        // selection takes every shape inside the dotted rectangle drawn since down.
        // onShapeSelected runs in both cases, even when nothing was picked.
        if (selectedShapes.size() > 0) {
            onShapeMoveFinished(true);
        } else {
            List<BaseOperation> operations = new CopyOnWriteArrayList<>();
            operations.addAll(remoteDrawingOperation);
            operations.addAll(this.operations);
            for (int i = operations.size() - 1; i >= 0; i--) {
                BaseOperation operation = operations.get(i);
                if (operation instanceof DrawOperation) {
                    BaseShape shape = operation.getShape();
                    if (shape.isDrawable()) {
                        boolean shouldBeSelected = false;
                        if (config.getPaintType() == PaintType.POINT_SELECTOR) {
                            shouldBeSelected = shape.shouldBeSelected(x, y, getDrawPathOffsetX(), getDrawPathOffsetY(), scale);
                        } else if (config.getPaintType() == PaintType.BOX_SELECTOR) {
                            // Box selection needs the dotted rectangle that handleMotionActionDown
                            // placed in currentOperation. Without it, nothing can be tested.
                            if (currentOperation == null || !(currentOperation instanceof DrawOperation)) {
                                continue;
                            }
                            Rect outerRectangle = (Rect) (((DrawOperation) currentOperation).getShape());
                            shouldBeSelected = shape.shouldBeSelected(outerRectangle.getOuterRectangle(getDrawPathOffsetX(), getDrawPathOffsetY(), scale), getDrawPathOffsetX(), getDrawPathOffsetY(), scale);
                        }

                        if (shouldBeSelected) {
                            // Each hit widens outerRect to include the shape's screen rectangle,
                            // so the outline and the delete button cover the whole selection.
                            shape.setDrawOutlineRect(false);
                            RectF shapeRect = shape.getOuterRectangle(getDrawPathOffsetX(), getDrawPathOffsetY(), scale);
                            updateOuterRect(shapeRect);
                            selectedShapes.add(shape);
                            if (config.getPaintType() == PaintType.POINT_SELECTOR) {
                                break;
                            }
                        }
                    }
                }
            }
            // Drops the dotted selection rectangle so it is never committed or drawn again.
            currentOperation = null;

        }
        onShapeSelected(x, y, Utils.generateSequence(), getSystemTimestamp());


    }

    /**
     * 拖动结束时处理逻辑，比如取消各个图形的外轮廓框等
     *
     * @param forMove 是否是为了拖动
     */
    private void onShapeMoveFinished(boolean forMove) {
        // For a real drag, sends each moved shape's new normalized start so receivers can move
        // their copies, then records the MoveOperation for undo. outerRect is reset and rebuilt
        // from the moved shapes so the box sits at their new positions. The action is sent and
        // recorded only when forMove is true and the drag line moved on either axis; otherwise the
        // operation is dropped.
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        long seq = Utils.generateSequence();
        ShapeMoveAction shapeMoveAction = new ShapeMoveAction(seq, getSystemTimestamp());
        shapeMoveAction.setNormalizedValue(canvasWidth, canvasHeight);
        if (currentOperation != null && currentOperation instanceof MoveOperation) {
            ((MoveOperation) currentOperation).setOuterShape(null);
            outerRect.set(0, 0, 0, 0);
            for (BaseShape baseShape : ((MoveOperation) currentOperation).getMovedShapes()) {
                shapeMoveAction.getBaseShapes().add(baseShape);
                ShapeBriefInfo shapeBriefInfo = new ShapeBriefInfo(baseShape.getOwner(), baseShape.getShapeSequence(), baseShape.getStartX(), baseShape.getStartY());
                shapeMoveAction.addShapeInfo(shapeBriefInfo);
                RectF rectF = baseShape.getOuterRectangle(getDrawPathOffsetX(), getDrawPathOffsetY(), scale);
                updateOuterRect(rectF);
            }

            float dx = 0.0f;
            float dy = 0.0f;
            if (currentOperation.getShape() != null) {
                dx = currentOperation.getShape().getStopX() - currentOperation.getShape().getStartX();
                dy = currentOperation.getShape().getStopY() - currentOperation.getShape().getStartY();
            }
            if (forMove && (dx != 0.0f || dy != 0.0f)) {
                senderManager.sendAction(shapeMoveAction);
                operations.add(currentOperation);
            }
            currentOperation = null;
        }
        // forMove is false when setPaintType leaves selection mode, which also turns off every
        // selected shape's outline.
        if (!forMove && selectedShapes.size() > 0) {
            for (BaseShape baseShape : selectedShapes) {
                baseShape.setDrawOutlineRect(false);
            }
        }

    }

    /**
     * 更新框
     *
     * @param rect 矩形 左上 ，右下
     */
    private void updateOuterRect(RectF rect) {
        // An all-zero rectangle takes the first shape's bounds as they are. After that, each edge
        // stays where it is if it already encloses the new rectangle; otherwise it moves out to
        // the new edge plus a 12 px margin. Example: left 100 with a new left of 80 becomes 68;
        // with a new left of 120 it stays 100.
        if (outerRect.left == 0 && outerRect.right == 0 && outerRect.top == 0 && outerRect.bottom == 0) {
            outerRect.set(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            float minX = outerRect.left < rect.left ? outerRect.left : rect.left - 12.0f;
            float minY = outerRect.top < rect.top ? outerRect.top : rect.top - 12.0f;
            float maxX = outerRect.right > rect.right ? outerRect.right : rect.right + 12.0f;
            float maxY = outerRect.bottom > rect.bottom ? outerRect.bottom : rect.bottom + 12.0f;
            outerRect.set(minX, minY, maxX, maxY);
        }
    }

    /**
     * 根据新增操作构建相关的{@link BaseAction}指令
     *
     * @param actionType 指令类型，比如{@link LineAction}/{@link RectangleAction}/{@link CircleAction}等
     * @param seq        新操作的序列号
     * @param x          新的结束点的x坐标
     * @param y          新的结束点的y坐标
     * @return {@link BaseAction}的子类，比如{@link LineAction}/{@link RectangleAction}/{@link CircleAction}等
     */
    private BaseAction buildNormalShapeAction(ActionType actionType, long seq, float x, float y) {
        // The begin point is the shape's stored start, which is already normalized. The end point
        // is the lift position converted and normalized. Identical points reject the shape and
        // clear currentOperation, so a tap leaves nothing behind. The begin point keeps the
        // shape's sequence, which receivers use as the shape id; the end point and the action take
        // the new sequence.
        BaseAction baseAction = null;
        if (currentOperation == null) {
            Logger.i(TAG, "buildNormalShapeAction: invalid operation");
            return baseAction;
        }
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float absBeginX = currentOperation.getShape().getStartX();
        float absBeginY = currentOperation.getShape().getStartY();
        float absEndX = convertToAbsCoordX(x) * 10000f / canvasWidth;
        float absEndY = convertToAbsCoordY(y) * 10000f / canvasHeight;
        if (absBeginX == absEndX && absBeginY == absEndY) {
            Logger.i(TAG, "invalid shape, begin point equals end point");
            currentOperation = null;
            return baseAction;
        }


        PointAction beginPointAction = new PointAction(ActionType.START, currentOperation.getShape().getShapeSequence(), absBeginX, absBeginY);
        PointAction endPointAction = new PointAction(ActionType.END, seq, absEndX, absEndY);

        // The pen size is normalized by height. For example, 4 px on an 800 px surface is sent as
        // 50.
        float normalizedSize = config.getPaintSize() * 10000 / canvasHeight;
        switch (actionType) {

            case LINE:
                baseAction = new LineAction(seq, config.getPaintColor(), normalizedSize, scale, getSystemTimestamp(), beginPointAction, endPointAction);
                break;
            case RECTANGLE:
                baseAction = new RectangleAction(seq, config.getPaintColor(), normalizedSize, scale, getSystemTimestamp(), beginPointAction, endPointAction);
                break;
            case CIRCLE:
                baseAction = new CircleAction(seq, config.getPaintColor(), normalizedSize, scale, getSystemTimestamp(), beginPointAction, endPointAction);
                break;
            default:
                break;
        }
        Log.i(TAG, "buildNormalShapeAction: ");
        return baseAction;
    }

    /**
     * Starting at 0 means the first laser point is always sent.
     */
    private long lastLaserTimestamp = 0l;
    /**
     * Minimum gap in milliseconds between two outgoing laser points.
     */
    private static final long LASER_MIN_SEND_TIME = 40l;
    /**
     * A single laser point shared by the local laser pen and by remote laser actions. A
     * LASER_PEN_END action or a switch away from the laser clears it.
     */
    private BaseShape laserPenShape;

    /**
     * 手势抬起时的处理，将当前操作加入到{@link #operations}中，线段橡皮擦除外
     */
    private void onActionUp() {
        // Committing any operation except the line eraser's invalidates redo. The eraser is left
        // out because handleLineEraserAction already added its own EraserOperation.
        if (currentOperation == null) {
            Logger.e(TAG, "onActionUp: no  channel or currentOperation available");
        } else {
            if (config.getPaintType() != PaintType.LINE_ERASER) {
                operations.add(currentOperation);
                redoOperations.clear();
            }
            currentOperation = null;
        }
    }



    /**
     * Entry point for actions from other users or from a data fetch.
     */
    @Override
    public void onReceived(List<BaseAction> actions) {
        handleDataReceived(actions);
    }

    /**
     * 循环遍历收到的消息
     *
     * @param actions 收到的画板操作指令集合
     */
    private void handleDataReceived(List<BaseAction> actions) {
        // Groups consecutive paint actions and draws each group before every control action, so
        // drawing keeps its order relative to drags, clears, displays and moves. Example: [start,
        // move, clear, move] draws start and move, clears the board, then draws the last move.
        // Null entries are skipped.
        if (actions.size() <= 0) {
            Logger.e(TAG, "onReceived: not found any data.");
            return;
        }
        List<BaseAction> curActions = new LinkedList<>();
        for (BaseAction baseAction : actions) {
            if (baseAction == null) {
                continue;
            }
            if (baseAction.shoutPaint()) {
                curActions.add(baseAction);
            } else {
                handleMultiChannelDraw(curActions);
                handleControlActions(baseAction);
            }

        }
        if (curActions.size() > 0) {
            handleMultiChannelDraw(curActions);
        }
    }

    /**
     * 多路数据绘制
     *
     * @param actions 绘制指令集合
     */
    private void handleMultiChannelDraw(List<BaseAction> actions) {
        // Builds shapes for the batch first, then handles laser points, then empties the list so
        // handleDataReceived can refill it for the next group.
        if (actions == null || actions.size() == 0) {
            return;
        }
        drawReceiveData(actions);
        for (BaseAction action : actions) {
            switch (action.getType()) {
                case LASER_PEN:
                    drawLaserPen(action);
                    break;
                case LASER_PEN_END:
                    laserPenShape = null;
                    break;
            }
        }
        actions.clear();
    }

    /**
     * 激光笔绘制逻辑
     *
     * @param action 激光笔坐标集合
     */
    private void drawLaserPen(BaseAction action) {
        // Remote laser coordinates and radius are normalized, so they are scaled by the surface
        // size; the laser point maps them through the current zoom when drawn. A point whose
        // sequence is lower than the last point the laser already holds is dropped as out of order.
        LaserAction laserAction = (LaserAction) action;
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float curX = (canvasWidth * laserAction.getX()) / 10000f;
        float curY = (laserAction.getY() * canvasHeight) / 10000f;
        float size = (laserAction.getR() * canvasHeight) / 10000f;
        if (laserPenShape == null) {
            laserPenShape = new LaserPoint(laserAction.getSeq(), curX, curY, Color.RED, size, size, identifier);
        } else if (laserAction.getSeq() >= laserPenShape.getLastPointSequence()) {
            ((LaserPoint) laserPenShape).setRadius(size);
            laserPenShape.onActionMove(curX, curY, laserAction.getSeq());
        }
    }

    /**
     * Action types not listed are ignored. Remote clears are handled with selfGenerated false so
     * they are not sent back out.
     */
    private void handleControlActions(BaseAction action) {
        switch (action.getType()) {
            case DRAG:
                handleDragAction(((DragAction) action));
                break;

            case DISPLAY:
                handleDisplayAction((DisplayAction) action);
                break;


            case CLEAR:
                handleClearAction(false);
                break;

            case CLEAR_DRAW:
                handleClearDrawAction(false);
                break;
            case SHAPE_MOVE:
                handleShapeMoveAction((ShapeMoveAction) action);
                break;
        }
    }

    /**
     * 处理数据拖动的缩放和偏移量操作
     *
     * @param dragAction 拖动动作实体
     */
    private void handleDragAction(DragAction dragAction) {
        // Reverses sendDragAction: an xOffset of 5000 on width 1000 becomes drawsLeft -500.
        // setScale runs before adjustOffset so the clamp uses the new scale.
        setDrawPathOffsetX(dragAction.getXOffset() * WhiteboardManager.getInstance().getConfig().getSurfaceWidth() / 10000f);
        setDrawPathOffsetY(dragAction.getYOffset() * WhiteboardManager.getInstance().getConfig().getSurfaceHeight() / 10000f);
        setScale(dragAction.getScale());
        adjustOffset();
        Logger.i(TAG, "handleDragAction: " + dragAction.toString());
    }

    /**
     * 处理操作的显示和隐藏效果，隐藏状态下将不会被绘制
     *
     * @param action 显示/隐藏动作
     */
    private void handleDisplayAction(DisplayAction action) {
        // Matches shapes by sequence and case-insensitive owner across local and remote operations
        // and applies the shown or hidden flag. Hiding the text being edited here also closes the
        // text input through the listener. Every match posts a report entry.
        if (action == null) {
            Logger.e(TAG, "handleDisplayAction: invalid metadata");
            return;
        }
        List<ShapeBriefInfo> shapes = action.getShapes();
        if (shapes == null || shapes.isEmpty()) {
            Logger.e(TAG, "handleDisplayAction: empty shapes, nothing to do");
            return;
        }
        List<BaseOperation> currentOperations = new LinkedList<>();
        currentOperations.addAll(operations);
        currentOperations.addAll(remoteDrawingOperation);


        for (BaseOperation baseOperation : currentOperations) {
            if (baseOperation instanceof DrawOperation) {
                for (ShapeBriefInfo info : shapes) {
                    BaseShape shape = baseOperation.getShape();
                    if (info.getSeq() == shape.getShapeSequence() && info.getUid().equalsIgnoreCase(shape.getOwner())) {
                        baseOperation.getShape().setDrawable(action.isDisplay());
                        if (currentOperation != null && currentOperation.getShape() instanceof Text && currentOperation.getShape().getShapeSequence() == info.getSeq()) {
                            whiteboardHandlerListener.onTextHide();
                        }
                        WhiteboardReportHandler.getInstance().postReportAction(new WhiteboardReportInfo("display_line", 0).setBoardId(getWhiteboardId()).setUserId(action.getIdentifier()).setSeq(action.getSeq()));

                    }
                }
            }
        }
    }


    /**
     * 处理清空画板事件
     *
     * @param selfGenerated 是否是本地操作
     */
    public void handleClearAction(boolean selfGenerated) {
        // Clears all drawings, restores the configured background color, and resets the bitmap
        // position and scale to 1. It does not touch drawsLeft and drawsTop and does not call
        // adjustOffset. A ClearAction is sent only for a local clear.
        handleClearDrawAction(false);
        bgColor = config.getBackgroundColor();
        bitmapLeft = bitmapTop = 0.0f;
        scale = 1;

        if (selfGenerated && senderManager != null) {
            senderManager.sendAction(new ClearAction(Utils.generateSequence()));
        }
    }

    /**
     * 处理清除绘制数据事件
     *
     * @param selfGenerated 是否是本地操作
     */
    public void handleClearDrawAction(boolean selfGenerated) {
        // Drops the selection, hides the text input, and empties both operation lists and the
        // shape in progress. The redo stack is kept. The ClearDrawAction goes out only when the
        // clear was local.
        clearSelectorBox();
        if (whiteboardHandlerListener != null) {
            whiteboardHandlerListener.onTextHide();
        }
        remoteDrawingOperation.clear();
        operations.clear();
        currentOperation = null;
        if (selfGenerated && senderManager != null) {
            ClearDrawAction clearDrawAction = new ClearDrawAction(Utils.generateSequence());
            clearDrawAction.setBoardId(getWhiteboardId());
            senderManager.sendAction(clearDrawAction);
        }
    }


    /**
     * 处理图形移动事件
     *
     * @param shapeMoveAction 移动事件
     */
    private void handleShapeMoveAction(ShapeMoveAction shapeMoveAction) {
        // Moves each matching shape by the difference between its stored normalized start and the
        // received start, with both converted to screen pixels. Example: width 1000, scale 1,
        // drawsLeft 0, stored start 1000 and received 1500 give 100 and 150 px, so the shape moves
        // 50 px. A null currentOperation in the list is skipped by the instanceof check.
        if (shapeMoveAction == null) {
            Logger.e(TAG, "handleDisplayAction: invalid metadata");
            return;
        }
        List<ShapeBriefInfo> shapes = shapeMoveAction.getShapeBriefInfos();
        if (shapes == null || shapes.isEmpty()) {
            Logger.e(TAG, "handleDisplayAction: empty shapes, nothing to do");
            return;
        }

        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();

        List<BaseOperation> currentOperations = new LinkedList<>();
        currentOperations.addAll(operations);
        currentOperations.addAll(remoteDrawingOperation);
        currentOperations.add(currentOperation);


        for (BaseOperation baseOperation : currentOperations) {
            if (baseOperation instanceof DrawOperation) {
                for (ShapeBriefInfo info : shapes) {
                    BaseShape shape = baseOperation.getShape();
                    if (info.getUid().equalsIgnoreCase(shape.getOwner()) && info.getSeq() == shape.getShapeSequence()) {
                        float orgX = convertToRelCoordX(baseOperation.getShape().getStartX() * canvasWidth / 10000f);
                        float orgY = convertToRelCoordY(baseOperation.getShape().getStartY() * canvasHeight / 10000f);

                        float curX = convertToRelCoordX(info.getX() * canvasWidth / 10000f);
                        float curY = convertToRelCoordY(info.getY() * canvasHeight / 10000f);

                        baseOperation.getShape().onShapeMove(curX - orgX, curY - orgY, scale);
                        clearSelectorBox();

                    }
                }
            }
        }
    }


    /**
     * 绘制接收到的消息，一般需要在这个函数中完成Action数据到{@link BaseShape}对象的转换工作
     *
     * @param actions 绘制指令
     */
    private synchronized void drawReceiveData(List<BaseAction> actions) {
        // Synchronized on this handler, but the touch handlers change the same lists without that
        // lock. Laser and control actions in the batch fall through the default branch.
        for (BaseAction action : actions) {
            switch (action.getType()) {
                case LINE:
                case RECTANGLE:
                case CIRCLE:
                    handleShapeDrawAction((NormalShapeAction) action);
                    break;

                case START:
                    handleStartAction((StartPointAction) action);
                    break;

                case MOVE:
                    handleMoveAction((MovePointActiion) action);
                    break;

                case END:
                    handleEndAction((EndPointAction) action);
                    break;

                case TEXT:
                    handleTextAction((TextAction) action);
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * Converts both normalized end points to screen coordinates and drops a zero-sized shape. The
     * stroke width is scaled by height, and 0.5 is added before rounding. Example: size 50 on
     * height 800 gives round(4 + 0.5) = 5.
     */
    private void handleShapeDrawAction(NormalShapeAction shapeAction) {
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        PointAction startPointAction = shapeAction.getStartPoint();
        PointAction endPointAction = shapeAction.getEndPoint();
        if (startPointAction == null || endPointAction == null) {
            Logger.e(TAG, "handleNormalShapeDrawAction: invalid data.");
            return;
        }
        float startX = convertToRelCoordX(startPointAction.getX() * canvasWidth / 10000);
        float startY = convertToRelCoordY(startPointAction.getY() * canvasHeight / 10000);

        float endX = convertToRelCoordX(canvasWidth * endPointAction.getX() / 10000);
        float endY = convertToRelCoordY(endPointAction.getY() * canvasHeight / 10000);
        if (startX == endX && startY == endY) {
            Log.i(TAG, "handleShapeDrawAction: ignore shape");
            return;
        }

        int color = shapeAction.getColor();
        int width = Math.round(shapeAction.getSize() * canvasHeight / 10000f + 0.5f);
        String owner = shapeAction.getIdentifier();
        long seq = endPointAction.getSeq();
        BaseShape baseShape = null;
        switch (shapeAction.getType()) {
            case LINE:
                baseShape = new Line(startPointAction.getSeq(), startX, getDrawPathOffsetX(), startY, getDrawPathOffsetY(), color, width, shapeAction.getScale(), owner);
                break;
            case RECTANGLE:
                baseShape = new Rect(startPointAction.getSeq(), startX, getDrawPathOffsetX(), startY, getDrawPathOffsetY(), color, width, shapeAction.getScale(), owner);
                baseShape.setStyle(((RectangleAction) shapeAction).getFillStyle());
                ((Rect) baseShape).setCornerRadius(((RectangleAction) shapeAction).getCornerRadius() * canvasHeight / 10000f);
                break;

            case CIRCLE:
                baseShape = new Circle(startPointAction.getSeq(), startX, getDrawPathOffsetX(), startY, getDrawPathOffsetY(), color, width, shapeAction.getScale(), owner);
                baseShape.setStyle(((CircleAction) shapeAction).getFillStyle());
                break;

            default:
                return;
        }

        if (baseShape == null) {
            Logger.i(TAG, "handleShapeDrawAction: wrong operation");
            return;
        }
        // The shape is keyed by the start point's sequence, which the sender set to its shape's
        // sequence. Later display and move actions therefore find it.
        baseShape.setShapeSequence(startPointAction.getSeq());
        baseShape.setTimeStamp(shapeAction.getTimestamp());

        baseShape.onActionMove(endX, endY, seq);
        baseShape.setDrawable(shapeAction.isVisible());
        DrawOperation operation = new DrawOperation(shapeAction.getIdentifier(), baseShape);
        operation.setSeq(shapeAction.getSeq());
        operation.setTimestamp(shapeAction.getTimestamp());
        //先移除相同的操作再添加，避免重复
        operations.remove(operation);
        operations.add(operation);
        Collections.sort(operations, baseOperationCompator);
    }

    /**
     * Looks for the operation whose seq equals the text's belongSeq, searching the current, remote
     * and local operations newest first, and replaces its content. If none exists, a new Text is
     * created from the action and committed right away. The matched operation is assumed to hold a
     * Text.
     */
    private void handleTextAction(TextAction shapeAction) {
        long belongSeq = shapeAction.getBelongSeq();
        String owner = shapeAction.getIdentifier();
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float absX = canvasWidth * shapeAction.getX() / 10000;
        float absY = shapeAction.getY() * canvasHeight / 10000;

        float relX = convertToRelCoordX(absX);
        float relY = convertToRelCoordY(absY);
        boolean foundTarget = false;
        List<BaseOperation> currentOperations = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            currentOperations.add(currentOperation);
        }
        currentOperations.addAll(remoteDrawingOperation);
        currentOperations.addAll(operations);
        for (int i = currentOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = currentOperations.get(i);
            if (operation == null) {
                Logger.e(TAG, "handleTextAction: operation == null");
                continue;
            }
            if (belongSeq == operation.getSeq()) {
                ((Text) operation.getShape()).setText(shapeAction.getText(), belongSeq, scale);
                foundTarget = true;
                Logger.i(TAG, "handleTextAction: found target text: " + shapeAction.toString() + ", textShape: " + operation.getShape().toString());
                break;
            }
        }
        if (foundTarget) {
            Log.d(TAG, "handleTextAction: found");
        } else {
            Log.d(TAG, "handleTextAction: not found");
            // Zero offsets are passed instead of the board offsets used elsewhere. The text size
            // is converted from height-normalized units, so 200 on height 1200 becomes 24.
            Text text = new Text(belongSeq, relX, 0, relY, 0, shapeAction.getColor(), config.getPaintSize(), scale, shapeAction.getIdentifier(), shapeAction.getText());
            text.setTextSize(shapeAction.getTextSize() * canvasHeight / 10000);
            text.setFontStyle(shapeAction.getFontStyle());
            text.setDrawable(shapeAction.isVisible());
            text.setTimeStamp(shapeAction.getTimestamp());
            Logger.i(TAG, "handleTextAction: construct new text: " + shapeAction.toString() + ", textShape: " + text.toString());
            DrawOperation operation = new DrawOperation(owner, text);
            operation.setSeq(belongSeq);
            operation.setTimestamp(text.getTimeStamp());
            operations.add(operation);
            Collections.sort(operations, baseOperationCompator);
        }
    }

    /**
     * A shapeSeq of 0 marks the older protocol, where points of a stroke are linked only by the
     * sender's sequence order. A nonzero value names the stroke directly.
     */
    private void handleStartAction(StartPointAction startPointAction) {
        if (startPointAction.getShapeSeq() == 0) {
            handleStartActionWithOldProtocol(startPointAction);
        } else {
            handleStartActionWithNewProtocol(startPointAction);
        }
    }

    /**
     * Builds a path from the start point and remembers the user's paint style the first time that
     * user is seen. It then scans that user's remote strokes. If an already started stroke spans
     * the start's sequence, the points after it move to the new path. If an unstarted stroke
     * begins after it, its points are merged into the new path and the old one is removed.
     */
    private void handleStartActionWithOldProtocol(StartPointAction startPointAction) {
        long seq = startPointAction.getSeq();
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float absX = canvasWidth * startPointAction.getX() / 10000;
        float absY = startPointAction.getY() * canvasHeight / 10000;

        if (remoteConfigs.get(startPointAction.getIdentifier()) == null) {
            WhiteboardConfig aConfig = new WhiteboardConfig(startPointAction.getIdentifier());
            aConfig.setPaintColor(startPointAction.getColor());
            // The size is converted from height-normalized units to pixels with the same round(x +
            // 0.5) rule as elsewhere.
            aConfig.setPaintSize(Math.round(startPointAction.getSize() * canvasHeight / 10000f + 0.5f));
            remoteConfigs.put(startPointAction.getIdentifier(), aConfig);
        }
        CustomPath customPath = new CustomPath(seq, convertToRelCoordX(absX), getDrawPathOffsetX(), convertToRelCoordY(absY), getDrawPathOffsetY(), startPointAction.getColor(), canvasHeight * startPointAction.getSize() / 10000, startPointAction.getScale(), startPointAction.getIdentifier());
        customPath.setStartReceived(true);
        customPath.setTimeStamp(startPointAction.getTimestamp());
        customPath.onActionMove(convertToRelCoordX(absX), convertToRelCoordY(absY), seq);
        customPath.setDrawable(startPointAction.isVisible());
        for (int i = 0; i < remoteDrawingOperation.size(); i++) {
            BaseOperation baseOperation = remoteDrawingOperation.get(i);
            if (baseOperation == null || !baseOperation.getOperator().equalsIgnoreCase(startPointAction.getIdentifier())) {
                continue;
            }
            long startSeq = baseOperation.getSeq();
            if (baseOperation.getShape().isStartReceived()) {
                long endSeq = baseOperation.getShape().getLastPointSequence();
                //起点落在已有笔画中间，说明两条线段被拼接在一起，需要拆开
                if (seq > startSeq && seq < endSeq) {
                    Logger.i(TAG, "handleStartAction: 两条线段拼接在一起了，需要解开");
                    for (Point point : ((Path) (baseOperation.getShape())).getPoints()) {
                        if (point.getShapeSequence() > seq) {
                            customPath.onActionMove(point.getStartX(), point.getStartY(), point.getShapeSequence());
                            ((Path) (baseOperation.getShape())).getPoints().remove(point);
                        }
                    }
                    baseOperation.getShape().setDirty(true);
                }
            } else {
                if (seq < startSeq && (!baseOperation.getShape().isStartReceived())) {
                    Logger.i(TAG, "handleStartAction: 找到该用户最早的还没收到start时间的笔画，并且当前的这条线的start的seq小于最早的那条线的seq，则判定这个start是该条线的");
                    for (Point point : ((Path) (baseOperation.getShape())).getPoints()) {
                        customPath.onActionMove(point.getStartX(), point.getStartY(), point.getShapeSequence());
                    }
                    remoteDrawingOperation.remove(i);
                    break;
                }
            }
        }


        DrawOperation operation = new DrawOperation(startPointAction.getIdentifier(), customPath);
        operation.setSeq(seq);
        operation.setTimestamp(startPointAction.getTimestamp());
        remoteDrawingOperation.add(operation);
        Collections.sort(remoteDrawingOperation, baseOperationCompator);
    }

    /**
     * A start that arrives after moves or an end for the same stroke finds the placeholder those
     * created (keyed by this sequence and user). It fixes the placeholder's color, scale and size,
     * adds the start point and marks the stroke as started. Otherwise the user's style is stored,
     * overwriting any earlier one, and a new remote path begins.
     */
    private void handleStartActionWithNewProtocol(StartPointAction startPointAction) {
        long seq = startPointAction.getSeq();
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float absX = canvasWidth * startPointAction.getX() / 10000;
        float absY = startPointAction.getY() * canvasHeight / 10000;

        float relX = convertToRelCoordX(absX);
        float relY = convertToRelCoordY(absY);
        boolean foundTarget = false;

        List<BaseOperation> currentOperations = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            currentOperations.add(currentOperation);
        }
        currentOperations.addAll(remoteDrawingOperation);
        currentOperations.addAll(operations);

        for (int i = currentOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = currentOperations.get(i);
            if (operation == null) {
                Logger.e(TAG, "handleStartActionWithNewProtocol: operation == null");
                continue;
            }
            if (startPointAction.getIdentifier().equalsIgnoreCase(operation.getOperator()) && seq == operation.getSeq()) {
                Logger.i(TAG, "handleStartActionWithNewProtocol: arrivied lately: " + startPointAction.toString());
                operation.getShape().setPaintColor(startPointAction.getColor());
                operation.getShape().setScale(startPointAction.getScale());
                operation.getShape().setPaintSize(Math.round((startPointAction.getSize() * canvasHeight / 10000f) + 0.5f));
                operation.getShape().onActionMove(relX, relY, seq);
                operation.getShape().setStartReceived(true);
                foundTarget = true;
                break;
            }
        }

        if (!foundTarget) {
            Logger.i(TAG, "handleStartActionWithNewProtocol: brand new path::" + startPointAction.toString());
            WhiteboardConfig algorithmConfg = remoteConfigs.get(startPointAction.getIdentifier());
            if (algorithmConfg == null) {
                algorithmConfg = new WhiteboardConfig(startPointAction.getIdentifier());
            }
            int width = Math.round((startPointAction.getSize() * canvasHeight / 10000f) + 0.5f);
            algorithmConfg.setPaintColor(startPointAction.getColor());
            algorithmConfg.setPaintSize(width);
            remoteConfigs.put(startPointAction.getIdentifier(), algorithmConfg);

            handleNewPath(seq, seq, relX, relY, startPointAction.getColor(), width, startPointAction.getScale(), startPointAction.getIdentifier(), startPointAction.getTimestamp(), startPointAction.isVisible());

        }
    }

    /**
     * Same protocol split as handleStartAction: a shapeSeq of 0 means points are matched to
     * strokes by sequence order alone.
     */
    private void handleMoveAction(MovePointActiion movePointActiion) {
        if (movePointActiion.getShapeSeq() == 0) {
            handleMoveActionWithOldProtocal(movePointActiion);
        } else {
            handleMoveActionWithNewProtocal(movePointActiion);

        }

    }

    /**
     * First tries the same user's remote strokes, newest first, accepting a point after the last
     * one or inside the stroke's range. It then tries committed strokes for a point inside their
     * range, which covers a move arriving after its end. Otherwise the move arrived before its
     * start, and a new unstarted path is created with the user's remembered style, or red at size
     * 6.
     */
    private void handleMoveActionWithOldProtocal(MovePointActiion movePointActiion) {
        long seq = movePointActiion.getSeq();
        String owner = movePointActiion.getIdentifier();
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float absX = canvasWidth * movePointActiion.getX() / 10000;
        float absY = movePointActiion.getY() * canvasHeight / 10000;

        for (int i = remoteDrawingOperation.size() - 1; i >= 0; i--) {
            BaseOperation baseOperation = remoteDrawingOperation.get(i);
            if (baseOperation == null) {
                Logger.e(TAG, "handleMoveActionWithOldProtocal: operation == null");
                continue;
            }
            if (owner.equalsIgnoreCase(baseOperation.getOperator())) {
                long startSeq = baseOperation.getShape().getShapeSequence();
                long lastPointSeq = baseOperation.getShape().getLastPointSequence();
                if (seq > lastPointSeq || (seq > startSeq && seq < lastPointSeq)) {
                    float relX = convertToRelCoordX(absX);
                    float relY = convertToRelCoordY(absY);
                    baseOperation.getShape().onActionMove(relX, relY, seq);
                    return;
                }
            }
        }


        for (int i = operations.size() - 1; i >= 0; i--) {
            BaseOperation baseOperation = operations.get(i);
            if (owner.equalsIgnoreCase(baseOperation.getOperator())) {
                long startSeq = baseOperation.getShape().getShapeSequence();
                long lastPointSeq = baseOperation.getShape().getLastPointSequence();
                if (seq > startSeq && seq < lastPointSeq) {
                    Logger.i(TAG, "handleMoveAction: move比end晚到了");
                    baseOperation.getShape().onActionMove(convertToRelCoordX(absX), convertToRelCoordY(absY), seq);
                    return;
                }
            }
        }


        Logger.i(TAG, "handleMoveAction: Move 比 Start早到" + seq);
        WhiteboardConfig lastSelectorConfig = remoteConfigs.get(owner);
        int lastSelectorColor = Color.RED;
        int lastSelectSize = 6;
        if (lastSelectorConfig != null) {
            lastSelectorColor = lastSelectorConfig.getPaintColor();
            lastSelectSize = lastSelectorConfig.getPaintSize();
        }
        Path path = new CustomPath(seq, convertToRelCoordX(absX), getDrawPathOffsetX(), convertToRelCoordY(absY), getDrawPathOffsetY(), lastSelectorColor, lastSelectSize, scale, owner);
        path.setTimeStamp(movePointActiion.getServerTimeStamp());
        path.setStartReceived(false);
        path.onActionMove(convertToRelCoordX(absX), convertToRelCoordY(absY), seq);

        DrawOperation operation = new DrawOperation(owner, path);
        operation.setSeq(seq);
        operation.setTimestamp(path.getTimeStamp());
        remoteDrawingOperation.add(operation);
        Collections.sort(remoteDrawingOperation, baseOperationCompator);


    }

    /**
     * Appends the point to the stroke whose operation seq equals shapeSeq, searching the current,
     * remote and local operations. If the stroke is unknown, a visible placeholder path keyed by
     * shapeSeq is created; a later start fills in its first point and style.
     */
    private void handleMoveActionWithNewProtocal(MovePointActiion movePointActiion) {
        long seq = movePointActiion.getSeq();
        long startSeq = movePointActiion.getShapeSeq();
        String owner = movePointActiion.getIdentifier();
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float absX = canvasWidth * movePointActiion.getX() / 10000;
        float absY = canvasHeight * movePointActiion.getY() / 10000;

        float relX = convertToRelCoordX(absX);
        float relY = convertToRelCoordY(absY);
        boolean foundTarget = false;

        List<BaseOperation> currentOperations = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            currentOperations.add(currentOperation);
        }
        currentOperations.addAll(remoteDrawingOperation);
        currentOperations.addAll(operations);

        for (int i = currentOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = currentOperations.get(i);
            if (operation == null) {
                Logger.e(TAG, "handleMoveActionWithNewProtocal: operation == null");
                continue;
            }
            if (owner.equalsIgnoreCase(operation.getOperator()) && startSeq == operation.getSeq()) {
                operation.getShape().onActionMove(relX, relY, seq);
                foundTarget = true;
                break;
            }
        }

        if (!foundTarget) {
            Logger.e(TAG, "handleMoveActionWithNewProtocal: not found target shape::" + movePointActiion.toString());
            int color = Color.RED;
            int size = 6;
            WhiteboardConfig config = remoteConfigs.get(owner);
            if (config != null) {
                color = config.getPaintColor();
                size = config.getPaintSize();
            }
            Logger.i(TAG, "handleMoveActionWithNewProtocal: not found target shape:: size: " + size);

            // The placeholder is constructed at (0,0) and then given its first real point by
            // onActionMove.
            Path path = new CustomPath(startSeq, 0, getDrawPathOffsetX(), 0, getDrawPathOffsetY(), color, size, scale, owner);
            path.setTimeStamp(movePointActiion.getTimestamp());
            path.setDrawable(true);
            path.setStartReceived(false);
            path.onActionMove(relX, relY, seq);
            DrawOperation operation = new DrawOperation(owner, path);
            operation.setSeq(startSeq);
            operation.setTimestamp(path.getTimeStamp());
            remoteDrawingOperation.add(operation);
            Collections.sort(remoteDrawingOperation, baseOperationCompator);
        }

    }

    /**
     * Same protocol split as the start and move handlers.
     */
    private void handleEndAction(EndPointAction endPointAction) {
        if (endPointAction.getShapeSeq() == 0) {
            handleEndActionWithOldProtocol(endPointAction);
        } else {
            handleEndActionWithNewrotocol(endPointAction);
        }
    }

    /**
     * Scans the same user's remote strokes, newest first. An end later than a stroke's last point
     * closes the stroke and moves it to `operations`. An end falling inside a stroke's range
     * splits it. Points after the end form a new path that starts at the end point (the first such
     * point only triggers creation). The original keeps the earlier points plus the end. An end
     * matching neither case is dropped.
     */
    private void handleEndActionWithOldProtocol(EndPointAction endPointAction) {
        long seq = endPointAction.getSeq();
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float absX = canvasWidth * endPointAction.getX() / 10000;
        float absY = endPointAction.getY() * canvasHeight / 10000;
        for (int i = remoteDrawingOperation.size() - 1; i >= 0; i--) {
            BaseOperation baseOperation = remoteDrawingOperation.get(i);
            if (baseOperation != null && baseOperation.getOperator().equalsIgnoreCase(endPointAction.getIdentifier())) {
                long startSeq = baseOperation.getShape().getShapeSequence();
                long lastPointSeq = baseOperation.getShape().getLastPointSequence();

                if (seq > lastPointSeq) {

                    baseOperation.getShape().onActionMove(convertToRelCoordX(absX), convertToRelCoordY(absY), seq);
                    baseOperation.getShape().setEndReceived(true);
                    remoteDrawingOperation.remove(baseOperation);
                    operations.remove(baseOperation);
                    operations.add(baseOperation);
                    Logger.i(TAG, "handleEndAction: add 1");
                    Collections.sort(operations, baseOperationCompator);
                    return;
                } else {
                    //终点落在已有笔画中间，说明两条线段被拼接在一起，需要拆开
                    if (seq > startSeq && seq < lastPointSeq) {
                        Logger.d(TAG, "handleEndAction: 两条线段拼接在一起了，需要解开::" + String.format(Locale.getDefault(), "seq: %d, startSeq: %d, lastPointSequence: %d", seq, startSeq, lastPointSeq));
                        List<Point> removePoints = new ArrayList<>();
                        CustomPath otherCustomPath = null;
                        for (Point point : ((Path) (baseOperation.getShape())).getPoints()) {
                            if (point.getShapeSequence() > seq) {
                                if (otherCustomPath == null) {
                                    WhiteboardConfig lastConfig = remoteConfigs.get(endPointAction.getIdentifier());
                                    int color = Color.RED;
                                    int size = 6;
                                    if (lastConfig != null) {
                                        color = lastConfig.getPaintColor();
                                        size = lastConfig.getPaintSize();
                                    }
                                    otherCustomPath = new CustomPath(seq, convertToRelCoordX(absX), getDrawPathOffsetX(), convertToRelCoordY(absY), getDrawPathOffsetY(), color, size, scale, endPointAction.getIdentifier());
                                } else {
                                    otherCustomPath.onActionMove(point.getStartX(), point.getStartY(), point.getShapeSequence());

                                }
                                removePoints.add(point);


                            }

                        }
                        DrawOperation operation = new DrawOperation(endPointAction.getIdentifier(), otherCustomPath);
                        operation.setSeq(seq);
                        operation.setTimestamp(getSystemTimestamp());
                        // When the original stroke had already received an end, the original
                        // operation is added to `operations`. Otherwise the split-off path is kept
                        // as a remote stroke still in progress.
                        if (baseOperation.getShape().isEndReceived()) {
                            Logger.i(TAG, "handleEndAction: add 2");
                            operations.add(baseOperation);
                            Collections.sort(operations, baseOperationCompator);
                        } else {
                            Logger.i(TAG, "handleEndAction: add 3");
                            remoteDrawingOperation.add(operation);
                            Collections.sort(remoteDrawingOperation, baseOperationCompator);
                        }
                        ((Path) (baseOperation.getShape())).getPoints().removeAll(removePoints);
                        baseOperation.getShape().setDirty(true);
                        baseOperation.getShape().onActionMove(convertToRelCoordX(absX), convertToRelCoordY(absY), seq);
                        return;
                    } else {
                        Logger.i(TAG, "handleEndAction: add 4");
                    }
                }
            }
        }


    }

    /**
     * Closes the stroke whose operation seq equals shapeSeq: it appends the end, marks the end
     * received, and moves the stroke from the remote list to the end of `operations` before
     * sorting. A stroke that never got its start asks the listener to refetch it. An unknown
     * stroke becomes an end-only placeholder, filed under `operations` when it belongs to the
     * local user, and a refetch is requested with the stroke owner's identifier.
     */
    private void handleEndActionWithNewrotocol(EndPointAction endPointAction) {
        long seq = endPointAction.getSeq();
        long startSeq = endPointAction.getShapeSeq();
        int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float absX = canvasWidth * endPointAction.getX() / 10000;
        float absY = canvasHeight * endPointAction.getY() / 10000;

        float relX = convertToRelCoordX(absX);
        float relY = convertToRelCoordY(absY);
        boolean foundTarget = false;
        List<BaseOperation> currentOperations = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            currentOperations.add(currentOperation);
        }
        currentOperations.addAll(remoteDrawingOperation);
        currentOperations.addAll(operations);


        for (int i = currentOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = currentOperations.get(i);
            if (operation.getOperator().equalsIgnoreCase(endPointAction.getIdentifier()) && startSeq == operation.getSeq()) {

                operation.getShape().onActionMove(relX, relY, seq);
                operation.getShape().setEndReceived(true);
                remoteDrawingOperation.remove(operation);
                operations.remove(operation);
                operations.add(operation);
                foundTarget = true;
                Collections.sort(operations, baseOperationCompator);
                boolean isStartReceived = operation.getShape().isStartReceived();
                if (!isStartReceived) {
                    if (whiteboardHandlerListener != null) {
                        whiteboardHandlerListener.onDataRefetch(endPointAction.getIdentifier(), whiteboardId, startSeq);
                    }
                }
                break;
            }
        }

        if (!foundTarget) {
            Logger.e(TAG, "handleEndActionWithNewrotocol: not found::" + endPointAction.toString());
            WhiteboardConfig lastConfig = remoteConfigs.get(endPointAction.getIdentifier());
            int color = Color.RED;
            int size = 6;
            if (lastConfig != null) {
                color = lastConfig.getPaintColor();
                size = lastConfig.getPaintSize();
            }
            Path path = new CustomPath(startSeq, 0, getDrawPathOffsetX(), 0, getDrawPathOffsetY(), color, size, scale, endPointAction.getIdentifier());
            path.setTimeStamp(endPointAction.getTimestamp());
            path.setDrawable(endPointAction.isVisible());
            path.setStartReceived(false);
            path.onActionMove(relX, relY, seq);
            DrawOperation operation = new DrawOperation(endPointAction.getIdentifier(), path);
            operation.setSeq(startSeq);
            operation.setTimestamp(path.getTimeStamp());
            if (identifier.equals(endPointAction.getIdentifier())) {
                operations.add(operation);
                Collections.sort(operations, baseOperationCompator);
            } else {
                remoteDrawingOperation.add(operation);
                Collections.sort(remoteDrawingOperation, baseOperationCompator);
            }

            if (whiteboardHandlerListener != null) {
                whiteboardHandlerListener.onDataRefetch(endPointAction.getIdentifier(), whiteboardId, startSeq);
            }
        }

    }

    /**
     * Creates a remote path keyed by startSeq whose first point has sequence seq. The start flag
     * is false while that point is added and set true afterward. The path is drawn at the current
     * scale, and paintSize is already in pixels.
     */
    private void handleNewPath(long seq, long startSeq, float relX, float relY, int paintColor, int paintSize, float drawScale, String identifier, long timestamp, boolean isVisible) {
        Path path = new CustomPath(startSeq, relX, getDrawPathOffsetX(), relY, getDrawPathOffsetY(), paintColor, paintSize, scale, identifier);
        path.setTimeStamp(timestamp);
        path.setDrawable(isVisible);
        path.setStartReceived(false);
        path.onActionMove(relX, relY, seq);
        path.setStartReceived(true);
        DrawOperation operation = new DrawOperation(identifier, path);
        operation.setSeq(startSeq);
        operation.setTimestamp(path.getTimeStamp());
        remoteDrawingOperation.add(operation);
        Collections.sort(remoteDrawingOperation, baseOperationCompator);
    }


    /**
     * 线段橡皮擦的处理逻辑
     *
     * @param identifier  移动操作的DrawOperation对应的userId
     * @param x           x坐标
     * @param y           y坐标
     * @param eraserWidth 橡皮擦宽度
     * @return 被擦除图形的简要信息
     */
    private List<ShapeBriefInfo> handleLineEraserAction(String identifier, float x, float y, float eraserWidth) {
        // Hides every visible shape under the point, not just the top one, searching remote and
        // then local operations. One EraserOperation recording all hits is added to `operations`
        // so undo can show them again. The returned brief infos feed the DisplayAction sent to
        // others, and an empty list means nothing was hit.
        List<BaseOperation> currentOperations = new CopyOnWriteArrayList<>();
        currentOperations.addAll(remoteDrawingOperation);
        currentOperations.addAll(operations);
        List<ShapeBriefInfo> eraseShapes = new ArrayList<>();

        EraserOperation eraserOperation = null;
        for (int i = currentOperations.size() - 1; i >= 0; i--) {
            BaseOperation operation = currentOperations.get(i);
            if (!(operation instanceof DrawOperation)) {
                continue;
            }
            BaseShape shape = operation.getShape();
            if (!shape.isDrawable()) {
                continue;
            }
            if (shape.shouldBeSelected(x, y, getDrawPathOffsetX(), getDrawPathOffsetY(), scale)) {

                operation.getShape().setDrawable(false);
                if (eraserOperation == null) {
                    eraserOperation = new EraserOperation(identifier, shape);
                    eraserOperation.setSeq(Utils.generateSequence());
                    eraserOperation.setTimestamp(getSystemTimestamp());
                } else {
                    eraserOperation.addShape(shape);
                }
                eraseShapes.add(new ShapeBriefInfo(shape.getOwner(), shape.getShapeSequence()));
            }

        }
        if (eraserOperation != null) {
            operations.add(eraserOperation);
            Collections.sort(operations, baseOperationCompator);
        }
        return eraseShapes;
    }


    private boolean handleImpactChecking(BaseShape shape, float x, float y, float circleRadius) {
        BaseShape baseShape = shape;
        Logger.d(TAG, "handleImpactChecking: x = " + x + "  y = " + y + " circleRadius = " + circleRadius + " scale = " + scale);

        if (!baseShape.isDrawable()) {
            return false;
        }
        if (baseShape.doCompactCheckingWithOffset(x, getDrawPathOffsetX(), y, getDrawPathOffsetY(), circleRadius, scale)) {
            baseShape.setDrawable(false);
            return true;
        }
        return false;
    }

    /**
     * Ordering comes from BaseOperation.compareTo; a null first argument compares as equal.
     */
    private class BaseOperationCompator implements Comparator<BaseOperation> {
        @Override
        public int compare(BaseOperation o1, BaseOperation o2) {
            return o1 == null ? 0 : o1.compareTo(o2);
        }
    }

    /**
     * 获取系统时间
     *
     * @return 系统时间戳
     */
    public long getSystemTimestamp() {
        // Stamps come from the WhiteboardManager singleton rather than the device clock. The laser
        // throttle is the one place that uses System.currentTimeMillis.
        return WhiteboardManager.getInstance().getTimestamp();
    }


    /**
     * 缩放系数变化时，需要将当前所有的{@link DrawOperation}标记为脏数据，重新绘制
     * 与此相关的{@link MoveOperation}的{@link MoveOperation#getOuterShape()}也需要标记为脏数据
     */
    public void updateCacheShapes() {
        // After a zoom change, every cached shape in the local, remote and current operations is
        // marked dirty so it rebuilds at the new scale. For MoveOperations only a non-empty
        // outline is marked, and the laser point is included.
        List<BaseOperation> currentOperations = new CopyOnWriteArrayList<>();
        currentOperations.addAll(operations);
        currentOperations.addAll(remoteDrawingOperation);
        if (currentOperation != null) {
            currentOperations.add(currentOperation);
        }

        for (BaseOperation baseOperation : currentOperations) {
            if (baseOperation instanceof DrawOperation) {
                baseOperation.getShape().setDirty(true);
            } else if (baseOperation instanceof MoveOperation) {
                BaseShape outerShape = ((MoveOperation) baseOperation).getOuterShape();
                if (outerShape != null && !outerShape.isEmpty()) {
                    outerShape.setDirty(true);
                }
            }
        }

        if (laserPenShape != null) {
            laserPenShape.setDirty(true);
        }
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * Returns a fresh copy in the order local, remote, current, so the renderer can iterate while
     * touches and network actions change the source lists. The shape objects are shared, not
     * copied.
     */
    public List<BaseOperation> getDrawableData() {
        List<BaseOperation> currentOperations = new CopyOnWriteArrayList<>();
        currentOperations.addAll(operations);
        currentOperations.addAll(remoteDrawingOperation);
        if (currentOperation != null) {
            currentOperations.add(currentOperation);
        }
        return currentOperations;
    }


    /**
     * 当前画板停止工作时调用，释放发送管理器
     */
    public void pause() {
        // Stops sending but keeps all drawing state. Calling init again builds a new sender
        // manager.
        synchronized (SYNC_FLAG) {
            if (senderManager != null) {
                senderManager.release();
                senderManager = null;
            }
            Log.i(TAG, "pause: ");

        }
    }

    /**
     * Also drops the stored operations, the redo stack and the listener. The current operation and
     * the offsets stay as they are.
     */
    public void release() {
        Log.i(TAG, "release");
        synchronized (SYNC_FLAG) {
            operations.clear();
            remoteDrawingOperation.clear();
            redoOperations.clear();
            if (senderManager != null) {
                senderManager.release();
                senderManager = null;
            }
            whiteboardHandlerListener = null;
        }

    }

    public String getWhiteboardId() {
        return whiteboardId;
    }

    /**
     * Choosing the laser shows it at the last touch point at once, which may send a point. Leaving
     * the laser sends a LaserEndAction so receivers drop theirs. Leaving a selection mode finishes
     * the selection without sending a move. Entering a selection mode hides the text input.
     */
    public void setPaintType(PaintType type) {
        if (type == PaintType.LASER) {
            handleLaserPaint(lastDrawX, lastDrawY);
        } else {
            if (laserPenShape != null) {
                LaserEndAction laserAction = new LaserEndAction(laserPenShape.getShapeSequence());
                if (senderManager != null) {
                    senderManager.sendAction(laserAction);
                }
                laserPenShape = null;
            }
            if (type != PaintType.POINT_SELECTOR && type != PaintType.BOX_SELECTOR) {
                if (selectedShapes != null && selectedShapes.size() > 0) {
                    onShapeMoveFinished(false);
                }
            } else {
                if (type != PaintType.TEXT && whiteboardHandlerListener != null) {
                    whiteboardHandlerListener.onTextHide();
                }
            }
        }

    }

    public void setBackgroundColor(int bgColor) {
        this.bgColor = bgColor;
        Logger.i(TAG, "setBackgroundColor: " + this.bgColor + " boardid :" + getWhiteboardId());
    }


    /**
     * Undoes the user's latest own operation, then drops any selection so the outline does not
     * linger over shapes that may have moved.
     */
    public void revoke() {
        handleRevokeAction();
        clearSelectorBox();
    }

    /**
     * Removes the newest operation in `operations` made by the local user and reverses it. A
     * drawing is hidden, erased shapes are shown again, and moved shapes are pushed back by the
     * drag delta. The reversal is sent as a DisplayAction or ShapeMoveAction, and the operation
     * goes onto the redo stack. Nothing is sent when no shapes were affected.
     */
    private void handleRevokeAction() {
        BaseOperation revokeOp = null;
        List<ShapeBriefInfo> shapes = new LinkedList<>();
        if (!operations.isEmpty()) {
            for (int i = operations.size() - 1; i >= 0; i--) {
                BaseOperation baseOperation = operations.get(i);
                if (baseOperation != null && baseOperation.getOperator().equalsIgnoreCase(identifier)) {
                    revokeOp = operations.remove(i);
                    break;
                }
            }
            if (revokeOp != null) {
                int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
                int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
                BaseAction baseAction = null;
                if (revokeOp instanceof DrawOperation) {
                    revokeOp.getShape().setDrawable(false);
                    baseAction = new DisplayAction(Utils.generateSequence(), false, getSystemTimestamp());
                    ShapeBriefInfo shapeBriefInfo = new ShapeBriefInfo(revokeOp.getShape().getOwner(), revokeOp.getShape().getShapeSequence());
                    ((DisplayAction) baseAction).addLine(shapeBriefInfo);
                    shapes.add(shapeBriefInfo);
                } else if (revokeOp instanceof EraserOperation) {
                    baseAction = new DisplayAction(Utils.generateSequence(), true, getSystemTimestamp());
                    EraserOperation eraserOperation = (EraserOperation) revokeOp;
                    if (eraserOperation.getEraseShapes() == null || eraserOperation.getEraseShapes().isEmpty()) {
                        return;
                    }
                    for (BaseOperation cacheOperation : operations) {
                        if (cacheOperation != null && (cacheOperation instanceof DrawOperation)) {
                            for (BaseShape baseShape : eraserOperation.getEraseShapes()) {
                                if (cacheOperation.getShape() != null && cacheOperation.getShape().equals(baseShape)) {
                                    cacheOperation.getShape().setDrawable(true);
                                    ShapeBriefInfo shapeBriefInfo = new ShapeBriefInfo(baseShape.getOwner(), baseShape.getShapeSequence());
                                    ((DisplayAction) baseAction).addLine(shapeBriefInfo);
                                    shapes.add(shapeBriefInfo);
                                }
                            }
                        }
                    }
                } else if (revokeOp instanceof MoveOperation) {
                    baseAction = new ShapeMoveAction(Utils.generateSequence(), getSystemTimestamp());
                    MoveOperation moveOperation = (MoveOperation) revokeOp;
                    if (moveOperation.getMovedShapes() == null || moveOperation.getMovedShapes().isEmpty()) {
                        return;
                    }
                    for (BaseOperation cacheOperation : operations) {
                        if (cacheOperation != null && (cacheOperation instanceof DrawOperation)) {
                            for (BaseShape baseShape : moveOperation.getMovedShapes()) {
                                if (baseShape != null && baseShape.equals(cacheOperation.getShape())) {

                                    BaseShape movedShape = moveOperation.getShape();
                                    // The drag line's ends are read as normalized coordinates and
                                    // converted to screen space. Example: start 1000, stop 1500,
                                    // width 1000, scale 1, offset 0 gives 100 and 150, so each
                                    // shape moves back by -50 px.
                                    float orgX = convertToRelCoordX(movedShape.getStartX() * canvasWidth / 10000f);
                                    float orgY = convertToRelCoordY(movedShape.getStartY() * canvasHeight / 10000f);

                                    float curX = convertToRelCoordX(movedShape.getStopX() * canvasWidth / 10000f);
                                    float curY = convertToRelCoordY(movedShape.getStopY() * canvasHeight / 10000f);

                                    cacheOperation.getShape().onShapeMove(orgX - curX, orgY - curY, scale);

                                    ShapeBriefInfo shapeBriefInfo = new ShapeBriefInfo(baseShape.getOwner(), baseShape.getShapeSequence(), baseShape.getStartX(), baseShape.getStartY());
                                    ((ShapeMoveAction) baseAction).addShapeInfo(shapeBriefInfo);
                                    shapes.add(shapeBriefInfo);

                                }
                            }
                        }
                    }
                }
                // Pushed before the send check, so redo can restore the operation even when undo
                // had no shapes to announce.
                redoOperations.push(revokeOp);
                if (shapes.isEmpty()) {
                    Logger.i(TAG, "undo: nothing to undo");
                } else if (senderManager != null) {
                    senderManager.sendAction(baseAction);
                }
            }
        } else {
            Logger.i(TAG, "handleRevokeAction: nothing to undo");
        }
    }

    public void redo() {
        handleUndoRevoke();
    }

    /**
     * Pops the last undone operation and applies it again. A drawing is shown, an erase hides its
     * shapes again, and a move pushes the shapes forward by the drag delta. The matching action is
     * sent and the operation returns to `operations` in sorted order. Sending needs a live sender
     * manager, so redo must not run after pause or release.
     */
    private void handleUndoRevoke() {
        BaseOperation redoOpration = null;
        List<ShapeBriefInfo> shapes = new LinkedList<>();
        if (redoOperations.isEmpty()) {
            Logger.w(TAG, "handleUndoRevoke: nothing to redo");
        } else {
            redoOpration = redoOperations.pop();
            if (redoOpration == null) {
                Logger.e(TAG, "handleUndoRevoke: nothing to redo: operation == null");
            } else {
                BaseAction baseAction = null;
                if (redoOpration instanceof DrawOperation) {
                    redoOpration.getShape().setDrawable(true);
                    baseAction = new DisplayAction(Utils.generateSequence(), true, getSystemTimestamp());
                    ShapeBriefInfo shapeBriefInfo = new ShapeBriefInfo(redoOpration.getShape().getOwner(), redoOpration.getShape().getShapeSequence());
                    ((DisplayAction) baseAction).addLine(shapeBriefInfo);
                    shapes.add(shapeBriefInfo);
                } else if (redoOpration instanceof EraserOperation) {
                    baseAction = new DisplayAction(Utils.generateSequence(), false, getSystemTimestamp());
                    EraserOperation eraserOperation = (EraserOperation) redoOpration;
                    if (eraserOperation.getEraseShapes() == null || eraserOperation.getEraseShapes().isEmpty()) {
                        return;
                    }

                    for (BaseOperation cacheOperation : operations) {
                        if (cacheOperation != null) {
                            for (BaseShape baseShape : eraserOperation.getEraseShapes()) {
                                if (cacheOperation.getShape() != null && cacheOperation.getShape().equals(baseShape)) {
                                    cacheOperation.getShape().setDrawable(false);
                                    ShapeBriefInfo shapeBriefInfo = new ShapeBriefInfo(baseShape.getOwner(), baseShape.getShapeSequence());
                                    ((DisplayAction) baseAction).addLine(shapeBriefInfo);
                                    shapes.add(shapeBriefInfo);
                                }
                            }
                        } else {
                            Logger.e(TAG, "handleUndoRevoke: cacheOperation == null");
                        }
                    }
                } else if (redoOpration instanceof MoveOperation) {
                    baseAction = new ShapeMoveAction(Utils.generateSequence(), getSystemTimestamp());
                    MoveOperation moveOperation = (MoveOperation) redoOpration;
                    if (moveOperation.getMovedShapes() == null || moveOperation.getMovedShapes().isEmpty()) {
                        return;
                    }
                    int canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
                    int canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
                    for (BaseOperation cacheOperation : operations) {
                        if (cacheOperation != null && (cacheOperation instanceof DrawOperation)) {
                            for (BaseShape baseShape : moveOperation.getMovedShapes()) {
                                if (baseShape != null && baseShape.equals(cacheOperation.getShape())) {
                                    BaseShape movedShape = moveOperation.getShape();
                                    float orgX = convertToRelCoordX(movedShape.getStartX() * canvasWidth / 10000f);
                                    float orgY = convertToRelCoordY(movedShape.getStartY() * canvasHeight / 10000f);

                                    float curX = convertToRelCoordX(movedShape.getStopX() * canvasWidth / 10000f);
                                    float curY = convertToRelCoordY(movedShape.getStopY() * canvasHeight / 10000f);

                                    cacheOperation.getShape().onShapeMove(curX - orgX, curY - orgY, scale);

                                    ShapeBriefInfo shapeBriefInfo = new ShapeBriefInfo(baseShape.getOwner(), baseShape.getShapeSequence(), baseShape.getStartX(), baseShape.getStartY());
                                    ((ShapeMoveAction) baseAction).addShapeInfo(shapeBriefInfo);
                                    shapes.add(shapeBriefInfo);

                                }
                            }
                        }
                    }
                }
                operations.add(redoOpration);
                Collections.sort(operations, baseOperationCompator);
                if (shapes.isEmpty()) {
                    Logger.i(TAG, "undo: nothing to undo");
                } else {
                    senderManager.sendAction(baseAction);
                }
            }
        }
    }

    /**
     * The single laser point shared by local and remote laser drawing; null when no laser is
     * showing.
     */
    public BaseShape getLaserPenShape() {
        return laserPenShape;
    }
}
