/*
 * Hands FeedbackFragment its two EditText views, editText and editSign, and takes them back on
 * unbind, which may run only once per binder.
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
 * Binds the views of FeedbackFragment. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class FeedbackFragment_ViewBinding implements Unbinder {
    private FeedbackFragment target;

    /**
     * Both lookups need the UI thread and a source view tree holding the editText and editSign
     * ids. A view there that is not an EditText fails the type check.
     */
    @UiThread
    public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.editSign = Utils.findRequiredViewAsType(source, R.id.editSign, "field 'editSign'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.editSign = null;
    }
}
