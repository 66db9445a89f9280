/*
 * Callback contract for one download's lifecycle: start, percentage progress, finish, error codes,
 * and library load success.
 */
package com.iflytek.elpmobile.assignment.download;

public interface DownloadListener {

    public void onLoadSuccess();

    public void onStart(String url);

    public void onProgress(String url, int percent);

    public void onFinish(String url);

    public void onError(String url, int errorCode);
}
