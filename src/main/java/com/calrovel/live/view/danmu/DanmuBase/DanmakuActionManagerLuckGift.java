package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.GiftAnimationModel;

/**
 * The queue of the lucky gifts.
 */
public class DanmakuActionManagerLuckGift extends DanmuManager<GiftAnimationModel> {
}
