/*
 * Callback contract through which a chat room reports to its host that the room closed, TIM custom
 * messages, system notices, text messages, member count changes and user joins.
 */
package com.calrovel.live.fragment.newChatRoom;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/**
 * 封装后的桥接通信
 */
public interface ChatRoomListener {
    void stopLiveTime();//关闭房间

    void onPrivateMessage(TIMMessage message);//TIM自定义消息

    void onCustomMessage(String msg); // 系统通知,消息

    void onMessageReceived(String msg);//文本消息

    void onConnectionChanged(int count);//群成员改变

    void onPeerMessage(int type, String avatar, TIMUserProfile userProfile, String userSign);//有用户加入
}
