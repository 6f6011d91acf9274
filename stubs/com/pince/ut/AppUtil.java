package com.pince.ut;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's framework library (com.pince.ut): the app's version.
 */
public class AppUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
