package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A red packet waiting in the room.
 */
public class RedpacketModel implements Serializable {
    private String endTS;
    private String flag;
    private int open;

    public String getEndTS() {
        return endTS;
    }

    public void setEndTS(String endTS) {
        this.endTS = endTS;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    /** The packet as the room's red packet command carries it. */
    @Override
    public String toString() {
        return com.calrovel.live.utils.JsonUtil.getInstance().toJson(this);
    }
}
