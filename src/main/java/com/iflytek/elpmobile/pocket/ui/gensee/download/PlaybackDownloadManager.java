/*
 * A singleton that downloads playback files one at a time. startDownload finds or creates a
 * record, queues it and calls next. next moves the head of the queue into current and runs
 * download on a background task. download fetches the file over HTTPS, posts each state change to
 * the main looper, and its last post clears current and calls next to start the following item.
 * Records are cached per user in memory and saved to PlaybackDownloadTable at most state changes.
 * Listeners are always iterated over a copy, so a callback may add or remove listeners.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.db.PlaybackDownloadTable;
import com.iflytek.elpmobile.pocket.manager.BackgroundTaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 回放的离线下载：一次下载一节，其余排队；回放文件从直播站点（domain）取得，存到下载目录，
 * 记录保存在 PlaybackDownloadTable。所有回调都在主线程。
 */
public class PlaybackDownloadManager {

    public interface PlaybackDownloadListener {
        void onPlaybackDelete(PlaybackDownloadInfo info);

        void onPlaybackFileExist(PlaybackDownloadInfo info);

        void onPlaybackTaskDownloading(PlaybackDownloadInfo info);

        void onPlaybackAddToWaitingList(PlaybackDownloadInfo info);

        void onPlaybackStartAddTask(PlaybackDownloadInfo info);

        void onPlaybackEndAddTask(PlaybackDownloadInfo info);

        void onPlaybackDownloadStart(PlaybackDownloadInfo info);

        void onPlaybackDownloadStop(PlaybackDownloadInfo info);

        void onPlaybackDownloadProcess(PlaybackDownloadInfo info, int state);

        void onPlaybackDownloadError(PlaybackDownloadInfo info, String errorMsg);

        void onPlaybackDownloadFinish(PlaybackDownloadInfo info);
    }

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static PlaybackDownloadManager instance;

    /**
     * Bound to the main looper whichever thread builds the manager. Everything download reports
     * goes through post onto it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PlaybackDownloadListener> listeners = new ArrayList<>();
    /**
     * FIFO queue of records waiting to run; it never holds current.
     */
    private final LinkedList<PlaybackDownloadInfo> waiting = new LinkedList<>();
    /**
     * In-memory cache of the records for recordsUserId. records() rebuilds it when the user
     * changes, and startDownload and deleteDownload update it directly.
     */
    private final List<PlaybackDownloadInfo> records = new ArrayList<>();
    private String recordsUserId;
    /**
     * The record being downloaded, or null when idle. next starts work only while this is null,
     * which keeps downloads to one at a time.
     */
    private PlaybackDownloadInfo current;
    /**
     * Written by stopDownload and next, read by the download loop on its background thread;
     * volatile makes the new value visible there.
     */
    private volatile boolean stopRequested;
    /**
     * Only stored and returned here; nothing in this class reads it while downloading.
     */
    private boolean mobileNetworkPromptEnabled = true;

    public static synchronized PlaybackDownloadManager getInstance() {
        if (instance == null) {
            instance = new PlaybackDownloadManager();
        }
        return instance;
    }

    private PlaybackDownloadTable table() {
        // Looked up by name on every call and cast; the table is not cached.
        return (PlaybackDownloadTable) AppContext.getInstance().getDbManager().getTable("PlaybackDownloadTable");
    }

    private String userId() {
        return UserManager.getInstance().getUserId();
    }

    /** 当前用户的下载记录，换用户时重新读取 */
    private List<PlaybackDownloadInfo> records() {
        // Reloads only when the user id changes; both cache and queue are cleared first.
        // TextUtils.equals counts null as equal, so with no user and nothing cached yet, nothing
        // is loaded.
        String userId = userId();
        if (!TextUtils.equals(userId, recordsUserId)) {
            records.clear();
            waiting.clear();
            for (PlaybackDownloadInfo info : table().query(userId)) {
                // 上次未完成的下载视为已暂停
                if (info.getDownStatus() != PlaybackDownloadInfo.STATUS_FINISHED) {
                    info.setDownStatus(PlaybackDownloadInfo.STATUS_STOPPED);
                }
                records.add(info);
            }
            recordsUserId = userId;
        }
        return records;
    }

    private PlaybackDownloadInfo find(String joinPwd, String roomNumber) {
        // Linear search by password and room. Calling records() here can reload the cache for a
        // new user.
        for (PlaybackDownloadInfo info : records()) {
            if (info.isSame(joinPwd, roomNumber)) {
                return info;
            }
        }
        return null;
    }

