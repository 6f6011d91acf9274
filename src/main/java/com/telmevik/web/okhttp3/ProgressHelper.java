package com.telmevik.web.okhttp3;

import okhttp3.RequestBody;

/**
 * Wraps a request body so that its upload progress reaches a listener.
 */
public class ProgressHelper {
    public static RequestBody addProgressRequestListener(RequestBody requestBody, ProgressRequestListener listener) {
        return new ProgressRequestBody(requestBody, listener);
    }
}
