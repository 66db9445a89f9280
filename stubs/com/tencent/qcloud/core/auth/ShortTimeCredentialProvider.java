/*
 * Stand-in for the Tencent Cloud SDK's ShortTimeCredentialProvider: a fixed secret id and key whose
 * signatures are valid for the given number of seconds from now.
 */
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final long duration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long duration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.duration = duration;
    }

    @Override
    public QCloudCredentials getCredentials() {
        return new QCloudCredentials(secretId, secretKey, null, System.currentTimeMillis() / 1000 + duration);
    }
}
