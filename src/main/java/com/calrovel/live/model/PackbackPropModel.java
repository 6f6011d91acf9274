/*
 * Holds one backpack prop's ids, category, name, description and remaining count. Only num has a
 * setter, so the count can be updated after use while the rest stays as read, and instances sort
 * by pid.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A prop in the backpack and how many are left.
 */
public class PackbackPropModel implements Serializable, Comparable<PackbackPropModel> {
    private String pid;
    private String prid;
    private String cateid;
    private String prop;
    private int num;
    private String desctxt;

    public String getPid() {
        return pid;
    }

    public String getPrid() {
        return prid;
    }

    public String getCateid() {
        return cateid;
    }

    public String getProp() {
        return prop;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDesctxt() {
        return desctxt;
    }

    /** Props are listed by their id. */
    @Override
    public int compareTo(PackbackPropModel other) {
        // Compares as text, not as numbers, so "10" sorts before "9". String.valueOf turns a null
        // pid on either side into "null", so it sorts as that word instead of throwing.
        return String.valueOf(pid).compareTo(String.valueOf(other.pid));
    }
}
