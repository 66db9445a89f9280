/*
 * Outcome callbacks for an update check: found, request failed, error, download requested, skipped
 * or ignored.
 */
package com.iflytek.elpmobile.framework.ui.update;

public interface UpdateResultListener {

    public void onUpdateFound(UpdateInfo updateInfo);

    /**
     * 请求失败(请求接口时)
     */
    public void onRequestFailed(String msg);

    /**
     * 程序出错(请求接口时)
     */
    public void onError();

    public void onDownloadRequested(boolean forced);

    public void onSkipUpdate();

    public void onUpdateIgnored();

}
