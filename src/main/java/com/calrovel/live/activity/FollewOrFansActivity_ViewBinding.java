/*
 * Fills six view fields of FollewOrFansActivity in the constructor and nulls them in unbind. The
 * target is held between those two calls, and its being null marks the binding as released.
 */
package com.calrovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.calrovel.live.R;

/**
 * Binds the views of FollewOrFansActivity. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class FollewOrFansActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. That null is what makes a second unbind
     * fail.
     */
    private FollewOrFansActivity target;

    /**
     * Searches source for each id. Every field must resolve, or construction stops at the first
     * one that fails.
     */
    @UiThread
    public FollewOrFansActivity_ViewBinding(FollewOrFansActivity target, View source) {
        this.target = target;

        // R.id.recyclerview must be an XRecyclerView. The string names the field in the error
        // message.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
        target.ivGoPrivateChat = Utils.findRequiredViewAsType(source, R.id.iv_go_private_chat, "field 'ivGoPrivateChat'", ImageView.class);
        target.ivGoLiving = Utils.findRequiredViewAsType(source, R.id.iv_go_living, "field 'ivGoLiving'", ImageView.class);
        target.ivAddFellow = Utils.findRequiredViewAsType(source, R.id.iv_add_fellow, "field 'ivAddFellow'", ImageView.class);
        // The field name and the id differ: llBottom is looked up under ll_private_bottom.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_private_bottom, "field 'llBottom'", LinearLayout.class);
        target.flGoLiving = Utils.findRequiredViewAsType(source, R.id.fl_go_living, "field 'flGoLiving'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the fields reachable after this.target is cleared.
        FollewOrFansActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before the fields means a repeated unbind throws instead of running
        // twice.
        this.target = null;

        // The activity sees null in these fields from here on.
        target.recyclerview = null;
        target.ivGoPrivateChat = null;
        target.ivGoLiving = null;
        target.ivAddFellow = null;
        target.llBottom = null;
        target.flGoLiving = null;
    }
}
