/*
 * Downloads paper files into the app's download directory and reports each paper's state to
 * registered observers. downloadPaper checks the URL and whether the file is already on disk, then
 * starts a DownloadManager task whose listener records progress in downloadingPapers and marks
 * finished papers in existingPapers. Each event becomes a Message posted to PaperDownloadHandler,
 * whose handleMessage calls every observer in the inherited mObservers list on the handler's
 * Looper thread. isPaperExists caches disk checks by the paper's hashCode until clearExistCache
 * empties the cache.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.database.Observable;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;

import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadObserver;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PaperDownloadManager extends Observable<PaperDownloadManager.PaperDownloadObserver> {
    /**
     * Values for Message.what, passed from the send methods to handleMessage; they only need to
     * differ from one another.
     */
    private static final int MSG_EXIST = 199;
    private static final int MSG_START = 200;
    private static final int MSG_PROGRESS = 201;
    private static final int MSG_FINISH = 202;
    private static final int MSG_ERROR = 400;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static PaperDownloadManager instance = null;

    /**
     * Maps each paper to its last reported progress, holding an entry only between the listener's
     * start callback and its finish or error callback; lookups use Paper's equals and hashCode.
     */
    private final Map<Paper, Integer> downloadingPapers = new HashMap<Paper, Integer>();
    /**
     * Disk-presence cache keyed by Paper.hashCode. isPaperExists fills it, and it is set to true
     * on finish, on error code 4001 and when an exist message is handled.
     */
    private final Map<Integer, Boolean> existingPapers = new HashMap<Integer, Boolean>();

    private String downloadDir;

    private PaperDownloadHandler handler;

    private PaperDownloadManager() {
        // getLocalPath joins this directory and the file name with no separator, e.g. "/data/dl/"
        // and "a.pdf" give "/data/dl/a.pdf", so the directory string must end with one.
        downloadDir = AppContext.getInstance().getDownloadDir();
        // Built with the no-argument Handler constructor, so it binds to the Looper of the thread
        // that first calls getInstance.
        handler = new PaperDownloadHandler(this);
    }

    public static PaperDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PaperDownloadManager.class) {
                if (instance == null) {
                    instance = new PaperDownloadManager();
                }
            }
        }
        return instance;
    }

    public boolean isPaperExists(Paper paper) {
        int key = paper.hashCode();
        boolean result;
        // The first query for a paper hits the file system and caches the answer, true or false.
        // Later queries return the cache, so a false result stays false until a download callback
        // or clearExistCache changes it.
        if (existingPapers.containsKey(key)) {
            result = existingPapers.get(key);
        } else {
            result = FileUtils2.exists(getLocalPath(paper));
            existingPapers.put(key, result);
        }
        return result;
    }

    public String getLocalPath(Paper paper) {
        String fileName = getFileName(paper.getUrl());
        return String.format("%s%s", downloadDir, fileName);
    }

    public boolean isDownloading(Paper paper) {
        return downloadingPapers.containsKey(paper);
    }

    public int getDownloadProgress(Paper paper) {
        if (downloadingPapers.containsKey(paper)) {
            return downloadingPapers.get(paper);
        }
        // -1 means the paper has no running download; any other value is the last progress
        // reported.
        return -1;
    }

    public void downloadPaper(Paper paper) {
        String url = paper.getUrl();
        String fileName = getFileName(url);
        // URLUtil.isNetworkUrl accepts only http and https. Anything else stops here with a toast
        // and no observer callback.
        if (!URLUtil.isNetworkUrl(url)) {
            ToastUtils.showToast(AppContext.getInstance().getApplication(),
                    PocketResources.StringRes.str_pocket_error_download_url);
            return;
        }

        final DownloadInfo info = new DownloadInfo();
        // A file already on disk skips the download. Only paper is filled in info, which is all
        // handleMessage reads for an exist message.
        if (FileUtils2.exists(String.format("%s%s", downloadDir, fileName))) {
            info.paper = paper;
            handler.sendExist(info);
            return;
        }

        info.paper = paper;
        info.myHandler = handler;
        info.downloadingMap = downloadingPapers;
        info.existMap = existingPapers;
        handler.sendStart(info);

        // The listener carries info, so its callbacks update this manager's maps and post through
        // its handler without holding the manager itself.
        DownloadManager.getInstance(AppContext.getInstance().getApplication()).download(url, downloadDir, fileName, false,
                new DownloadProgressListener(info));
        // Reported right after the download is queued, before the file has arrived.
        CourseApi.onPaperDownload(paper.getId());
    }

    public void clearExistCache() {
        existingPapers.clear();
    }

    private String getFileName(String url) {
        return ToastUtils.toFileName(url);
    }

    /**
     * Bundles the paper with references to the manager's handler and maps for use by the static
     * listener.
     */
    private static class DownloadInfo {
        Paper paper;
        PaperDownloadHandler myHandler;
        Map<Paper, Integer> downloadingMap;
        Map<Integer, Boolean> existMap;
    }

    private static class DownloadProgressListener implements DownloadObserver {
        private DownloadInfo info;

        DownloadProgressListener(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void onDownloadStart(String taskId) {
            // downloadPaper does not add to the map itself, so isDownloading becomes true only
            // once this callback arrives.
            info.downloadingMap.put(info.paper, 0);
            info.myHandler.sendStart(info);
        }

        @Override
        public void onDownloadProcess(String taskId, int progress) {
            info.downloadingMap.put(info.paper, progress);
            info.myHandler.sendProgress(info, progress);
        }

        @Override
        public void onDownloadError(String taskId, int errorCode) {
            // Error 3003 changes nothing and sends nothing. 4001 is handled like a completed
            // download: the paper is marked present and observers get onPaperExist. 5003 cancels
            // the task before reporting the error, while 5001 and every other code just clear the
            // progress entry and report it.
            switch (errorCode) {
                case 3003:
                    // 该错误不做处理
                    break;
                case 4001:
                    info.existMap.put(info.paper.hashCode(), true);
                    info.downloadingMap.remove(info.paper);
                    info.myHandler.sendExist(info);
                    break;
                case 5003:
                    info.downloadingMap.remove(info.paper);
                    DownloadManager.getInstance(AppContext.getInstance().getApplication()).cancel(taskId);
                    info.myHandler.sendError(info, errorCode);
                    break;
                case 5001:
                    info.downloadingMap.remove(info.paper);
                    info.myHandler.sendError(info, errorCode);
                    break;
                default:
                    info.downloadingMap.remove(info.paper);
                    info.myHandler.sendError(info, errorCode);
                    break;
            }
        }

        @Override
        public void onDownloadFinish(String taskId) {
            // Both maps are updated before the message is posted, so an observer in onPaperFinish
            // sees isDownloading false and isPaperExists true.
            info.downloadingMap.remove(info.paper);
            info.existMap.put(info.paper.hashCode(), true);
            info.myHandler.sendFinish(info);
        }
    }

    private static class PaperDownloadHandler extends Handler {
        PaperDownloadManager manager;

        PaperDownloadHandler(PaperDownloadManager manager) {
            this.manager = manager;
        }

        void sendExist(DownloadInfo info) {
            // When no observer is registered, the event is dropped rather than queued, although
            // the listener has already updated the maps.
            if (!ListUtils.isEmpty(manager.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_EXIST;
                msg.obj = info;
                sendMessage(msg);
            }
        }

        void sendStart(DownloadInfo info) {
            if (!ListUtils.isEmpty(manager.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_START;
                msg.obj = info;
                sendMessage(msg);
            }
        }

        void sendProgress(DownloadInfo info, int progress) {
            if (!ListUtils.isEmpty(manager.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_PROGRESS;
                msg.obj = info;
                msg.arg1 = progress;
                sendMessage(msg);
            }
        }

        void sendError(DownloadInfo info, int errorCode) {
            if (!ListUtils.isEmpty(manager.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_ERROR;
                msg.obj = info;
                msg.arg1 = errorCode;
                sendMessage(msg);
            }
        }

        void sendFinish(DownloadInfo info) {
            if (!ListUtils.isEmpty(manager.mObservers)) {
                Message msg = obtainMessage();
                msg.what = MSG_FINISH;
                msg.obj = info;
                sendMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the progress for progress messages and the error code for error
            // messages; other messages leave it unused.
            DownloadInfo info = (DownloadInfo) msg.obj;
            switch (msg.what) {
                case MSG_EXIST:
                    // This cache write covers the existing-file path in downloadPaper, which posts
                    // the message without touching the cache itself.
                    manager.existingPapers.put(info.paper.hashCode(), true);
                    for (PaperDownloadObserver o : manager.mObservers) {
                        o.onPaperExist(info.paper);
                    }
                    break;
                case MSG_START:
                    for (PaperDownloadObserver o : manager.mObservers) {
                        o.onPaperStart(info.paper);
                    }
                    break;
                case MSG_PROGRESS:
                    for (PaperDownloadObserver o : manager.mObservers) {
                        o.onPaperProgress(info.paper, msg.arg1);
                    }
                    break;
                case MSG_ERROR:
                    for (PaperDownloadObserver o : manager.mObservers) {
                        o.onPaperError(info.paper, msg.arg1);
                    }
                    break;
                case MSG_FINISH:
                    for (PaperDownloadObserver o : manager.mObservers) {
                        o.onPaperFinish(info.paper);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each registered observer gets one call per event, on the handler's Looper thread, and only
     * while it is registered when the event is sent.
     */
    public interface PaperDownloadObserver {
        void onPaperExist(Paper paper);

        void onPaperProgress(Paper paper, int progress);

        void onPaperStart(Paper paper);

        void onPaperError(Paper paper, int errorCode);

        void onPaperFinish(Paper paper);
    }
}
