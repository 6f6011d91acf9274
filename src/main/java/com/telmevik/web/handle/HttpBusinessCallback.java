package com.telmevik.web.handle;

import com.telmevik.web.callback.HttpCallback;

import java.util.Map;

/**
 * A request's callback for the app's business calls: override what is needed.
 */
public class HttpBusinessCallback implements HttpCallback {
    @Override
    public void onSuccess(String data) {
    }

    @Override
    public void onFailure(Map<String, ?> data) {
    }
}
