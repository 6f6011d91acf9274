package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.GiftAnimationModel;

/**
 * The queue of the prizes won.
 */
public class DanmuPrizeManager extends DanmuManager<GiftAnimationModel> {
}
