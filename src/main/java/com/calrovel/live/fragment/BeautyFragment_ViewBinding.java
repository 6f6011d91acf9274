/*
 * Attaches the beauty panel's views to the fields of a BeautyFragment and later releases them, as
 * ButterKnife's Unbinder requires. The constructor finds each view in the source view by id and
 * casts it to the field's type, and throws if a view is missing or has another type; unbind nulls
 * the same fields.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class BeautyFragment_ViewBinding implements Unbinder {
    private BeautyFragment target;

    @UiThread
    public BeautyFragment_ViewBinding(BeautyFragment target, View source) {
        this.target = target;

        target.vpBeauty = Utils.findRequiredViewAsType(source, R.id.vp_beauty, "field 'vpBeauty'", ViewPager.class);
        target.rgBeauty = Utils.findRequiredViewAsType(source, R.id.rg_beauty, "field 'rgBeauty'", RadioGroup.class);
        target.rbSkin = Utils.findRequiredViewAsType(source, R.id.rb_skin, "field 'rbSkin'", RadioButton.class);
        target.rbShape = Utils.findRequiredViewAsType(source, R.id.rb_shape, "field 'rbShape'", RadioButton.class);
        target.rbFilter = Utils.findRequiredViewAsType(source, R.id.rb_filter, "field 'rbFilter'", RadioButton.class);
        target.rbMask = Utils.findRequiredViewAsType(source, R.id.rb_mask, "field 'rbMask'", RadioButton.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautyFragment target = this.target;
        // A second call to unbind throws instead of doing nothing, because the first call already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment's old views be collected after its view is
        // destroyed; each field bound in the constructor needs a matching line here.
        target.vpBeauty = null;
        target.rgBeauty = null;
        target.rbSkin = null;
        target.rbShape = null;
        target.rbFilter = null;
        target.rbMask = null;
        target.rlRoot = null;
    }
}
