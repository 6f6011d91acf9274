package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A dice result: the coins won.
 */
public class DiceModel implements Serializable {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
