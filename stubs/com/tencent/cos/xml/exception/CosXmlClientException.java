package com.tencent.cos.xml.exception;

/**
 * Stand-in for the Tencent COS SDK (not served): a put that failed on this side (e.g. no such file).
 */
public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
