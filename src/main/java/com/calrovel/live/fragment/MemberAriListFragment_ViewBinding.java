/*
 * Binds the views of a MemberAriListFragment for ButterKnife. The constructor finds thirteen views
 * in the given root by resource id and writes each into the matching field of the fragment.
 * unbind() then sets those same fields back to null. The expected order is one construction per
 * inflated view and one later unbind(). A second unbind() throws, because the stored target has
 * already been cleared.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class MemberAriListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). A null value marks the bindings as already
     * cleared.
     */
    private MemberAriListFragment target;

    @UiThread
    public MemberAriListFragment_ViewBinding(MemberAriListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception that names the quoted field if the id is
        // missing from source or the view is not of the given class. A layout change therefore
        // shows up as soon as the fragment binds, not later as a null field.
        target.ariIcon = Utils.findRequiredViewAsType(source, R.id.ari_icon, "field 'ariIcon'", ImageView.class);
        target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", ImageView.class);
        target.rankTop = Utils.findRequiredViewAsType(source, R.id.rankTop, "field 'rankTop'", TextView.class);
        target.goinSpecial = Utils.findRequiredViewAsType(source, R.id.goinSpecial, "field 'goinSpecial'", TextView.class);
        target.honorable = Utils.findRequiredViewAsType(source, R.id.honorable, "field 'honorable'", TextView.class);
        target.kickOut = Utils.findRequiredViewAsType(source, R.id.kickOut, "field 'kickOut'", TextView.class);
        target.noMessage = Utils.findRequiredViewAsType(source, R.id.noMessage, "field 'noMessage'", TextView.class);
        target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", TextView.class);
        target.strState = Utils.findRequiredViewAsType(source, R.id.strState, "field 'strState'", TextView.class);
        target.keepExp = Utils.findRequiredViewAsType(source, R.id.keepExp, "field 'keepExp'", TextView.class);
        target.keepTime = Utils.findRequiredViewAsType(source, R.id.keepTime, "field 'keepTime'", TextView.class);
        target.nextExp = Utils.findRequiredViewAsType(source, R.id.nextExp, "field 'nextExp'", TextView.class);
        target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local and the field is nulled first, so a repeated call hits
        // the null check and throws instead of clearing twice.
        MemberAriListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the fragment's references to the destroyed view tree.
        target.ariIcon = null;
        target.ivName = null;
        target.rankTop = null;
        target.goinSpecial = null;
        target.honorable = null;
        target.kickOut = null;
        target.noMessage = null;
        target.btnMore = null;
        target.strState = null;
        target.keepExp = null;
        target.keepTime = null;
        target.nextExp = null;
        target.btnRecharge = null;
    }
}
