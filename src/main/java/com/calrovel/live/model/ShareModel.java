package com.calrovel.live.model;

import java.io.Serializable;

/**
 * What a reported share earned: whether it brought the "有爱" medal.
 */
public class ShareModel implements Serializable {
    private boolean yaMedals;

    public boolean isYaMedals() {
        return yaMedals;
    }
}
