package com.calrovel.live.fragment.privateChat;

import com.tencent.TIMMessage;

import org.json.JSONObject;

/**
 * A voice message and its length in seconds.
 */
public class VoiceMessage extends MediaMessage {
    public VoiceMessage(long duration, String path) {
        super("voice", path, duration);
    }

    VoiceMessage(TIMMessage message, JSONObject media) {
        super(message, media);
    }

    @Override
    protected String describe() {
        return "[语音] " + media.optLong("duration") + "\"";
    }
}
