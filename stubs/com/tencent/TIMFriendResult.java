package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served): the answer to one friend request (a request that
 * is refused answers an error instead).
 */
public class TIMFriendResult {
    TIMFriendResult() {
    }
}
