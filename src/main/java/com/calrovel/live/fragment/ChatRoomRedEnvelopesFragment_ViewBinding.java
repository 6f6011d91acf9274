/*
 * Assigns eight views found in the given source to the ChatRoomRedEnvelopesFragment's fields in
 * the constructor, and sets them back to null in unbind. The binder holds the fragment only until
 * unbind.
 */
package com.calrovel.live.fragment;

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

/**
 * Binds the ChatRoomRedEnvelopesFragment views its fields name and clears them on unbind.
 */
public class ChatRoomRedEnvelopesFragment_ViewBinding implements Unbinder {
  private ChatRoomRedEnvelopesFragment target;

  @UiThread
  public ChatRoomRedEnvelopesFragment_ViewBinding(ChatRoomRedEnvelopesFragment target, View source) {
    this.target = target;

    // Each lookup checks both the id and the view class against the layout. A layout that lacks
    // one of these ids, or uses another class for it, fails the whole binding here.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
    target.btnRedPacket = Utils.findRequiredViewAsType(source, R.id.btnRedPacket, "field 'btnRedPacket'", Button.class);
    target.context = Utils.findRequiredViewAsType(source, R.id.context, "field 'context'", TextView.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", ImageView.class);
    target.redBg = Utils.findRequiredViewAsType(source, R.id.redBg, "field 'redBg'", LinearLayout.class);
    target.redPacket = Utils.findRequiredViewAsType(source, R.id.redPacket, "field 'redPacket'", RelativeLayout.class);
    target.redTips = Utils.findRequiredViewAsType(source, R.id.redTips, "field 'redTips'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRoomRedEnvelopesFragment target = this.target;
    // A second unbind throws, because the first one dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder no longer holds the fragment.
    this.target = null;

    target.btnClose = null;
    target.btnRedPacket = null;
    target.context = null;
    target.headImage = null;
    target.redBg = null;
    target.redPacket = null;
    target.redTips = null;
    target.text = null;
  }
}
