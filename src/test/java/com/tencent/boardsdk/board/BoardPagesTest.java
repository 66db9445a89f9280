package com.tencent.boardsdk.board;

import android.app.Activity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Whiteboard pages: create, switch, delete; next and previous. */
@RunWith(RobolectricTestRunner.class)
public class BoardPagesTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @After
    public void release() {
        Boards.release();
    }

    @Test
    public void createSwitchDeleteAndTurnPages() throws Exception {
        Activity activity = Boards.activity();
        Boards.start(activity, "stu002");
        WhiteboardView view = Boards.show(activity);
        WhiteboardManager manager = WhiteboardManager.getInstance();
        final String first = manager.getCurrentWhiteboardId();
        assertEquals(WhiteboardManager.DEFAULT_BOARD_ID, first);
        Boards.stroke(view, 100, 100, 200, 200);

        final String second = manager.createSubBoard();
        String third = manager.createSubBoard();
        assertEquals(third, manager.getCurrentWhiteboardId());
        assertTrue(second.startsWith("android_stu002_") && second.endsWith("_1_#DEFAULT"));
        assertEquals(Arrays.asList(first, second, third), manager.getBoardList());
        assertTrue(Boards.handler(third).getDrawableData().isEmpty());

        // previous page twice lands on the first board, with its drawing; there is none before it
        assertEquals(0, manager.prePage());
        assertEquals(second, manager.getCurrentWhiteboardId());
        assertEquals(0, manager.prePage());
        assertEquals(first, manager.getCurrentWhiteboardId());
        assertEquals(1, Boards.handler(first).getDrawableData().size());
        assertEquals(-1, manager.prePage());
        assertEquals(0, manager.nextPage());
        assertEquals(second, manager.getCurrentWhiteboardId());

        // switching to the board shown changes nothing; deleting a page lands on the first board
        assertEquals(0, manager.switchBoardById(third, true));
        assertEquals(-1, manager.switchBoardById(third, true));
        manager.deleteBoardById(new ArrayList<>(Collections.singletonList(second)));
        assertEquals(first, manager.getCurrentWhiteboardId());
        assertEquals(Arrays.asList(first, third), manager.getBoardList());
        assertEquals(0, manager.nextPage());
        assertEquals(third, manager.getCurrentWhiteboardId());
        // the first board can't be deleted
        manager.deleteBoardById(new ArrayList<>(Collections.singletonList(first)));
        assertEquals(Arrays.asList(first, third), manager.getBoardList());

        // creating boards is reported to the whiteboard service (not held back by the licence)
        Boards.await(() -> Boards.reported("stu002").toString().contains(second));
    }
}
