package com.telmevik.web.callback;

import java.util.Map;

/**
 * The answer to a request: the response text, or a map describing the failure.
 */
public interface HttpCallback {
    void onSuccess(String data);

    void onFailure(Map<String, ?> data);
}
