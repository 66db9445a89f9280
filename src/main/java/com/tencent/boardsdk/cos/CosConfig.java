/*
 * Holds the settings and credentials a COS handler needs: app id, secret id and key, bucket,
 * region, upload path prefix, session token and expiry. Every setter returns the object itself, so
 * calls chain.
 */
package com.tencent.boardsdk.cos;

import com.tencent.boardsdk.BoardSDK;

/**
 * Self is the concrete subclass type, so chained setters keep returning it; each return is an
 * unchecked cast of this, and a raw CosConfig simply chains as plain CosConfig.
 */
public class CosConfig<Self extends CosConfig<Self>> {
    private static final String DEFAULT_APPID = "COS_APPID_PLACEHOLDER";
    private static final String DEFAULT_REGION = "ap-shanghai";

    public static final String COS_PATH = "/TIC/Android";

    private String appId;
    private String secrectId;
    private String secrectKey;
    private String bucket;
    private String region = DEFAULT_REGION;
    /**
     * Prefix of uploaded object keys; the handlers append a slash, the room id, another slash and
     * the file name.
     */
    private String cosPath = COS_PATH;

    private String sessionToken;
    /**
     * Only PublicCosHandler reads this, passing it with the session token to its upload credential
     * provider.
     */
    private long expiredTime;

    /**
     * Starts from the default app id and region and uses the SDK app id, turned to text, as the
     * bucket; the token parser in CosServiceManager then overwrites the bucket with the server's
     * value.
     */
    public CosConfig() {
        setAppId(DEFAULT_APPID);
        setRegion(DEFAULT_REGION);
        setBucket(String.valueOf(BoardSDK.getInstance().getAppId()));
    }

   public long getExpiredTime() {
        return expiredTime;
    }

    public Self setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
        return (Self) this;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public Self setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        return (Self) this;
    }

    public String getAppId() {
        return appId;
    }

    public Self setAppId(String appId) {
        this.appId = appId;
        return (Self) this;
    }

    public String getSecrectId() {
        return secrectId;
    }

    public Self setSecrectId(String secrectId) {
        this.secrectId = secrectId;
        return (Self) this;
    }

    public String getSecrectKey() {
        return secrectKey;
    }

    public Self setSecrectKey(String secrectKey) {
        this.secrectKey = secrectKey;
        return (Self) this;
    }

    public String getBucket() {
        return bucket;
    }

    public Self setBucket(String bucket) {
        this.bucket = bucket;
        return (Self) this;
    }

    public String getRegion() {
        return region;
    }

    public Self setRegion(String region) {
        this.region = region;
        return (Self) this;
    }

    public String getCosPath() {
        return cosPath;
    }

    public Self setCosPath(String cosPath) {
        this.cosPath = cosPath;
        return (Self) this;
    }

    @Override
    public String toString() {
        return "CosConfig{" +
                "appId='" + appId + '\'' +
                ", secrectId='" + secrectId + '\'' +
                ", secrectKey='" + secrectKey + '\'' +
                ", bucket='" + bucket + '\'' +
                ", region='" + region + '\'' +
                ", cosPath='" + cosPath + '\'' +
                '}';
    }
}
