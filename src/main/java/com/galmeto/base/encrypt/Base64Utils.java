package com.galmeto.base.encrypt;

import android.util.Base64;

import java.util.regex.Pattern;

/**
 * Base64, the form in which the room's group system notices come.
 */
public class Base64Utils {
    private static final Pattern BASE64 = Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

    /** Whether the text is Base64 at all. */
    public static boolean isCheck(String text) {
        return text != null && !text.isEmpty() && BASE64.matcher(text).matches();
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
