/*
 * Binds the title text, back button and list views of a PrivateChatListFragment layout to the
 * fragment's fields, then clears them on unbind. The constructor runs every lookup at once. The
 * instance is single-use: after one unbind call, any later call throws.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class PrivateChatListFragment_ViewBinding implements Unbinder {
  private PrivateChatListFragment target;

  @UiThread
  public PrivateChatListFragment_ViewBinding(PrivateChatListFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // given class, so binding fails fast.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateChatListFragment target = this.target;
    // A null target means unbind already ran. Clearing it first makes a repeat call throw instead
    // of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnBack = null;
    target.recyclerview = null;
  }
}
