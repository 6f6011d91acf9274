package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.LiveModel;

/**
 * Told of the room of a tapped notice.
 */
public interface DanmuOnClick {
    void onRoomSwitch(LiveModel room);
}
