/*
 * Holds one row of the private chat list, with public fields plus getters and setters, so callers
 * can fill it either way. compareTo orders rows by time alone, latest first. topType is not
 * consulted, so pinned chats must be placed at the top outside this ordering.
 */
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
    /**
     * Kept apart from isRead: nothing here updates one when the other changes, so whoever marks a
     * chat read must also reset this count.
     */
    public long unreadMessageNum;
    public boolean isRead;
    /** 1 when the user pinned the chat to the top of the list. */
    private int topType;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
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

    public long getUnreadMessageNum() {
        return unreadMessageNum;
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

    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    @Override
    public int compareTo(PrivateChatListModel other) {
        // The arguments are swapped to sort descending. For rows with times 100 and 200, comparing
        // the row at 100 gives compare(200, 100) > 0, so the row at 200 comes first. Long.compare
        // avoids the overflow that casting a long subtraction to int could cause.
        return Long.compare(other.time, time);
    }
}
