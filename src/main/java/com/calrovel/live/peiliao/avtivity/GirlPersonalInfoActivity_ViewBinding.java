/*
 * Connects the activity's view fields to the views of its layout. The constructor looks up each id
 * under the given root view and assigns it to the matching field of the activity, and unbind later
 * sets every one of those fields back to null. ButterKnife.bind(this) in the activity's onCreate
 * is what creates this object. The target reference doubles as a flag: a non-null target means the
 * views are bound, and a null target means they have been cleared.
 */
package com.calrovel.live.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;
import com.calrovel.live.R;

/**
 * Binder for GirlPersonalInfoActivity; it holds the activity only until unbind is called.
 */
public class GirlPersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are gone.
   */
  private GirlPersonalInfoActivity target;

  @UiThread
  public GirlPersonalInfoActivity_ViewBinding(GirlPersonalInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not the
    // stated class. The quoted field name is used in that error message.
    target.mGoChatImg = Utils.findRequiredViewAsType(source, R.id.iv_go_private_chat, "field 'mGoChatImg'", ImageView.class);
    target.mTvGoLiving = Utils.findRequiredViewAsType(source, R.id.tv_go_living, "field 'mTvGoLiving'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_private_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.mLooperViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mLooperViewPager'", LoopViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.mTvGirlName = Utils.findRequiredViewAsType(source, R.id.tv_girl_name, "field 'mTvGirlName'", TextView.class);
    // mLivingStaImg is looked up as a TextView, which matches its field type in the activity.
    target.mLivingStaImg = Utils.findRequiredViewAsType(source, R.id.iv_living_status, "field 'mLivingStaImg'", TextView.class);
    target.mTvGirlSign = Utils.findRequiredViewAsType(source, R.id.tv_girl_sign, "field 'mTvGirlSign'", TextView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    // llAudioPlay is cast to RelativeLayout here, so the ll_audio_play view in the layout must be
    // a RelativeLayout.
    target.llAudioPlay = Utils.findRequiredViewAsType(source, R.id.ll_audio_play, "field 'llAudioPlay'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlViewPagerHeader = Utils.findRequiredViewAsType(source, R.id.rl_view_pager_header, "field 'rlViewPagerHeader'", RelativeLayout.class);
    target.mTvHowPay = Utils.findRequiredViewAsType(source, R.id.tv_how_pay, "field 'mTvHowPay'", TextView.class);
    target.mLLContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLLContent'", LinearLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tvConstellation'", TextView.class);
    target.ivVideoCover1 = Utils.findRequiredViewAsType(source, R.id.iv_video_cover_1, "field 'ivVideoCover1'", ImageView.class);
    target.ivVideoMask1 = Utils.findRequiredViewAsType(source, R.id.iv_video_mask_1, "field 'ivVideoMask1'", ImageView.class);
    target.ivVideoCover2 = Utils.findRequiredViewAsType(source, R.id.iv_video_cover_2, "field 'ivVideoCover2'", ImageView.class);
    target.ivVideoMask2 = Utils.findRequiredViewAsType(source, R.id.iv_video_mask_2, "field 'ivVideoMask2'", ImageView.class);
    target.ivVideoCover3 = Utils.findRequiredViewAsType(source, R.id.iv_video_cover_3, "field 'ivVideoCover3'", ImageView.class);
    target.ivVideoMask3 = Utils.findRequiredViewAsType(source, R.id.iv_video_mask_3, "field 'ivVideoMask3'", ImageView.class);
    // These bindings cover the voice section: its container, the time label, the user id, the
    // recorder label and the animated voice icon.
    target.rlVoiceContent = Utils.findRequiredViewAsType(source, R.id.rl_voice_content, "field 'rlVoiceContent'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvUseId = Utils.findRequiredViewAsType(source, R.id.tv_useId, "field 'tvUseId'", TextView.class);
    target.tvRecorder = Utils.findRequiredViewAsType(source, R.id.tv_recorder, "field 'tvRecorder'", TextView.class);
    target.ivAnimVoice = Utils.findRequiredViewAsType(source, R.id.iv_anim_voice, "field 'ivAnimVoice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GirlPersonalInfoActivity target = this.target;
    // A second call fails instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder no longer holds the
    // activity.
    this.target = null;

    // Nulling each field drops the activity's references to the views; any code that uses these
    // fields after unbind will find them null.
    target.mGoChatImg = null;
    target.mTvGoLiving = null;
    target.mLlBottom = null;
    target.ivImg = null;
    target.mLooperViewPager = null;
    target.indicator = null;
    target.mTvGirlName = null;
    target.mLivingStaImg = null;
    target.mTvGirlSign = null;
    target.rlInfo = null;
    target.llAudioPlay = null;
    target.ivBack = null;
    target.rlViewPagerHeader = null;
    target.mTvHowPay = null;
    target.mLLContent = null;
    target.tvLevel = null;
    target.tvAddress = null;
    target.tvConstellation = null;
    target.ivVideoCover1 = null;
    target.ivVideoMask1 = null;
    target.ivVideoCover2 = null;
    target.ivVideoMask2 = null;
    target.ivVideoCover3 = null;
    target.ivVideoMask3 = null;
    target.rlVoiceContent = null;
    target.tvTime = null;
    target.tvUseId = null;
    target.tvRecorder = null;
    target.ivAnimVoice = null;
  }
}
