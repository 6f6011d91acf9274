package com.calrovel.live.peiliao.model;


/**
 * Whether two users may call: an empty message means yes.
 */
public class ConnectCheckBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
