/*
 * Fills the two EditText fields of EditNameFargment from its inflated view and empties them again
 * on unbind. target is the only state, held from construction until the first unbind.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Binds the views of EditNameFargment. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class EditNameFargment_ViewBinding implements Unbinder {
    private EditNameFargment target;

    @UiThread
    public EditNameFargment_ViewBinding(EditNameFargment target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.editSign = Utils.findRequiredViewAsType(source, R.id.editSign, "field 'editSign'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditNameFargment target = this.target;
        // target is read into a local and the field is nulled before the views are cleared, so any
        // second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.editSign = null;
    }
}
