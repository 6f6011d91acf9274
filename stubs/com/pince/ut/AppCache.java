package com.pince.ut;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the maker's framework library (com.pince.ut), which is not served: holds the
 * application context for code that has no context at hand.
 */
public class AppCache {
    private static Application application;

    public static void init(Application app) {
        application = app;
        com.pince.ut.helper.ActivityManager.getInstance().attach(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
