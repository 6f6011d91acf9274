package com.phone.live.phonelogin;

import android.content.Context;

/**
 * Plain stand-in for the carrier one-tap phone login SDK, a sign-in service this build does not
 * have.
 */
public class OauthManager {
    private static final OauthManager INSTANCE = new OauthManager();

    public static OauthManager getInstance() {
        return INSTANCE;
    }

    public static OauthManager a() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
    }
}
