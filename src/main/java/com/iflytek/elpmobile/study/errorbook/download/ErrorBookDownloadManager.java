/*
 * Downloads one error-book PDF per id. It asks the network layer for the file's address, streams
 * the file to a temporary file on a worker thread and renames it into place. It then sends message
 * 2008, with the id as a Long, to the download list page. A set of ids, guarded by this object's
 * monitor, allows only one job per id. A failed fetch is tried once more through a fresh download
 * call before the finish message goes out.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.activity.OpenPdfAcitvity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 错题本 PDF 下载：按 id 取文件地址，下载到本地后通知下载列表页（消息 2008，obj 为 id）
 */
public class ErrorBookDownloadManager {

    private static final String TAG = "ErrorBookDownloadManager";
    /** 下载结束（成功或失败）的消息 */
    public static final int MSG_DOWNLOAD_FINISHED = 2008;

    private static ErrorBookDownloadManager instance;

    /**
     * Holds the ids with a job in flight. It is read and written only inside synchronized blocks
     * on this instance, because the worker thread touches it too.
     */
    private final Set<Long> downloading = new HashSet<Long>();
    /**
     * Bound to the main looper, so the finish after a fetch runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ErrorBookDownloadManager getInstance() {
        if (instance == null) {
            instance = new ErrorBookDownloadManager();
        }
        return instance;
    }

    public synchronized boolean isDownloading(long id) {
        return downloading.contains(id);
    }

    /**
     * @param retry 已重试次数，失败时最多再试一次
     */
    public void download(final long id, final int retry) {
        // The check and the add happen under one lock, so two quick calls for the same id start
        // only one job and the second returns at once.
        synchronized (this) {
            if (downloading.contains(id)) {
                return;
            }
            downloading.add(id);
        }
        StudyEngine.getInstance().getNetworkManager().getDownloadErrorBookList(TAG, 0, 0, new Long[]{id},
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        String url = null;
                        try {
                            // A parse error and a missing or empty list both leave url null, which
                            // ends the job without a file.
                            ErrorBookDownloadList list = new Gson().fromJson(object.toString(), ErrorBookDownloadList.class);
                            if (list != null && !ListUtils.isEmpty(list.getList())) {
                                // Only the first entry is used, since the request asked for this
                                // single id.
                                url = list.getList().get(0).getUrl();
                            }
                        } catch (Exception e) {
                            url = null;
                        }
                        if (url == null) {
                            finish(id);
                        } else {
                            fetch(id, url, retry);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        finish(id);
                    }
                });
    }

    private void fetch(final long id, final String url, final int retry) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = ErrorBookLocalFileChecker.getInstance().getFile(String.valueOf(id));
                // Writing to a .tmp sibling means a partial download never sits under the final
                // name, which ErrorBookLocalFileChecker would report as downloaded.
                File tmp = new File(file.getPath() + ".tmp");
                boolean ok = false;
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // The file counts as fetched only if the rename succeeds. Any exception leaves
                    // ok false and deletes the partial .tmp file.
                    ok = tmp.renameTo(file);
                } catch (Exception e) {
                    tmp.delete();
                }
                // Example: the first call has retry 0, so a failure clears the id and calls
                // download(id, 1). If that attempt also fails, retry is 1 and finish is posted.
                // The id must be removed first, or the new download call would find it in the set
                // and return.
                if (!ok && retry < 1) {
                    synchronized (ErrorBookDownloadManager.this) {
                        downloading.remove(id);
                    }
                    download(id, retry + 1);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish(id);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs on success and on failure alike. The id is cleared before the message goes out, so the
     * page can start the same id again.
     */
    private void finish(long id) {
        synchronized (this) {
            downloading.remove(id);
        }
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_FINISHED;
        msg.obj = id;
        ((FrameworkManager) StudyEngine.getInstance().getManager((byte) 0)).sendMessage(ErrorBookDownloadListActivity.class, msg);
    }

    /**
     * Only clears the in-flight mark, so a later download for this id is not skipped. It does not
     * touch a request or thread that is already running.
     */
    public synchronized void removeTask(ErrorBookItemInfo info) {
        downloading.remove(info.getId());
    }

    public void openFile(Context context, String id) {
        ErrorBookLocalFileChecker checker = ErrorBookLocalFileChecker.getInstance();
        OpenPdfAcitvity.startWithSource(context, checker.getDir(), checker.getFileName(id), OpenPdfAcitvity.FROM_ERROR_BOOK);
    }
}
