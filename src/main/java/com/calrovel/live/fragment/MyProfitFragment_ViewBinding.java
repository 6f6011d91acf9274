/*
 * Connects eight views of MyProfitFragment, from the bar layout to the exchange, confirm and
 * record controls, to the fragment's fields. On unbind it nulls target first and then the fields,
 * so any further unbind throws.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Binds the views of MyProfitFragment. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class MyProfitFragment_ViewBinding implements Unbinder {
    private MyProfitFragment target;

    /**
     * Runs on the UI thread. Each lookup throws on a missing id, leaving the fields before it
     * assigned and those after it untouched.
     */
    @UiThread
    public MyProfitFragment_ViewBinding(MyProfitFragment target, View source) {
        this.target = target;

        target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
        target.strShell = Utils.findRequiredViewAsType(source, R.id.strShell, "field 'strShell'", TextView.class);
        // btnExchange and btnConfirm must be Buttons, while btnProfitRecord is checked only as a
        // TextView, so either a Button or a plain TextView with that id passes.
        target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btnExchange, "field 'btnExchange'", Button.class);
        target.strCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoins'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        target.btnProfitRecord = Utils.findRequiredViewAsType(source, R.id.btnProfitRecord, "field 'btnProfitRecord'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyProfitFragment target = this.target;
        // Because target is nulled before the views, a second call hits this check and throws even
        // though the fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutBar = null;
        target.strShell = null;
        target.btnExchange = null;
        target.strCoins = null;
        target.btnConfirm = null;
        target.btnProfitRecord = null;
        target.title = null;
        target.btnBack = null;
    }
}
