package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Stand-in for the Agora RTC engine (not served): keeps the settings the app gives it and the
 * channel it is in; no video or audio is sent or drawn.
 */
public class RtcEngine {
    public boolean localVideo;
    public boolean localAudioMuted;
    public int localVideoMirrorMode;
    public VideoEncoderConfiguration config;
    public VideoCanvas remote;

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        localVideoMirrorMode = mode;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        this.config = config;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remote = canvas;
        return 0;
    }
}
