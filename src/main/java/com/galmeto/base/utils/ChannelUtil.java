package com.galmeto.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel the app was shipped through, from the manifest's UMENG_CHANNEL meta-data.
 */
public class ChannelUtil {
    private static final String DEFAULT_CHANNEL = "official";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always found
        }
        return DEFAULT_CHANNEL;
    }
}
