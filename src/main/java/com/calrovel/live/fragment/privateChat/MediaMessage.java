package com.calrovel.live.fragment.privateChat;

import android.content.Context;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.zhy.adapter.abslistview.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A picture or voice message: the file travels as its path in a custom element
 * {"media": kind, "path": file, "duration": seconds}; the row shows what it is.
 */
public abstract class MediaMessage extends Message {
    protected final JSONObject media;

    protected MediaMessage(TIMMessage message, JSONObject media) {
        timMessage = message;
        this.media = media;
    }

    protected MediaMessage(String kind, String path, long duration) {
        media = new JSONObject();
        try {
            media.put("media", kind);
            media.put("path", path);
            media.put("duration", duration);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(media.toString().getBytes(StandardCharsets.UTF_8));
        timMessage = new TIMMessage();
        timMessage.addElement(elem);
    }

    public String getPath() {
        return media.optString("path");
    }

    protected abstract String describe();

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        showText(holder, context, describe());
    }
}
