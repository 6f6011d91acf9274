/*
 * Camera, preview, beauty, mute and custom-frame calls do nothing here, whereas LiteAV captures,
 * encodes and sends frames.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plain stand-in for Tencent LiteAV's pusher (camera capture and stream push, which this build
 * does not have): it keeps its settings and whether it is pushing, and reports a push's begin
 * (1002) to the listener; no frame is taken or sent.
 */
public class TXLivePusher {
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }

    public static final int PUSH_EVT_PUSH_BEGIN = 1002;

    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void setMirror(boolean mirror) {
    }

    /**
     * LiteAV reports 1002 only once its server connection is made; this stub posts it for any
     * non-empty URL.
     */
    public int startPusher(String url) {
        pushing = url != null && !url.isEmpty();
        if (pushing) {
            main.post(() -> {
                if (listener != null && pushing) {
                    listener.onPushEvent(PUSH_EVT_PUSH_BEGIN, new android.os.Bundle());
                }
            });
        }
        return pushing ? 0 : -1;
    }

    public void stopPusher() {
        pushing = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clear) {
    }

    public void stopScreenCapture() {
    }

    public void switchCamera() {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void setBeautyFilter(int style, int beauty, int white, int ruddy) {
    }

    public void setMicVolume(float volume) {
    }

    public void setMute(boolean mute) {
    }

    public int sendCustomVideoTexture(int texture, int width, int height) {
        return pushing ? 0 : -1;
    }

    public int sendCustomVideoData(byte[] data, int format, int width, int height) {
        return pushing ? 0 : -1;
    }

    /**
     * This stub always gives null, at once, where LiteAV hands over a bitmap of the current frame.
     */
    public void snapshot(ITXSnapshotListener listener) {
        listener.onSnapshot(null);
    }
}
