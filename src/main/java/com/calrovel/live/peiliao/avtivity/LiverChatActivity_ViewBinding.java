/*
 * Fills LiverChatActivity's three extra view fields from the inflated layout after the base
 * binding has filled its fields, and clears them on unbind.
 */
package com.calrovel.live.peiliao.avtivity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calrovel.live.R;

public class LiverChatActivity_ViewBinding extends PeiLiaoBaseActivity_ViewBinding {
  private LiverChatActivity target;

  @UiThread
  public LiverChatActivity_ViewBinding(LiverChatActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type; the quoted text names
    // the field in that error.
    target.rl_local_root = Utils.findRequiredViewAsType(source, R.id.rl_local_root, "field 'rl_local_root'", RelativeLayout.class);
    target.rl_remote_view = Utils.findRequiredViewAsType(source, R.id.rl_remote_view, "field 'rl_remote_view'", RelativeLayout.class);
    target.viewHideBeauty = Utils.findRequiredView(source, R.id.view_hide_beauty, "field 'viewHideBeauty'");
  }

  @Override
  public void unbind() {
    LiverChatActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_local_root = null;
    target.rl_remote_view = null;
    target.viewHideBeauty = null;

    // The base unbind runs last and clears the inherited fields.
    super.unbind();
  }
}
