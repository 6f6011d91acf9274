package com.tortenex.spider;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a public page that carries an address (such as a new host-config address) and hands the
 * first http(s) address in the page to its callback, on the main thread. A failed fetch, or a page
 * without an address, is an error.
 */
public class SpiderBuilder {
    private static final Pattern URL = Pattern.compile("https?://[^\\s\"'<>]+");

    public interface SpiderCallback {
        void onSuccess(String result, SpiderDoc doc);

        void onError(Exception exception);
    }

    private long timeout = 10000;
    private SpiderCallback callback;
    private String url;

    public SpiderBuilder setTimeout(long timeoutMillis) {
        this.timeout = timeoutMillis;
        return this;
    }

    public SpiderBuilder setCallback(SpiderCallback callback) {
        this.callback = callback;
        return this;
    }

    public SpiderBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    String html = response.body().string();
                    Matcher matcher = URL.matcher(html);
                    if (!matcher.find()) {
                        throw new java.io.IOException("no address in " + url);
                    }
                    String result = matcher.group();
                    SpiderDoc doc = new SpiderDoc(url, html);
                    main.post(() -> callback.onSuccess(result, doc));
                }
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }, "spider").start();
    }
}
