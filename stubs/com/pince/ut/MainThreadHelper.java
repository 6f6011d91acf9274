package com.pince.ut;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's framework library (com.pince.ut): posts work to the main thread.
 */
public class MainThreadHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Removes a runnable that was posted and has not run yet. */
    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
