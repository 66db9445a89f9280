/*
 * The state of one download: a fixed url and file path, plus the progress, status and failure
 * reason that update sets. The status is Waiting until the first update. DownloadTask leaves the
 * reason at None except when it reports Fail.
 */
package com.iflytek.elpmobile.framework.utils.network;

/**
 * The state of one download: how far it is (percent), where it stands, and why it failed.
 */
public class TaskInfo {

    public enum Status {
        Waiting, Running, Success, Cancel, Fail
    }

    public enum Reason {
        None, IOError, NetworkError
    }

    private final String url;
    private final String filePath;
    /**
     * Volatile so threads other than the one calling update see fresh values.
     */
    private volatile int process;
    private volatile Status status = Status.Waiting;
    private volatile Reason reason = Reason.None;

    public TaskInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Percent done, 0 to 100. */
    public int getProcess() {
        return process;
    }

    public Status getStatus() {
        return status;
    }

    public Reason getReason() {
        return reason;
    }

    public void update(Status status, int process, Reason reason) {
        this.status = status;
        this.process = process;
        this.reason = reason;
    }
}
