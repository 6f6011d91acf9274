package com.telmevik.web.handle;

import com.telmevik.web.callback.HttpCallback;

import java.util.Map;

/**
 * A request's callback for the app's business calls: override what is needed. The app's callbacks
 * take a reply under several names (onSuccess, onResponse, onResult, onReply) and a failure under three
 * (onFailure, onResponseMap, onFail); each reply and failure reaches every name.
 */
public class HttpBusinessCallback implements HttpCallback {
    @Override
    public void onSuccess(String data) {
        onResponse(data);
        onResult(data);
        onReply(data);
    }

    public void onResponse(String data) {
    }

    public void onResult(String data) {
    }

    public void onReply(String data) {
    }

    @Override
    public void onFailure(Map<String, ?> data) {
        onResponseMap(data);
        onFail(data);
    }

    public void onResponseMap(Map<String, ?> data) {
    }

    public void onFail(Map<String, ?> data) {
    }

    /** A reply whose code is not a success, handed on by the caller with that code. */
    public void onErrorCode(Object[] codes) {
    }

    public void onHeaders(Map<String, ?> data) {
    }
}
