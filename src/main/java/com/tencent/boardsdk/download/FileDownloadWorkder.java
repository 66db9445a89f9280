/*
 * Performs HTTP downloads and a page-count lookup with one shared OkHttpClient whose connect
 * timeout is 60 s and read and write timeouts are 30 s. downloadFile first cancels every call on
 * that client when any is waiting in its queue, then falls through to downloadFileWithoutCancel.
 * That method enqueues an asynchronous GET and streams the body into the local file while
 * reporting percentage progress. Download failures delete the target file and report code 30005.
 * The page count is read from a response header, and its failures report 30009.
 */
package com.tencent.boardsdk.download;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.IWbProgressCallBack;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载处理类
 */
public class FileDownloadWorkder implements FileDownloadEngine {
    private static final String TAG = "FileDownloadWorkder";
    // 下载文件时设置较长的超时时间
    private OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS).build();

    @Override
    public void downloadFile(String fileUrl, String fileLocalPath,
                             IWbProgressCallBack<String> callback) {
        // Only queued calls trigger this, but cancelAll then cancels running ones too, page-count
        // lookups included, since the dispatcher is shared; OkHttp delivers each cancelled call to
        // its onFailure, which here deletes that call's file.
        if (okHttpClient.dispatcher().queuedCallsCount() > 0) {
            Log.i(TAG, "downloadFile: cancel call request before");
            // 有排队中的请求时先全部取消
            okHttpClient.dispatcher().cancelAll();
        }
        Logger.i(TAG, "downloadFile: url: " + fileUrl + ", localPath: " + fileLocalPath);
        // Logging happens before delegation, so both entry points share a single request path.
        downloadFileWithoutCancel(fileUrl, fileLocalPath, callback);
    }

    /**
     * 直接下载，不取消之前的下载请求
     *
     * @param fileUrl       文件url
     * @param fileLocalPath 本地路径
     * @param callback      回调
     */
    @Override
    public void downloadFileWithoutCancel(String fileUrl, String fileLocalPath,
                                          final IWbProgressCallBack<String> callback) {
        final File file = new File(fileLocalPath);
        Request downRequest = new Request.Builder().url(fileUrl).build();
        // enqueue returns at once; the callbacks run later on OkHttp's threads, and their results
        // are passed to the Utils notifyMain helpers rather than to callback directly.
        okHttpClient.newCall(downRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "downloadFile: onFailure: " + e.toString() + " url: " + fileUrl);
                // Deleting here leaves no empty or partial file for FileDownloadManager to mistake
                // for a finished one.
                FileUtils.deleteFile(file);
                Utils.notifyMainError(callback, "download", 30005,
                        "download file failed: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Declared outside the try so the finally block can close whichever stream was
                // opened before an exception.
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    long totalLen = 0;
                    long curLen = 0;
                    // OkHttp returns -1 when the length is unknown, which the totalLen > 0 check
                    // below turns into no progress events at all.
                    totalLen = response.body().contentLength();
                    is = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1 at end of stream; write
                    // uses len because the last chunk is usually short.
                    while ((len = is.read(buf)) != -1) {
                        curLen += len;
                        fos.write(buf, 0, len);
                        // 长度未知时无法计算进度
                        if (totalLen > 0) {
                            // Multiplying before dividing keeps integer division from rounding to
                            // 0; 2048 of 10000 bytes gives 204800 / 10000 = 20, and the full
                            // length gives 100.
                            Utils.notifyMainProgress(callback, (int) (100 * curLen / totalLen));
                        }
                    }
                    fos.flush();
                    // The absolute path is reported, so a relative fileLocalPath comes back
                    // resolved.
                    Utils.notifyMainSuccess(callback, file.getAbsolutePath());
                } catch (IOException e) {
                    Logger.e(TAG, "downloadFile url: " + fileUrl + "\n exception: ", e);
                    // An error mid-stream leaves a truncated file, so it is removed before the
                    // caller is told.
                    FileUtils.deleteFile(file);
                    Utils.notifyMainError(callback, "download", 30005,
                            "download file failed: " + e.toString());
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Logger.e(TAG, "downloadFile exception", e);
                    }
                }
            }
        });
    }

    @Override
    public void fetchPreviewFileTotalPage(String filePreviewLink, final IWbCallBack<Integer> callback) {
        Request pageTotalReq = new Request.Builder().url(filePreviewLink).build();
        okHttpClient.newCall(pageTotalReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "fetchPreviewFileTotalPage: onFailure: " + e.toString());
                Utils.notifyMainError(callback, "download", 30009,
                        "获取文档总页数失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The total page count comes from the User-ReturnCode response header, not from
                // the body.
                String userReturnCode = response.headers().get("User-ReturnCode");
                response.body().close();
                Log.i(TAG, "onResponse: total page: " + userReturnCode);
                // isDigitsOnly rejects signs and other characters, so "12" yields 12 while a
                // missing header, "-1" or "12a" reports error 30009.
                if (!TextUtils.isEmpty(userReturnCode) && TextUtils.isDigitsOnly(userReturnCode)) {
                    Utils.notifyMainSuccess(callback, Integer.valueOf(userReturnCode));
                } else {
                    Utils.notifyMainError(callback, "download", 30009,
                            "获取文档总页数失败: User-ReturnCode: " + userReturnCode);
                }
            }
        });
    }
}
