package com.iflytek.elpmobile.filedownload.model;

import com.iflytek.elpmobile.filedownload.state.FileDownloadState;

/**
 * The record of one file download: the id of what is downloaded, its address, the file it goes to
 * and its state.
 */
public class DownloadTask {

    private final String id;
    private final String url;
    private final String fileName;
    private final String extension;
    private final String localPath;
    private FileDownloadState.state state;

    public DownloadTask(String id, String url, String fileName, String extension, String localPath,
                        FileDownloadState.state state) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.extension = extension;
        this.localPath = localPath;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /** The file name's extension, without the dot ("pdf"); empty when it has none. */
    public String getExtension() {
        return extension;
    }

    /** The folder the file goes to, ending in "/". */
    public String getLocalPath() {
        return localPath;
    }

    public String getFilePath() {
        return localPath + fileName;
    }

    public FileDownloadState.state getState() {
        return state;
    }

    public void setState(FileDownloadState.state state) {
        this.state = state;
    }
}
