package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served): the result of adding a friend.
 */
public class TIMFriendResult {
    private final String identifier;

    TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifer() {
        return identifier;
    }
}
