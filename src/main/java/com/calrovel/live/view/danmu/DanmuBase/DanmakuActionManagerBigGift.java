package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.GiftAnimationModel;

/**
 * The queue of the big gifts.
 */
public class DanmakuActionManagerBigGift extends DanmuManager<GiftAnimationModel> {
}
