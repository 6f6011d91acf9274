package com.calrovel.live.peiliao.PeiLiaoRoomInterface;

public interface PeiLiaoLiverInterface {

    String getPeerUid();

    String getPeerNickName();

    String getRoomId();

    void onHangUp();

    void onCallEnded();

    void onRoomConnected();

    void setMicMuted(boolean muted);

    void setMirror(boolean mirror);

    void onCallConnected();

    void switchCamera();

    void onChatRoomTimeout();

    void setCallConfig(boolean enable, boolean isVideo, String callId, boolean video);

}
