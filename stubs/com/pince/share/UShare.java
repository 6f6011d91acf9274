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
}
