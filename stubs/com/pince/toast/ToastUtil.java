package com.pince.toast;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the maker's toast library (com.pince.toast): shows a short toast through the
 * registered {@link ToastFactory.ToastCreator}; an empty message or a missing context shows nothing.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        ToastFactory.show(context, message);
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message);
    }
}
