/*
 * Shows short toasts, doing nothing for a null context or a null or empty text; showToast is
 * another name for show, and showToastRes resolves a string resource first.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; an empty text or a missing context shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        if (context != null) {
            // A resource holding an empty string also shows nothing, since show checks it.
            show(context, context.getString(resId));
        }
    }
}
