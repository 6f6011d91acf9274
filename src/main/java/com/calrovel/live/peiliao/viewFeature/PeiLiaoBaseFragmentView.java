package com.calrovel.live.peiliao.viewFeature;

import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftAnimationModel;

/** A call screen's chat and gift part, as its presenter drives it. */
public interface PeiLiaoBaseFragmentView {
    void onGiftAnimation(GiftAnimationModel giftModel);

    void addChatMessage(int msgType, String normal_Msg, int gender);

    void onChatText(String text);

    void appendChatLine(ChatLineModel chatLine);
}
