package com.calrovel.live.model;

/**
 * A user's capital: coins, shells (pearls), cash and the cash paid out.
 */
public class MyCapitalModel {
    private String coin;
    private String shell;
    private String cash;
    private String cashOuted;

    public String getCoin() {
        return coin;
    }

    public String getShell() {
        return shell;
    }

    public String getCash() {
        return cash;
    }

    public String getCashOuted() {
        return cashOuted;
    }
}
