package com.faceunity;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FaceUnity beauty renderer (not served): keeps the chosen beauty levels, filter,
 * filter intensity and sticker of this process; frames pass through unchanged.
 */
public class FUManager {
    /** The sticker bundle in use, "" when none. */
    public static String c = "";
    private static FUManager instance;
    private final Map<String, Float> levels = new HashMap<>();
    private String filter = "origin";
    private float filterLevel = 1f;
    private boolean on;

    public static synchronized FUManager a(Context context) {
        if (instance == null) {
            instance = new FUManager();
        }
        return instance;
    }

    /** Switches the renderer on. */
    public void b() {
        on = true;
    }

    /** Switches the renderer off. */
    public void e() {
        on = false;
    }

    /** Renders a camera frame: the texture comes back as it was. */
    public int a(int textureId, int width, int height, int flags) {
        return textureId;
    }

    /** The level (0..1) of a beauty key. */
    public Object c(String key) {
        Float level = levels.get(key);
        return level == null ? 0f : level;
    }

    /** Sets a beauty key's level, given as progress of max. */
    public void a(String key, int progress, int max) {
        levels.put(key, progress / (float) max);
    }

    /** The filter in use. */
    public String g() {
        return filter;
    }

    /** The filter intensity (0..1). */
    public float f() {
        return filterLevel;
    }

    /** Sets the filter intensity, given as progress of max. */
    public void a(int progress, int max) {
        filterLevel = progress / (float) max;
    }

    /** Chooses the filter. */
    public void d(String filterName) {
        filter = filterName;
    }

    /** Chooses the sticker bundle. */
    public void b(String sticker) {
        c = sticker;
    }
}
