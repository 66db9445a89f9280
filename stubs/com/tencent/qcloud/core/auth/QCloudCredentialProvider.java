/*
 * Stand-in for the Tencent Cloud SDK's credential provider interface: hands out the credentials a
 * COS request is signed with.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    QCloudCredentials getCredentials();
}
