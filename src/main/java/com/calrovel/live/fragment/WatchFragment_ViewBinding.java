/*
 * Connects WatchFragment's fourteen view fields to the views of an inflated layout, and later
 * clears them. The constructor looks up each id under source and assigns it, cast to the field's
 * type. unbind nulls the same fields and may run only once.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class WatchFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; its null state marks the bindings as already cleared.
     */
    private WatchFragment target;

    @UiThread
    public WatchFragment_ViewBinding(WatchFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from source, so the layout
        // must contain all fourteen views.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
        target.addPic = Utils.findRequiredViewAsType(source, R.id.addPic, "field 'addPic'", ImageView.class);
        target.liveTitle = Utils.findRequiredViewAsType(source, R.id.liveTitle, "field 'liveTitle'", EditText.class);
        // view is a plain View, so this lookup needs no cast.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.tvMirror = Utils.findRequiredViewAsType(source, R.id.tv_mirror, "field 'tvMirror'", TextView.class);
        target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextView.class);
        target.btn_startLive = Utils.findRequiredViewAsType(source, R.id.btn_startLive, "field 'btn_startLive'", Button.class);
        target.startPanel = Utils.findRequiredViewAsType(source, R.id.startPanel, "field 'startPanel'", RelativeLayout.class);
        target.tvBeauty = Utils.findRequiredViewAsType(source, R.id.tv_use_beauty, "field 'tvBeauty'", TextView.class);
        target.switchSecret = Utils.findRequiredViewAsType(source, R.id.switch_secret, "field 'switchSecret'", Switch.class);
        target.secretPassword = Utils.findRequiredViewAsType(source, R.id.secret_password, "field 'secretPassword'", EditText.class);
        target.llWatchRoot = Utils.findRequiredViewAsType(source, R.id.ll_watch_root, "field 'llWatchRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchFragment target = this.target;
        // A second unbind call ends here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes the guard above trip on any later call.
        this.target = null;

        // Afterwards every bound field on the fragment is null, so code running after
        // onDestroyView must check a field before using it.
        target.btnBack = null;
        target.title = null;
        target.layoutBar = null;
        target.addPic = null;
        target.liveTitle = null;
        target.view = null;
        target.tvMirror = null;
        target.tvCamera = null;
        target.btn_startLive = null;
        target.startPanel = null;
        target.tvBeauty = null;
        target.switchSecret = null;
        target.secretPassword = null;
        target.llWatchRoot = null;
    }
}
