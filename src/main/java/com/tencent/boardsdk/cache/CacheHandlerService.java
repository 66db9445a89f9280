/*
 * Keeps a local image cache on disk. As an IntentService, it handles one intent at a time on a
 * worker thread and picks its work from the "action" extra: delete cached files older than three
 * days, download one URL, or download a list of URLs with a short pause before each. Downloads go
 * to a boardsdk directory under the app cache dir, named by the URL's hash code plus ".png", and a
 * URL is skipped when that file already exists. A static volatile flag, raised from any thread
 * through cancelBatchDownload, stops a running batch. Only the clean action clears it.
 */
package com.tencent.boardsdk.cache;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.download.FileDownloadWorkder;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class CacheHandlerService extends IntentService {
    private static final String TAG = "CacheHandlerService";

    public static final int ACTION_CLEAN = 1;
    public static final int ACTION_DOWNLOAD = 2;
    public static final int ACTION_BATCH_DOWNLOAD = 3;

    private static final long MAX_SAVE_TIME =  3 * 24 * 60 * 60 * 1000L;    // 缓存最大时间 3天
    private static final int BATCH_DOWNLOAD_INTERVAL = 100;                 // 批量下载计划的时间间隔
    /**
     * Static so CacheManager can raise it without a service instance, and volatile so the worker
     * thread sees a write made on another thread.
     */
    private static volatile boolean cancelBatchDownload = false;

    private String cacheFilePath;
    private FileDownloadWorkder downloadWorkder = new FileDownloadWorkder();

    public static void cancelBatchDownload() {
        cancelBatchDownload = true;
    }

    public CacheHandlerService() {
        super("CacheHandlerService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // An intent without the "action" extra is treated as a clean request.
        switch (intent.getIntExtra("action", ACTION_CLEAN)) {
            case ACTION_CLEAN:
                // Intents run in order, so a clean queued by CacheManager.postCleanAction runs
                // after the batch it cancelled has stopped. Resetting the flag here lets later
                // batches run. Without this reset, every later batch would stop before its first
                // URL.
                cancelBatchDownload = false;
                String cacheFilePath = getApplicationContext().getCacheDir().getPath() + "/boardsdk/";
                FileUtils.deleteFilesInDirWithFilter(cacheFilePath, new CleanFileFilter());
                break;
            case ACTION_DOWNLOAD:
                onActionDownload(intent.getStringExtra("url"));
                break;
            case ACTION_BATCH_DOWNLOAD:
                ArrayList<String> urls = intent.getStringArrayListExtra("urls");
                for (String url : urls) {
                    try {
                        // Sleeps 100 ms before each URL, so the cancel flag is checked before
                        // every download. For example, 20 URLs spend at least 2 seconds sleeping.
                        Thread.sleep(BATCH_DOWNLOAD_INTERVAL);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    if (cancelBatchDownload) {
                        Logger.i(TAG, "cancel batch download.");
                        break;
                    }
                    onActionDownload(url);
                }
                break;
            default:
                Log.i(TAG, "onHandleIntent: not support action");
                break;
        }
    }

    private void onActionDownload(String url) {
        if (TextUtils.isEmpty(cacheFilePath)) {
            // The directory is resolved on the first download and cached in the field, and it is
            // created if it does not exist.
            cacheFilePath = BoardSDK.getInstance().getContext().getCacheDir().getPath() + "/boardsdk/";
            FileUtils.createOrExistsDir(cacheFilePath);
        }

        // The hash code serves as the file name, so the same URL always maps to the same file, and
        // the existence check makes repeat requests no-ops.
        final String filePath = cacheFilePath + url.hashCode() + ".png";
        if (!FileUtils.isFileExists(filePath) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath))
            downloadWorkder.downloadFileWithoutCancel(url, filePath, new IWbProgressCallBack<String>() {
                @Override
                public void onPrgress(int i) {

                }

                @Override
                public void onSuccess(String s) {
                    Logger.i(TAG, "downloadFile: " + url);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    // Deletes the partly written file, so the existence check does not mistake it
                    // for a cached copy and the next request downloads again.
                    FileUtils.deleteFile(filePath);
                    Logger.e(TAG, "downloadFile: url: " + url + " onError: " + errMsg);
                }
            });
    }

    private class CleanFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // 3*24*60*60*1000 = 259,200,000 ms. A file last modified four days ago is accepted and
            // deleted; one modified yesterday is kept.
            return System.currentTimeMillis() - file.lastModified() > MAX_SAVE_TIME;
        }
    }
}
