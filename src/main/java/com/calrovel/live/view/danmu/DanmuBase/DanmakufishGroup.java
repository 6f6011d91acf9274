/*
 * A lane that shows a fish-group announcement as the nickname followed by the message.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.content.Context;
import android.util.AttributeSet;

import com.calrovel.live.model.DanmakuEntity;

/**
 * The lane of the fish-group announcements.
 */
public class DanmakufishGroup extends DanmuChannel<DanmakuEntity> {
    public DanmakufishGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence describe(DanmakuEntity item) {
        // Reads the public fields directly; null values become empty text in line.
        return line(item.nickName, item.msg);
    }
}
