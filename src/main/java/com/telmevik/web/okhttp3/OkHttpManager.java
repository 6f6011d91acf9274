/*
 * Implements the HTTP base with OkHttp: form GET and POST requests, JSON POSTs, multipart file
 * uploads with optional progress, call cancellation, and a JSON text message to a robot URL.
 * Business requests share one client that is built on first use. attachHeaders adds the
 * AUTHORIZECODE, LID, v, app and User-Agent headers. The robot message uses a second client whose
 * interceptor sets a JSON Content-Type. On success a callback gets the response string; on failure
 * it gets a map under key_call and key_exception. Only sendRequestWithHeaders posts callbacks to
 * the main thread; the other methods call back on OkHttp's worker thread.
 */
package com.telmevik.web.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telmevik.web.HttpManager;
import com.telmevik.web.callback.HttpCallback;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpManager extends HttpManager {
    /**
     * Target of sendRobotMessage only.
     */
    private String robotWebhookUrl = "https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN";

    /**
     * Shared by every request except the robot message; getDefaultClient builds it on first use,
     * and cancelRequest searches only its dispatcher.
     */
    private OkHttpClient client;
    /**
     * Used only by sendRobotMessage; getInterceptorClient builds it on first use.
     */
    private OkHttpClient interceptorClient;

    /**
     * Bound to the main looper, so the notify helpers run their callbacks on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MARKDOWN_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");
    private static final MediaType JPEG_TYPE = MediaType.parse("image/jpeg; charset=utf-8");
    private static final MediaType MP4_TYPE = MediaType.parse("video/mp4; charset=utf-8");
    private static final MediaType AUDIO_TYPE = MediaType.parse("audio/mp4; charset=utf-8");

    private void ensureInit() {

    }

    /**
     * Posts onSuccess to the main thread; the null check runs there, so a null callback does
     * nothing. Used only by sendRequestWithHeaders.
     */
    private void notifyStringCallback(final HttpCallback callback, final String data) {
        if (null == mainHandler) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Like notifyStringCallback, but delivers the failure map through onFailure.
     */
    private void notifyMapCallback(final HttpCallback callback, final Map<String, ?> data) {
        if (null == mainHandler) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onFailure(data);
                }
            }
        });

    }

    /**
     * 发送
     *
     * @param method
     * @param url
     * @param jsonParam
     * @param callback
     */
    @Override
    public void sendRequest(int method, final String url, Map<String, String> jsonParam, final HttpCallback callback) {
        // A null or empty url, or a null map, returns at once without any callback, so the caller
        // is not told.
        if (null == url || url.equals("")) {
            return;
        }

        if (null == jsonParam) {
            return;
        }

        ensureInit();

        OkHttpClient client = getDefaultClient();
        Request request;
        // Method 0 sends a GET with the map as the query string; any other value sends a POST with
        // a url-encoded form body.
        if (method == 0) {
            String formUrl = buildUrl(0, url, jsonParam);
            request = new Request.Builder().url(formUrl).build();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : jsonParam.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }

            FormBody formBody = formBuilder.build();
            // Called only for its debug log; the returned GET-style URL is discarded and the POST
            // goes to the plain url.
            buildUrl(0, url, jsonParam);
            request = new Request.Builder().url(url).post(formBody).build();
        }

        // Both callbacks run on OkHttp's worker thread, not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On this path the failure map holds the Call and the IOException, but for a
                // non-2xx reply it holds the response code as an Integer and the message as a
                // String, so readers of key_call and key_exception must check the type.
                HashMap<String, Object> map = new HashMap<>();
                map.put("key_call", call);
                map.put("key_exception", e);

                Log.d("x.j:", "url:" + url + "KEY_EXCEPTION:" + e + "errorMsg:" + call.toString());

                if (callback != null)
                    callback.onFailure(map);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so this path needs no explicit
                    // close.
                    String data = response.body().string();
                    logDebug(url, data);
                    if (callback != null)
                        callback.onSuccess(data);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("key_call", response.code());
                    map.put("key_exception", response.message());

                    logDebug("x.j:", "url:" + url);
                    logDebug("x.j:", "errorCode:" + response.code());
                    logDebug("x.j:", "errorMsg:" + response.message());
                    // The unread error body is closed here so the connection is released.
                    response.close();

                    if (callback != null)
                        callback.onFailure(map);
                }
            }
        });
    }

    @Override
    public void sendRobotMessage(String text) {
        ensureInit();

        OkHttpClient client = getInterceptorClient();

        /** 参数 */
        Map<String, String> decodeParam = new HashMap<>();
        decodeParam.put("msgtype", "text");
        // JSONObject.quote escapes quotes and control characters in text. Because encodeJsonParams
        // stores every value as a string, "text" is parsed back below so it goes out as a nested
        // object.
        decodeParam.put("text", "{\"content\": " + JSONObject.quote(text) + "}");

        // For text hi the JSON at this point is {"msgtype":"text","text":"{\"content\": \"hi\"}"},
        // where text is still a string.
        String paramJson = encodeJsonParams(decodeParam);
        try {
            JSONObject message = new JSONObject(paramJson);
            // Replacing it with the parsed object gives
            // {"msgtype":"text","text":{"content":"hi"}}.
            message.put("text", new JSONObject(decodeParam.get("text")));
            paramJson = message.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (null == paramJson) {
            return;
        }

        RequestBody body = RequestBody.create(JSON_TYPE, paramJson);
        Request request = new Request.Builder().url(robotWebhookUrl).post(body).build();

        // Failures are ignored; the response is only closed to free the connection.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Builds the request the same way as sendRequest, but goes through attachHeaders and posts
     * both outcomes to the main thread with notifyStringCallback and notifyMapCallback.
     */
    @Override
    public void sendRequestWithHeaders(int method, final String url, Map<String, String> jsonParam, String lid, String authorizecode, final HttpBusinessCallback callback) {
        if (null == url || url.equals("")) {
            return;
        }

        if (null == jsonParam) {
            return;
        }

        ensureInit();

        Request.Builder requestBuilder = new Request.Builder();

        // attachHeaders writes the headers into requestBuilder before the URL is set, and returns
        // the shared client.
        OkHttpClient client = attachHeaders(authorizecode, lid, requestBuilder);

        Request request;
        if (method == 0) {
            String formUrl = buildUrl(0, url, jsonParam);
            request = requestBuilder.url(formUrl).build();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : jsonParam.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }

            FormBody formBody = formBuilder.build();
            buildUrl(0, url, jsonParam);
            request = requestBuilder.url(url).post(formBody).build();
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("key_call", call);
                map.put("key_exception", e);

                logDebug("x.j:", "url:" + url + "==>" + "KEY_EXCEPTION:" + e + "errorMsg:" + call.toString());

                notifyMapCallback(callback, map);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    logDebug(url, data);
                    notifyStringCallback(callback, data);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("key_call", response.code());
                    map.put("key_exception", response.message());

                    logDebug("x.j:", "url:" + url);
                    logDebug("x.j:", "errorCode:" + response.code());
                    logDebug("x.j:", "errorMsg:" + response.message());
                    response.close();

                    notifyMapCallback(callback, map);
                }
            }
        });


    }

    /**
     * Posts the parameters as a JSON body and returns that JSON.
     */
    @Override
    public String post2(final String url, Map<String, String> jsonParam, String lid, String authorizecode, final HttpBusinessCallback callback) {
        ensureInit();

        Request request = null;
        Request.Builder requestBuilder = new Request.Builder();
        OkHttpClient client = attachHeaders(authorizecode, lid, requestBuilder);

        /** 参数 */
        String decodeParam = encodeJsonParams(jsonParam);

        if (null != decodeParam) {
            RequestBody body = RequestBody.create(JSON_TYPE, decodeParam);
            request = requestBuilder.url(url).post(body).build();
            // Only logs the URL; the JSON body is not added to it.
            buildUrl(0, url, jsonParam);
        }

        // Any exception thrown while creating or enqueuing the call is printed and swallowed, and
        // the JSON is still returned.
        try{
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("key_call", call);
                    map.put("key_exception", e);
                    if (callback != null)
                        callback.onFailure(map);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        logDebug(url, data);
                        if (callback != null)
                            callback.onSuccess(data);
                    } else {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("key_call", response.code());
                        map.put("key_exception", response.message());

                        logDebug("x.j:", "url:" + url);
                        logDebug("x.j:", "errorCode:" + response.code());
                        logDebug("x.j:", "errorMsg:" + response.message());
                        response.close();

                        if (callback != null)
                            callback.onFailure(map);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returned right after enqueueing, before any response arrives; this is the body that was
        // sent, not the server's reply.
        return decodeParam;
    }

    /**
     * Turns the map into a JSON object of string values and skips entries whose key or value is
     * null. If a put throws, the loop stops and the entries added so far are kept. The map must
     * not be null, since its entries are iterated directly.
     */
    private String encodeJsonParams(Map<String, String> params) {

        JSONObject jsonObject = new JSONObject();
        boolean ishave = false;
        for (Map.Entry entry : params.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (key != null && value != null) {
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ishave = true;
                }
                if (ishave) {
                    break;
                }
            }
        }

        return jsonObject.toString();
    }


    /**
     * The same upload without a progress listener, so the body is not wrapped.
     */
    @Override
    public void uploadFile(String url, String name, String filePath, Map<String, String> jsonParam, String lid, String authorizecode, HttpBusinessCallback callback) {
        uploadFileWithProgress(url, name, filePath, jsonParam, lid, authorizecode, null, callback);
    }

    /**
     * Sends every map entry as a form field. If the file exists and name is non-empty, the file is
     * added as a part called name, with the file's own name as its filename; otherwise only the
     * form fields are sent. jsonParam must be non-null. Callbacks run on OkHttp's worker thread,
     * and progress reaches the main thread only through the listener's own handler.
     */
    @Override
    public void uploadFileWithProgress(final String url, final String name, String filePath, final Map<String, String> jsonParam, String lid, String authorizecode, UIProgressRequestListener listener, final HttpBusinessCallback callback) {
        //构建要上传的文件
        File file = new File(filePath);
        RequestBody fileBody;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        for (Map.Entry<String, String> entry : jsonParam.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        // Called only for its debug log.
        buildUrl(0, url, jsonParam);

        if (file.exists() && (null != name && !"".equals(name))) {
            // The part name chooses the media type: "video" gives video/mp4, "audio" gives
            // audio/mp4, and anything else, e.g. "avatar", gives image/jpeg.
            if (name.equals("video")) {
                fileBody = RequestBody.create(MP4_TYPE, file);
            } else if (name.equals("audio")) {
                fileBody = RequestBody.create(AUDIO_TYPE, file);
            } else {
                fileBody = RequestBody.create(JPEG_TYPE, file);
            }
            builder.addFormDataPart(name, file.getName(), fileBody);
        }
        MultipartBody multipartBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        // attachHeaders returns the shared client. With a listener, the multipart body is wrapped
        // by ProgressHelper.addProgressRequestListener before posting; without one, it is posted
        // as is.
        OkHttpClient okHttpClient = attachHeaders(authorizecode, lid, requestBuilder);
        //监听上传结果
        okHttpClient.newCall(listener != null ? requestBuilder.url(url).post(ProgressHelper.addProgressRequestListener(multipartBody, listener)).build() : requestBuilder.url(url).post(multipartBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                final HashMap<String, Object> map = new HashMap<>();
                map.put("key_call", call);
                map.put("key_exception", e);
                if (callback != null)
                    callback.onFailure(map);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String json = response.body().string();
                    if (callback != null)
                        callback.onSuccess(json);
                } else {
                    final HashMap<String, Object> map = new HashMap<>();
                    map.put("key_call", response.code());
                    map.put("key_exception", response.message());
                    response.close();
                    if (callback != null)
                        callback.onFailure(map);
                }
            }
        });
    }

    /** Cancels the queued and running calls of the shared client whose tag is the given one. */
    @Override
    public void cancelRequest(String tag) {
        // The queued list is copied first so that the running calls can be appended to it; tag
        // must not be null, since equals is called on it.
        List<Call> calls = new ArrayList<>(getDefaultClient().dispatcher().queuedCalls());
        calls.addAll(getDefaultClient().dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Built once and then reused, with 60-second connect and read timeouts; the write timeout is
     * OkHttp's default.
     */
    private OkHttpClient getDefaultClient() {
        if (client == null)
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        return client;
    }

    /**
     * True when every char lies between 19968 (U+4E00) and 40868 (U+9FA4). An empty string gives
     * true because the loop never runs, and null throws. For example, "abc" gives false.
     */
    private boolean isChineseOnly(String str) {
        char[] chars = str.toCharArray();
        boolean isChinese = true;
        for (int i = 0; i < chars.length; i++) {
            if (!(chars[i] >= 19968 && chars[i] < 40869)) {
                isChinese = false;
                break;
            }
        }
        return isChinese;
    }

    /**
     * Headers are added only when at least one of authorizecode and lid has a char outside that
     * range. If both are empty or fully in range, the request gets no AUTHORIZECODE, LID, v, app
     * or User-Agent header. For example, authorizecode "k1" with lid "" adds all five.
     */
    private OkHttpClient attachHeaders(String authorizecode, String lid, Request.Builder requestBuilder) {
        // Also stores the shared client in the field, so this call builds it on first use.
        client = getDefaultClient();
        if (!isChineseOnly(authorizecode) || !isChineseOnly(lid)) {
            // addHeader appends a value, while header() replaces any User-Agent already set, so
            // only this one is sent. v carries the port and app carries the host from setServer.
            requestBuilder.addHeader("AUTHORIZECODE", authorizecode).addHeader("LID", lid).addHeader("v", port + "").addHeader("app", host).header("User-Agent", "demoLive/3.0.0 (Android; http/3.2.0)");
            logDebug("okhttp header", lid + "--" + port + "---" + host);
        }
        return client;
    }

    /**
     * The interceptor adds a Content-Type header to each request through this client; the client
     * is used only for the robot message.
     */
    private OkHttpClient getInterceptorClient() {
        if (interceptorClient == null)
            interceptorClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();
                            original = original.newBuilder()
                                    .addHeader("Content-Type", "application/json; charset=utf-8")
                                    .build();
                            return chain.proceed(original);
                        }
                    })
                    .build();
        return interceptorClient;
    }

}
