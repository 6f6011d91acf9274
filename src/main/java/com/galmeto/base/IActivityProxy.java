/*
 * Gives an activity's helper the lifecycle transformer, theme change, permission helper and event
 * bus registration without depending on the activity class.
 */
package com.galmeto.base;

import android.arch.lifecycle.Lifecycle;

import com.pince.permission.PermissionHelper;

/**
 * What BaseActivity hands to its {@link ActivityProxyImpl}.
 */
public interface IActivityProxy {

    <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event);

    void changeTheme();

    PermissionHelper getPermissionHelper();

    void registerEventBus(Object o);

    void unregisterEventBus(Object o);
}
