/*
 * A mutable record of one handout download: its id, its URL, one of the five status codes and a
 * progress value.
 */
package com.iflytek.elpmobile.pocket.ui.handout.download;

/**
 * 一份讲义的下载状态：0 未下载，1 等待，2 下载中，3 已下载，4 下载失败
 */
public class HandoutDownloadInfo {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_ERROR = 4;

    private String id;
    private String downloadUrl;
    /**
     * One of the STATUS constants. A new record starts at 0, which is STATUS_NONE.
     */
    private int downStatus;
    /**
     * HandoutDownloadManager writes 0 while waiting or after a failure, 100 when finished, and the
     * download service's value in between.
     */
    private int progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
