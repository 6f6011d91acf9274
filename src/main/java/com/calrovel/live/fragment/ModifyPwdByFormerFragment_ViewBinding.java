/*
 * Binds the six views of a ModifyPwdByFormerFragment (back image, confirm button, tip text and
 * three edit fields) for ButterKnife. Each view is looked up by id in the inflated root and
 * written into the fragment's field, and unbind() nulls the same fields. The expected order is one
 * binding per inflated view followed by one unbind(). A second unbind() throws.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class ModifyPwdByFormerFragment_ViewBinding implements Unbinder {
    /**
     * Set until unbind(). Null means the bindings were cleared.
     */
    private ModifyPwdByFormerFragment target;

    @UiThread
    public ModifyPwdByFormerFragment_ViewBinding(ModifyPwdByFormerFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is absent or the
        // view has another type, so the fragment's fields are never left null after construction.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'ivBack'", ImageView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm_pwd, "field 'btnConfirm'", Button.class);
        target.newPwdTip = Utils.findRequiredViewAsType(source, R.id.text_new_pwd_tip, "field 'newPwdTip'", TextView.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPwd'", EditText.class);
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPwd'", EditText.class);
        target.etUid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'etUid'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and the field is nulled before the views are cleared, which turns a
        // second unbind() into an IllegalStateException.
        ModifyPwdByFormerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.btnConfirm = null;
        target.newPwdTip = null;
        target.etNewPwd = null;
        target.etOldPwd = null;
        target.etUid = null;
    }
}
