/*
 * Turns a grayscale update response the caller already received into an UpdateInfo, then decides
 * whether to report it, skip it or prompt the user, and starts DownloaderService when the user
 * accepts. The caller passes the HTTP result and login state to onResponse. The parsed info is
 * kept in updateInfo for the later startDownload call that UpdateDialog makes through
 * UpdateActionListener. Outcomes go to UpdateResultListener, with onError covering non-200 codes,
 * an audience mismatch and any exception.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.okhttplib.HttpInfo;

import java.io.File;

import org.json.JSONObject;

public class UpdateChecker implements UpdateActionListener {

    private Context context;
    private final int SUCCESS_CODE = 200;
    private UpdateDialog dialog;
    private UpdateResultListener listener;
    private UpdateInfo updateInfo;
    /**
     * When showPrompt is false, an update is only reported through onUpdateFound and then
     * onSkipUpdate. skipIgnoredVersion both allows skipping the stored ignored version and makes
     * the dialog offer an ignore choice.
     */
    private boolean showPrompt = false;
    private boolean skipIgnoredVersion = false;

    public UpdateChecker(Context context, boolean showPrompt, UpdateResultListener listener, boolean skipIgnoredVersion) {
        super();
        this.context = context;
        this.showPrompt = showPrompt;
        this.skipIgnoredVersion = skipIgnoredVersion;
        this.listener = listener;
    }

    public UpdateChecker(Context context, UpdateResultListener listener, boolean skipIgnoredVersion) {
        this(context, false, listener, skipIgnoredVersion);
    }

    public void onResponse(HttpInfo httpInfo, boolean isLogin) {
        try {
            JSONObject jsonObject = new JSONObject(httpInfo.getRetDetail());
            // Only code 200 goes on; any other code, or a body that is not JSON, ends in onError.
            if (jsonObject.optInt("code") == SUCCESS_CODE) {
                String strData = jsonObject.optString("data");
                updateInfo = parseGrayscaleInfo(strData, isLogin);

                if (updateInfo != null) {
                    // With a null listener, a found update is neither reported nor prompted.
                    if (listener != null) {
                        listener.onUpdateFound(updateInfo);
                        if (!showPrompt) {
                            listener.onSkipUpdate();
                        } else {
                            // The stored ignored version must equal the new version string
                            // exactly: stored 5.2.0 against new 5.2.0 skips, while against 5.2.1
                            // it prompts.
                            String ignoredVersionCode = PreferenceUtils.getString(
                                    "KEY_IGNOER_APP_VERSION_CODE", (String) null);
                            boolean isIgnoredVersion = !TextUtils.isEmpty(ignoredVersionCode)
                                    && ignoredVersionCode.equals(updateInfo.getAppVersion());
                            if (skipIgnoredVersion && isIgnoredVersion) {
                                listener.onSkipUpdate();
                            } else {
                                dialog = new UpdateDialog(context, updateInfo, this);
                                dialog.show(skipIgnoredVersion);
                            }
                        }
                    }
                } else {
                    if (listener != null)
                        listener.onError();
                }
            } else if (listener != null)
                listener.onError();

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            if (listener != null)
                listener.onError();
        }
    }

    /**
     * 解析灰度升级的json
     */
    private UpdateInfo parseGrayscaleInfo(String json, boolean isLogin) {
        GrayscaleUpdateInfo grayscaleInfo = new Gson().fromJson(json, GrayscaleUpdateInfo.class);
        UpdateInfo updateInfo = null;
        // Each update targets one audience: status 1 applies only to logged-out users and 0 only
        // to logged-in ones. Any other value or a mismatch returns null, which the caller reports
        // as onError. A missing status throws, and the exception is caught in onResponse.
        if ((grayscaleInfo.getLoginOutStatus().equals("1") && !isLogin)
                || grayscaleInfo.getLoginOutStatus().equals("0") && isLogin) {
            updateInfo = new UpdateInfo();
            updateInfo.setAppUrl(grayscaleInfo.getDownloadPath());
            updateInfo.setAppVersion(grayscaleInfo.getNewVersion());
            updateInfo.setMD5(grayscaleInfo.getSecretKey());
            updateInfo.setUpdateMsg(grayscaleInfo.getMemo());
            // upPolicy 10 means a forced update; every other value becomes a suggestion.
            updateInfo.setUpdateType(grayscaleInfo.getUpPolicy() == 10 ? UpdateInfo.UPDATE_TYPE_FORCE
                    : UpdateInfo.UPDATE_TYPE_SUGGESTION);
        } else {
            return null;
        }
        return updateInfo;
    }

    private String downloadDir;

    private String getApkFilePath() {
        String dir = AppInfo.APP_PATH + "/download/";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Records the resolved directory as a side effect; mkdirs creates every missing level.
        downloadDir = file.getAbsolutePath() + "/";
        String version = String.valueOf(updateInfo.getAppVersion()).replace('/', '_')
                .replace(File.separatorChar, '_');
        return downloadDir + "ZhiXueApp_Android_" + version + ".apk";
    }

    /**
     * 判断是否有开启升级服务
     */
    private boolean isDownloading() {
        // Finds the running service by its full class name, so renaming or moving
        // DownloaderService would make this check miss it.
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
        // If the service is already running, no second download starts, but onDownloadRequested
        // still fires. listener is used here and in the two methods below without a null check.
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
