/*
 * Checks whether text is Base64 and decodes it with android.util.Base64.
 */
package com.calrovel.live.utils.string.security;

import android.util.Base64;

/**
 * Tells Base64 text and decodes it.
 */
public class Base64Utils {
    public static boolean isBase64(String text) {
        // Requires a length that is a multiple of 4 and only the standard alphabet with at most
        // two trailing '='; "YWJ" fails on length alone.
        if (text == null || text.isEmpty() || text.length() % 4 != 0 || !text.matches("[A-Za-z0-9+/]+={0,2}")) {
            return false;
        }
        try {
            // A trial decode is the final check; its IllegalArgumentException means the text is
            // not Base64.
            Base64.decode(text, Base64.DEFAULT);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
