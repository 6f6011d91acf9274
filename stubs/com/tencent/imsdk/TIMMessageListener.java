package com.tencent.imsdk;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (not served): hears the messages that arrive.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
