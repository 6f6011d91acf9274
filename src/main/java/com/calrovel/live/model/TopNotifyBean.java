package com.calrovel.live.model;

import android.text.Spanned;
import java.io.Serializable;

/**
 * A notice shown across the top of the room.
 */
public class TopNotifyBean implements Serializable {
    private Spanned msg;
    private int type;

    public Spanned getMsg() {
        return msg;
    }

    public void setMsg(Spanned msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
