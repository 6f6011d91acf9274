/*
 * Binds HomeTabFragment's recycler field to the view with id recyclerview, and releases it. The
 * constructor assigns the field from the given root, and unbind clears it once per binding.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class HomeTabFragment_ViewBinding implements Unbinder {
    private HomeTabFragment target;

    @UiThread
    public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
        this.target = target;
        // Throws if the view is missing or has another type, and the message names the field.
        target.xrvRootRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'xrvRootRecycler'",
                XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTabFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.xrvRootRecycler = null;
    }
}
