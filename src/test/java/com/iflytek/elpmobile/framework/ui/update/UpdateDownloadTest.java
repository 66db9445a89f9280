/*
 * Runs the app's update flow against server.StubServer: UpdateRequest checks for an update, the
 * test accepts the dialog, takes the service intent that was started, and runs DownloaderService
 * itself. One test expects an install intent for the downloaded file, with progress ending at 100.
 * The other overwrites the expected MD5 and expects the file deleted, a toast and no install.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.elpmobile.framework.FrameworkTests;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's update is downloaded by the framework's download service, with progress and its MD5 checked. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    private Application app;
    private Activity screen;
    private UpdateInfo found;
    private boolean requested;

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    @Before
    public void start() {
        app = FrameworkTests.init();
        // The check is made as this app type and version; both are static, so they are set again
        // before each test.
        AppConstants.appType = AppType.POCKET;
        AppInfo.APP_VERSION_NAME = "1.0.1000";
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only onUpdateFound and onDownloadRequested record anything; the other callbacks are ignored.
     */
    private final UpdateResultListener listener = new UpdateResultListener() {
        @Override
        public void onUpdateFound(UpdateInfo updateInfo) {
            found = updateInfo;
        }

        @Override
        public void onRequestFailed(String msg) {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onDownloadRequested(boolean forced) {
            requested = true;
        }

        @Override
        public void onSkipUpdate() {
        }

        @Override
        public void onUpdateIgnored() {
        }
    };

    /** The service as the update dialog's "现在升级" starts it. */
    private Intent askToUpdate() throws Exception {
        new UpdateRequest(screen, true, listener, false).checkUpdate();
        // The dialog appears after the check answers, so the test polls for it, then requires that
        // its message names the found version.
        FrameworkTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(found.getAppVersion()));
        // Clicking the positive button and then running the main looper lets the listener and the
        // service start run before they are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(requested);
        Intent service = shadowOf(screen).getNextStartedService();
        assertNotNull(service);
        return service;
    }

    private DownloaderService run(Intent intent, List<Integer> progress) {
        // create does not start the work, so the listener is set first and onStartCommand is
        // called by hand with start id 1; setting it later would miss early progress.
        DownloaderService service = Robolectric.buildService(DownloaderService.class, intent).create().get();
        service.setListener(new DownloaderService.DownloadListener() {
            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onCancelled() {
            }
        });
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    @Test
    public void downloadsTheUpdateAndInstallsIt() throws Exception {
        Intent intent = askToUpdate();
        List<Integer> progress = new ArrayList<>();
        run(intent, progress);

        // The download finishes on its own time, so the test waits until an activity start is
        // recorded on the application.
        FrameworkTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The installer is pointed at the same path the service was told to write to.
        assertEquals(intent.getStringExtra("filePath"), apk.getPath());
        assertTrue(apk.length() > 0);
        // Only the last value is checked; it must be 100 for a finished download.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void aFileThatDoesNotMatchItsMd5IsThrownAway() throws Exception {
        Intent intent = askToUpdate();
        // The changed info is put back into the intent so the service reads the mismatching
        // checksum.
        UpdateInfo info = (UpdateInfo) intent.getSerializableExtra("UpdateInfo");
        info.setMD5("0123456789abcdef0123456789abcdef");
        intent.putExtra("UpdateInfo", info);
        run(intent, new ArrayList<>());

        FrameworkTests.waitFor(() -> "文件解析错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check leaves no file at filePath and starts no installer.
        assertFalse(new File(intent.getStringExtra("filePath")).exists());
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
    }
}
