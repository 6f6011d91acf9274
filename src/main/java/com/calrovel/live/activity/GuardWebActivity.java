package com.calrovel.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrovel.live.model.WebTransportModel;

/**
 * The guard page: the web page screen opened with a guard purchase (anchor, price, months); the
 * chosen price and months go to the page with its address.
 */
public class GuardWebActivity extends WebActivity {

    public static void start(Context context, WebTransportModel model) {
        if (context == null || model.url == null || model.url.isEmpty()) {
            return;
        }
        if (model.money != null) {
            // The purchase page reads the chosen plan (price and months) from its address.
            model.url += (model.url.contains("?") ? "&" : "?") + "money=" + model.money + "&months=" + model.months;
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
