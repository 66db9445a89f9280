/*
 * One download: what is fetched, where it goes, how far it got, and why it failed.
 */
package com.iflytek.icola.lib_base.net.download;

public class DownloadInfo {
    public String url;
    public String savePath;
    public String fileName;
    public long contentLength;
    public long readLength;
    /** 失败原因 */
    public String msg;

    public DownloadInfo(String url, String savePath, String fileName) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
    }
}
