/*
 * Attaches the bar, back button, title, list and shell text of ExchangeFragment to views under the
 * source view, and detaches them on unbind. target links the two steps and is null from the start
 * of the first unbind.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Binds the views of ExchangeFragment. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class ExchangeFragment_ViewBinding implements Unbinder {
    private ExchangeFragment target;

    @UiThread
    public ExchangeFragment_ViewBinding(ExchangeFragment target, View source) {
        this.target = target;

        // Ids with underscores map to camel-case fields, so the layout must supply layout_bar and
        // btn_back while the fields are named layoutBar and btnBack.
        target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.strShell = Utils.findRequiredViewAsType(source, R.id.strShell, "field 'strShell'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeFragment target = this.target;
        // Throws on a second call, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutBar = null;
        target.btnBack = null;
        target.title = null;
        target.listView = null;
        target.strShell = null;
    }
}
