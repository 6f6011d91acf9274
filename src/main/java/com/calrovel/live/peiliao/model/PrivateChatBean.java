package com.calrovel.live.peiliao.model;

/**
 * The parameters of a private chat message: its text.
 */
public class PrivateChatBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
