/*
 * Resolves a remote URL to a local file, reusing a non-empty file already at the target path and
 * otherwise handing the download to a FileDownloadWorkder. The single-URL overload derives the
 * path from the URL's hash inside a boardsdk cache folder and then goes through the explicit-path
 * overload. Progress, success and errors reach the caller through the Utils notify helpers. A
 * successful download is also reported to WhiteboardReportHandler with its elapsed time, and a
 * failed one removes the partial file.
 */
package com.tencent.boardsdk.download;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.board.report.log.WhiteboardReportHandler;
import com.tencent.boardsdk.board.report.log.WhiteboardReportInfo;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件下载管理器，本地已存在的文件直接复用
 */
public final class FileDownloadManager {
    private static final String TAG = "FileDownloadManager";
    // 文件下载加载处理者
    private final FileDownloadWorkder downloadHandler;
    // 正在下载的本地路径及其回调：发起下载的在前，等待其完成的在后
    private final Map<String, List<IWbProgressCallBack<String>>> pendingCallbacks =
            new HashMap<String, List<IWbProgressCallBack<String>>>();
    /**
     * Built from the BoardSDK context's cache directory when the manager is constructed, so
     * BoardSDK must already hold a context; a cache dir of /cache gives /cache/boardsdk/.
     */
    private String cacheFilePath =
            BoardSDK.getInstance().getContext().getCacheDir().getPath() + "/boardsdk/";

    /**
     * Creates the cache folder up front so the hash-named paths from the first overload point into
     * an existing directory.
     */
    public FileDownloadManager() {
        FileUtils.createOrExistsDir(cacheFilePath);
        downloadHandler = new FileDownloadWorkder();
    }

    /**
     * 下载文件，本地的路径由url的哈希值在缓存目录下生成
     *
     * @param fileUrl  文件的网络地址
     * @param callback callback回调
     */
    public void downloadFile(String fileUrl, final IWbProgressCallBack<String> callback) {
        // Both checks return with only a log line, so a null callback never receives anything.
        if (callback == null || TextUtils.isEmpty(fileUrl)) {
            Log.w(TAG, "downloadFile: invalid params");
            return;
        }
        if (TextUtils.isEmpty(cacheFilePath)) {
            cacheFilePath =
                    BoardSDK.getInstance().getContext().getCacheDir().getPath() + "/boardsdk/";
            FileUtils.createOrExistsDir(cacheFilePath);
        }
        // The name is the URL's String.hashCode plus .png whatever the real file type; a negative
        // hash yields a name such as -42.png, and two URLs with the same hash map to one file and
        // so reuse each other's download.
        downloadFile(fileUrl, cacheFilePath + fileUrl.hashCode() + ".png", callback);
    }

    /**
     * 下载文件，用户需要自行指定本地的路径
     *
     * @param fileUrl       文件的网络地址
     * @param fileLocalPath 文件在本地存储的路径
     * @param callback      callback回调
     */
    public void downloadFile(final String fileUrl,
                             final String fileLocalPath,
                             final IWbProgressCallBack<String> callback) {
        final File file = new File(fileLocalPath);
        final boolean exists;
        synchronized (pendingCallbacks) {
            List<IWbProgressCallBack<String>> waiting = pendingCallbacks.get(fileLocalPath);
            if (waiting != null) {
                // 同一路径正在下载，等待其完成
                waiting.add(callback);
                return;
            }
            exists = file.exists() && FileUtils.getFileLength(file) > 0;
            if (!exists) {
                List<IWbProgressCallBack<String>> callbacks = new ArrayList<IWbProgressCallBack<String>>();
                callbacks.add(callback);
                pendingCallbacks.put(fileLocalPath, callbacks);
            }
        }
        // A zero-length file counts as missing and is downloaded again; a non-empty one is
        // returned at once, with no network call and no report.
        if (exists) {
            // 文件已存在，且不为空
            FileUtils.getFileLength(file);
            callback.onSuccess(fileLocalPath);
        } else {
            FileUtils.createFileByDeleteOldFile(fileLocalPath); // 如果上一次下载失败了只能删除重新下
            final long startTime = System.currentTimeMillis();
            // The worker's downloadFile cancels every call on its shared client if any call is
            // queued, so starting a new download here can make an earlier pending one fail with
            // 30005.
            downloadHandler.downloadFile(fileUrl, fileLocalPath, new IWbProgressCallBack<String>() {
                @Override
                public void onPrgress(int prgress) {
                    Utils.notifyProgress(callback, prgress);
                }

                @Override
                public void onSuccess(String data) {
                    for (IWbProgressCallBack<String> w : takeWaiting(fileLocalPath)) {
                        Utils.notifySuccess(w, data);
                    }
                    // Measured after the caller is notified; a start at 1000 ms and a success at
                    // 1450 ms reports 450.
                    long consume = System.currentTimeMillis() - startTime;
                    WhiteboardReportHandler.getInstance().postReportAction(
                            new WhiteboardReportInfo<>("download")
                                    .setActionResult(0)
                                    .setActionInfo("downloadFile")
                                    .setUrl(fileUrl)
                                    .setTimeConsume(consume));
                    Logger.i(TAG, "downloadFile: " + fileUrl + ", cost: " + consume);
                }

                @Override
                public void onError(String module, int code, String desc) {
                    // Removing the file keeps a partial download from passing the
                    // exists-and-non-empty check on the next request. The module is prefixed
                    // directly, so download becomes downloaddownloadFile.
                    FileUtils.deleteFile(file);
                    for (IWbProgressCallBack<String> w : takeWaiting(fileLocalPath)) {
                        Utils.notifyError(w, module + "downloadFile", code, desc
                                + " url: " + fileUrl);
                    }
                }
            });
        }
    }

    private List<IWbProgressCallBack<String>> takeWaiting(String fileLocalPath) {
        synchronized (pendingCallbacks) {
            List<IWbProgressCallBack<String>> waiting = pendingCallbacks.remove(fileLocalPath);
            return waiting != null ? waiting : new ArrayList<IWbProgressCallBack<String>>();
        }
    }

    /**
     * 获取预览文件总页数
     *
     * @param filePreviewLink 预览文件url
     */
    public void fetchPreviewFileTotalPage(String filePreviewLink, IWbCallBack<Integer> callback) {
        // No caching or argument check here; success is passed through unchanged and errors get
        // the link appended to their message.
        downloadHandler.fetchPreviewFileTotalPage(filePreviewLink, new IWbCallBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                Utils.notifySuccess(callback, data);
            }

            @Override
            public void onError(String module, int errCode, String errInfo) {
                Utils.notifyError(callback, module + "fetchPreviewFileTotalPage", errCode,
                        errInfo + " url: " + filePreviewLink);
            }
        });
    }
}
