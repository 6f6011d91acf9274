package com.galmeto.live.room.listener;

/**
 * What the room's presenter tells the screen: the stream's play events, link mic and leaving.
 */
public interface NewChatRoomView {
    void onPlayBegin();

    void onPlayEnd();

    void onPlayNetDisconnect();

    void onResolutionChanged(int width, int height);

    void onPushNetDisconnect();

    void onLeaveRoom();

    void onLinkMicRequest(String userId);

    void onLinkMicAccepted();

    void onLinkMicRejected(String reasonJson);

    void onLinkMicMemberJoin(String userId);

    void onLinkMicEnded();

    void onLinkMicPushStarted();

    void onLinkMicPushStopped();

    void onLinkMicPlayStopped();

    void onLinkMicPlayerStopped();

    void showMessage(String msg);
}
