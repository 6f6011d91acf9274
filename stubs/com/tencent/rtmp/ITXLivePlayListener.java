package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Plain stand-in for Tencent LiteAV (not served): hears a player's events.
 */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
