package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served): a one-to-one chat or a group (room) chat.
 */
public enum TIMConversationType {
    C2C, Group, System
}
