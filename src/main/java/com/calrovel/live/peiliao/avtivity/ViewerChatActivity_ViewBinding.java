/*
 * Binds ViewerChatActivity's three view fields to their layout ids on top of the base binding for
 * PeiLiaoBaseActivity, and clears them on unbind. findRequiredViewAsType throws, naming the field,
 * if a view is missing or has another type.
 */
package com.calrovel.live.peiliao.avtivity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calrovel.live.R;

public class ViewerChatActivity_ViewBinding extends PeiLiaoBaseActivity_ViewBinding {
    private ViewerChatActivity target;

    @UiThread
    public ViewerChatActivity_ViewBinding(ViewerChatActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rl_remote_view = Utils.findRequiredViewAsType(source, R.id.rl_remote_view, "field 'rl_remote_view'", RelativeLayout.class);
        target.rl_local_view = Utils.findRequiredViewAsType(source, R.id.rl_local_view, "field 'rl_local_view'", RelativeLayout.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    }

    @Override
    public void unbind() {
        ViewerChatActivity target = this.target;
        // A second unbind throws because target is cleared on the first; super.unbind runs last,
        // after this class's fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_remote_view = null;
        target.rl_local_view = null;
        target.ivCover = null;

        super.unbind();
    }
}
