package com.galmeto.live.room.listener;

import com.galmeto.base.bean.LiveModel;

/**
 * What the viewer's room asks of the activity hosting it.
 */
public interface ViewerActivityInterface {
    /** Leaves this room and enters the given one. */
    void switchRoom(LiveModel liveModel);

    /** Asks the anchor to link mic. */
    void startLinkMic();
}
