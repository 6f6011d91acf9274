package com.faceunity;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the FaceUnity beauty renderer (not served): it draws nothing and hands each
 * camera texture back as it came, but keeps the beauty settings the app makes (levels by key,
 * the filter and its strength, the sticker) so that its panels show them again. Members carry
 * the names their callers use.
 */
public class FUManager {
    /** The sticker bundle in use ("" for none). */
    public static String c = "";
    private static FUManager instance;
    private final Map<String, Float> levels = new HashMap<>();
    private String filter = "origin";
    private float filterLevel = 1f;
    private boolean on;

    /** The renderer. */
    public static synchronized FUManager getInstance(Context context) {
        if (instance == null) {
            instance = new FUManager();
        }
        return instance;
    }

    /** Renders a camera frame: the texture, unchanged while nothing is drawn. */
    public int onDrawFrame(int texture, int width, int height, int flags) {
        return texture;
    }

    /** Switches rendering on. */
    public void enableRender() {
        on = true;
    }

    /** Switches rendering off. */
    public void disableRender() {
        on = false;
    }

    /** The level (0 to 1) of a beauty key such as "blur_level". */
    public Object getBeautyLevel(String key) {
        Float level = levels.get(key);
        return level == null ? 0f : level;
    }

    /** Sets a beauty key's level to level out of max. */
    public void setBeautyLevel(String key, int level, int max) {
        levels.put(key, (float) level / max);
    }

    /** The filter in use. */
    public String getFilterName() {
        return filter;
    }

    /** The filter's strength (0 to 1). */
    public float getFilterLevel() {
        return filterLevel;
    }

    /** Sets the filter's strength to level out of max. */
    public void setFilterLevel(int level, int max) {
        filterLevel = (float) level / max;
    }

    /** Uses the filter. */
    public void onFilterNameSelected(String name) {
        filter = name;
    }

    /** Uses the sticker bundle. */
    public void setStickerBundle(String bundle) {
        c = bundle;
    }
}
