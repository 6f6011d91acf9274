package com.faceunity.entity;

/**
 * Stand-in for the FaceUnity beauty SDK (not served): a beauty effect, its bundle and icon.
 */
public class Effect {
    private final String bundleName;
    private final int resId;
    private final String path;
    private final int maxFace;
    private final int effectType;
    private final int description;

    public Effect(String bundleName, int resId, String path, int maxFace, int effectType, int description) {
        this.bundleName = bundleName;
        this.resId = resId;
        this.path = path;
        this.maxFace = maxFace;
        this.effectType = effectType;
        this.description = description;
    }

    /** The effect's code (its path). */
    public String path() {
        return path;
    }
}
