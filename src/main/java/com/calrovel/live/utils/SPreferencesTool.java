/*
 * A lazily created singleton that stores and reads user info in the userinfo preference file
 * through SharedPreferencesTool.
 */
package com.calrovel.live.utils;

import android.content.Context;

public class SPreferencesTool {
    private static SPreferencesTool instance;
    private final String prefName = "userinfo";

    public static synchronized SPreferencesTool getInstance() {
        if (instance == null) instance = new SPreferencesTool();
        return instance;
    }

    public void saveUserInfo(Context context, String key, Object value) {
        SharedPreferencesTool.putValue(context, prefName, key, value);
    }

    public String getUserInfo(Context context, String key) {
        // Returns an empty string both when the key is missing and when context is null.
        return SharedPreferencesTool.getString2(context, prefName, key);
    }
}
