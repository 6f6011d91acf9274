/*
 * Base for HTTP clients: subclasses implement sending, uploading, cancelling and a robot message.
 * This class keeps the server port and host, does debug logging and builds GET query strings.
 * OkHttpManager sends port and host as request headers, so setServer should run before requests
 * are made; until then port is 0 and host is empty.
 */
package com.telmevik.web;

import android.net.Uri;
import android.util.Log;

import com.telmevik.web.callback.HttpCallback;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.telmevik.web.okhttp3.UIProgressRequestListener;

import java.util.Map;

public abstract class HttpManager {

    protected boolean debugEnabled = true;
    protected final String logTag = HttpManager.class.getName() + "x.j";

    protected int port;
    protected String host = "";

    public void setServer(int port, String server) {
        this.port = port;
        this.host = server;
    }

    public abstract void sendRequest(int method, String url, Map<String, String> jsonParam, HttpCallback callback);

    public abstract void sendRobotMessage(String text);

    public abstract void cancelRequest(String tag);

    public abstract void sendRequestWithHeaders(int method, String url, Map<String, String> jsonParam, String lid, String authorizecode, HttpBusinessCallback callback);

    /**
     * The default does nothing and returns null; OkHttpManager overrides it.
     */
    public String post2(String url, Map<String, String> token_id, String lid, String authorizecode, HttpBusinessCallback callback) {
        return null;
    };

    public abstract void uploadFile(String url, String name, String filePath, Map<String, String> jsonParam, String lid, String authorizecode, HttpBusinessCallback callback);

    public abstract void uploadFileWithProgress(String url, String name, String filePath, Map<String, String> jsonParam, String lid, String authorizecode, UIProgressRequestListener listener, HttpBusinessCallback callback);


    /**
     * Only method 0 with a non-null map gets a query string; any other call returns url unchanged.
     * Example: "/a" with {k=1, n=2} gives "/a?k=1&n=2", in the map's iteration order. Keys are
     * appended as given; values are URL-encoded.
     */
    protected String buildUrl(int method, String url, Map<String, String> jsonParam) {
        StringBuilder paramBuilder = new StringBuilder();
        if (method == 0 && jsonParam != null) {
            String param = encodeParams(jsonParam);
            paramBuilder.append(url).append("?").append(param);
            url = paramBuilder.toString();
        }
        logDebug(logTag, url);

        return url;
    }

    protected void logDebug(String tagAppendix, String log) {
        if (debugEnabled) {
            // The tag joins logTag, "---" and the appendix, so buildUrl, which passes logTag
            // itself as the appendix, logs under logTag---logTag.
            Log.d(logTag + "---" + tagAppendix, log);
        }
    }

    private String encodeParams(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        // An empty or null map yields "", so buildUrl with method 0 and an empty map returns the
        // url plus a bare "?", e.g. "/a?".
        if (params != null && !params.isEmpty()) {
            for (Map.Entry entry : params.entrySet()) {
                encodedParams.append(entry.getKey());
                encodedParams.append('=');
                // Values go through String.valueOf first, so a null value is sent as the text
                // "null"; keys are not encoded.
                encodedParams.append(Uri.encode(String.valueOf(entry.getValue())));
                encodedParams.append('&');
            }

            String str = encodedParams.toString();
            // Each pair ends with '&' and the last one is cut off, so {k=1} becomes "k=1".
            return str.substring(0, str.length() - 1);
        } else {
            return "";
        }
    }
}
