package com.calrovel.live.model;

/**
 * The wallet's three balances: coins, diamonds and profit (shells).
 */
public class MyWalletModel {
    private String coin_remain;
    private String diamond_remain;
    private String shell_remain;

    public String getCoin_remain() {
        return coin_remain;
    }

    public String getDiamond_remain() {
        return diamond_remain;
    }

    public String getShell_remain() {
        return shell_remain;
    }
}
