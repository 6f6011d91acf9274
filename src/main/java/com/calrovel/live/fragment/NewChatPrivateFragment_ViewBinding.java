/*
 * Binds the single XRecyclerView of NewChatPrivateFragment from the recyclerview id into the field
 * recyclerView, and clears it on unbind, which throws if called twice.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class NewChatPrivateFragment_ViewBinding implements Unbinder {
  private NewChatPrivateFragment target;

  @UiThread
  public NewChatPrivateFragment_ViewBinding(NewChatPrivateFragment target, View source) {
    this.target = target;

    // The view under recyclerview must be an XRecyclerView or a subclass, or construction throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChatPrivateFragment target = this.target;
    // A null target here means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
