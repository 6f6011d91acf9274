package com.tortenex.woodpeckerlib;

import android.content.Context;

import com.pince.frame.mvvm.architecture.ReposityManager;
import com.pince.toast.ToastUtil;
import com.pince.ut.MainThreadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the maker's network test library (com.tortenex.woodpeckerlib, not served): checks
 * that the API host answers and tells the time it took, or the error.
 */
public class WoodpeckerManager {
    public static void start(final Context context, String host, String uid, String appId) {
        final long start = System.currentTimeMillis();
        Request request = new Request.Builder().url(host).header("uid", uid).header("appId", appId).build();
        ReposityManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MainThreadHelper.post(() -> ToastUtil.show(context, "网络异常：" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                long took = System.currentTimeMillis() - start;
                MainThreadHelper.post(() -> ToastUtil.show(context, "网络正常，" + took + "ms"));
            }
        });
    }
}
