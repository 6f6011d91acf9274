/*
 * Looks up the tab menu screen's views and assigns them to fields on a TabMenuActivity, then later
 * clears those fields again. The constructor searches the given root view by resource id for each
 * field, and unbind drops the activity reference and nulls every field it set. The two calls pair
 * up: bind once after the layout exists, unbind once when the views are no longer used.
 */
package com.calrovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class TabMenuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind reads it to tell whether clearing
   * already happened.
   */
  private TabMenuActivity target;

  /**
   * Must run on the UI thread. Any id missing from source, or a view not of the stated class,
   * makes the lookup throw, so the layout and the field types must agree.
   */
  @UiThread
  public TabMenuActivity_ViewBinding(TabMenuActivity target, View source) {
    this.target = target;

    target.closeLayout = Utils.findRequiredViewAsType(source, R.id.closeLayout, "field 'closeLayout'", ImageView.class);
    target.btnBinding = Utils.findRequiredViewAsType(source, R.id.btnBinding, "field 'btnBinding'", Button.class);
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bindPhone, "field 'bindPhone'", LinearLayout.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", ImageView.class);
    // The iv_tab_* ids are looked up as TextView, so the matching activity fields need a
    // TextView-compatible type.
    target.ivTabRoom = Utils.findRequiredViewAsType(source, R.id.iv_tab_room, "field 'ivTabRoom'", TextView.class);
    target.layoutRoom = Utils.findRequiredViewAsType(source, R.id.layout_room, "field 'layoutRoom'", RelativeLayout.class);
    target.rank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rank'", ImageView.class);
    target.ivTabRank = Utils.findRequiredViewAsType(source, R.id.iv_tab_rank, "field 'ivTabRank'", TextView.class);
    target.layoutRank = Utils.findRequiredViewAsType(source, R.id.layout_rank, "field 'layoutRank'", LinearLayout.class);
    target.imgLive = Utils.findRequiredViewAsType(source, R.id.img_live, "field 'imgLive'", ImageView.class);
    target.layoutLive = Utils.findRequiredViewAsType(source, R.id.layout_live, "field 'layoutLive'", LinearLayout.class);
    target.active = Utils.findRequiredViewAsType(source, R.id.active, "field 'active'", ImageView.class);
    target.ivTabActive = Utils.findRequiredViewAsType(source, R.id.iv_tab_active, "field 'ivTabActive'", TextView.class);
    target.layoutActive = Utils.findRequiredViewAsType(source, R.id.layout_active, "field 'layoutActive'", RelativeLayout.class);
    target.me = Utils.findRequiredViewAsType(source, R.id.me, "field 'me'", ImageView.class);
    target.ivTabMe = Utils.findRequiredViewAsType(source, R.id.iv_tab_me, "field 'ivTabMe'", TextView.class);
    target.layoutPeople = Utils.findRequiredViewAsType(source, R.id.layout_people, "field 'layoutPeople'", RelativeLayout.class);
    // The id active_pot feeds a field with a different name, so renaming either side needs this
    // line changed.
    target.tvMissedMessagePot = Utils.findRequiredViewAsType(source, R.id.active_pot, "field 'tvMissedMessagePot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind hits the null check and throws.
    this.target = null;

    // After this every bound field is null, so activity code that touches a view after unbinding
    // gets null.
    target.closeLayout = null;
    target.btnBinding = null;
    target.bindPhone = null;
    target.home = null;
    target.ivTabRoom = null;
    target.layoutRoom = null;
    target.rank = null;
    target.ivTabRank = null;
    target.layoutRank = null;
    target.imgLive = null;
    target.layoutLive = null;
    target.active = null;
    target.ivTabActive = null;
    target.layoutActive = null;
    target.me = null;
    target.ivTabMe = null;
    target.layoutPeople = null;
    target.tvMissedMessagePot = null;
  }
}
