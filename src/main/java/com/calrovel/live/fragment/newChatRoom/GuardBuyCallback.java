package com.calrovel.live.fragment.newChatRoom;

/**
 * Callback interface for guard/nobility purchase events.
 */
public interface GuardBuyCallback {

    /**
     * Only the purchase event carries data; the others are bare notifications.
     */
    void onGuardPurchased(String message);

    void onGuardRenewed();

    void onGuardDialogClosed();

    void onGuardPriceLoaded();

    void onGuardCancelled();
}
