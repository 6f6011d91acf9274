/*
 * Holds one value, the remaining coin count of the signed-in user, kept as text.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The coins of the signed-in user.
 */
public class MyWalletModel implements Serializable {
    /**
     * A string, so callers parse it before doing arithmetic.
     */
    private String coin_remain;

    public String getCoin_remain() {
        return coin_remain;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }
}
