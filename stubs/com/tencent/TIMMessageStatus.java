package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served): the states of a message.
 */
public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
