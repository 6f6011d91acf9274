package com.calrovel.live.funaction;

/**
 * Told which user a list row is about when it is tapped, or when its user is to come off the
 * blacklist.
 */
public interface AdapterCallBack {
    default void onUidClick(String uid) {
    }

    default void onUnblock(String uid) {
    }
}
