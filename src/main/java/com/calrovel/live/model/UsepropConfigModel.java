package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Prop prices (barrage, broadcast, transfer) and the coins left after a use.
 */
public class UsepropConfigModel implements Serializable {
    public String barrage;
    public String broadcast;
    public String transfer;
    public String remainCoins;

    public String getBarrage() {
        return barrage;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getTransfer() {
        return transfer;
    }

    public String getRemainCoins() {
        return remainCoins;
    }
}
