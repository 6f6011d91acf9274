/*
 * Binds the withdrawal record screen's list, back button, title and top bar to their layout ids,
 * and clears all four on unbind. The constructor fills the fields and unbind empties the same
 * ones. A second unbind throws.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.calrovel.live.R;

/**
 * Binds the views of WithdrawalsRecordFragment. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class WithdrawalsRecordFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind, which makes a repeat call detectable.
     */
    private WithdrawalsRecordFragment target;

    @UiThread
    public WithdrawalsRecordFragment_ViewBinding(WithdrawalsRecordFragment target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
        // The resource id is btn_back and the field is btnBack, and the view must be an ImageView.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // layout_bar must be a LinearLayout in the layout.
        target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawalsRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this before the fields makes any later call throw at the check above.
        this.target = null;

        target.recyclerview = null;
        target.btnBack = null;
        target.title = null;
        target.layoutBar = null;
    }
}
