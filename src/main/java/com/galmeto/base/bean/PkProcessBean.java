/*
 * Holds one side's uid and score and the opposing side's uid and score, as getter and setter pairs
 * passed as a Serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The scores of a running PK.
 */
public class PkProcessBean implements Serializable {
    private String uid;
    /**
     * Both scores are ints that start at 0 when nothing sets them.
     */
    private int score;
    private String otherUid;
    private int otherScore;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public int getOtherScore() {
        return otherScore;
    }

    public void setOtherScore(int otherScore) {
        this.otherScore = otherScore;
    }
}
