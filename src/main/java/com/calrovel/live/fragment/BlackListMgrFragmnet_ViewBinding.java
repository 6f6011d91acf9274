package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.calrovel.live.R;

/**
 * Binds the views of BlackListMgrFragmnet. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class BlackListMgrFragmnet_ViewBinding implements Unbinder {
    private BlackListMgrFragmnet target;

    @UiThread
    public BlackListMgrFragmnet_ViewBinding(BlackListMgrFragmnet target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlackListMgrFragmnet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
