package com.calrovel.live.fragment.privateChat;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The chat message for an IM message: text, picture, voice or another custom message; null for
 * what a chat does not show.
 */
public class MessageFactory {
    public static Message createMessage(TIMMessage message) {
        if (message.getElementCount() == 0) {
            return null;
        }
        if (message.getElement(0) instanceof TIMTextElem) {
            return new TextMessage(message);
        }
        if (!(message.getElement(0) instanceof TIMCustomElem)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
            switch (json.optString("media")) {
                case "image":
                    return new ImageMessage(message, json);
                case "voice":
                    return new VoiceMessage(message, json);
                default:
                    return json.has("userAction") ? new CustomMessage(message) : null;
            }
        } catch (JSONException e) {
            return null;
        }
    }
}
