package com.calrovel.live.fragment.newChatRoom;

/**
 * Callback interface for hot rank events.
 */
public interface HotRankCallback {

    /**
     * Only the selection event carries data; refresh carries none.
     */
    void onHotRankSelected(String giftType);

    void onHotRankRefresh();
}
