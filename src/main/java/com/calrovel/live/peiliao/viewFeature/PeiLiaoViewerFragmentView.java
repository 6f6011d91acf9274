package com.calrovel.live.peiliao.viewFeature;

public interface PeiLiaoViewerFragmentView extends PeiLiaoBaseFragmentView {
}
