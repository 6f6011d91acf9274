package com.calrovel.live.model;

/**
 * One offer of the exchange list: so many shells for so many coins.
 */
public class Shell2coinListModel {
    private String id;
    private String shell;
    private String coin;

    public String getId() {
        return id;
    }

    public String getShell() {
        return shell;
    }

    public String getCoin() {
        return coin;
    }
}
