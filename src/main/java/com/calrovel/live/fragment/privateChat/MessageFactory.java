package com.calrovel.live.fragment.privateChat;

import com.tencent.TIMMessage;

/**
 * The chat's message for an IM message, by its first element; null for a kind the chat does not
 * show.
 */
public class MessageFactory {

    public static Message createMessage(TIMMessage message) {
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
