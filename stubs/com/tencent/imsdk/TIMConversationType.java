package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (not served): the kinds of conversation.
 */
public enum TIMConversationType {
    C2C, Group, System
}
