/*
 * Builds a PendingIntent that opens one fixed activity of this app, with a given action and up to
 * two extras.
 */
package com.telmevik.notification.pendingintent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class ActivityPendingIntent {
    protected Context context;
    private final Class<?> activityClass;
    private int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP;

    public ActivityPendingIntent(Context context, Class<?> clazz) {
        this.context = context;
        this.activityClass = clazz;
    }

    public PendingIntent buildPendingIntent(int requestCode, String action1, String key, Serializable value, String key2, Serializable value2) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(flags);
        intent.setAction(action1);
        intent.setPackage(context.getPackageName());
        // key2 and value2 are added only when key and value are both non-null, and they are not
        // checked themselves.
        if (key != null && value != null) {
            intent.putExtra(key, value);
            intent.putExtra(key2, value2);
        }
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already exists.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
