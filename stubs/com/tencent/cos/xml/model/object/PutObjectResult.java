package com.tencent.cos.xml.model.object;

/**
 * Stand-in for the Tencent COS SDK (not served): where a stored file can be read.
 */
public class PutObjectResult {
    public String accessUrl;
}
