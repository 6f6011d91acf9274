package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.TopNotifyBean;

/**
 * The queue of the top notices.
 */
public class TopNotifyDanmakuManager extends DanmuManager<TopNotifyBean> {
    public void addNotice(TopNotifyBean item) {
        add(item);
    }
}
