package com.calrovel.live.model;

/**
 * The balances after an exchange of shells into coins.
 */
public class Shell2CoinsModel {
    private String shell;
    private String coin;
    private String cash;

    public String getShell() {
        return shell;
    }

    public String getCoin() {
        return coin;
    }

    public String getCash() {
        return cash;
    }
}
