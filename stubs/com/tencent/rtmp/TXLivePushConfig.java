/*
 * Every setter has an empty body here, so no setting is kept, whereas LiteAV's config holds each
 * value for the pusher.
 */
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Plain stand-in for Tencent LiteAV (not served): a pusher's settings, kept and not used.
 */
public class TXLivePushConfig {
    public void setPauseImg(Bitmap bitmap) {
    }

    public void setPauseImg(int seconds, int fps) {
    }

    public void setVideoFPS(int fps) {
    }

    public void enableAEC(boolean enable) {
    }

    public void setAutoAdjustBitrate(boolean enable) {
    }

    public void setMinVideoBitrate(int bitrate) {
    }

    public void setMaxVideoBitrate(int bitrate) {
    }

    public void setVideoResolution(int resolution) {
    }

    public void setPauseFlag(int flag) {
    }

    public void setCustomModeType(int type) {
    }

    public void setVideoEncoderXMirror(boolean mirror) {
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void setAudioSampleRate(int rate) {
    }

    public void enableScreenCaptureAutoRotate(boolean enable) {
    }

    public void enablePureAudioPush(boolean enable) {
    }
}
