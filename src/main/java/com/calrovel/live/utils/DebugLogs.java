/*
 * Sends log lines to android.util.Log under the single tag "live": d, debug, logDebug and print
 * end in log (Log.d), info and logInfo in info (Log.i), warn goes to Log.w, and error and logError
 * end in e (Log.e).
 */
package com.calrovel.live.utils;

import android.util.Log;

/**
 * The live app's log lines, handed to android.util.Log under one tag.
 */
public class DebugLogs {
    private static final String TAG = "live";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so Log is always handed a
        // non-null string.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        log(msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void logDebug(String msg) {
        log(msg);
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void logError(String msg) {
        e(msg);
    }
}
