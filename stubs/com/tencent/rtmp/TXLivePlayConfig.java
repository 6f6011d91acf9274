package com.tencent.rtmp;

/**
 * Plain stand-in for Tencent LiteAV (not served): a player's settings, kept and not used.
 */
public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean enable) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void enableAEC(boolean enable) {
    }
}
