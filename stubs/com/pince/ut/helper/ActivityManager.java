package com.pince.ut.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's framework library (com.pince.ut), which is not served: the app's
 * living activities, in the order they were made, kept through the application's callbacks.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();
    private Application attached;

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /** Follows the application's activities from now on. */
    public void attach(Application application) {
        if (attached != application) {
            if (attached != null) {
                attached.unregisterActivityLifecycleCallbacks(this);
            }
            activities.clear();
            attached = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** The living activity of the class, or null. */
    public static Activity getActivity(Class<?> cls) {
        for (Activity activity : INSTANCE.activities) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Leaves the app: finishes every open activity. */
    public void exitApp() {
        finishAllActivity();
    }

    /** Finishes the activity on top of the stack. */
    public void finishCurrentActivity() {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void finishAllActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
