package com.tencent.cos.xml.model.object;

/**
 * Stand-in for the Tencent COS SDK (not served): a file to store in a bucket under a key.
 */
public class PutObjectRequest {
    public final String bucket;
    public final String cosPath;
    public final String srcPath;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }
}
