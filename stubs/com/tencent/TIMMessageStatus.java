package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served): where a message stands in its sending.
 */
public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
