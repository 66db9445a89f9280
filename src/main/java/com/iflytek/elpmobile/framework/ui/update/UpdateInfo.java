/*
 * Serializable description of an available update, passed through a Bundle to DownloaderService.
 * parseUpdateInfoFromJson fills it from the version JSON, and UpdateChecker fills it field by
 * field.
 */
package com.iflytek.elpmobile.framework.ui.update;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Serializable {

    private static final long serialVersionUID = 857537096337573972L;

    /**
     * 建议升级
     */
    public static final int UPDATE_TYPE_SUGGESTION = 0;
    /**
     * 强制升级
     */
    public static final int UPDATE_TYPE_FORCE = 1;

    private String appUrl;
    private String newVersionName;
    private String md5;
    private String updateMsg;
    /**
     * Defaults to a suggestion when no type is set.
     */
    private int uodateType = UPDATE_TYPE_SUGGESTION;

    public int getUpdateType() {
        return uodateType;
    }
    public void setUpdateType(int updateType) {
        this.uodateType = updateType;
    }
    
    public String getUpdateMsg() {
        return updateMsg;
    }
    public void setUpdateMsg(String updateMsg) {
        // Replaces each literal backslash-then-n pair in the text with <br/>; a null message
        // throws NullPointerException.
        this.updateMsg = updateMsg.replaceAll("\\\\n", "<br/>");
    }
    
    public String getAppUrl() {
        return appUrl;
    }
    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
    public String getAppVersion() {
        return newVersionName;
    }
    public void setAppVersion(String version) {
        this.newVersionName = version;
    }
    public String getMD5() {
        return md5;
    }
    public void setMD5(String md5) {
        this.md5 = md5;
    }
    
    public static UpdateInfo parseUpdateInfoFromJson(String raw) {
        UpdateInfo info = null;
        try {
            // All four string fields are required, and a missing one throws JSONException, which
            // makes the result null. updateType is optional and defaults to a suggestion.
            JSONObject version = new JSONObject(raw).getJSONObject("appVersionInfo");
            JSONObject updateInfo = version.getJSONObject("versionUpdateInfo");
            info = new UpdateInfo();
            info.setUpdateType(updateInfo.optInt("updateType", UPDATE_TYPE_SUGGESTION));
            info.setUpdateMsg(version.getString("versionUpdateDesc"));
            info.setAppUrl(version.getString("versionDownUrl"));
            info.setAppVersion(version.getString("versionNo"));
            info.setMD5(version.getString("secretKey"));
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            info = null;
        }
        
        return info;
    }

}
