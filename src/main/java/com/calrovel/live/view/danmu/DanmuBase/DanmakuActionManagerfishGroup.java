/*
 * Queues fish-group announcements, with a way to repeat one.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.DanmakuEntity;

/**
 * The queue of the fish-group announcements.
 */
public class DanmakuActionManagerfishGroup extends DanmuManager<DanmakuEntity> {
    public void addDanmaku(DanmakuEntity item, int times) {
        // Each copy is queued separately; times 3 shows the same item three times, and 0 or less
        // adds nothing.
        for (int i = 0; i < times; i++) {
            add(item);
        }
    }
}
