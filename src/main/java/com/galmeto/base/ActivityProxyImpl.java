/*
 * Does work on behalf of an activity: it turns the lifecycle callbacks it is given into events on
 * one subject, builds per-event transformers on that subject, lazily creates one permission
 * helper, and tracks one EventBus subscriber. The activity must call onStart through onDestroy
 * from its own callbacks, since nothing else feeds the subject. onDestroy unregisters the last
 * registered subscriber.
 */
package com.galmeto.base;

import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.FragmentActivity;

import com.pince.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.subjects.PublishSubject;

/**
 * Work BaseActivity hands on: the lifecycle events that end bound streams, the permission helper,
 * EventBus registration (dropped on destroy) and theme changes.
 */
public class ActivityProxyImpl implements IActivityProxy {
    private final FragmentActivity activity;
    /**
     * A PublishSubject passes on only events sent after a subscription, so a stream bound after
     * ON_START never sees that ON_START.
     */
    private final PublishSubject<Lifecycle.Event> lifecycle = PublishSubject.create();
    private PermissionHelper permissionHelper;
    private Object eventBusSubscriber;

    public ActivityProxyImpl(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        // Each call makes a new transformer over the shared subject for the chosen event.
        return new LifecycleTransformer<>(lifecycle, event);
    }

    @Override
    public void changeTheme() {
        // Theme changes take effect by rebuilding the activity.
        activity.recreate();
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        // Created on first use and kept for later calls.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(activity);
        }
        return permissionHelper;
    }

    @Override
    public void registerEventBus(Object o) {
        // Checking first avoids registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().register(o);
        }
        // Only the most recent subscriber is remembered; an earlier one is not unregistered by
        // onDestroy.
        eventBusSubscriber = o;
    }

    @Override
    public void unregisterEventBus(Object o) {
        if (EventBus.getDefault().isRegistered(o)) {
            EventBus.getDefault().unregister(o);
        }
        // The remembered subscriber is cleared only when it is the one removed.
        if (eventBusSubscriber == o) {
            eventBusSubscriber = null;
        }
    }

    public void onStart() {
        lifecycle.onNext(Lifecycle.Event.ON_START);
    }

    public void onResume() {
        lifecycle.onNext(Lifecycle.Event.ON_RESUME);
    }

    public void onPause() {
        lifecycle.onNext(Lifecycle.Event.ON_PAUSE);
    }

    public void onStop() {
        lifecycle.onNext(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        // The destroy event is sent before unregistering, so bound streams see it while the
        // subscriber is still registered.
        lifecycle.onNext(Lifecycle.Event.ON_DESTROY);
        if (eventBusSubscriber != null) {
            unregisterEventBus(eventBusSubscriber);
        }
    }
}
