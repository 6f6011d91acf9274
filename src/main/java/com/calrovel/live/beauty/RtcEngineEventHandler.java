package com.calrovel.live.beauty;

/** What a call screen hears of the RTC engine: the channel, the peer's video and the network. */
public interface RtcEngineEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRemoteVideoDecoded(int uid, int elapsed, int width, int height);

    void onFirstRemoteFrame(int uid, int width, int height, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserStateChanged(int uid, int reason);

    void onRemoteVideoEnabled(int uid, boolean enabled);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);
}
