/*
 * Describes one treasure-hunt win as plain properties with getters and setters: the winner's
 * numeric id and name, the treasure's name, and the coins won and remaining. The coins won and
 * remaining are kept as strings rather than numbers.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A treasure-hunt win: who won how many coins where, and what remains.
 */
public class TsRewardBean implements Serializable {
    /**
     * An int here, whereas UserInfo keeps its uid as a String.
     */
    private int uid;
    private String username;
    private String tsName;
    private String coin;
    private String remain;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTsName() {
        return tsName;
    }

    public void setTsName(String tsName) {
        this.tsName = tsName;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }
}
