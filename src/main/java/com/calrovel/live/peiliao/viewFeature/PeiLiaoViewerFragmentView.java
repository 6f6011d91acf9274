package com.calrovel.live.peiliao.viewFeature;

/** The caller's call screen, as its presenter drives it: the end of the call and the balance. */
public interface PeiLiaoViewerFragmentView extends PeiLiaoBaseFragmentView {
    void onCallStatus(String tag);

    void onLeaveRoom();

    void finishWithMessage(String message);

    void onRechargeResult(String message);

    /** The balance in minutes of the host's price. */
    void onBalanceChanged(float coin);

    void switchSocket(boolean isConnect);
}
