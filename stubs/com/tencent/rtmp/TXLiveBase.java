package com.tencent.rtmp;

import android.content.Context;

/**
 * Plain stand-in for Tencent LiteAV's base, a video service this build does not have: setLicence
 * takes the licence's address and key and does nothing with them (no licence is fetched, kept or
 * checked; no video is played or pushed here that would need one).
 */
public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
    }
}
