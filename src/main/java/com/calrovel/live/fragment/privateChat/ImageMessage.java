package com.calrovel.live.fragment.privateChat;

import com.tencent.TIMMessage;

import org.json.JSONObject;

/**
 * A picture message.
 */
public class ImageMessage extends MediaMessage {
    public ImageMessage(String path, boolean original) {
        super("image", path, 0);
    }

    ImageMessage(TIMMessage message, JSONObject media) {
        super(message, media);
    }

    @Override
    protected String describe() {
        return "[图片]";
    }
}
