/*
 * A lane that shows a lucky gift as the sender's name followed by the gift's name.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.content.Context;
import android.util.AttributeSet;

import com.calrovel.live.model.GiftAnimationModel;

/**
 * The lane of the lucky gifts of the room.
 */
public class DanmakuLuckGift extends DanmuChannel<GiftAnimationModel> {
    public DanmakuLuckGift(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence describe(GiftAnimationModel item) {
        // The text matches the big-gift lane; only the queue feeding it differs.
        return line(item.getUserName(), "送出了 " + item.getName());
    }
}
