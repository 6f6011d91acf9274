/*
 * Receives the bytes written so far, the total length and a done flag.
 */
package com.telmevik.web.okhttp3;

public interface ProgressRequestListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
