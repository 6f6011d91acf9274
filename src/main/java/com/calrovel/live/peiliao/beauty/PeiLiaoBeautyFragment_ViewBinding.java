/*
 * Fills PeiLiaoBeautyFragment's seven view fields from the fragment's inflated layout and nulls
 * them on unbind. ButterKnife.bind in onCreateView creates this binding, and unbind in
 * onDestroyView releases it. Each lookup uses findRequiredViewAsType, which throws with the quoted
 * field name if the id is absent or the view has another type. Unlike the activity binding, there
 * is no base binding to chain to.
 */
package com.calrovel.live.peiliao.beauty;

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

public class PeiLiaoBeautyFragment_ViewBinding implements Unbinder {
    private PeiLiaoBeautyFragment target;

    @UiThread
    public PeiLiaoBeautyFragment_ViewBinding(PeiLiaoBeautyFragment target, View source) {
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
        PeiLiaoBeautyFragment target = this.target;
        // Guards against a second unbind: target is cleared first, so a repeat call throws instead
        // of touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.vpBeauty = null;
        target.rgBeauty = null;
        target.rbSkin = null;
        target.rbShape = null;
        target.rbFilter = null;
        target.rbMask = null;
        target.rlRoot = null;
    }
}
