package com.tencent.boardsdk.board;

import android.app.Activity;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.operations.BaseOperation;
import com.tencent.boardsdk.board.report.ReportBase;
import com.tencent.boardsdk.board.report.ReportDataFactory;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.Line;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.config.WhiteboardConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Whiteboard data between two boards. What one board sends for a user's strokes is reported
 * as board records and replayed from them on another board (the history a joining member pulls),
 * and sent as an event (as TIC relays it live) and replayed there too. The manager itself passes
 * nothing on while the licence is refused, so the test carries the data between the boards.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardDataTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @After
    public void release() {
        Boards.release();
    }

    /** The classes of a board's visible shapes, with the owner and point count of each. */
    private static List<String> visible(WhiteboardDataHanlder board) {
        List<String> shapes = new ArrayList<>();
        for (BaseOperation op : board.getDrawableData()) {
            BaseShape shape = op.getShape();
            if (shape != null && shape.isDrawable()) {
                shapes.add(shape.getClass().getSimpleName() + "/" + shape.getOwner());
            }
        }
        return shapes;
    }

    @Test
    public void strokesReportedAndReplayedOnAnotherBoard() throws Exception {
        Activity activity = Boards.activity();
        List<List<WhiteboardEvent>> sent = Boards.start(activity, "stu001");
        WhiteboardView view = Boards.show(activity);
        WhiteboardManager manager = WhiteboardManager.getInstance();
        final String boardId = manager.getCurrentWhiteboardId();
        WhiteboardDataHanlder boardA = Boards.handler(boardId);
        final List<BaseAction> wire = new ArrayList<>();
        boardA.senderManager.release();
        boardA.senderManager = new WhiteboardSenderManager(boardId, "stu001", 300, activity) {
            @Override
            public void sendAction(BaseAction action) {
                wire.add(action);
            }
        };

        manager.setPaintType(PaintType.PATH);
        Boards.stroke(view, 100, 100, 140, 110, 180, 130, 220, 160);
        manager.setPaintType(PaintType.LINE);
        Boards.stroke(view, 300, 100, 350, 150, 400, 200);
        manager.setPaintType(PaintType.RECT);
        Boards.stroke(view, 450, 100, 550, 200);
        List<String> drawnOnA = visible(boardA);
        assertEquals(3, drawnOnA.size());

        // reported as board records, read back from their JSON, replayed on the other user's board
        WhiteboardEvent event = new WhiteboardEvent("stu001", boardId);
        event.getActions().addAll(wire);
        List<ReportBase> records = new ArrayList<>();
        for (ReportBase report : event.buildReportData()) {
            JSONObject json = new JSONObject(report.buildJsonData().toString());
            records.add(ReportDataFactory.createReportJsonObject(json.getString("type"), json));
        }
        Map<String, WhiteboardEvent> replay = ReportDataFactory.convertReportDataToWhiteboardEvent(records);
        WhiteboardConfig other = new WhiteboardConfig("stu002");
        WhiteboardDataHanlder boardB = new WhiteboardDataHanlder(boardId, activity, null);
        boardB.init(other);
        boardB.onReceived(replay.get(boardId).getActions());
        assertEquals(drawnOnA, visible(boardB));

        // live: A erases the line; the event travels as TIC sends it and B hides the same line
        wire.clear();
        manager.setPaintType(PaintType.LINE_ERASER);
        Boards.stroke(view, 350, 150);
        WhiteboardEvent erase = new WhiteboardEvent("stu001", boardId);
        erase.getActions().addAll(wire);
        WhiteboardEvent received = new WhiteboardEvent("stu001");
        received.initFromJsonData(new JSONObject(erase.buildJsonData().toString()));
        boardB.onReceived(received.getActions());
        assertEquals(2, visible(boardB).size());
        for (BaseOperation op : boardB.getDrawableData()) {
            if (op.getShape() instanceof Line) {
                assertFalse(op.getShape().isDrawable());
            }
        }
        boardB.release();

        // the manager itself passed nothing on: the licence is refused
        assertTrue(sent.isEmpty());
    }
}
