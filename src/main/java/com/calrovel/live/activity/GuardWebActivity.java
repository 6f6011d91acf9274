package com.calrovel.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrovel.live.model.WebTransportModel;

/**
 * The guard page: the web page screen opened with a guard purchase (anchor, price, months).
 */
public class GuardWebActivity extends WebActivity {

    public static void start(Context context, WebTransportModel model) {
        if (context == null || model.url == null || model.url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, GuardWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgBanner", model);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startGuardWebActivity(Context context, WebTransportModel model) {
        start(context, model);
    }
}
