/*
 * Builds and posts the app's status-bar notifications through a fluent chain that starts at
 * with(context). newBuilder() returns an inner Builder that fills a NotificationCompat.Builder on
 * the channel "notice" and keeps the number it was given. build() freezes that number and builder
 * into a Notice, and show() posts it under that number, so posting again with the same number
 * updates the earlier notice. The Builder and Notice reach the outer instance's context, which is
 * always the application context.
 */
package com.telmevik.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telmevik.notification.pendingintent.ActivityPendingIntent;

import java.io.Serializable;

/**
 * Posts the app's status-bar notifications: {@code with(context).newBuilder()...build().show()}.
 * The number given to the builder is also the notification's id, so a notice replaces the last one
 * of its number.
 */
public class NoticeManager {
    private static final String CHANNEL = "notice";
    private final Context context;

    private NoticeManager(Context context) {
        // Only the application context is kept, so a Builder or Notice held past its caller does
        // not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static NoticeManager with(Context context) {
        return new NoticeManager(context);
    }

    public Builder newBuilder() {
        return new Builder();
    }

    /** One notification being put together. */
    public class Builder {
        /**
         * The channel id given here is the same one show() creates on Android 8.0 and later, where
         * a notification on a channel that does not exist is not shown.
         */
        private final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL);
        /**
         * Stays 0 unless setNumber is called, so notices built without a number all share id 0 and
         * replace each other.
         */
        private int number;

        public Builder setTitle(String title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            builder.setContentText(content);
            return this;
        }

        public Builder setTicker(String ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /**
         * One value serves as both the badge count and the id that show() posts under.
         */
        public Builder setNumber(int number) {
            this.number = number;
            builder.setNumber(number);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(int icon) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** A tap opens the activity with the action and the two extras. */
        public Builder setIntent(String action, Class<?> activity, String key, Serializable value,
                                 String key2, Serializable value2) {
            // The number is read when this line runs, so setNumber must be called before
            // setIntent; otherwise the pending intent gets 0 or an earlier number.
            builder.setContentIntent(new ActivityPendingIntent(context, activity)
                    .buildPendingIntent(number, action, key, value, key2, value2));
            return this;
        }

        public Notice build() {
            // The NotificationCompat.Builder is handed over, not copied, so later setters on the
            // same Builder change this Notice too.
            return new Notice(number, builder);
        }
    }

    /** A notification ready to post. */
    public class Notice {
        private final int id;
        private final NotificationCompat.Builder builder;

        Notice(int id, NotificationCompat.Builder builder) {
            this.id = id;
            this.builder = builder;
        }

        public void show() {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Runs on each show(); creating a channel that already exists with this id does
                // not add a second one.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            }
            // notify() reuses the id, so a notice with a number already on screen is replaced
            // rather than added.
            manager.notify(id, builder.build());
        }
    }
}
