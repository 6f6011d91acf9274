/*
 * Fills FamilyLiveListFragment's five view fields from the inflated root in the constructor and
 * sets them back to null in unbind, which the fragment calls from onDestroyView.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class FamilyLiveListFragment_ViewBinding implements Unbinder {
  private FamilyLiveListFragment target;

  @UiThread
  public FamilyLiveListFragment_ViewBinding(FamilyLiveListFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the layout or the view has another type,
    // naming the field in the message.
    target.tvFamilySize = Utils.findRequiredViewAsType(source, R.id.familySize, "field 'tvFamilySize'", TextView.class);
    target.layoutFamliy = Utils.findRequiredViewAsType(source, R.id.layoutFamliy, "field 'layoutFamliy'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
    target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.familyName, "field 'tvFamilyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyLiveListFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's checks for a null recyclerview or layoutFamliy
    // skip view work.
    target.tvFamilySize = null;
    target.layoutFamliy = null;
    target.recyclerview = null;
    target.layout = null;
    target.tvFamilyName = null;
  }
}
