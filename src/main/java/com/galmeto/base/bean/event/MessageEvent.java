package com.galmeto.base.bean.event;

import java.io.Serializable;

/**
 * An app-wide EventBus message between screens, named by its text (e.g. "refresh",
 * "stopRotation", CLOSE_GAME_DIALOG).
 */
public class MessageEvent implements Serializable {
    private String message;

    public MessageEvent() {
    }

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
