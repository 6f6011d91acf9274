package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.DanmakuEntity;

/**
 * The queue of the room's barrage.
 */
public class DanmakuActionManager extends DanmuManager<DanmakuEntity> {
    public void addDanmaku(DanmakuEntity item) {
        add(item);
    }
}
