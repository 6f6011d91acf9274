/*
 * Serializable dice result with getters only: the coins won and the diamonds remaining, both as
 * strings.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A dice result: the coins won.
 */
public class DiceModel implements Serializable {
    private String coin;
    private String diamondRemain;

    public String getDiamondRemain() {
        return diamondRemain;
    }

    public String getCoin() {
        return coin;
    }
}
