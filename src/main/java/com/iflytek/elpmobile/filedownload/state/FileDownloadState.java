package com.iflytek.elpmobile.filedownload.state;

/**
 * Where a file download stands.
 */
public class FileDownloadState {

    public enum state {
        init, downloading, success, failed, pause
    }
}
