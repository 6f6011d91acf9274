package com.tencent.rtmp;

import android.content.Context;

/**
 * Plain stand-in for Tencent LiteAV's base, a video service this build does not have: the licence
 * is kept and not checked.
 */
public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
    }
}
