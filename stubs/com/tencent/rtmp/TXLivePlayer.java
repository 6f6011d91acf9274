package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plain stand-in for Tencent LiteAV's player (a video service this build does not have): no stream
 * is fetched or drawn; a play of a non-empty URL reports its first frame (2003) and its begin (2004)
 * to the listener, a stop ends it.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private String url;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public int startPlay(String playUrl, int type) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        paused = false;
        main.post(() -> {
            if (listener != null && playUrl.equals(url)) {
                listener.onPlayEvent(PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
                listener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        return 0;
    }

    public boolean isPlaying() {
        return url != null && !paused;
    }

    public String getPlayUrl() {
        return url;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
