package com.galmeto.base.bean.event;

/**
 * An EventBus message between screens, named by its text (e.g. "refresh", "stopRotation").
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
