package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (not served): told of each message sent in this process.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
