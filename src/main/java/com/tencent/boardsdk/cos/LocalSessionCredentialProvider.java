/*
 * Gives the COS SDK one fixed set of temporary keys through QCloudCredentialProvider.
 */
package com.tencent.boardsdk.cos;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;

/**
 * 用业务后台下发的临时密钥（secretId、secretKey、sessionToken 及过期时间）签名 COS 请求
 */
public class LocalSessionCredentialProvider implements QCloudCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final String sessionToken;
    /**
     * Passed unchanged to QCloudCredentials, so its unit is whatever that class expects.
     */
    private final long expiredTime;

    public LocalSessionCredentialProvider(String secretId, String secretKey, String sessionToken, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
    }

    @Override
    public QCloudCredentials getCredentials() {
        // Builds a fresh QCloudCredentials from the same final fields on every call. Nothing
        // refreshes them, so new keys need a new provider.
        return new QCloudCredentials(secretId, secretKey, sessionToken, expiredTime);
    }
}
