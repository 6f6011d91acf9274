package com.calrovel.live.view.danmu.DanmuBase;

import android.content.Context;
import android.util.AttributeSet;

import com.calrovel.live.model.AlltransferModel;

/**
 * The lane of the transfer and red-packet notices of all rooms; tapping one goes to its room.
 */
public class Danmakuchuansong extends DanmuChannel<AlltransferModel> {
    public Danmakuchuansong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence describe(AlltransferModel item) {
        return line(item.getNickname(), item.getContents());
    }
}
