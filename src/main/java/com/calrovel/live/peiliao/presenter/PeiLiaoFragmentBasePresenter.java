/*
 * Base for the fragment presenters: it holds the fragment's view and a public retry counter that
 * subclasses raise and reset themselves.
 */
package com.calrovel.live.peiliao.presenter;

import com.calrovel.live.peiliao.viewFeature.PeiLiaoBaseFragmentView;

public class PeiLiaoFragmentBasePresenter {
    PeiLiaoBaseFragmentView view;
    public int retryCount = 0;
    public PeiLiaoFragmentBasePresenter(PeiLiaoBaseFragmentView view) {
        this.view = view;
    }
}
