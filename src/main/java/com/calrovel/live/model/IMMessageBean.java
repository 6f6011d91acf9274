package com.calrovel.live.model;

/**
 * An IM message sent as JSON: the action it stands for and its parameters (JSON text).
 */
public class IMMessageBean {
    private int userAction;
    private String param;

    public int getUserAction() {
        return userAction;
    }

    public String getParam() {
        return param;
    }
}
