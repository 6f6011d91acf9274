package com.telmevik.web.handle;

import com.telmevik.web.callback.HttpCallback;

import java.util.Map;

/**
 * A request's callback for the app's business calls: override what is needed. The app's callbacks
 * take a reply under several names (onSuccess, onResponse, onResult, a) and a failure under three
 * (onFailure, onResponseMap, a); each reply and failure reaches every name.
 */
public class HttpBusinessCallback implements HttpCallback {
    @Override
    public void onSuccess(String data) {
        onResponse(data);
        onResult(data);
        a(data);
    }

    public void onResponse(String data) {
    }

    public void onResult(String data) {
    }

    public void a(String data) {
    }

    @Override
    public void onFailure(Map<String, ?> data) {
        onResponseMap(data);
        a(data);
    }

    public void onResponseMap(Map<String, ?> data) {
    }

    public void a(Map<String, ?> data) {
    }

    /** A reply whose code is not a success, handed on by the caller with that code. */
    public void onErrorCode(Object[] codes) {
    }

    public void onHeaders(Map<String, ?> data) {
    }
}
