/*
 * Describes one report-export download and forwards its lifecycle to the shared DownloadManager.
 * Callers set the URL, file name, target directory and observer through setters that return the
 * task for chaining, then call add. cancel and pause address the download by its URL alone, and
 * resume simply adds it again with the same settings.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;

import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadObserver;
import com.iflytek.elpmobile.modules.download.DownloadTask;

/**
 * 报告导出下载任务，扩展自下载框架中的下载任务基类。
 */
public class ReportExportDownloadTask extends DownloadTask {

    private static final String TAG = "ReportExportDownloadTas";
    private String mTaskUrl; //下载任务Url
    private String mPaperName; //文件名称
    /**
     * Directory the downloaded file is written to; add passes it to DownloadManager.addTask
     * together with the file name.
     */
    private String mPaperStoredDirectoryPath;
    private DownloadObserver mCallback; //下载进度回调

    /**
     * 获取mTaskUrl
     */
    public String getmTaskUrl() {
        return mTaskUrl;
    }

    /**
     * 设置mTaskUrl
     */
    @Override
    public ReportExportDownloadTask setmTaskUrl(String mTaskUrl) {
        this.mTaskUrl = mTaskUrl;
        return this;
    }

    /**
     * 获取mPaperName
     */
    public String getmPaperName() {
        return mPaperName;
    }

    /**
     * 设置mFileName
     */
    @Override
    public ReportExportDownloadTask setmFileName(String mPaperName) {
        this.mPaperName = mPaperName;
        return this;
    }

    /**
     * 获取mPaperStoredDirectoryPath
     */
    public String getmPaperStoredDirectoryPath() {
        return mPaperStoredDirectoryPath;
    }

    /**
     * 设置mFileStoredDirectoryPath
     */
    @Override
    public ReportExportDownloadTask setmFileStoredDirectoryPath(String mPaperStoredDirectoryPath) {
        this.mPaperStoredDirectoryPath = mPaperStoredDirectoryPath;
        return this;
    }

    /**
     * 获取mCallback
     */
    public DownloadObserver getmCallback() {
        return mCallback;
    }

    /**
     * 设置mCallback
     */
    @Override
    public ReportExportDownloadTask setmCallback(DownloadObserver mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    /**
     * 添加下载任务
     *
     * @param context 上下文实例
     */
    @Override
    public void add(final Context context) {
        // Reads the four stored fields at call time, so all setters must run first; the false flag
        // is passed through unchanged.
        DownloadManager.getInstance(context).download(mTaskUrl, mPaperStoredDirectoryPath, mPaperName, false, mCallback);
    }

    /**
     * 取消下载任务
     *
     * @param context 上下文实例
     */
    @Override
    public void cancel(final Context context) {
        // The URL is the key that identifies the task, so mTaskUrl must still hold the value that
        // was used by add.
        DownloadManager.getInstance(context).cancel(mTaskUrl);
    }

    /**
     * 暂停下载任务
     *
     * @param context 上下文实例
     */
    @Override
    public void pause(final Context context) {
        DownloadManager.getInstance(context).pause(mTaskUrl);
    }

    /**
     * 恢复下载任务
     *
     * @param context 上下文实例
     */
    @Override
    public void resume(final Context context) {
        // Resuming is the same call as add, so every stored field must still be set as it was for
        // the first add.
        add(context);
    }

}
