/*
 * Binds the video player and back button of VideoViewActivity and sends back clicks to its
 * setIvBack method. The constructor finds both views in the source and keeps the back view, so
 * that unbind can remove its click listener later. unbind nulls the fields and the listener, and
 * only the first call succeeds; a second call throws.
 */
package com.calrovel.live.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovel.live.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoViewActivity_ViewBinding implements Unbinder {
  private VideoViewActivity target;

  private View ivBackView;

  @UiThread
  public VideoViewActivity_ViewBinding(final VideoViewActivity target, View source) {
    this.target = target;

    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", JCVideoPlayer.class);
    View view;
    // One lookup serves both the field and the click method, which is why the error message names
    // both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'setIvBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a fast double tap calls setIvBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoview = null;
    target.ivBack = null;

    // The listener is removed from the kept view so the view no longer refers to the released
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
