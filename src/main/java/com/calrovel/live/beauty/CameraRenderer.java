package com.calrovel.live.beauty;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The local camera preview drawn through the beauty renderer. This build has no camera device: it
 * keeps the preview's state (started, paused, which camera) and draws nothing.
 */
public class CameraRenderer implements GLSurfaceView.Renderer {
    /** Told of the drawing surface and of each camera frame. */
    public interface OnRendererStatusListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        int onDrawFrame(byte[] nv21, int textureId, int width, int height, float[] mtx, long timeStamp);

        void onSurfaceDestroy();

        void onCameraChange(int width, int height);
    }

    private final GLSurfaceView surfaceView;
    private final OnRendererStatusListener listener;
    public boolean started;
    public boolean frontCamera = true;

    public CameraRenderer(Activity activity, GLSurfaceView surfaceView, OnRendererStatusListener listener) {
        this.surfaceView = surfaceView;
        this.listener = listener;
    }

    public void onCreate() {
    }

    public void onResume() {
        started = true;
    }

    public void onPause() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener.onSurfaceDestroy();
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        listener.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        listener.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
