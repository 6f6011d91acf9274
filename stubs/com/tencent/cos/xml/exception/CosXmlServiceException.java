package com.tencent.cos.xml.exception;

/**
 * Stand-in for the Tencent COS SDK (not served): a put the store could not take.
 */
public class CosXmlServiceException extends Exception {
    private final String errorCode;

    public CosXmlServiceException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
