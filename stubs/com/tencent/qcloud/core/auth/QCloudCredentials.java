/*
 * Stand-in for the Tencent Cloud SDK's credentials (com.tencent.qcloud.core.auth): a secret id and
 * key, an optional session token and the time (seconds) the key stops being valid.
 */
package com.tencent.qcloud.core.auth;

public class QCloudCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long expiredTime;

    public QCloudCredentials(String secretId, String secretKey, String token, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.expiredTime = expiredTime;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
