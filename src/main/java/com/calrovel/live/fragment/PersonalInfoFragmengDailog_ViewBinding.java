/*
 * Wires the dialog's views into its fields after its layout is inflated, and empties those fields
 * when unbind runs. The constructor looks up each view in the given root by id and assigns it.
 * unbind clears the same fields so the dialog no longer holds views from a layout it has dropped.
 * The constructor runs first and unbind runs once after it, since a second unbind throws.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.view.RichText;
import com.calrovel.live.R;

/**
 * Binds the PersonalInfoFragmengDailog views its fields name and clears them on unbind.
 */
public class PersonalInfoFragmengDailog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled. Set to null on the first unbind; that null is how a second
   * call is detected.
   */
  private PersonalInfoFragmengDailog target;

  /**
   * Runs on the UI thread with the dialog's inflated root as source. Any lookup below that fails
   * stops the binding with an exception, so the layout must contain every id listed.
   */
  @UiThread
  public PersonalInfoFragmengDailog_ViewBinding(PersonalInfoFragmengDailog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.strSign = Utils.findRequiredViewAsType(source, R.id.strSign, "field 'strSign'", TextView.class);
    target.strName = Utils.findRequiredViewAsType(source, R.id.strName, "field 'strName'", TextView.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayout, "field 'tipsLayout'", LinearLayout.class);
    target.strFans = Utils.findRequiredViewAsType(source, R.id.strFans, "field 'strFans'", TextView.class);
    target.strFollow = Utils.findRequiredViewAsType(source, R.id.strFollow, "field 'strFollow'", TextView.class);
    target.strSend = Utils.findRequiredViewAsType(source, R.id.strSend, "field 'strSend'", TextView.class);
    target.strReceived = Utils.findRequiredViewAsType(source, R.id.strReceived, "field 'strReceived'", TextView.class);
    target.strUserid = Utils.findRequiredViewAsType(source, R.id.strUserid, "field 'strUserid'", TextView.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layoutName, "field 'layoutName'", LinearLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", ImageView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", TextView.class);
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'btnReport'", ImageView.class);
    target.iconSex = Utils.findRequiredViewAsType(source, R.id.iconSex, "field 'iconSex'", ImageView.class);
    target.iconLV = Utils.findRequiredViewAsType(source, R.id.iconLV, "field 'iconLV'", ImageView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", TextView.class);
    target.btnPrivate = Utils.findRequiredViewAsType(source, R.id.btnPrivate, "field 'btnPrivate'", TextView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", TextView.class);
    // btnView is assigned as a plain View with no cast, so any view type under that id binds.
    target.btnView = Utils.findRequiredView(source, R.id.btnView, "field 'btnView'");
    target.btnAiTe = Utils.findRequiredViewAsType(source, R.id.btnAiTe, "field 'btnAiTe'", TextView.class);
    // honour must be the app's RichText view in the layout, or the cast check fails.
    target.honour = Utils.findRequiredViewAsType(source, R.id.honour, "field 'honour'", RichText.class);
    // The resource id is iv_is_linkmic while the field is ivIsLinkmic; the quoted name refers to
    // the field.
    target.ivIsLinkmic = Utils.findRequiredViewAsType(source, R.id.iv_is_linkmic, "field 'ivIsLinkmic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local and clear this.target before the fields, so a later unbind finds null and
    // throws.
    PersonalInfoFragmengDailog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there needs a matching line
    // here.
    target.strSign = null;
    target.strName = null;
    target.tipsLayout = null;
    target.strFans = null;
    target.strFollow = null;
    target.strSend = null;
    target.strReceived = null;
    target.strUserid = null;
    target.layoutName = null;
    target.headImg = null;
    target.infoLayout = null;
    target.btnFollow = null;
    target.btnReport = null;
    target.iconSex = null;
    target.iconLV = null;
    target.btnMore = null;
    target.btnPrivate = null;
    target.btnSend = null;
    target.btnView = null;
    target.btnAiTe = null;
    target.honour = null;
    target.ivIsLinkmic = null;
  }
}
