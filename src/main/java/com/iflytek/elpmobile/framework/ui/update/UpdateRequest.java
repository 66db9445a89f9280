/*
 * Requests version information for the current build, then runs the same report, skip or prompt
 * flow as UpdateChecker and starts DownloaderService when the user accepts in UpdateDialog.
 * checkUpdate picks an app code from the app type and sends it, with the version name and channel,
 * through the shared HttpClient. The callback parses the response with
 * UpdateInfo.parseUpdateInfoFromJson. Request failures go to onRequestFailed and unparsable
 * responses to onError, while a found update is kept in updateInfo for startDownload.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.io.File;

public class UpdateRequest implements UpdateActionListener {

    private Context context;
    private UpdateDialog dialog;
    private UpdateResultListener listener;
    private UpdateInfo updateInfo;
    private boolean showPrompt = false;
    private boolean skipIgnoredVersion = false;

    public UpdateRequest(Context context, boolean showPrompt, UpdateResultListener listener, boolean skipIgnoredVersion) {
        super();
        this.context = context;
        this.showPrompt = showPrompt;
        this.skipIgnoredVersion = skipIgnoredVersion;
        this.listener = listener;
    }

    public UpdateRequest(Context context, UpdateResultListener listener, boolean skipIgnoredVersion) {
        this(context, false, listener, skipIgnoredVersion);
    }

    public void checkUpdate() {
        String appCode = "";
        // Each app type sends its own app code; any type other than pocket or student-only uses
        // the default code.
        if(AppType.POCKET == AppConstants.appType ){
            appCode = "KDKT01";
        }else if(AppType.STUDENT_ONLY == AppConstants.appType ){
            appCode = "STUDENT03";
        }else{
            appCode = "STUDENT01";
        }
        AppController.getInstance().getHttpClient()
                .requestVersion(context, appCode, AppInfo.APP_VERSION_NAME, AppInfo.CHANNEL_NO, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // A null context drops the result with no listener call.
                        if (context != null) {
                            // The response is cast to String and parsed as the version JSON; a
                            // parse failure gives null, which leads to onError.
                            UpdateInfo info = UpdateInfo.parseUpdateInfoFromJson((String) response);
                            if (info != null) {
                                if (listener != null) {
                                    listener.onUpdateFound(info);
                                    // updateInfo is stored only when a listener exists, and
                                    // startDownload needs it to launch the service.
                                    updateInfo = info;
                                    if (!showPrompt) {
                                        listener.onSkipUpdate();
                                    } else {
                                        String ignoredVersionCode = PreferenceUtils.getString(
                                                "KEY_IGNOER_APP_VERSION_CODE", (String) null);
                                        boolean isIgnoredVersion = !TextUtils.isEmpty(ignoredVersionCode)
                                                && ignoredVersionCode.equals(info.getAppVersion());
                                        // Skips only when skipping is allowed and the stored
                                        // ignored version equals the new version exactly.
                                        // Otherwise it shows the dialog, which offers the ignore
                                        // choice only when skipping is allowed.
                                        if (skipIgnoredVersion && isIgnoredVersion) {
                                            listener.onSkipUpdate();
                                        } else {
                                            dialog = new UpdateDialog(context, info, UpdateRequest.this);
                                            dialog.show(skipIgnoredVersion);
                                        }
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        if (context != null && listener != null)
                            listener.onRequestFailed(errorMsg);
                    }
                });
    }

    private String downloadDir;

    /**
     * Creates APP_PATH/download/ if it is missing and names the file after the version with
     * slashes replaced, so 6.0/1 gives ZhiXueApp_Android_6.0_1.apk.
     */
    private String getApkFilePath() {
        String dir = AppInfo.APP_PATH + "/download/";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        downloadDir = file.getAbsolutePath() + "/";
        String version = String.valueOf(updateInfo.getAppVersion()).replace('/', '_')
                .replace(File.separatorChar, '_');
        return downloadDir + "ZhiXueApp_Android_" + version + ".apk";
    }

    /**
     * 判断是否有开启升级服务
     */
    private boolean isDownloading() {
        // Finds a running DownloaderService by class name among all running services.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.iflytek.elpmobile.framework.ui.update.DownloaderService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startDownload(boolean forced) {
        // A second tap while a download runs starts nothing, yet the listener still gets
        // onDownloadRequested.
        if (!isDownloading() && updateInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("url", updateInfo.getAppUrl());
            bundle.putString("filePath", getApkFilePath());
            bundle.putSerializable("UpdateInfo", updateInfo);

            Intent downloadService = new Intent(context, DownloaderService.class);
            downloadService.putExtras(bundle);
            context.startService(downloadService);

        }
        listener.onDownloadRequested(forced);
    }

    @Override
    public void onDismissed() {
        listener.onSkipUpdate();
    }

    @Override
    public void onIgnored() {
        listener.onUpdateIgnored();
    }

}
