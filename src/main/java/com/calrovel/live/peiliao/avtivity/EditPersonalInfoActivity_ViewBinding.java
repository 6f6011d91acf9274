/*
 * Attaches 33 view fields of EditPersonalInfoActivity to views found by id in source, and wires a
 * click on the tv_recorder view to target.setPlayRecording. unbind reverses all of this: it nulls
 * the same 33 fields and removes that click listener. The binding keeps the recorder view in a
 * field of its own, because unbind needs the view after the activity's field has been cleared. The
 * constructor needs the inflated layout and runs on the UI thread.
 */
package com.calrovel.live.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class EditPersonalInfoActivity_ViewBinding implements Unbinder {
  private EditPersonalInfoActivity target;

  /**
   * Kept so unbind can still reach the view to remove its click listener, since target.tvRecorder
   * is nulled before that happens.
   */
  private View tvRecorderView;

  @UiThread
  public EditPersonalInfoActivity_ViewBinding(final EditPersonalInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the field name appears in the message.
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackImg'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mTvSave'", TextView.class);
    target.mCoverImg1 = Utils.findRequiredViewAsType(source, R.id.iv_cover_1, "field 'mCoverImg1'", ImageView.class);
    target.mCoverImg2 = Utils.findRequiredViewAsType(source, R.id.iv_cover_2, "field 'mCoverImg2'", ImageView.class);
    target.mCoverImg3 = Utils.findRequiredViewAsType(source, R.id.iv_cover_3, "field 'mCoverImg3'", ImageView.class);
    target.mCoverImg4 = Utils.findRequiredViewAsType(source, R.id.iv_cover_4, "field 'mCoverImg4'", ImageView.class);
    target.mCoverImg5 = Utils.findRequiredViewAsType(source, R.id.iv_cover_5, "field 'mCoverImg5'", ImageView.class);
    target.mCoverImg6 = Utils.findRequiredViewAsType(source, R.id.iv_cover_6, "field 'mCoverImg6'", ImageView.class);
    target.mEditPrice = Utils.findRequiredViewAsType(source, R.id.et_edit_price, "field 'mEditPrice'", EditText.class);
    target.mEditSign = Utils.findRequiredViewAsType(source, R.id.et_edit_sign, "field 'mEditSign'", EditText.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_edit_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_edit_city, "field 'mTvCity'", TextView.class);
    target.mLLTab = Utils.findRequiredViewAsType(source, R.id.ll_edit_tab, "field 'mLLTab'", LinearLayout.class);
    target.ivIconCover = Utils.findRequiredViewAsType(source, R.id.iv_icon_cover, "field 'ivIconCover'", ImageView.class);
    target.ivIconPicture1 = Utils.findRequiredViewAsType(source, R.id.iv_icon_picture_1, "field 'ivIconPicture1'", ImageView.class);
    target.ivIconPicture2 = Utils.findRequiredViewAsType(source, R.id.iv_icon_picture_2, "field 'ivIconPicture2'", ImageView.class);
    target.ivIconVideo1 = Utils.findRequiredViewAsType(source, R.id.iv_icon_video_1, "field 'ivIconVideo1'", ImageView.class);
    target.ivIconVideo2 = Utils.findRequiredViewAsType(source, R.id.iv_icon_video_2, "field 'ivIconVideo2'", ImageView.class);
    target.ivIconVideo3 = Utils.findRequiredViewAsType(source, R.id.iv_icon_video_3, "field 'ivIconVideo3'", ImageView.class);
    target.btnRecording = Utils.findRequiredViewAsType(source, R.id.btn_recording, "field 'btnRecording'", Button.class);
    target.recordInfo = Utils.findRequiredViewAsType(source, R.id.record_info, "field 'recordInfo'", TextView.class);
    target.tvUnresolved = Utils.findRequiredViewAsType(source, R.id.tv_unresolved, "field 'tvUnresolved'", TextView.class);
    // The view is looked up once and used twice, for the field and for the click handler. The
    // description therefore names both, so a missing id is reported against both uses.
    View view = Utils.findRequiredView(source, R.id.tv_recorder, "field 'tvRecorder' and method 'setPlayRecording'");
    // castView checks that the view found above is a TextView before it is assigned to the field.
    target.tvRecorder = Utils.castView(view, R.id.tv_recorder, "field 'tvRecorder'", TextView.class);
    tvRecorderView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap calls setPlayRecording once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This refers to the final constructor parameter, not the field, so clearing this.target
        // in unbind does not stop the listener. Only removing the listener in unbind stops further
        // calls.
        target.setPlayRecording();
      }
    });
    target.ivAnimVoice = Utils.findRequiredViewAsType(source, R.id.iv_anim_voice, "field 'ivAnimVoice'", ImageView.class);
    target.tvUpdataVideo1 = Utils.findRequiredViewAsType(source, R.id.tv_updata_video_1, "field 'tvUpdataVideo1'", TextView.class);
    target.tvUpdataVideo2 = Utils.findRequiredViewAsType(source, R.id.tv_updata_video_2, "field 'tvUpdataVideo2'", TextView.class);
    target.tvUpdataVideo3 = Utils.findRequiredViewAsType(source, R.id.tv_updata_video_3, "field 'tvUpdataVideo3'", TextView.class);
    target.ivCloseCover1 = Utils.findRequiredViewAsType(source, R.id.iv_close_cover_1, "field 'ivCloseCover1'", ImageView.class);
    target.ivCloseCover2 = Utils.findRequiredViewAsType(source, R.id.iv_close_cover_2, "field 'ivCloseCover2'", ImageView.class);
    target.ivCloseCover3 = Utils.findRequiredViewAsType(source, R.id.iv_close_cover_3, "field 'ivCloseCover3'", ImageView.class);
    target.ivCloseVideo4 = Utils.findRequiredViewAsType(source, R.id.iv_close_video_4, "field 'ivCloseVideo4'", ImageView.class);
    target.ivCloseVideo5 = Utils.findRequiredViewAsType(source, R.id.iv_close_video_5, "field 'ivCloseVideo5'", ImageView.class);
    target.ivCloseVideo6 = Utils.findRequiredViewAsType(source, R.id.iv_close_video_6, "field 'ivCloseVideo6'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPersonalInfoActivity target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the layout's views.
    target.mBackImg = null;
    target.mTvSave = null;
    target.mCoverImg1 = null;
    target.mCoverImg2 = null;
    target.mCoverImg3 = null;
    target.mCoverImg4 = null;
    target.mCoverImg5 = null;
    target.mCoverImg6 = null;
    target.mEditPrice = null;
    target.mEditSign = null;
    target.mTvConstellation = null;
    target.mTvCity = null;
    target.mLLTab = null;
    target.ivIconCover = null;
    target.ivIconPicture1 = null;
    target.ivIconPicture2 = null;
    target.ivIconVideo1 = null;
    target.ivIconVideo2 = null;
    target.ivIconVideo3 = null;
    target.btnRecording = null;
    target.recordInfo = null;
    target.tvUnresolved = null;
    target.tvRecorder = null;
    target.ivAnimVoice = null;
    target.tvUpdataVideo1 = null;
    target.tvUpdataVideo2 = null;
    target.tvUpdataVideo3 = null;
    target.ivCloseCover1 = null;
    target.ivCloseCover2 = null;
    target.ivCloseCover3 = null;
    target.ivCloseVideo4 = null;
    target.ivCloseVideo5 = null;
    target.ivCloseVideo6 = null;

    // The listener is removed through the stored view, because target.tvRecorder was set to null
    // above.
    tvRecorderView.setOnClickListener(null);
    tvRecorderView = null;
  }
}
