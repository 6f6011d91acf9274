package com.calrovel.live.peiliao.viewFeature;

import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/**
 * A call screen: it hears the call's signals, its chat group (created, joined, left, messages) and
 * the call's video.
 */
public interface ChatRoomViewInterface extends TCPeiLiaoMgr.TCPeiLiaoListener {
    void onRoomJoined();

    void onRoomInfoUpdated(String av_room_id);

    void onRoomLeft();

    void onSpeakingChanged(boolean enable);

    void onRoomCreationResult(int errorCode, String errorInfo);

    void onRoomError(int nErrorCode, String strRoomId, String strErrorInfo);

    /** A message of the chat group: its type, its text, its sender and its group. */
    void onUserProfile(int errorCode, String errorInfo, TIMUserProfile userProfile, String avRoomId);

    void onPeerChanged(String peerId);

    void onPeerNickChanged(String peerNick);

    void onCountChanged(int count);

    void showToast(String msg);

    void onIMMessage(int roomId, TIMMessage msg);

    void onRemoteVideoStarted();

    void onRemoteVideoEnabled(boolean enabled);
}
