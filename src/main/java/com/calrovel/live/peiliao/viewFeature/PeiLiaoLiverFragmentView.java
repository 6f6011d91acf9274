package com.calrovel.live.peiliao.viewFeature;

public interface PeiLiaoLiverFragmentView extends PeiLiaoBaseFragmentView {
}
