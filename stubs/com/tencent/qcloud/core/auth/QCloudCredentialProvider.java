package com.tencent.qcloud.core.auth;

/**
 * Stand-in for the Tencent COS SDK (not served): what signs the requests to the store.
 */
public interface QCloudCredentialProvider {
}
