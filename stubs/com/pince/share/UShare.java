package com.pince.share;

import android.content.Context;

/**
 * Stand-in for the maker's share library (com.pince.share) over Umeng share, a share and
 * third-party sign-in service this build does not have.
 */
public class UShare {
    private static ShareConfig config;

    public static void init(Context context, ShareConfig shareConfig) {
        config = shareConfig;
    }

    /** No third-party client is installed here. */
    public static boolean isInstalled(Context context, Platform platform) {
        return false;
    }

    public static void clearAuth(Context context, Platform platform, UAuthListener listener) {
    }

    /** Sign-in through a platform cannot be had: the listener hears an error. */
    public static void authorize(Context context, Platform platform, UAuthListener listener) {
        if (listener != null) {
            listener.onError(-1, "未安装客户端");
        }
    }
}
