package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A stream address the backend hands out: where to push and where to play.
 */
public class PushUrlModel implements Serializable {
    public String pushUrl;
    public String playUrl;

    public String getPushUrl() {
        return pushUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
