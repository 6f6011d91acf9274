package com.tencent.qcloud.core.auth;

/**
 * Stand-in for the Tencent COS SDK (not served): a secret id and key, valid for so many seconds at a time.
 */
public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    public ShortTimeCredentialProvider(String secretId, String secretKey, long seconds) {
    }
}
