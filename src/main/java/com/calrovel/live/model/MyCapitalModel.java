package com.calrovel.live.model;

/**
 * A user's assets: shells (profit), coins, the cash they are worth and the cash already paid out.
 */
public class MyCapitalModel {
    private String shell;
    private String coin;
    private String cash;
    private String cashOuted;

    public String getShell() {
        return shell;
    }

    public String getCoin() {
        return coin;
    }

    public String getCash() {
        return cash;
    }

    public String getCashOuted() {
        return cashOuted;
    }
}
