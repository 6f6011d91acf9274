/*
 * Posts a notification through NoticeManager's builder. Each of the three methods sets the given
 * number, the launcher icon as both small and large icon, auto-cancel and defaults of -1, then
 * builds and shows it in one chain.
 */
package com.calrovel.live.utils;

import android.app.Activity;
import android.content.Context;

import com.calrovel.live.R;
import com.telmevik.notification.NoticeManager;

import java.io.Serializable;

public class NotificationUtil {

    public static void showNotification(Context context, int number, String title, String content, String ticker) {
        NoticeManager.with(context)
                .newBuilder()
                .setTitle(content)
                .setContent(ticker)
                .setNumber(number)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setDefaults(-1)
                .build()
                .show();
    }


    /**
     * Sets title and content like showNotificationWithContent, but passes the ticker string to
     * setIntent together with the activity class and the two Serializable extras, with null as
     * setIntent's first argument; how these become an intent is up to NoticeManager.
     */
    public static void showNotificationWithIntent(Context context,
                                                  int number, String title, String content,
                                                  Class<? extends Activity> activity,
                                                  String ticker,
                                                  Serializable extraSerializable1,
                                                  String extraKey2,
                                                  Serializable extraSerializable2) {
        NoticeManager.with(context)
                .newBuilder()
                .setTitle(title)
                .setContent(content)
                .setNumber(number)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setIntent(null, activity, ticker, extraSerializable1, extraKey2, extraSerializable2)
                .setDefaults(-1)
                .build()
                .show();

    }


    public static void showNotificationWithContent(Context context, int number, String title, String content, String ticker) {
        // This is the only variant that passes the ticker through setTicker.
        NoticeManager.with(context).newBuilder()
                .setTitle(title)
                .setContent(content)
                .setNumber(number)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .setTicker(ticker).setAutoCancel(true)
                .setDefaults(-1)
                .build()
                .show();
    }

}
