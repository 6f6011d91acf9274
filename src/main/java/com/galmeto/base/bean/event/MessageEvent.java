package com.galmeto.base.bean.event;

import java.io.Serializable;

/**
 * An app-wide event carrying one word, such as CLOSE_GAME_DIALOG.
 */
public class MessageEvent implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
