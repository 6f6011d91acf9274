package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Plain stand-in for Tencent LiteAV (not served): hears a pusher's events.
 */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
