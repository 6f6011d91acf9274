package com.calrovel.live.view.danmu.DanmuBase;

import android.content.Context;
import android.util.AttributeSet;

import com.calrovel.live.model.TopNotifyBean;

/**
 * The lane of the notices across the top of the room.
 */
public class TopNotifyAnimDanmu extends DanmuChannel<TopNotifyBean> {
    public TopNotifyAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence describe(TopNotifyBean item) {
        return item.getMsg();
    }
}
