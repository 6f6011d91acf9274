/*
 * Plays gift announcements one at a time from the shared App.giftAnimationQueue, whose head is the
 * item on screen. play appends an item and starts playback only when the queue was empty. showNext
 * fills in the sender's avatar, ID, VIP images and message, then either plays an SVGA file from a
 * URL or hands the item to the web fragment. The head is removed and showNext runs again when
 * svgaCallback.b() is called, when the web fragment closes, or when the 15-second timeout message
 * fires. stop cancels all of this and empties the queue.
 */
package com.calrovel.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.ShowbiggrabWebFragment;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.utils.UserMemberLevel;

import java.net.URL;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SceneAnimation {
    /**
     * These view fields are overwritten on every play call, so queued items are shown in the views
     * passed most recently.
     */
    private RelativeLayout container;
    private SVGAImageView svgaImageView;
    private SVGAParser svgaParser;
    private ImageView userIconView, vipLevelView, vipBadgeView;
    private TextView idText;
    private TextView messageText;
    private ShowbiggrabWebFragment webFragment;

    // 超时后丢弃当前动画
    private Handler handler = new Handler(new Handler.Callback() {
        // The handler is built without a Looper, so messages run on the thread that created this
        // object.
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is the 15-second timeout. It hides the views, drops the head item and
            // starts the next one.
            switch (msg.what) {
                case 1:
                    // The size check means a timeout that arrives with an empty queue does
                    // nothing.
                    if (App.giftAnimationQueue.size() > 0) {
                        if (container != null) {
                            container.setVisibility(View.GONE);
                        }
                        if (svgaImageView != null) {
                            svgaImageView.setVisibility(View.GONE);
                        }
                        App.giftAnimationQueue.remove(0);
                        showNext();
                    }
                    break;
            }
            // Returning false lets Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    public void play(Context context, SVGAImageView imageView, ImageView userIcon, TextView id,
                     ImageView level, ImageView vipBadge, TextView message, GiftAnimationModel model,
                     RelativeLayout rlg, ShowbiggrabWebFragment webFragment) {
        svgaImageView = imageView;
        container = rlg;
        idText = id;
        userIconView = userIcon;
        vipLevelView = level;
        vipBadgeView = vipBadge;
        messageText = message;
        // The container is shown at once, even when this item only waits in the queue.
        container.setVisibility(View.VISIBLE);
        this.webFragment = webFragment;
        svgaParser = new SVGAParser(context);
        App.giftAnimationQueue.add(model);

        // A size of 1 means the queue was empty before this add, so nothing is playing. Otherwise
        // the item waits until earlier ones are removed and showNext reaches it.
        if (App.giftAnimationQueue.size() == 1) {
            showNext();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showNext() {
        // With an empty queue the chain ends here, and nothing restarts it until play is called.
        if (App.giftAnimationQueue.size() > 0) {
            final GiftAnimationModel model = App.giftAnimationQueue.get(0);
            if (null != model) {
                if (null != handler) {
                    // The 15000 ms timeout is posted first and is cancelled later in the SVGA
                    // branch, so only web-fragment items keep it.
                    handler.sendEmptyMessageDelayed(1, 15 * 1000);
                }

                String userIcon = model.getUserIconUrl();
                // The avatar is loaded only when the URL is non-empty and not the default avatar
                // path; otherwise Glide is not called and the view keeps its current image. The
                // URL must not be null.
                if (!userIcon.isEmpty() && !userIcon.contains(AppConfig.defaultAvatarPath)) {
                    Glide.with(userIconView.getContext())
                            .load(model.getUserIconUrl())
                            .placeholder(R.drawable.defult_crop)
                            .error(R.drawable.defult_crop)
                            .bitmapTransform(new CropCircleTransformation(userIconView.getContext()))
                            .thumbnail(0.1f)
                            .into(userIconView);
                }

                idText.setText("ID" + model.getUid());

                // The VIP level selects a bundled asset; for example, level 3 loads vip/vip_3.png
                // from the assets folder.
                Glide.with(vipLevelView.getContext()).load("file:///android_asset/vip/vip_" + model.getVipLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(vipLevelView);

                if (UserMemberLevel.isShortId(model.getUid())) {
                    vipBadgeView.setVisibility(View.VISIBLE);
                } else {
                    vipBadgeView.setVisibility(View.GONE);
                }

                // A null otherName means a plain gift send, and the message shows the gift name;
                // otherwise the message names the recipient.
                if (model.getOtherName() == null) {
                    messageText.setText(Html.fromHtml("<font color='#ffffff'>" + model.getUserName() + "送出了 </font>" + "<font color='#fd3a1c'>" + model.getName() + " </font>"));
                } else {
                    messageText.setText(Html.fromHtml("<font color='#ffffff'>" + model.getUserName() + "送给 </font>" + "<font color='#fd3a1c'>" + model.getOtherName() + " </font>"));
                }

                container.setVisibility(View.VISIBLE);
                // Only a non-empty URL containing "svga", such as one ending in .svga, takes the
                // SVGA path. Any other value, including null, goes to the web fragment.
                if (model.getSvga() != null && !model.getSvga().isEmpty() && model.getSvga().contains("svga")) {
                    svgaImageView.setVisibility(View.VISIBLE);
                    if (null != handler) {
                        // SVGA items drop the timeout, so when they end depends on svgaCallback.
                        handler.removeMessages(1);
                    }

                    try {
                        // A decode error, or a thrown exception such as a malformed URL, goes
                        // through b(), which drops this item and moves on.
                        svgaParser.decodeFromURL(new URL(model.getSvga()), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onError() {
                                svgaCallback.b();
                            }

                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                                svgaImageView.setImageDrawable(drawable);
                                svgaImageView.startAnimation();
                                // The callback is attached after playback starts. Its b() method
                                // advances the queue, while onFinished does nothing.
                                svgaImageView.setCallback(svgaCallback);
                            }
                        });
                    } catch (Exception ex) {
                        System.out.print(true);
                        svgaCallback.b();
                    }
                } else {
                    svgaImageView.clearAnimation();
                    svgaImageView.setVisibility(View.GONE);

                    // startShow receives the gift id and the data's getMutil value. The item then
                    // stays until the fragment closes or the timeout fires.
                    webFragment.startShow(model.getId(), model.getData().getMutil());
                    webFragment.setCallBack(new ShowbiggrabWebFragment.CallBack() {
                        @Override
                        public void onClose() {
                            // The identity check ignores a close for an item that is no longer at
                            // the head, for example one already removed by the timeout or stop.
                            // This way a single close never removes a second item.
                            if (App.giftAnimationQueue.isEmpty() || App.giftAnimationQueue.get(0) != model) {
                                return;
                            }

                            if (null != handler) {
                                handler.removeMessages(1);
                            }

                            if (container != null) {
                                container.setVisibility(View.GONE);
                            }

                            if (App.giftAnimationQueue.size() > 0) {
                                App.giftAnimationQueue.remove(0);
                            }
                            showNext();
                        }
                    });
                }
            }
        }
    }

    public void stop() {
        if (null != handler) {
            handler.removeMessages(1);
        }

        if (container != null) {
            container.setVisibility(View.GONE);
        }

        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
            svgaImageView.clearAnimation();
            svgaImageView.setVisibility(View.GONE);
        }

        if (App.giftAnimationQueue.size() > 0) {
            // Clearing the queue also makes a later onClose return early, and a later play start
            // at once.
            App.giftAnimationQueue.clear();
        }
    }

    /**
     * Shared by every SVGA item. It reads the current fields, so it acts on whatever is at the
     * queue head when called.
     */
    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onFinished() {
        }

        @Override
        public void b() {
            // The same teardown as the timeout and onClose paths, plus stopping the SVGA view,
            // before moving to the next item.
            if (null != handler) {
                handler.removeMessages(1);
            }

            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (svgaImageView != null) {
                svgaImageView.stopAnimation(true);
                svgaImageView.clearAnimation();
                svgaImageView.setVisibility(View.GONE);
            }
            if (App.giftAnimationQueue.size() > 0) {
                App.giftAnimationQueue.remove(0);
            }

            showNext();
        }

        @Override
        public void onStep(int i, double v) {
        }
    };
}
