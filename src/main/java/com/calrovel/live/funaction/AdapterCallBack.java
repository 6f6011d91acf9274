package com.calrovel.live.funaction;

/**
 * Told which user a list row is about when it is tapped.
 */
public interface AdapterCallBack {
    void onUidClick(String uid);
}
