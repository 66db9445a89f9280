/*
 * Keeps a per-URL registry of video downloads in memory, stores each entry in a
 * DownloadCacheTable, and drives the framework DownloadManager to start, pause, resume, cancel and
 * restart them into a "video" folder under the external cache directory. The framework's observer
 * callbacks only post messages to a Handler created on the constructing thread's Looper.
 * handleMessage then updates the item's VideoDownloadState and percent, notifies the single
 * VideoDownloadListener and saves the row. On construction, saved rows are restored, with
 * unfinished ones turned to pause, and an empty table wipes the cache directory. A connectivity
 * receiver, once registered, passively pauses active downloads when Wi-Fi drops and resumes those
 * passively paused items when Wi-Fi returns.
 */
package com.iflytek.elpmobile.assignment.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.db.DownloadCacheTable;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.util.VideoDownloadDbFileObserver;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadObserver;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoDownloadManager implements Handler.Callback, DownloadObserver  {

    private static final String logTag = "VideoDownloadManager";

    /**
     * Message codes for handleMessage, one per observer callback, so that state changes happen on
     * the handler's thread.
     */
    private static final int msgStart = 0;
    private static final int msgProgress = 1;
    private static final int msgError = 2;
    private static final int msgFinish = 3;

    private VideoDownloadListener listener = null;
    private Context context = null;

    private DownloadCacheTable cacheTable = null;

    private Handler handler = null;

    private static VideoDownloadManager instance;

    /**
     * Null when external storage is unavailable or the cache directory lookup throws; methods that
     * start downloads or touch files then return early or report nothing found. It ends with a
     * separator, so file paths are cachePath + name.
     */
    public String cachePath = null;
    /**
     * Keyed by video URL, which is also the id the observer callbacks receive, so every key must
     * be the exact URL passed to DownloadManager.download.
     */
    private Map<String, VideoDownloadItem> downloadItems = new HashMap<String, VideoDownloadItem>();

    private NetworkChangeReceiver networkReceiver;

    /**
     * initCachePath must run before restoreItems, because an empty table makes restoreItems delete
     * the directory at cachePath. The handler must exist before any download can report back.
     */
    private VideoDownloadManager(Context context) {
        this.context = context;
        initCachePath();
        handler = new Handler(this);
        DBManager dbManager = (DBManager)AppEngine.getInstance().getManager((byte) 2);
        cacheTable = (DownloadCacheTable)dbManager.getTable("VideoDownloadCacheTable");
        restoreItems();
    }

    public static VideoDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * If getExternalCacheDir returns null, the NullPointerException is caught and cachePath stays
     * null. Otherwise the finally block creates the directory, for example
     * "<externalCache>/video/".
     */
    private void initCachePath() {
        try {
            if (StorageUtils.isExternalStorageAvailable()) {
                cachePath = context.getExternalCacheDir().getPath() + File.separator + "video" + File.separator;
            }
        } catch (Exception e) {
            cachePath = null;
        } finally {
            if (cachePath != null) {
                File file = new File(cachePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
    }

    public Map<String, VideoDownloadItem> getDownloadItems() {
        return downloadItems;
    }

    /**
     * Builds a new list on each call, in HashMap iteration order, so callers get no stable
     * ordering.
     */
    public List<VideoDownloadItem> getDownloadList() {
        List<VideoDownloadItem> list = new ArrayList<VideoDownloadItem>();
        for (Object key : downloadItems.keySet()) {
            String url = key.toString();
            VideoDownloadItem downloadItem = downloadItems.get(url);
            list.add(downloadItem);
        }
        Logger.log(logTag, "getDownloadDataList:" + list.toString());
        return list;
    }

    /**
     * Replaces any existing entry for the same URL with a fresh init item at 0%. The row is first
     * saved when a callback arrives, not here. It passes false for the flag that
     * LibramSoDownloadManager fills with its Wi-Fi mode.
     */
    public void startDownload(VideoSubjectInfo subject, VideoGradeInfo grade, String catalog, String videoFileName, VideoDetailInfo videoMedia) {
        if (cachePath == null) return;
        String url = videoMedia.getVideoUrl();
        String fileName = videoFileName;
        Logger.log(logTag, "startDownload: url=" + url + ", name=" + fileName);
        VideoDownloadItem item = new VideoDownloadItem();
        item.setSubject(subject);
        item.setGrade(grade);
        item.setTitle(catalog);
        item.setName(videoFileName);
        item.setVideo(videoMedia);
        item.setState(VideoDownloadState.init);
        item.setPercent(0);
        downloadItems.put(url, item);
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        downloadManager.download(url, cachePath, fileName, false, this);
    }

    /**
     * Leaves each item's state untouched; handleMessage sets pause only when an error code 5002
     * comes back, and keeps pause_passive if the item already has it.
     */
    public void pauseAll() {
        Logger.log(logTag, "pauseAll");
        Collection<VideoDownloadItem> items = downloadItems.values();
        for (VideoDownloadItem item : items) {
            if (item.getState() == VideoDownloadState.init ||
                    item.getState() == VideoDownloadState.wait ||
                    item.getState() == VideoDownloadState.downloading) {
                pauseDownload(item.getVideo().getVideoUrl());
            }
        }
    }

    /**
     * Sets pause_passive before asking the framework to pause, so that the 5002 handling keeps it
     * and resumePassivePaused can find these items later.
     */
    public void pauseAllPassive() {
        Logger.log(logTag, "pauseAllPassive");
        Collection<VideoDownloadItem> items = downloadItems.values();
        for (VideoDownloadItem item : items) {
            if (item.getState() == VideoDownloadState.init ||
                    item.getState() == VideoDownloadState.wait ||
                    item.getState() == VideoDownloadState.downloading) {
                item.setState(VideoDownloadState.pause_passive);
                pauseDownload(item.getVideo().getVideoUrl());
            }
        }
    }

    public void pauseDownload(String url) {
        Logger.log(logTag, "pauseDownload: url=" + url);
        DownloadManager.getInstance(context).pause(url);
    }

    /**
     * Resumes only items paused for connectivity reasons; items the user paused stay paused.
     */
    public void resumePassivePaused() {
        Logger.log(logTag, "resumeAllPassivePauseDownloads");
        Collection<VideoDownloadItem> items = downloadItems.values();
        for (VideoDownloadItem item : items) {
            if (item.getState() == VideoDownloadState.pause_passive) {
                resumeDownload(item.getVideo().getVideoUrl());
            }
        }
    }

    public void resumeAll() {
        Logger.log(logTag, "resumeAll");
        Collection<VideoDownloadItem> items = downloadItems.values();
        for (VideoDownloadItem item : items) {
            if (item.getState() == VideoDownloadState.pause_passive ||
                    item.getState() == VideoDownloadState.pause) {
                resumeDownload(item.getVideo().getVideoUrl());
            }
        }
    }

    /**
     * Reuses the stored file name, so the download is requested again into the same cachePath
     * location.
     */
    public void resumeDownload(String url) {
        Logger.log(logTag, "resumeDownload: url=" + url);
        if (cachePath == null) return;
        VideoDownloadItem item = downloadItems.get(url);
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        downloadManager.download(url, cachePath, item.getName(), false, this);
    }

    public void cancelDownload(String url) {
        Logger.log(logTag, "cancelDownload: url=" + url);
        DownloadManager.getInstance(context).cancel(url);
    }

    /**
     * Resets the item to init at 0% and saves the row before asking for the download, so the
     * stored state shows the restart even before the first callback.
     */
    public void restartDownload(String url) {
        Logger.log(logTag, "againDownload: url=" + url);
        if (cachePath == null) return;
        VideoDownloadItem item = downloadItems.get(url);
        downloadItems.remove(url);
        item.setState(VideoDownloadState.init);
        item.setPercent(0);
        downloadItems.put(url, item);
        saveItem(item);
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        downloadManager.download(url, cachePath, item.getName(), false, this);
    }

    /**
     * Removes the connectivity receiver first, so no later broadcast resumes the items that
     * pauseAll is pausing.
     */
    public void stopAll() {
        this.unregisterNetworkReceiver();
        this.pauseAll();
    }

    public void setListener(VideoDownloadListener downloadListener) {
        listener = downloadListener;
    }

    public void markAllForDeletion() {
        for (VideoDownloadItem item : downloadItems.values()) {
            item.setToDelete(true);
        }
    }

    public void unmarkAllForDeletion() {
        for (VideoDownloadItem item : downloadItems.values()) {
            item.setToDelete(false);
        }
    }

    /**
     * Returns false for an empty registry, while allMarkedForDeletion returns true for it.
     */
    public boolean hasMarkedForDeletion() {
        for (VideoDownloadItem item : downloadItems.values()) {
            if (item.isToDelete()) {
                return true;
            }
        }
        return false;
    }

    public boolean allMarkedForDeletion() {
        for (VideoDownloadItem item : downloadItems.values()) {
            if (!item.isToDelete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses iterator.remove so entries can be dropped during the loop without a
     * ConcurrentModificationException. Finished items lose their final file; paused or failed
     * items lose their partial file, for example cachePath + "a.mp4.download" for the name
     * "a.mp4"; items in init, wait or downloading are cancelled through the framework. Each marked
     * item's row is then deleted.
     */
    public void deleteMarkedItems() {
        Iterator iterator = downloadItems.keySet().iterator();
        while (iterator.hasNext()) {
            String url = iterator.next().toString();
            VideoDownloadItem item = downloadItems.get(url);
            if (item.isToDelete()) {
                if (item.getState() == VideoDownloadState.finish) {
                    deleteFile(item.getName());
                } else if (item.getState() == VideoDownloadState.pause ||
                        item.getState() == VideoDownloadState.pause_passive ||
                        item.getState() == VideoDownloadState.error) {
                    deleteTempFile(item.getName());
                } else {
                    cancelDownload(item.getVideo().getVideoUrl());
                }
                iterator.remove();
                removeItem(item);
            }
        }
    }

    /**
     * Returns cachePath + name, for example "<cache>/video/lesson1.mp4", only for finished items.
     * It returns null for unknown URLs, for unfinished items or when there is no cache path, and
     * it does not check that the file exists.
     */
    public String getLocalUrl(String url) {
        Logger.log(logTag, "getLocalUrl:" + downloadItems.toString());
        String localUrl = null;
        if (cachePath == null) return localUrl;
        VideoDownloadItem item = downloadItems.get(url);
        if (item == null) return localUrl;
        if (item.getState() == VideoDownloadState.finish) {
            localUrl = cachePath + item.getName();
        }
        return localUrl;
    }

    public VideoDownloadState getState2(String url) {
        VideoDownloadItem item = downloadItems.get(url);
        if (item == null) return  null;
        return item.getState();
    }

    /**
     * Checks only that the final file exists, whatever the item's state.
     */
    public boolean isFileDownloaded(String url) {
        if (cachePath == null) return false;
        VideoDownloadItem item = downloadItems.get(url);
        if (item == null) return false;
        return FileUtils2.exists(cachePath + item.getName());
    }

    /**
     * Deletes the whole video folder, including files that have no registry entry.
     */
    public void deleteCacheDir() {
        if (cachePath == null) return;
        File cacheDir = new File(cachePath);
        FileUtils2.delete(cacheDir);
    }

    private void deleteTempFile(String filename) {
        if (cachePath == null) return;
        File file = new File(cachePath + filename + ".download");
        if (file.exists()) {
            FileUtils2.delete(file);
        }
    }

    private void deleteFile(String filename) {
        if (cachePath == null) return;
        File file = new File(cachePath + filename);
        if (file.exists()) {
            FileUtils2.delete(file);
        }
    }

    /**
     * Like the other three observer methods, this only posts a message; all state changes happen
     * in handleMessage.
     */
    @Override
    public void onDownloadStart(String id) {
        Logger.log(logTag, "onDownloadStart:" + id);
        Message message = handler.obtainMessage();
        message.what = msgStart;
        message.obj = id;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadProcess(String id, int process) {
        Message message = handler.obtainMessage();
        message.what = msgProgress;
        message.arg1 = process;
        message.obj = id;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadError(String id, int errorCode) {
        Logger.log(logTag, "onDownloadError url:" + id + "  errorCode:" + errorCode);
        Message message = handler.obtainMessage();
        message.what = msgError;
        message.arg1 = errorCode;
        message.obj = id;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadFinish(String id) {
        Logger.log(logTag, "onDownloadFinish url:" + id);
        Message message = handler.obtainMessage();
        message.what = msgFinish;
        message.obj = id;
        handler.sendMessage(message);
    }

    /**
     * Each case ignores ids that are not in the registry, such as items already removed by code
     * 5001 or by deleteMarkedItems. It always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case msgStart: {
                String url = (String)msg.obj;
                VideoDownloadItem item = downloadItems.get(url);
                if (item != null) {
                    item.setState(VideoDownloadState.downloading);
                    if (listener != null) {
                        listener.onStart(url);
                    }
                    saveItem(item);
                }

            } break;
            case msgProgress: {
                int percent = msg.arg1;
                String url = (String)msg.obj;
                VideoDownloadItem item = downloadItems.get(url);
                if (item != null) {
                    // Progress also forces the downloading state, so an item shown as waiting
                    // switches back as soon as bytes arrive.
                    item.setState(VideoDownloadState.downloading);
                    item.setPercent(percent);
                    if (listener != null) {
                        listener.onProgress(url, percent);
                    }
                    saveItem(item);
                }
            } break;
            case msgError: {
                int errorCode = msg.arg1;
                String url = (String)msg.obj;
                VideoDownloadItem item = downloadItems.get(url);
                if (item != null) {
                    // 5003 waits, 5002 pauses, 5001 drops the item, 1001/1003 pause passively,
                    // 3003 keeps the current state, any other code marks an error
                    if (errorCode == 5003) {
                        item.setState(VideoDownloadState.wait);
                    } else if (errorCode == 5002) {
                        if (item.getState() != VideoDownloadState.pause_passive) {
                            item.setState(VideoDownloadState.pause);
                        }
                    } else if (errorCode == 5001) {
                        downloadItems.remove(url);
                        removeItem(item);
                    } else if (errorCode == 1001 ||
                               errorCode == 1003) {
                        item.setState(VideoDownloadState.pause_passive);
                    } else if (errorCode != 3003) {
                        item.setState(VideoDownloadState.error);
                    }

                    // The listener gets onWait only for 5003; every other code, including 5001 and
                    // 3003, arrives as onError.
                    if (listener != null) {
                        if (errorCode == 5003) {
                            listener.onWait(url);
                        } else {
                            listener.onError(url, errorCode);
                        }
                    }
                    // For 5001 the row was just deleted by removeItem, so it is not written again.
                    if (errorCode != 5001) {
                        saveItem(item);
                    }
                }
            } break;
            case msgFinish: {
                String url = (String)msg.obj;
                VideoDownloadItem item = downloadItems.get(url);
                if (item != null) {
                    item.setState(VideoDownloadState.finish);
                    if (listener != null) {
                        listener.onFinish(url);
                    }
                    saveItem(item);
                }
            } break;
            default:;
        }
        return false;
    }

    /**
     * A null or empty table also clears the cache directory. Items stored as init, wait or
     * downloading become pause, because this process has not handed them to DownloadManager;
     * resumeAll can then pick them up.
     */
    private void restoreItems() {
        List<VideoDownloadItem> items = cacheTable.queryAll();
        if (items == null || items.size() == 0) {
            deleteCacheDir();
            return;
        }
        for (VideoDownloadItem item : items) {
            if (item.getState() == VideoDownloadState.init ||
                    item.getState() == VideoDownloadState.wait ||
                    item.getState() == VideoDownloadState.downloading) {
                item.setState(com.iflytek.elpmobile.assignment.videostudy.data.VideoDownloadState.pause);
            }
            downloadItems.put(item.getVideo().getVideoUrl(), item);
            saveItem(item);
        }
    }

    private void saveItem(VideoDownloadItem item) {
        cacheTable.save(item);
    }

    private void removeItem(VideoDownloadItem item) {
        cacheTable.delete(item);
    }

    private VideoDownloadDbFileObserver dbWatcher = null;

    @SuppressLint(value={"SdCardPath"})
    private void startDbWatcher() {
        String dbPath = "/data/data/" + context.getApplicationInfo().packageName + File.separator +
                "databases" + File.separator + "database";
        dbWatcher = new VideoDownloadDbFileObserver(context, dbPath);
        dbWatcher.startWatching();
    }

    // Resumes passively paused downloads when Wi-Fi is connected, pauses active ones otherwise
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetworkInfo != null && wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    resumePassivePaused();
                } else {
                    pauseAllPassive();
                }
            }
        }
    }

    /**
     * Creates a new receiver on each call and keeps only the latest one in the field, which
     * unregisterNetworkReceiver removes. Registration errors are swallowed.
     */
    public void registerNetworkReceiver() {
        try {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Errors such as unregistering a receiver that was never registered are swallowed, and the
     * field is not cleared.
     */
    public void unregisterNetworkReceiver() {
        try {
            if (networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called from handleMessage on the handler's thread; onWait marks code 5003, and other failure
     * codes arrive through onError.
     */
    public interface VideoDownloadListener {

        public void onWait(String url);

        public void onProgress(String url, int percent);

        public void onStart(String url);

        public void onError(String url, int errorCode);

        public void onFinish(String url);
    }
}