    public PlaybackDownloadInfo getDownloadInfo(String domain, String joinPwd, String roomNumber) {
        // domain is not used. A finished record whose path is null or no longer a file is removed
        // from cache and table, and null is returned. Stopped or failed records are returned as
        // they are.
        PlaybackDownloadInfo info = find(joinPwd, roomNumber);
        // 文件被删掉的记录作废
        if (info != null && info.getDownStatus() == PlaybackDownloadInfo.STATUS_FINISHED
                && (info.getLocalPath() == null || !new File(info.getLocalPath()).isFile())) {
            records.remove(info);
            table().delete(info);
            return null;
        }
        return info;
    }

    public boolean isMobileNetworkPromptEnabled() {
        return mobileNetworkPromptEnabled;
    }

    public void setMobileNetworkPromptEnabled(boolean enabled) {
        this.mobileNetworkPromptEnabled = enabled;
    }

    public void addListener(PlaybackDownloadListener listener) {
        // Uses the listener's equals, so registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaybackDownloadListener listener) {
        listeners.remove(listener);
    }

    public void startDownload(String domain, String joinPwd, String roomNumber) {
        // A new record is added to the cache at once but is saved to the table only when it is
        // queued below.
        PlaybackDownloadInfo info = find(joinPwd, roomNumber);
        if (info == null) {
            info = new PlaybackDownloadInfo();
            info.setUserId(userId());
            info.setRoomNumber(roomNumber);
            info.setJoinPwd(joinPwd);
            info.setDomain(domain);
            records.add(info);
        }
        if (info.getDownStatus() == PlaybackDownloadInfo.STATUS_FINISHED) {
            notifyFileExist(info);
            return;
        }
        // current is compared by identity and the queue by equals (room and password). Either way,
        // a second request only triggers a notification.
        if (info == current || waiting.contains(info)) {
            notifyTaskDownloading(info);
            return;
        }
        // The domain from the latest request wins. On an idle manager the next call pops this
        // record at once, so listeners see AddToWaitingList followed directly by StartAddTask.
        info.setDomain(domain);
        info.setDownStatus(PlaybackDownloadInfo.STATUS_WAITING);
        table().save(info);
        waiting.add(info);
        for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
            l.onPlaybackAddToWaitingList(info);
        }
        next();
    }

    /**
     * vodId is not used. For the running record this only sets the flag, and the stop is reported
     * later from download's final post. A queued record is removed and reported stopped at once.
     * Any other record is left alone.
     */
    public void stopDownload(String vodId, String joinPwd, String roomNumber) {
        PlaybackDownloadInfo info = find(joinPwd, roomNumber);
        if (info == null) {
            return;
        }
        if (info == current) {
            stopRequested = true;
        } else if (waiting.remove(info)) {
            stopped(info);
        }
    }

    public void deleteDownload(String domain, String joinPwd, String roomNumber) {
        PlaybackDownloadInfo info = find(joinPwd, roomNumber);
        // The running download cannot be deleted here; it must be stopped first.
        if (info == null || info == current) {
            return;
        }
        waiting.remove(info);
        records.remove(info);
        table().delete(info);
        if (info.getLocalPath() != null) {
            // Any failure to delete the file is ignored.
            new File(info.getLocalPath()).delete();
        }
        // Fields are reset after the record leaves cache and table, so listeners receive the
        // cleared record.
        info.setDownStatus(PlaybackDownloadInfo.STATUS_NONE);
        info.setProgress(0);
        info.setLocalPath(null);
        for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
            l.onPlaybackDelete(info);
        }
    }

    private void stopped(PlaybackDownloadInfo info) {
        info.setDownStatus(PlaybackDownloadInfo.STATUS_STOPPED);
        table().save(info);
        for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
            l.onPlaybackDownloadStop(info);
        }
    }

    private void notifyFileExist(PlaybackDownloadInfo info) {
        for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
            l.onPlaybackFileExist(info);
        }
    }

    private void notifyTaskDownloading(PlaybackDownloadInfo info) {
        for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
            l.onPlaybackTaskDownloading(info);
        }
    }

    private void next() {
        // Returns when busy or when nothing is queued. stopRequested is cleared so that a stop
        // aimed at the previous item does not end this one.
        if (current != null || waiting.isEmpty()) {
            return;
        }
        final PlaybackDownloadInfo info = waiting.removeFirst();
        current = info;
        stopRequested = false;
        // ADDING is set in memory only; the table keeps WAITING until download's first post saves
        // DOWNLOADING.
        info.setDownStatus(PlaybackDownloadInfo.STATUS_ADDING);
        for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
            l.onPlaybackStartAddTask(info);
        }
        // The file lives at <download dir>/playback/<roomNumber>.vod, so the name depends on the
        // room number only.
        final File file = new File(AppContext.getInstance().getDownloadDir(),
                "playback" + File.separator + info.getRoomNumber() + ".vod");
        BackgroundTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(info, file);
            }
        });
    }

    private void post(Runnable task) {
        mainHandler.post(task);
    }

    /** 在后台线程下载，进度与结果交回主线程 */
    private void download(final PlaybackDownloadInfo info, final File file) {
        HttpURLConnection conn = null;
        try {
            // Room and password are URL-encoded; String.valueOf turns a null password into "null".
            // The domain is inserted as it is.
            String url = "https://" + info.getDomain() + "/webcast/vod/download?number="
                    + URLEncoder.encode(info.getRoomNumber(), "UTF-8") + "&token="
                    + URLEncoder.encode(String.valueOf(info.getJoinPwd()), "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read that takes more than 15 s throws an IOException and takes the
            // error path.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 is turned into an IOException, so it is handled like a
            // network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // An empty or missing header falls back to the room number for the vod id.
            final String vodId = conn.getHeaderField("X-Vod-Id");
            // Returns -1 when the length is unknown; progress then stays at 0 throughout the loop.
            final long total = conn.getContentLength();
            // Posted before any bytes are read. Listeners get EndAddTask and then DownloadStart in
            // one main-thread task, and only the DOWNLOADING state is saved.
            post(new Runnable() {
                @Override
                public void run() {
                    info.setVodId(TextUtils.isEmpty(vodId) ? info.getRoomNumber() : vodId);
                    info.setDownStatus(PlaybackDownloadInfo.STATUS_ADDED);
                    for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
                        l.onPlaybackEndAddTask(info);
                    }
                    info.setDownStatus(PlaybackDownloadInfo.STATUS_DOWNLOADING);
                    info.setProgress(0);
                    table().save(info);
                    for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
                        l.onPlaybackDownloadStart(info);
                    }
                }
            });
            // The mkdirs result is ignored; a missing directory shows up as the IOException thrown
            // by FileOutputStream.
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            long done = 0;
            int lastProgress = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read but before the write, so the chunk just read is
                    // dropped.
                    if (stopRequested) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, with total 1,000,000 and done 507,904 (62 chunks of 8192) the
                    // result is 50. A post is made only when the whole percent changes, so there
                    // are at most about a hundred progress posts. done*100 is computed in long.
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                info.setProgress(progress);
                                for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
                                    l.onPlaybackDownloadProcess(info, PlaybackDownloadInfo.STATUS_DOWNLOADING);
                                }
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Read once after the loop. A stopped download deletes its partial file, so the next
            // start begins again from zero.
            final boolean stopped = stopRequested;
            post(new Runnable() {
                @Override
                public void run() {
                    // current is cleared on the main thread before next runs, which lets next pick
                    // up the following queued item.
                    current = null;
                    if (stopped) {
                        file.delete();
                        stopped(info);
                    } else {
                        info.setLocalPath(file.getPath());
                        info.setProgress(100);
                        info.setDownStatus(PlaybackDownloadInfo.STATUS_FINISHED);
                        table().save(info);
                        for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
                            l.onPlaybackDownloadFinish(info);
                        }
                    }
                    next();
                }
            });
        } catch (final IOException e) {
            // The partial file is removed on the background thread. The error message passed to
            // listeners is the exception's message and may be null.
            file.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    current = null;
                    info.setDownStatus(PlaybackDownloadInfo.STATUS_ERROR);
                    table().save(info);
                    for (PlaybackDownloadListener l : new ArrayList<>(listeners)) {
                        l.onPlaybackDownloadError(info, e.getMessage());
                    }
                    // An error does not halt the queue; the next waiting item starts.
                    next();
                }
            });
        } finally {
            if (conn != null) {
                // Runs on every path, including failures before the stream was opened.
                conn.disconnect();
            }
        }
    }
}
