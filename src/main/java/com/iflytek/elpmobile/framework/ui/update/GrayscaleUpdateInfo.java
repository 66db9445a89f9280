/*
 * Read-only holder of the grayscale update reply from the server: the fields have no setters and
 * are filled by whatever parses the JSON into this class, then read through the getters.
 */
package com.iflytek.elpmobile.framework.ui.update;

/**
 * 灰度升级信息（服务端 JSON）
 */
public class GrayscaleUpdateInfo {
    /** "1"：仅未登录时升级，"0"：仅登录时升级 */
    private String loginOutStatus;
    private String downloadPath;
    private String newVersion;
    /** 安装包的 MD5 */
    private String secretKey;
    private String memo;
    /** 10：强制升级 */
    private int upPolicy;

    public String getLoginOutStatus() {
        return loginOutStatus;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getMemo() {
        return memo;
    }

    public int getUpPolicy() {
        return upPolicy;
    }
}
