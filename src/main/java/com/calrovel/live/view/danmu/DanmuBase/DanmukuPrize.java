/*
 * A lane that shows a prize won as the winner's name followed by the prize's name.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.content.Context;
import android.util.AttributeSet;

import com.calrovel.live.model.GiftAnimationModel;

/**
 * The lane of the prizes won in the room.
 */
public class DanmukuPrize extends DanmuChannel<GiftAnimationModel> {
    public DanmukuPrize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence describe(GiftAnimationModel item) {
        // Uses its own fixed prefix, unlike the gift lanes.
        return line(item.getUserName(), "抓中了 " + item.getName());
    }
}
