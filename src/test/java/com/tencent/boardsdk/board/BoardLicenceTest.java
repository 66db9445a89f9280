/*
 * Checks that BoardSDK.init keeps the application context and app id, and that the board config
 * falls back to a 16:9 surface height. It then checks that a refused licence reaches getBoardData
 * as an error code, and that a drawn stroke never reaches the event listener. The stub server is
 * started once for the class, before any test.
 */
package com.tencent.boardsdk.board;

import android.app.Activity;

import com.tencent.boardsdk.BoardSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** BoardSDK.init, and the licence server's refusal as the SDK handles it. */
@RunWith(RobolectricTestRunner.class)
public class BoardLicenceTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Test
    public void initThenRefusedLicenceBlocksSync() throws Exception {
        Activity activity = Boards.activity();
        List<List<WhiteboardEvent>> sent = Boards.start(activity, "stu001");
        assertEquals(activity.getApplication(), BoardSDK.getInstance().getContext());
        assertEquals(Boards.SDK_APP_ID, BoardSDK.getInstance().getAppId());
        // no surface size was configured: full screen width at 16:9
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Height is derived from the screen width: a width of 1080 gives 1080 * 9 / 16f = 607.5,
        // which the cast truncates to 607.
        assertEquals((int) (width * 9 / 16f), WhiteboardManager.getInstance().getConfig().getSurfaceHeight());

        // Zero means no callback yet; success stores -1, so a success fails the assertion below
        // instead of leaving await to time out.
        final AtomicInteger error = new AtomicInteger();
        WhiteboardManager.getInstance().getBoardData(new IWbCallBack() {
            @Override
            public void onSuccess(Object data) {
                error.set(-1);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                error.set(errCode);
            }
        });
        Boards.await(() -> error.get() != 0);
        assertEquals(30403, error.get());

        // refused: nothing drawn is sent to the others
        WhiteboardView view = Boards.show(activity);
        Boards.stroke(view, 100, 100, 150, 120, 200, 160);
        // An empty list can't be awaited, so a fixed pause gives any send time to happen first.
        Thread.sleep(400);
        assertTrue(sent.isEmpty());
        Boards.release();
    }
}
