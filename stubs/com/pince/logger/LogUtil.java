package com.pince.logger;

import android.util.Log;

/**
 * Stand-in for the maker's logger (com.pince.logger): hands each line to android.util.Log.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debugFormat(String format, Object... args) {
        d(args.length == 0 ? format : String.format(format, args));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void printf(String format, Object... args) {
        d(String.format(format, args));
    }
}
