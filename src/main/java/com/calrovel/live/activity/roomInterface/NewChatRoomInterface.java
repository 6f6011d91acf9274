package com.calrovel.live.activity.roomInterface;

import android.widget.Chronometer;

import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.LiveModel;

/**
 * What the room's chat page asks of the room screen that hosts it.
 */
public interface NewChatRoomInterface {
    TCChatRoomMgr getChatRoomMgr();

    /** Whether the user is the anchor of the room. */
    boolean isLiveMode();

    boolean isSecretRoom();

    /** Leaves the room (an anchor is asked first unless onError). */
    void exitRoom(boolean onError);

    /** Leaves the chat and the stream but stays on the screen (put out, closed by a manager). */
    void restartLinkMac();

    /** Goes to another room after the list is loaded again (null: any other room). */
    void enterRoom(LiveModel liveModel);

    void switchToRoom(LiveModel liveModel);

    void showEndLiveFragment(String watchCount, EndLiveModel endLiveModel, Chronometer liveTimer);

    /** The viewer asks the anchor for link-mic. */
    void onRoomStatus(int roomStatus);

    /** The chat room stayed disconnected. */
    void onLiveInterrupted();

    /** Shows and hides the room's close button. */
    void resetRoomFragment();

    void showRoomFragment();

    /** Shows and hides the close button of a link-mic. */
    void onShowCloseLinkMac();

    void onHideCloseLinkMac();

    void onPushStarted();

    void onLinkAllowed(boolean mirror);

    void onBeautyShown();

    void onLinkPending();
}
