/*
 * Gives MyFamilyFragment its bar, title, back button, code EditText and confirm Button from the
 * source view, and takes all five away on unbind. After that, this binder throws if it is unbound
 * again.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Binds the views of MyFamilyFragment. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class MyFamilyFragment_ViewBinding implements Unbinder {
    private MyFamilyFragment target;

    /**
     * Annotated for the UI thread, where the fragment's views live.
     */
    @UiThread
    public MyFamilyFragment_ViewBinding(MyFamilyFragment target, View source) {
        this.target = target;

        target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        // code is checked as an EditText, so the code id in the layout has to be an EditText or a
        // subclass.
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFamilyFragment target = this.target;
        // The first unbind nulled target, so this check makes a repeated call fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutBar = null;
        target.title = null;
        target.btnBack = null;
        target.code = null;
        target.btnConfirm = null;
    }
}
