/*
 * Holds one user's id and new level as two ints, both 0 until set, with plain getters and setters.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A user's level-up.
 */
public class UpLevelModel implements Serializable {
    private int uid;
    private int level;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
