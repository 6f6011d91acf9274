package com.calrovel.live.peiliao.viewFeature;

/** The host's call screen, as its presenter drives it: messages and the end of the call. */
public interface PeiLiaoLiverFragmentView extends PeiLiaoBaseFragmentView {
    void sendMessage(String msg);

    void showTip(String s);

    void onCallEnd();

    void onConsume(boolean beConsume, String time);

    void setSocketConnected(boolean connected);
}
