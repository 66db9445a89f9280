/*
 * Drives the whiteboard through WhiteboardManager in one test. It sets a colour on the current
 * board, then a global colour that must reach both the existing board and a newly created
 * sub-board. Next come image backgrounds from a local file and from a remote address, and last a
 * document add that is refused. Asynchronous results land in an AtomicReference through callback,
 * and Boards.await polls until it is set. Boards.release runs after each test.
 */
package com.tencent.boardsdk.board;

import android.app.Activity;

import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.file.FileInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Whiteboard backgrounds: a colour and an image; adding a file, which the refused licence blocks. */
@RunWith(RobolectricTestRunner.class)
public class BoardBackgroundTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @After
    public void release() {
        Boards.release();
    }

    /** Calls back with the result (or "error CODE") into the reference. */
    private static IWbProgressCallBack callback(final AtomicReference<Object> result) {
        return new IWbProgressCallBack<Object>() {
            @Override
            public void onPrgress(int percentage) {
            }

            @Override
            public void onSuccess(Object data) {
                result.set(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Errors become "error", the code and the message joined by spaces; code 5 with
                // message x gives "error 5 x", the form the refused-file check matches by prefix.
                result.set("error " + errCode + " " + errMsg);
            }
        };
    }

    @Test
    public void colourImageAndAFileRefused() throws Exception {
        Activity activity = Boards.activity();
        Boards.start(activity, "stu001");
        Boards.show(activity);
        WhiteboardManager manager = WhiteboardManager.getInstance();
        String board = manager.getCurrentWhiteboardId();

        manager.setBackgroundColor(0xFFFFF3C4);
        assertEquals(0xFFFFF3C4, Boards.handler(board).getBgColor());
        String page = manager.createSubBoard();
        // The global colour is set after the sub-board exists, and both boards are checked, so it
        // must reach boards created before it, not only new ones.
        manager.setGlobalBackgroundColor(0xFFE0F7FA);
        assertEquals(0xFFE0F7FA, manager.getConfig().getBackgroundColor());
        assertEquals(0xFFE0F7FA, Boards.handler(board).getBgColor());
        assertEquals(0xFFE0F7FA, Boards.handler(page).getBgColor());

        // a picture from the device is uploaded to COS first; the page keeps the uploaded address
        byte[] png = Files.readAllBytes(new File(System.getProperty("stub.data"), "board_topic_1001_1.png").toPath());
        // The space in the name shows how the upload address is formed: it appears as %20 in the
        // expected URL.
        File local = new File(activity.getCacheDir(), "function graph.png");
        Files.write(local.toPath(), png);
        AtomicReference<Object> uploaded = new AtomicReference<>();
        manager.setBoardBackGround(local.getPath(), FillMode.FILL_DEFAULT, callback(uploaded));
        Boards.await(() -> uploaded.get() != null);
        String url = String.valueOf(uploaded.get());
        assertEquals("http://cloud.tim.qq.com/cos/tic-board-1250000000/TIC/Android/1001/function%20graph.png", url);
        assertEquals(url, manager.getFileManager().getBackgroundUrlByBoardId(page));
        // Fetching the uploaded address and comparing bytes shows the stored content equals the
        // local file.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(png, readAll(in));
        }

        // a picture from the network is downloaded and shown, and kept for the page
        AtomicReference<Object> downloaded = new AtomicReference<>();
        String remote = "http://zbpt.example/media/topic_1001_1.png";
        // Unlike the local file, the remote address comes back unchanged, both as the callback
        // result and as the page's background.
        manager.setBoardBackGround(remote, FillMode.FILL_FILL, callback(downloaded));
        Boards.await(() -> downloaded.get() != null);
        assertEquals(remote, downloaded.get());
        assertEquals(remote, manager.getFileManager().getBackgroundUrlByBoardId(page));

        // adding a document needs the licence, which the licence server refuses
        File pdf = new File(activity.getCacheDir(), "lesson.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        AtomicReference<Object> added = new AtomicReference<>();
        // addFile returns 0 at once although the add fails later, so the refusal is only seen
        // through the callback.
        assertEquals(0, manager.addFile(pdf.getPath(), callback(added)));
        Boards.await(() -> added.get() != null);
        assertTrue(String.valueOf(added.get()).startsWith("error 30403 "));
        // Only the default file id remains, so the refused document never entered the file list.
        assertEquals(Arrays.asList(FileInfo.DEFAULT_FID), Arrays.asList(manager.getFidList().toArray()));
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1; a 10000-byte stream takes reads
     * of 4096, 4096 and 1808 bytes. Closing the stream is left to the caller.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
