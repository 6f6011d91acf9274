package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A row of the private chat list: the peer, its last message and unread count. Rows sort newest
 * first.
 */
public class PrivateChatListModel implements Serializable, Comparable<PrivateChatListModel> {
    public String peer;
    public String userName;
    public String faceUrl;
    public String message;
    public long time;
    public long unreadMessageNum;
    public boolean isRead;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnreadMessageNum(long unreadMessageNum) {
        this.unreadMessageNum = unreadMessageNum;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public int compareTo(PrivateChatListModel other) {
        return Long.compare(other.time, time);
    }
}
