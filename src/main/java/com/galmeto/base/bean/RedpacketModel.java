/*
 * Holds a queued red packet's id, sender uid, nickname and amount, all as text, with getter and
 * setter pairs passed as a Serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A red packet waiting in a room, as the enter answer queues it.
 */
public class RedpacketModel implements Serializable {
    private String id;
    private String uid;
    private String nickname;
    /**
     * The amount is a string, so callers parse it before summing or comparing.
     */
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
