/*
 * Serializable holder of four end-of-live figures: today's time span, this live's gain, the share
 * count and new fans. Each is a string with a getter only.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * The anchor's end-of-live figures.
 */
public class EndLiveModel implements Serializable {
    private String todayTimeSpan;
    private String currentLiveGain;
    private String shareNum;
    private String newFans;

    public String getTodayTimeSpan() {
        return todayTimeSpan;
    }

    public String getCurrentLiveGain() {
        return currentLiveGain;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getNewFans() {
        return newFans;
    }
}
