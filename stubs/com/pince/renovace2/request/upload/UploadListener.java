package com.pince.renovace2.request.upload;

import okhttp3.Response;

/**
 * Stand-in for the maker's HTTP library (com.pince.renovace2): hears how an upload ended.
 */
public abstract class UploadListener {
    public void onError(Throwable e) {
    }

    public void onResponse(Response response) {
    }
}
