package com.pince.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the maker's share library (com.pince.share) over Umeng share, a share and
 * third-party sign-in service this build does not have. No platform client is installed here, so
 * a sign-in ends in {@link AuthListener#onError}, as it does on a device without the client.
 */
public class UShare {
    private static ShareConfig config;

    /** The answer of a third-party sign-in. */
    public interface AuthListener {
        void onComplete(Platform platform, String openid, String nickname, String avatar);

        void onError(Platform platform, String msg);
    }

    public static void init(Context context, ShareConfig shareConfig) {
        config = shareConfig;
    }

    public static void login(Activity activity, Platform platform, AuthListener listener) {
        listener.onError(platform, "您还未安装" + platform.label + "客户端");
    }

    /** Hands an activity result on to the platform's sign-in page; none is open here. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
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
            listener.onError(-1, "您还未安装" + platform.label + "客户端");
        }
    }
}
