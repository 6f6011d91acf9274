/*
 * A notice for the top channel whose message is a CharSequence, so styled text with spans can be
 * stored as is. type and order are ints that read 0 until set.
 */
package com.galmeto.danmaku.model;

import java.io.Serializable;

/**
 * A notice shown on the top channel.
 */
public class TopNotifyBean implements Serializable {
    private CharSequence msg;
    private int type;
    private int order;

    public CharSequence getMsg() {
        return msg;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
