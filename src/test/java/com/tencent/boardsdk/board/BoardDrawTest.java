package com.tencent.boardsdk.board;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;

import com.tencent.boardsdk.R;
import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.DragAction;
import com.tencent.boardsdk.board.actions.LaserAction;
import com.tencent.boardsdk.board.operations.BaseOperation;
import com.tencent.boardsdk.board.operations.DrawOperation;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.Circle;
import com.tencent.boardsdk.board.shapes.CustomPath;
import com.tencent.boardsdk.board.shapes.Line;
import com.tencent.boardsdk.board.shapes.Rect;
import com.tencent.boardsdk.board.shapes.Text;
import com.tencent.boardsdk.config.PaintType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drawing on the whiteboard with the finger: lines, shapes, text, eraser; undo, redo, clear. */
@RunWith(RobolectricTestRunner.class)
public class BoardDrawTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @After
    public void release() {
        Boards.release();
    }

    /** The shapes on the board that are drawn, by class, in drawing order. */
    private static List<Class<?>> drawn(WhiteboardDataHanlder handler) {
        List<Class<?>> shapes = new ArrayList<>();
        for (BaseOperation op : handler.getDrawableData()) {
            if (op instanceof DrawOperation && op.getShape().isDrawable()) {
                shapes.add(op.getShape().getClass());
            }
        }
        return shapes;
    }

    private static BaseShape shape(WhiteboardDataHanlder handler, Class<?> type) {
        for (BaseOperation op : handler.getDrawableData()) {
            if (type.isInstance(op.getShape())) {
                return op.getShape();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void drawShapesTextEraseUndoRedoClear() throws Exception {
        Activity activity = Boards.activity();
        Boards.start(activity, "stu001");
        WhiteboardView view = Boards.show(activity);
        WhiteboardManager manager = WhiteboardManager.getInstance();
        WhiteboardDataHanlder board = Boards.handler(manager.getCurrentWhiteboardId());

        manager.setPaintType(PaintType.PATH);
        Boards.stroke(view, 100, 100, 150, 120, 200, 160);
        manager.setPaintType(PaintType.LINE);
        Boards.stroke(view, 300, 100, 350, 150, 400, 200);
        manager.setPaintType(PaintType.RECT);
        Boards.stroke(view, 450, 100, 500, 150, 550, 200);
        manager.setPaintType(PaintType.CIRCLE);
        Boards.stroke(view, 100, 300, 150, 350, 200, 400);
        assertEquals(java.util.Arrays.asList(CustomPath.class, Line.class, Rect.class, Circle.class), drawn(board));

        // text: a tap opens the editor where the finger was, what is typed goes on the board, a second tap closes it
        manager.setPaintType(PaintType.TEXT);
        Boards.stroke(view, 500, 400);
        ShadowLooper.idleMainLooper();
        EditText input = (EditText) view.findViewById(R.id.default_whiteboard_text_input);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("y=2x+1");
        Boards.stroke(view, 100, 520);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, input.getVisibility());
        assertEquals("y=2x+1", ((Text) shape(board, Text.class)).getText());
        assertEquals(5, drawn(board).size());

        // the line eraser takes the line under the finger; undo brings it back, redo takes it again
        manager.setPaintType(PaintType.LINE_ERASER);
        Boards.stroke(view, 350, 150);
        BaseShape line = shape(board, Line.class);
        assertFalse(line.isDrawable());
        manager.undo();
        assertTrue(line.isDrawable());
        manager.redo();
        assertFalse(line.isDrawable());

        // undo twice more: the erasing again (the line is back), then the text
        manager.undo();
        manager.undo();
        assertEquals(java.util.Arrays.asList(CustomPath.class, Line.class, Rect.class, Circle.class), drawn(board));
        manager.clear();
        assertTrue(board.getDrawableData().isEmpty());
    }

    @Test
    public void selectedLineDraggedSidewaysMovesAndUndoes() throws Exception {
        Activity activity = Boards.activity();
        Boards.start(activity, "stu001");
        WhiteboardView view = Boards.show(activity);
        WhiteboardManager manager = WhiteboardManager.getInstance();
        WhiteboardDataHanlder board = Boards.handler(manager.getCurrentWhiteboardId());
        manager.setPaintType(PaintType.LINE);
        Boards.stroke(view, 300, 100, 350, 150, 400, 200);
        BaseShape line = shape(board, Line.class);
        float x = line.getStartX();

        // a tap selects the line, a drag straight to the right moves it; undo moves it back, the line stays
        manager.setPaintType(PaintType.POINT_SELECTOR);
        Boards.stroke(view, 350, 150);
        Boards.stroke(view, 350, 150, 400, 150, 450, 150);
        float moved = line.getStartX();
        assertTrue(moved > x);
        manager.undo();
        assertTrue(line.isDrawable());
        assertTrue(line.getStartX() < moved);
    }

    /** Where the board's laser dot is painted in two frames, as the renderer paints them. */
    private static List<String> laserDots(final WhiteboardDataHanlder board) {
        final List<String> dots = new ArrayList<>();
        Canvas frame = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(Math.round(cx) + "," + Math.round(cy));
            }
        };
        for (int i = 0; i < 2; i++) {
            board.getLaserPenShape().onDrawWithOffset(frame, board.getDrawPathOffsetX(), board.getDrawPathOffsetY(), board.getScale());
        }
        return dots;
    }

    @Test
    public void laserDotStaysOnItsPointOfAZoomedPannedBoard() throws Exception {
        Activity activity = Boards.activity();
        Boards.start(activity, "stu001");
        WhiteboardView view = Boards.show(activity);
        WhiteboardManager manager = WhiteboardManager.getInstance();
        WhiteboardDataHanlder board = Boards.handler(manager.getCurrentWhiteboardId());
        // the teacher zooms the board to twice its size; the user drags it 200 px up and left
        board.onReceived(new ArrayList<BaseAction>(Arrays.asList(new DragAction(1, 2, 0, 0, 0))));
        view.setDragEnable(true);
        Boards.stroke(view, 400, 300, 200, 100);
        view.setDragEnable(false);

        // the user's laser is under the finger in every frame
        manager.setPaintType(PaintType.LASER);
        Boards.stroke(view, 300, 200, 320, 220);
        assertEquals(Arrays.asList("320,220", "320,220"), laserDots(board));

        // the teacher's laser at the board's centre (400,300) shows at 2 x 400 - 200, 2 x 300 - 200
        manager.setPaintType(PaintType.PATH);
        board.onReceived(new ArrayList<BaseAction>(Arrays.asList(new LaserAction(1, 5000, 5000, 50))));
        assertEquals(Arrays.asList("600,400", "600,400"), laserDots(board));
    }

    @Test
    public void pinchHeldStillKeepsTheZoom() throws Exception {
        Activity activity = Boards.activity();
        Boards.start(activity, "stu001");
        WhiteboardView view = Boards.show(activity);
        WhiteboardDataHanlder board = Boards.handler(WhiteboardManager.getInstance().getCurrentWhiteboardId());
        // the teacher zooms the board to twice its size; the user spreads two fingers on it, then holds them still
        board.onReceived(new ArrayList<BaseAction>(Arrays.asList(new DragAction(1, 2, 0, 0, 0))));
        view.setDragEnable(true);
        Boards.pinch(view, 300, 360, 360, 360, 360);
        view.setDragEnable(false);
        assertEquals(2f, board.getScale(), 0.001f);
    }
}
