package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What a follow answers: whether it was stored, and whether it earned a medal.
 */
public class FollowResponse implements Serializable {
    private boolean data;
    private boolean yaMedals;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public boolean isYaMedals() {
        return yaMedals;
    }

    public void setYaMedals(boolean yaMedals) {
        this.yaMedals = yaMedals;
    }
}
