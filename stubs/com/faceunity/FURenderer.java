package com.faceunity;

import android.content.Context;

import com.faceunity.entity.Effect;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FaceUnity camera-frame beauty renderer (not served): keeps the beauty levels
 * (the map {@link #a}), the filter, its intensity and the sticker effect of this process; camera
 * frames pass through unchanged.
 */
public class FURenderer {
    /** The beauty levels by key, as they are saved. */
    public static Map<String, Object> a = new HashMap<>();
    private static FURenderer instance;
    private String filter = "origin";
    private float filterLevel = 1f;
    private Effect effect;
    private boolean surface;

    public static synchronized FURenderer getInstance(Context context) {
        if (instance == null) {
            instance = new FURenderer();
        }
        return instance;
    }

    /** Sets a beauty level. */
    public static void setBeautyLevel(String key, Object value) {
        a.put(key, value);
    }

    /** The level (0..1) of a beauty key. */
    public Object getBeautyLevel(String key) {
        Object level = a.get(key);
        return level == null ? 0f : level;
    }

    /** Sets a beauty key's level, given as progress of max. */
    public void setBeautyLevel(String key, int progress, int max) {
        a.put(key, progress / (float) max);
    }

    /** Chooses the filter. */
    public void onFilterNameSelected(String filterName) {
        filter = filterName;
        a.put("filter_name", filterName);
    }

    /** The filter in use. */
    public String getFilterName() {
        return filter;
    }

    /** Sets the filter intensity, given as progress of max. */
    public void setFilterLevel(int progress, int max) {
        filterLevel = progress / (float) max;
        a.put("filter_level", (double) filterLevel);
    }

    /** The filter intensity (0..1). */
    public float getFilterLevel() {
        return filterLevel;
    }

    /** Chooses the sticker effect. */
    public void onEffectSelected(Effect effect) {
        this.effect = effect;
    }

    /** Restores the sticker effect. */
    public void restoreEffect(Effect effect) {
        this.effect = effect;
    }

    /** The sticker effect in use, null when none. */
    public Effect getEffect() {
        return effect;
    }

    /** The drawing surface was created. */
    public void onSurfaceCreated() {
        surface = true;
    }

    /** The drawing surface is gone. */
    public void onSurfaceDestroyed() {
        surface = false;
    }

    /** The camera frame size changed. */
    public void onCameraChange(int width, int height) {
    }

    /** Renders a camera frame into out: the frame comes back as it was, on the same texture. */
    public int onDrawFrame(byte[] nv21, int textureId, int width, int height, byte[] out, int outWidth, int outHeight) {
        System.arraycopy(nv21, 0, out, 0, Math.min(nv21.length, out.length));
        return textureId;
    }
}
