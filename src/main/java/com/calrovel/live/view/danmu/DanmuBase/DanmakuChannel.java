package com.calrovel.live.view.danmu.DanmuBase;

import android.content.Context;
import android.util.AttributeSet;

import com.calrovel.live.model.DanmakuEntity;

/**
 * The lane of the room's barrage: the sender's name and the text.
 */
public class DanmakuChannel extends DanmuChannel<DanmakuEntity> {
    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence describe(DanmakuEntity item) {
        return line(item.nickName, item.msg);
    }
}
