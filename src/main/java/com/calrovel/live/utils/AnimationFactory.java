/*
 * Turns incoming gift models into on-screen gift banners across four display lanes, each a group
 * of views handed over by one of the bind methods. addToQueue stamps a model and places it on a
 * bounded pending queue; a dispatcher thread moves each model into one lane's list, keeping gifts
 * with the same user name and gift name within 3500 ms together on one lane, and four play threads
 * poll those lists every 100 ms. Each play thread posts typed models to EventBus, and
 * startAnimation receives them on the main thread to run that lane's entry, count-refresh or exit
 * animation. Per-lane running flags are set by the play threads and cleared on the main thread
 * when an exit animation ends, which keeps a lane from starting a new entry before its previous
 * banner is hidden. All four bind methods must be called before events arrive and before
 * stopAnimations or release, which tear down the queues, threads and bus registration.
 */
package com.calrovel.live.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.utils.giftAnimation.GiftLinearLayout;
import com.calrovel.live.view.RichText;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物动画工厂，用于入场、礼物滑动动画
 */
public class AnimationFactory {

    /**
     * Context used for Glide requests, loading XML animations and creating the RichText view in
     * showNumberImages.
     */
    private Context context;

    /**
     * 上一次流入第一个动画的动画数据
     */
    private GiftAnimationModel lastModel = new GiftAnimationModel();
    /**
     * 上一次流入第二个动画的动画数据
     */
    private GiftAnimationModel secondModel = new GiftAnimationModel();
    /**
     * 第一个动画的等待集合
     */
    private List<GiftAnimationModel> firstQueue = new Vector<>();
    /**
     * 第二个动画的等待集合
     */
    private List<GiftAnimationModel> secondQueue = new Vector<>();

    /**
     * 上一次流入第三个动画的动画数据
     */
    private GiftAnimationModel thirdModel = new GiftAnimationModel();
    /**
     * 上次流入第四个动画的动画数据
     */
    private GiftAnimationModel fourthModel = new GiftAnimationModel();
    /**
     * 第三个动画的等待集合
     */
    private List<GiftAnimationModel> thirdQueue = new Vector<>();
    /**
     * 第四个动画的等待集合
     */
    private List<GiftAnimationModel> fourthQueue = new Vector<>();

    /**
     * Five threads, one for each long-running loop submitted in initAnimators: the dispatcher plus
     * the four lane players. Each loop holds its thread until running turns false.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * 待处理队列
     */
    private ArrayBlockingQueue<GiftAnimationModel> pendingQueue = new ArrayBlockingQueue<>(500);
    private final int maxPendingSize = 100;
    /**
     * Per-lane banner-on-screen flags. A play thread sets its flag when it posts the entry event,
     * and only the exit animation's end callback on the main thread clears it. They are volatile
     * because they are written and read on different threads.
     */
    private volatile boolean firstRunning;
    private volatile boolean secondRunning;
    private volatile boolean thirdRunning;
    private volatile boolean fourthRunning;

    /**
     * 入场动画显示集合
     */
    private AnimatorSet showAnimatorSet;
    /**
     * 礼物图片从左侧滑入动画
     */
    private ObjectAnimator slideInAnimator;
    /**
     * 礼物图片滑入动画的复制动画
     */
    private ObjectAnimator slideOutAnimator;

    /**
     * 入场动画隐藏集合
     */
    private AnimatorSet hideAnimatorSet;
    /**
     * 入场动画复制动画集合
     */
    private AnimatorSet firstAnimatorSet;
    /**
     * 出场动画复制动画集合
     */
    private AnimatorSet thirdAnimatorSet;

    //中奖特效动画
    private Animation winAnimationA;
    /**
     * These hold only the most recent win-effect animations; each playWinEffect call replaces
     * them, whichever lane it runs for.
     */
    private Animation winAnimationB;
    private ScaleAnimation winScaleAnimation;

    //第一个礼物动画
    private RelativeLayout firstRoot;
    private ImageView firstVipIcon;
    private ImageView firstLevelIcon;
    private TextView firstUserName;
    private TextView firstDesc;
    private ImageView firstGiftImg;
    private ImageView firstEffectView;
    private GiftLinearLayout firstCountLayout;
    private TextView firstCount;
    private ImageView firstGiftImg2;
    private ImageView firstAvatar;
    private ImageView firstEffectImg;

    /**
     * Win-effect views for the lane: numberLayout gets the count-tier background, numberBox holds
     * the RichText of digit images, and the three badges are shown and animated by playWinEffect.
     */
    private RelativeLayout firstNumberLayout;
    private LinearLayout firstNumberBox;
    private ImageView firstRibbon;
    private ImageView firstBadgeC;
    /**
     * Lane 1's first two badges, named without the lane prefix; hideWinEffect and showGiftCount
     * receive them together with firstBadgeC in the order badgeA, badgeB, firstBadgeC.
     */
    private ImageView badgeA;
    private ImageView badgeB;


    //第二个礼物动画
    private RelativeLayout secondRoot;
    private ImageView secondVipIcon;
    private ImageView secondLevelIcon;
    private TextView secondUserName;
    private TextView secondDesc;
    private ImageView secondGiftImg;
    private ImageView secondEffectView;
    private GiftLinearLayout secondCountLayout;
    private TextView secondCount;
    private ImageView secondGiftImg2;
    private ImageView secondAvatar;
    private ImageView secondEffectImg;

    private RelativeLayout secondNumberLayout;
    private LinearLayout secondNumberBox;
    private ImageView secondRibbon;
    /**
     * Lanes 2 to 4 pass their badges to the effect methods in the order B, C, A. So the B badge
     * takes the badgeA role and runs win_500_small_bg_anim1, the C badge takes the badgeB role,
     * and the A badge is only shown and hidden.
     */
    private ImageView secondBadgeA;
    private ImageView secondBadgeB;
    private ImageView secondBadgeC;

    //第三个礼物动画
    private RelativeLayout thirdRoot;
    private ImageView thirdVipIcon;
    private ImageView thirdLevelIcon;
    private TextView thirdUserName;
    private TextView thirdDesc;
    private ImageView thirdGiftImg;
    private ImageView thirdEffectView;
    private GiftLinearLayout thirdCountLayout;
    private TextView thirdCount;
    private ImageView thirdGiftImg2;
    private ImageView thirdAvatar;
    private ImageView thirdEffectImg;

    private RelativeLayout thirdNumberLayout;
    private LinearLayout thirdNumberBox;
    private ImageView thirdRibbon;
    private ImageView thirdBadgeA;
    private ImageView thirdBadgeB;
    private ImageView thirdBadgeC;


    //第四个礼物动画
    private RelativeLayout fourthRoot;
    private ImageView fourthVipIcon;
    private ImageView fourthLevelIcon;
    private TextView fourthUserName;
    private TextView fourthDesc;
    private ImageView fourthGiftImg;
    private ImageView fourthEffectView;
    private GiftLinearLayout fourthCountLayout;
    private TextView fourthCount;
    private ImageView fourthGiftImg2;
    private ImageView fourthAvatar;
    private ImageView fourthEffectImg;

    private RelativeLayout fourthNumberLayout;
    private LinearLayout fourthNumberBox;
    private ImageView fourthRibbon;
    private ImageView fourthBadgeA;
    private ImageView fourthBadgeB;
    private ImageView fourthBadgeC;

    /**
     * Registers with EventBus before the loops start, so startAnimation can receive the first
     * models they post. The view fields stay null until the bind methods run, so binding must come
     * before any gift is queued.
     */
    public AnimationFactory(Context context) {

        this.context = context;
        EventBus.getDefault().register(this);           //注册mBus事件
        initAnimators();                //初始化动画集合数据


    }

    /**
     * Each lane's last-routed model is written by the dispatcher thread and read by it and by that
     * lane's play thread. The synchronized accessors make the latest reference visible across
     * those threads, and they share this object's lock with stopAnimations, release and
     * updateGiftCount.
     */
    private synchronized GiftAnimationModel getLastModel() {
        return this.lastModel;
    }

    private synchronized void setLastModel(GiftAnimationModel lastModel) {
        this.lastModel = lastModel;
    }

    private synchronized GiftAnimationModel getSecondModel() {
        return this.secondModel;
    }

    private synchronized void setSecondModel(GiftAnimationModel secondModel) {
        this.secondModel = secondModel;
    }

    private synchronized GiftAnimationModel getThirdModel() {
        return this.thirdModel;
    }

    private synchronized void setThirdModel(GiftAnimationModel thirdModel) {
        this.thirdModel = thirdModel;
    }

    private synchronized GiftAnimationModel getFourthModel() {
        return this.fourthModel;
    }

    private synchronized void setFourthModel(GiftAnimationModel fourthModel) {
        this.fourthModel = fourthModel;
    }

    /**
     * Loop condition for all five background runnables; release sets it false so each loop ends at
     * its next check.
     */
    private volatile boolean running = true;

    /**
     * 添加入等待列表
     *
     * @param model 动画数据模型
     */
    public void addToQueue(GiftAnimationModel model) {

        // The add time drives every 3500 ms grouping and exit decision, so it is stamped here,
        // when the gift arrives, rather than when it is routed.
        model.setmAddTime(System.currentTimeMillis());
        // offer does not block: with 500 models already pending it returns false, the return value
        // is ignored, and this model is never shown.
        pendingQueue.offer(model);
    }

    /**
     * 礼物动画停止
     */
    public synchronized void stopAnimations() {

        // Empties the pending and lane queues and cancels the animators currently held in the
        // shared fields. The running flags and last-routed models are left as they are, so a lane
        // that was showing a banner still gets its exit event from its play loop once 3500 ms have
        // passed since its last add time.
        if (pendingQueue != null) {
            pendingQueue.clear();
        }

        // firstAnimatorSet holds whichever lane's entry animation started last, so only that one
        // is cancelled here.
        if (firstAnimatorSet != null) {
            firstAnimatorSet.cancel();
        }

        DebugLogs.log("destroy clearAnimation");
        // The count layouts are used without a null check, so all four bind methods must have run
        // before this is called.
        firstCountLayout.cancelAll();
        secondCountLayout.cancelAll();
        thirdCountLayout.cancelAll();
        fourthCountLayout.cancelAll();

        // Cancelling the exit set still runs its onAnimationEnd, because cancelling an AnimatorSet
        // notifies its cancel listeners and then its end listeners. That lane's views are
        // therefore hidden and its running flag cleared.
        if (thirdAnimatorSet != null) {
            thirdAnimatorSet.cancel();
        }

        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }


        if (firstQueue != null) {
            firstQueue.clear();
        }

        if (secondQueue != null) {
            secondQueue.clear();
        }

        if (thirdQueue != null) {
            thirdQueue.clear();
        }

        if (fourthQueue != null) {
            fourthQueue.clear();
        }
    }

    /**
     * 释放所有资源
     */
    public synchronized void release() {
        // Cleared first, so every loop stops at its next check before shutdownNow interrupts
        // threads blocked in take or sleep.
        running = false;
        stopAnimations();

        if (lastModel != null) {
            lastModel = null;
        }

        if (secondModel != null) {
            secondModel = null;
        }

        if (thirdModel != null) {
            thirdModel = null;
        }

        if (fourthModel != null) {
            fourthModel = null;
        }


        // shutdownNow interrupts all five threads. The dispatcher's take and the players' sleep
        // then throw, each catch re-sets the interrupt flag, and with running already false every
        // loop exits.
        if (executor != null) {
            executor.shutdownNow();
        }

        // removeAllStickyEvents clears sticky events of every type on the default bus, not only
        // models. Unregistering then stops startAnimation from receiving models that are still
        // being posted.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);           //注销mBus事件

        firstCountLayout.cancelAll();
        secondCountLayout.cancelAll();
        thirdCountLayout.cancelAll();
        fourthCountLayout.cancelAll();
    }

    /**
     * Builds animator templates with no target, which startAnimation and loadGiftImage clone for
     * each use, and then starts the five background loops. The templates are assigned before the
     * loops are submitted, so they exist before any event can reach the main thread.
     */
    private void initAnimators() {

        //========入场动画===========

        //左移入场动画
        ObjectAnimator translationAnim = new ObjectAnimator();
        // Entry: the lane root slides from 200 px to the left of its laid-out position while it
        // fades in.
        translationAnim.setPropertyName("translationX");
        translationAnim.setFloatValues(-200, 0);
        //设置透明度变化动画
        ObjectAnimator alphaAnim = new ObjectAnimator();
        alphaAnim.setPropertyName("alpha");
        alphaAnim.setFloatValues(0, 1);

        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(translationAnim, alphaAnim);
        // setDuration on the set applies 50 ms to both child animations, so the banner appears
        // almost at once.
        showAnimatorSet.setDuration(50);

        //========礼物图片滑入动画===========

        slideInAnimator = new ObjectAnimator();
        // Gift image slide-in: it moves from 500 px to the left to its place over 300 ms,
        // beginning 30 ms after start is called.
        slideInAnimator.setPropertyName("translationX");
        slideInAnimator.setFloatValues(-500, 0);
        slideInAnimator.setDuration(300);
        slideInAnimator.setStartDelay(30);

        //隐藏动画
        alphaAnim = new ObjectAnimator();
        alphaAnim.setPropertyName("alpha");
        alphaAnim.setFloatValues(1, 0);
        //右移出场动画
        translationAnim = new ObjectAnimator();
        translationAnim.setPropertyName("translationX");
        translationAnim.setFloatValues(0, 350);

        // Exit: the banner fades out while moving 350 px right, also in 50 ms. The exit end
        // callbacks rely on this set finishing to hide the root and clear the lane flag.
        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playTogether(alphaAnim, translationAnim);
        hideAnimatorSet.setDuration(50);


        //消息数据处理
        executor.execute(dispatchRunnable);
        //第一个动画数据处理
        executor.execute(firstPlayRunnable);
        //第二个动画数据处理
        executor.execute(secondPlayRunnable);
        //第三个动画数据处理
        executor.execute(thirdPlayRunnable);
        //第四个动画数据处理
        executor.execute(fourthPlayRunnable);

    }

    /**
     * 第一个礼物动画
     *
     * @param root        根布局
     * @param vipIcon     vip标识
     * @param levelIcon   等级标识
     * @param userName    昵称
     * @param desc        描述
     * @param giftImg     礼物图片
     * @param effectView  特效背景
     * @param countLayout 礼物数量布局
     * @param count       礼物数量
     * @param giftImg2    礼物图片
     * @param avatar      头像
     * @param effectImg   特效
     */
    public void bindFirstViews(RelativeLayout root, ImageView vipIcon, ImageView levelIcon, TextView userName, TextView desc, ImageView giftImg, ImageView effectView, GiftLinearLayout countLayout, TextView count, ImageView giftImg2, ImageView avatar, ImageView effectImg, RelativeLayout numberLayout, LinearLayout numberBox, ImageView ribbon, ImageView badgeC, ImageView badgeA, ImageView badgeB) {
        // Stores lane 1's views without inflating or checking anything. Every view passed must be
        // non-null because the animation code uses them directly. The badge parameters here end
        // badgeC, badgeA, badgeB, unlike the other three bind methods.
        firstRoot = root;
        firstVipIcon = vipIcon;
        firstLevelIcon = levelIcon;
        firstUserName = userName;
        firstDesc = desc;
        firstGiftImg = giftImg;
        firstEffectView = effectView;
        firstCountLayout = countLayout;
        firstCount = count;
        firstGiftImg2 = giftImg2;
        firstAvatar = avatar;
        firstEffectImg = effectImg;

        this.firstNumberLayout = numberLayout;
        this.firstNumberBox = numberBox;
        this.firstRibbon = ribbon;
        this.firstBadgeC = badgeC;


        this.badgeA = badgeA;
        this.badgeB = badgeB;
    }

    /**
     * 第二个礼物动画
     *
     * @param root        根布局
     * @param vipIcon     vip标识
     * @param levelIcon   等级标识
     * @param userName    昵称
     * @param desc        描述
     * @param giftImg     礼物图片
     * @param effectView  特效背景
     * @param countLayout 礼物数量布局
     * @param count       礼物数量
     * @param giftImg2    礼物图片
     * @param avatar      头像
     * @param effectImg   特效
     */
    public void bindSecondViews(RelativeLayout root, ImageView vipIcon, ImageView levelIcon, TextView userName, TextView desc, ImageView giftImg, ImageView effectView, GiftLinearLayout countLayout, TextView count, ImageView giftImg2, ImageView avatar, ImageView effectImg, RelativeLayout numberLayout, LinearLayout numberBox, ImageView ribbon, ImageView badgeA, ImageView badgeB, ImageView badgeC) {
        // Stores lane 2's views; its badge parameters come in the order A, B, C.
        secondRoot = root;
        secondVipIcon = vipIcon;
        secondLevelIcon = levelIcon;
        secondUserName = userName;
        secondDesc = desc;
        secondGiftImg = giftImg;
        secondCountLayout = countLayout;
        secondCount = count;
        secondGiftImg2 = giftImg2;
        secondAvatar = avatar;
        secondEffectView = effectView;

        this.secondNumberLayout = numberLayout;
        this.secondNumberBox = numberBox;
        this.secondRibbon = ribbon;
        this.secondBadgeA = badgeA;
        this.secondBadgeB = badgeB;
        this.secondBadgeC = badgeC;

        this.secondEffectImg = effectImg;
    }

    /**
     * 第三个礼物动画
     *
     * @param root        根布局
     * @param vipIcon     vip标识
     * @param levelIcon   等级标识
     * @param userName    昵称
     * @param desc        描述
     * @param giftImg     礼物图片
     * @param effectView  特效背景
     * @param countLayout 礼物数量布局
     * @param count       礼物数量
     * @param giftImg2    礼物图片
     * @param avatar      头像
     * @param effectImg   特效
     */
    public void bindThirdViews(RelativeLayout root, ImageView vipIcon, ImageView levelIcon, TextView userName, TextView desc, ImageView giftImg, ImageView effectView, GiftLinearLayout countLayout, TextView count, ImageView giftImg2, ImageView avatar, ImageView effectImg, RelativeLayout numberLayout, LinearLayout numberBox, ImageView ribbon, ImageView badgeA, ImageView badgeB, ImageView badgeC) {
        // Stores lane 3's views, with the same parameter layout as bindSecondViews.
        thirdRoot = root;
        thirdVipIcon = vipIcon;
        thirdLevelIcon = levelIcon;
        thirdUserName = userName;
        thirdDesc = desc;
        thirdGiftImg = giftImg;
        thirdCountLayout = countLayout;
        thirdCount = count;
        thirdGiftImg2 = giftImg2;
        thirdAvatar = avatar;
        thirdEffectView = effectView;

        this.thirdNumberLayout = numberLayout;
        this.thirdNumberBox = numberBox;
        this.thirdRibbon = ribbon;
        this.thirdBadgeA = badgeA;
        this.thirdBadgeB = badgeB;
        this.thirdBadgeC = badgeC;

        thirdEffectImg = effectImg;
    }

    /**
     * 第四个礼物动画
     *
     * @param root        根布局
     * @param vipIcon     vip标识
     * @param levelIcon   等级标识
     * @param userName    昵称
     * @param desc        描述
     * @param giftImg     礼物图片
     * @param effectView  特效背景
     * @param countLayout 礼物数量布局
     * @param count       礼物数量
     * @param giftImg2    礼物图片
     * @param avatar      头像
     * @param effectImg   特效
     */
    public void bindFourthViews(RelativeLayout root, ImageView vipIcon, ImageView levelIcon, TextView userName, TextView desc, ImageView giftImg, ImageView effectView, GiftLinearLayout countLayout, TextView count, ImageView giftImg2, ImageView avatar, ImageView effectImg, RelativeLayout numberLayout, LinearLayout numberBox, ImageView ribbon, ImageView badgeA, ImageView badgeB, ImageView badgeC) {
        // Stores lane 4's views, with the same parameter layout as bindSecondViews.
        fourthRoot = root;
        fourthVipIcon = vipIcon;
        fourthLevelIcon = levelIcon;
        fourthUserName = userName;
        fourthDesc = desc;
        fourthGiftImg = giftImg;
        fourthCountLayout = countLayout;
        fourthCount = count;
        fourthGiftImg2 = giftImg2;
        fourthAvatar = avatar;
        fourthEffectView = effectView;
        this.fourthNumberLayout = numberLayout;
        this.fourthNumberBox = numberBox;
        this.fourthRibbon = ribbon;
        this.fourthBadgeA = badgeA;
        this.fourthBadgeB = badgeB;
        this.fourthBadgeC = badgeC;
        fourthEffectImg = effectImg;
    }


    /**
     * 在主线程中按动画类型执行礼物动画
     * 506~509：入场，762~765：刷新礼物数量，1018~1021：出场
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void startAnimation(GiftAnimationModel model) {

        // Runs on the main thread for any GiftAnimationModel posted on the default bus. A null
        // model, or a type outside the twelve codes handled below, changes nothing.
        if (model != null) {

            if (model.getAnimatorType() == 506 || model.getAnimatorType() == 762) {
                //设置vip等级
                Glide.with(context).load("file:///android_asset/vip/" + "vip_" + model.getVipLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(firstVipIcon);
                //设置等级
                Glide.with(context).load("file:///android_asset/level/" + model.getLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(firstLevelIcon);
                firstUserName.setText(model.getUserName());
                // With no receiver name the line reads 送出 followed by the gift name. Otherwise it
                // reads 送给 followed by the receiver name in colour #ff9600, built through
                // Html.fromHtml.
                if (model.getOtherName() == null) {
                    firstDesc.setText("送出 " + model.getName());
                } else {
                    firstDesc.setText(Html.fromHtml("送给 <font color='#ff9600'>" + model.getOtherName() + "</font>"));
                }
                //设置头像
                String url = model.getUserIconUrl();
                // The avatar is requested at 80x80 and cropped to a circle. A thumbnail at 0.1 of
                // full size is shown first, and the default drawable serves as both placeholder
                // and error image.
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.defult_crop)
                        .override(80, 80)
                        .error(R.drawable.defult_crop)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .thumbnail(0.1f)
                        .into(firstAvatar);
            }
            // Lanes 2 to 4 repeat lane 1's header refresh on their own views.
            if (model.getAnimatorType() == 507 || model.getAnimatorType() == 763) {
                //设置vip等级
                Glide.with(context).load("file:///android_asset/vip/" + "vip_" + model.getVipLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(secondVipIcon);
                //设置等级
                Glide.with(context).load("file:///android_asset/level/" + model.getLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(secondLevelIcon);
                secondUserName.setText(model.getUserName());
                if (model.getOtherName() == null) {
                    secondDesc.setText("送出 " + model.getName());
                } else {
                    secondDesc.setText(Html.fromHtml("送给 <font color='#ff9600'>" + model.getOtherName() + "</font>"));
                }
                //设置头像
                String url = model.getUserIconUrl();
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.defult_crop)
                        .override(80, 80)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.drawable.defult_crop)
                        .error(R.drawable.defult_crop)
                        .thumbnail(0.1f)
                        .into(secondAvatar);
            }
            if (model.getAnimatorType() == 508 || model.getAnimatorType() == 764) {
                //设置vip等级
                Glide.with(context).load("file:///android_asset/vip/" + "vip_" + model.getVipLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(thirdVipIcon);
                //设置等级
                Glide.with(context).load("file:///android_asset/level/" + model.getLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(thirdLevelIcon);
                thirdUserName.setText(model.getUserName());
                if (model.getOtherName() == null) {
                    thirdDesc.setText("送出 " + model.getName());
                } else {
                    thirdDesc.setText(Html.fromHtml("送给 <font color='#ff9600'>" + model.getOtherName() + "</font>"));
                }
                //设置头像
                String url = model.getUserIconUrl();
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.defult_crop)
                        .override(80, 80)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.drawable.defult_crop)
                        .error(R.drawable.defult_crop)
                        .thumbnail(0.1f)
                        .into(thirdAvatar);
            }
            if (model.getAnimatorType() == 509 || model.getAnimatorType() == 765) {
                //设置vip等级
                Glide.with(context).load("file:///android_asset/vip/" + "vip_" + model.getVipLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(fourthVipIcon);
                //设置等级
                Glide.with(context).load("file:///android_asset/level/" + model.getLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(fourthLevelIcon);
                fourthUserName.setText(model.getUserName());
                if (model.getOtherName() == null) {
                    fourthDesc.setText("送出 " + model.getName());
                } else {
                    fourthDesc.setText(Html.fromHtml("送给 <font color='#ff9600'>" + model.getOtherName() + "</font>"));
                }
                //设置头像
                String url = model.getUserIconUrl();
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.defult_crop)
                        .override(80, 80)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.drawable.defult_crop)
                        .error(R.drawable.defult_crop)
                        .thumbnail(0.1f)
                        .into(fourthAvatar);
            }

            // Within each group of types the last digit picks the lane: 506, 762 and 1018 drive
            // lane 1, up to 509, 765 and 1021 for lane 4.
            switch (model.getAnimatorType()) {
                case 506:
                    // The gift image slides in on its own, apart from the root, through
                    // loadGiftImage into giftImg2.
                    loadGiftImage(firstGiftImg2, model.getImg());
                    // A fresh clone for each entry lets several lanes animate at once from one
                    // template. The firstAnimatorSet field keeps only the latest clone, whichever
                    // lane it targets.
                    firstAnimatorSet = showAnimatorSet.clone();
                    firstAnimatorSet.setTarget(firstRoot);
                    firstAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // The lane's previous exit left this root INVISIBLE, so it is made
                            // visible and opaque as the slide-in begins. The listener's other
                            // callbacks do nothing.
                            firstRoot.setAlpha(1f);
                            firstRoot.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    firstAnimatorSet.start();
                    break;
                case 507:
                    loadGiftImage(secondGiftImg2, model.getImg());
                    firstAnimatorSet = showAnimatorSet.clone();
                    firstAnimatorSet.setTarget(secondRoot);
                    firstAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // Lane 2 also hides its effect image on entry; the other lanes only
                            // hide theirs through hideWinEffect.
                            secondEffectImg.setVisibility(View.GONE);
                            secondRoot.setAlpha(1f);
                            secondRoot.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    firstAnimatorSet.start();
                    break;
                case 508:
                    loadGiftImage(thirdGiftImg2, model.getImg());
                    firstAnimatorSet = showAnimatorSet.clone();
                    firstAnimatorSet.setTarget(thirdRoot);
                    firstAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            thirdRoot.setAlpha(1f);
                            thirdRoot.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    firstAnimatorSet.start();
                    break;
                case 509:
                    loadGiftImage(fourthGiftImg2, model.getImg());
                    firstAnimatorSet = showAnimatorSet.clone();
                    firstAnimatorSet.setTarget(fourthRoot);
                    firstAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            fourthRoot.setAlpha(1f);
                            fourthRoot.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    firstAnimatorSet.start();
                    break;


                case 762:

                    // Clears the previous refresh's win effect before showGiftCount decides
                    // whether to show a new one, so an effect from an earlier gift of the combo
                    // does not remain on screen.
                    hideWinEffect(firstGiftImg, firstNumberBox, firstCount, firstEffectImg, badgeA, badgeB, firstBadgeC);
                    showGiftCount(model, firstNumberBox, firstGiftImg, firstCount, firstEffectImg, firstEffectView, firstCountLayout, firstNumberLayout, firstRibbon, badgeA, badgeB, firstBadgeC);
                    break;
                case 763:

                    // The lane's badges go to both calls in the order B, C, A, matching the exit
                    // path.
                    hideWinEffect(secondGiftImg, secondNumberBox, secondCount, secondEffectImg, secondBadgeB, secondBadgeC, secondBadgeA);
                    showGiftCount(model, secondNumberBox, secondGiftImg, secondCount, secondEffectImg, secondEffectView, secondCountLayout, secondNumberLayout, secondRibbon, secondBadgeB, secondBadgeC, secondBadgeA);
                    break;
                case 764:

                    hideWinEffect(thirdGiftImg, thirdNumberBox, thirdCount, thirdEffectImg, thirdBadgeB, thirdBadgeC, thirdBadgeA);
                    showGiftCount(model, thirdNumberBox, thirdGiftImg, thirdCount, thirdEffectImg, thirdEffectView, thirdCountLayout, thirdNumberLayout, thirdRibbon, thirdBadgeB, thirdBadgeC, thirdBadgeA);
                    break;
                case 765:

                    hideWinEffect(fourthGiftImg, fourthNumberBox, fourthCount, fourthEffectImg, fourthBadgeB, fourthBadgeC, fourthBadgeA);
                    showGiftCount(model, fourthNumberBox, fourthGiftImg, fourthCount, fourthEffectImg, fourthEffectView, fourthCountLayout, fourthNumberLayout, fourthRibbon, fourthBadgeB, fourthBadgeC, fourthBadgeA);
                    break;
                case 1018:

                    // Exit clones the hide template onto lane 1's root. thirdAnimatorSet keeps
                    // only the latest exit clone across all lanes.
                    thirdAnimatorSet = hideAnimatorSet.clone();
                    thirdAnimatorSet.setTarget(firstRoot);
                    thirdAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // Win effects disappear at the moment the fade starts, not after it
                            // finishes.
                            hideWinEffect(firstGiftImg, firstNumberBox, firstCount, firstEffectImg, badgeA, badgeB, firstBadgeC);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Once the fade ends, the lane's effect, count and root views are
                            // hidden and the count layout is reset, ready for the next entry.
                            firstEffectView.setVisibility(View.INVISIBLE);
                            firstCountLayout.setVisibility(View.INVISIBLE);
                            firstCountLayout.reset();
                            firstRoot.setVisibility(View.INVISIBLE);
                            // Because the flag is cleared only here, the play loop cannot post a
                            // new entry for this lane until the root is hidden. While the flag
                            // stays set, the play loop may post further exit events every 100 ms
                            // until this runs.
                            firstRunning = false;
                        }

                        // Empty, but end listeners are called after cancel listeners, so a
                        // cancelled exit still hides the lane and clears its flag.
                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    thirdAnimatorSet.start();
                    break;
                case 1019:

                    // Lanes 2 to 4 repeat lane 1's exit with their own views and running flags.
                    thirdAnimatorSet = hideAnimatorSet.clone();
                    thirdAnimatorSet.setTarget(secondRoot);
                    thirdAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            hideWinEffect(secondGiftImg, secondNumberBox, secondCount, secondEffectImg, secondBadgeB, secondBadgeC, secondBadgeA);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            secondEffectView.setVisibility(View.INVISIBLE);
                            secondCountLayout.setVisibility(View.INVISIBLE);
                            secondCountLayout.reset();
                            secondRoot.setVisibility(View.INVISIBLE);
                            secondRunning = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    thirdAnimatorSet.start();
                    break;

                case 1020:

                    thirdAnimatorSet = hideAnimatorSet.clone();
                    thirdAnimatorSet.setTarget(thirdRoot);
                    thirdAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            hideWinEffect(thirdGiftImg, thirdNumberBox, thirdCount, thirdEffectImg, thirdBadgeB, thirdBadgeC, thirdBadgeA);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            thirdEffectView.setVisibility(View.INVISIBLE);
                            thirdCountLayout.setVisibility(View.INVISIBLE);
                            thirdRoot.setVisibility(View.INVISIBLE);
                            thirdCountLayout.reset();
                            thirdRunning = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    thirdAnimatorSet.start();
                    break;

                case 1021:

                    thirdAnimatorSet = hideAnimatorSet.clone();
                    thirdAnimatorSet.setTarget(fourthRoot);
                    thirdAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            hideWinEffect(fourthGiftImg, fourthNumberBox, fourthCount, fourthEffectImg, fourthBadgeB, fourthBadgeC, fourthBadgeA);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            fourthEffectView.setVisibility(View.INVISIBLE);
                            fourthCountLayout.setVisibility(View.INVISIBLE);
                            fourthRoot.setVisibility(View.INVISIBLE);
                            fourthRunning = false;
                            fourthCountLayout.reset();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    thirdAnimatorSet.start();
                    break;
            }


        }
    }

    /**
     * Hides the image, then slides it in from the left with a clone of slideInAnimator. The image
     * is made visible, and its URL requested at 120x120 with ALL disk caching, in the clone's
     * onAnimationStart callback.
     */
    private void loadGiftImage(ImageView giftImg, String url) {

        giftImg.setVisibility(View.INVISIBLE);

        // slideOutAnimator holds only the latest clone, and that clone is the one stopAnimations
        // cancels.
        slideOutAnimator = slideInAnimator.clone();
        slideOutAnimator.setTarget(giftImg);
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                giftImg.setVisibility(View.VISIBLE);
                //礼物图片加载
                Glide.with(context).load(url)
                        .error(R.drawable.defult)
                        .override(120, 120)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(giftImg);
            }
        });
        slideOutAnimator.start();

    }

    /**
     * @param giftImg     礼物图片
     * @param effectImg   特效
     * @param effectView  特效背景
     * @param countLayout 礼物数量布局
     * @param count       礼物数量
     */
    private void showGiftCount(GiftAnimationModel model, LinearLayout numberBox, ImageView giftImg, TextView count, ImageView effectImg, ImageView effectView, GiftLinearLayout countLayout, RelativeLayout numberLayout, ImageView ribbon, ImageView badgeA, ImageView badgeB, ImageView badgeC) {

        // multiple stays -1 unless the model's data carries a non-empty multiplier string.
        // Integer.parseInt throws NumberFormatException if that string is not a plain integer.
        int multiple = -1;
        if (!(model.data == null || model.data.getMutil() == null || model.data.getMutil().isEmpty())) {
            multiple = Integer.parseInt(model.data.getMutil());
        }

        // Three cases. A multiplier of 500 or more shows the win effect, 1 to 499 shows a text
        // line, and zero, negative or absent shows nothing here, since the caller has already
        // hidden any earlier effect.
        if (model.data != null && multiple > 0) {
            if (multiple >= 500) {
                //排除自己
                if (!model.getUid().equals(App.user.uid)) {
                    // Only gifts from other users get this effect. A model whose uid equals
                    // App.user.uid with a multiplier of 500 or more gets no effect, not even the
                    // text line.
                    playWinEffect(badgeA, badgeB, multiple, numberBox, badgeC);
                }
            } else {
                // Hides the badges and digit images before switching to the text form. For
                // multiple 3 the text comes from buildMultipleText.
                hideWinEffect(giftImg, numberBox, count, effectImg, badgeA, badgeB, badgeC);
                count.setVisibility(View.VISIBLE);
                count.setText(buildMultipleText(multiple));
            }
        }

        // The count area is shown and updated on every refresh, whatever the multiplier.
        final int giftCount = model.getGiftCount();
        effectView.setVisibility(View.VISIBLE);//背景特效显示
        countLayout.setVisibility(View.VISIBLE);//数量布局显示
        updateGiftCount(giftCount, countLayout);  //更新礼物数量

        // Background tier by gift count: 1–99 bg1, 100–199 bg2, 200–519 bg3, 520–999 bg4,
        // 1000–1313 bg5, 1314–4999 bg6, and bg7 from 5000. For example 520 selects bg4 and 1314
        // selects bg6; a count of 0 or less matches no branch and leaves the current background.
        if (giftCount > 0 && giftCount <= 99) {
            numberLayout.setBackgroundResource(R.drawable.room_item_bg1);


        } else if (giftCount >= 100 && giftCount <= 199) {
            numberLayout.setBackgroundResource(R.drawable.room_item_bg2);

        } else if (giftCount >= 200 && giftCount <= 519) {

            numberLayout.setBackgroundResource(R.drawable.room_item_bg3);


        } else if (giftCount >= 520 && giftCount <= 999) {
            numberLayout.setBackgroundResource(R.drawable.room_item_bg4);

        } else if (giftCount >= 1000 && giftCount <= 1313) {
            numberLayout.setBackgroundResource(R.drawable.room_item_bg5);


        } else if (giftCount >= 1314 && giftCount <= 4999) {
            numberLayout.setBackgroundResource(R.drawable.room_item_bg6);

        } else if (giftCount >= 5000) {
            numberLayout.setBackgroundResource(R.drawable.room_item_bg7);

        }

    }

    /**
     * Shows all three badges and starts the two XML badge animations. It then fills numberBox with
     * digit images for the multiplier and scales the box from nothing to full size over 500 ms
     * after a 500 ms offset. The third badge is only made visible, with no animation.
     */
    private void playWinEffect(ImageView badgeA, ImageView badgeB, int multiple, LinearLayout numberBox, ImageView badgeC) {


        badgeC.setVisibility(View.VISIBLE);
        badgeA.setVisibility(View.VISIBLE);
        badgeB.setVisibility(View.VISIBLE);

        // loadAnimation builds a new Animation on each call, so the shared fields only point at
        // the pair started most recently.
        winAnimationA = AnimationUtils.loadAnimation(context, R.anim.win_500_small_bg_anim1);
        badgeA.startAnimation(winAnimationA);

        winAnimationB = AnimationUtils.loadAnimation(context, R.anim.win_500_small_bg_anim2);
        badgeB.startAnimation(winAnimationB);

        showNumberImages(multiple, numberBox);
        numberBox.setVisibility(View.VISIBLE);

        // Pivots at 0.5 of the box's own width and height, so it grows out from its centre.
        winScaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        winScaleAnimation.setDuration(500);
        winScaleAnimation.setStartOffset(500);
        numberBox.startAnimation(winScaleAnimation);
    }

    /**
     * Sets a lane's win effect and multiplier text to GONE: the gift image, the digit box (which
     * is also emptied), the text, the effect image and all three badges. It then cancels any view
     * animation still attached to the badges and the digit box. It runs before each count refresh
     * and at the start of each exit.
     */
    private void hideWinEffect(ImageView giftImg, LinearLayout numberBox, TextView count, ImageView effectImg, ImageView badgeA, ImageView badgeB, ImageView badgeC) {

        giftImg.setVisibility(View.GONE);

        numberBox.setVisibility(View.GONE);
        // removeAllViews drops the RichText added by showNumberImages, so the next win effect
        // builds its digits afresh.
        numberBox.removeAllViews();
        count.setVisibility(View.GONE);
        effectImg.setVisibility(View.GONE);
        effectImg.clearAnimation();

        badgeC.setVisibility(View.GONE);
        badgeA.setVisibility(View.GONE);
        badgeB.setVisibility(View.GONE);

        // Only the animations on this lane's own views are cancelled, so another lane's running
        // effect keeps playing.
        Animation badgeAnimationA = badgeA.getAnimation();
        if (badgeAnimationA != null) {
            badgeAnimationA.cancel();
            badgeA.clearAnimation();
            badgeA.setVisibility(View.GONE);
        }
        Animation badgeAnimationB = badgeB.getAnimation();
        if (badgeAnimationB != null) {
            badgeAnimationB.cancel();
            badgeB.clearAnimation();
            badgeB.setVisibility(View.GONE);
        }
        Animation numberAnimation = numberBox.getAnimation();
        if (numberAnimation != null) {
            numberAnimation.cancel();
        }
    }

    /**
     * Builds the multiplier line with the number in colour #ff9600 followed by 倍奖励. For example,
     * multiple 3 gives the markup <font color='#ff9600'>3</font>倍奖励.
     */
    private CharSequence buildMultipleText(int multiple) {

        CharSequence sequence;
        // API 24 and later use the flags form of Html.fromHtml, where the one-argument form is
        // deprecated. FROM_HTML_MODE_LEGACY gives the same parsing as the older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sequence = Html.fromHtml("<font color='#ff9600'>" + multiple + "</font>倍奖励", Html.FROM_HTML_MODE_LEGACY);
        } else {
            sequence = Html.fromHtml("<font color='#ff9600'>" + multiple + "</font>倍奖励");
        }
        return sequence;

    }

    /**
     * Replaces numberBox's children with one single-line RichText. Its markup holds an img tag for
     * each decimal digit of the multiplier, followed by a final beishu.png image.
     */
    private void showNumberImages(int multiple, LinearLayout numberBox) {
        //清除子视图
        numberBox.removeAllViews();

        String text = String.valueOf(multiple);
        String[] numberArray = text.split("");
        StringBuilder builder = new StringBuilder();
        for (String number : numberArray) {
            if (!number.isEmpty()) {
                builder.append("<img src='").append("file:///android_asset/medal/shuzi").append(number).append(".png").append("'>");
            }
        }
        builder.append("<img src='").append("file:///android_asset/medal/beishu.png").append("'>");

        RichText richText = new RichText(context);
        richText.setSingleLine();
        richText.setRichText(builder.toString());
        numberBox.addView(richText);

    }


    //将待处理的礼物动画分发到四个动画通道
    private final Runnable dispatchRunnable = new Runnable() {
        // Routes each pending model to one of the four lane lists. A lane accepts a model as a
        // combo when its last-routed model has the same user name and gift name and was added less
        // than 3500 ms earlier. A lane is free when its last model is at least 3500 ms old and its
        // list is empty. Lanes are tried in order 1 to 4, and a model that no lane accepts goes
        // back to the tail.
        @Override
        public void run() {
            while (running) {
                try {
                    // take blocks until a model is available, so this loop waits instead of
                    // spinning while no gifts arrive.
                    GiftAnimationModel model = pendingQueue.take();
                    if (model != null) {
                        // Combo on lane 1. Say lane 1 last held user A's gift Rose added at 10000
                        // ms: the same user and gift at 12000 ms gives 2000 < 3500 and joins lane
                        // 1 even if lane 1's list still has items.
                        if ((model.getmAddTime() - getLastModel().getmAddTime() < 3500) && TextUtils.equals(model.getUserName(), getLastModel().getUserName()) && TextUtils.equals(model.getName(), getLastModel().getName())) {
                            firstQueue.add(model);
                            setLastModel(model);
                        } else if (model.getmAddTime() - getLastModel().getmAddTime() >= 3500 && firstQueue.isEmpty()) {
                            // Lane 1 is free, but a combo match on lane 2, 3 or 4 still wins, so a
                            // continuing combo stays on its own lane. Only when no combo matches
                            // does the model start a new run on lane 1.
                            if (TextUtils.equals(model.getName(), getSecondModel().getName()) && TextUtils.equals(model.getUserName(), getSecondModel().getUserName()) && model.getmAddTime() - getSecondModel().getmAddTime() < 3500) {
                                secondQueue.add(model);
                                setSecondModel(model);
                            } else if (TextUtils.equals(model.getName(), getThirdModel().getName()) && TextUtils.equals(model.getUserName(), getThirdModel().getUserName()) && model.getmAddTime() - getThirdModel().getmAddTime() < 3500) {
                                thirdQueue.add(model);
                                setThirdModel(model);
                            } else if (TextUtils.equals(model.getName(), getFourthModel().getName()) && TextUtils.equals(model.getUserName(), getFourthModel().getUserName()) && model.getmAddTime() - getFourthModel().getmAddTime() < 3500) {
                                fourthQueue.add(model);
                                setFourthModel(model);
                            } else {
                                firstQueue.add(model);
                                setLastModel(model);
                            }
                        } else if (model.getmAddTime() - getSecondModel().getmAddTime() < 3500 && TextUtils.equals(model.getUserName(), getSecondModel().getUserName()) && TextUtils.equals(model.getName(), getSecondModel().getName())) {
                            // Combo on lane 2, reached only when lane 1 neither matched the combo
                            // nor was free.
                            secondQueue.add(model);
                            setSecondModel(model);
                        } else if (model.getmAddTime() - getSecondModel().getmAddTime() >= 3500 && secondQueue.isEmpty()) {
                            // Lane 2 is free. Combos on lanes 1, 3 and 4 are checked first, as in
                            // the lane 1 case, before the model starts a run here.
                            if (TextUtils.equals(model.getName(), getLastModel().getName()) && TextUtils.equals(model.getUserName(), getLastModel().getUserName()) && model.getmAddTime() - getLastModel().getmAddTime() < 3500) {
                                firstQueue.add(model);
                                setLastModel(model);
                            } else if (TextUtils.equals(model.getName(), getThirdModel().getName()) && TextUtils.equals(model.getUserName(), getThirdModel().getUserName()) && model.getmAddTime() - getThirdModel().getmAddTime() < 3500) {
                                thirdQueue.add(model);
                                setThirdModel(model);
                            } else if (TextUtils.equals(model.getName(), getFourthModel().getName()) && TextUtils.equals(model.getUserName(), getFourthModel().getUserName()) && model.getmAddTime() - getFourthModel().getmAddTime() < 3500) {
                                fourthQueue.add(model);
                                setFourthModel(model);
                            } else {
                                secondQueue.add(model);
                                setSecondModel(model);
                            }
                        } else if (model.getmAddTime() - getThirdModel().getmAddTime() < 3500 && TextUtils.equals(model.getUserName(), getThirdModel().getUserName()) && TextUtils.equals(model.getName(), getThirdModel().getName())) {
                            // Lanes 3 and 4 follow the same pattern: a combo on the lane,
                            // otherwise the free-lane check with combos on the other lanes tried
                            // first.
                            thirdQueue.add(model);
                            setThirdModel(model);
                        } else if (model.getmAddTime() - getThirdModel().getmAddTime() >= 3500 && thirdQueue.isEmpty()) {
                            if (TextUtils.equals(model.getName(), getLastModel().getName()) && TextUtils.equals(model.getUserName(), getLastModel().getUserName()) && model.getmAddTime() - getLastModel().getmAddTime() < 3500) {
                                firstQueue.add(model);
                                setLastModel(model);
                            } else if (TextUtils.equals(model.getName(), getSecondModel().getName()) && TextUtils.equals(model.getUserName(), getSecondModel().getUserName()) && model.getmAddTime() - getSecondModel().getmAddTime() < 3500) {
                                secondQueue.add(model);
                                setSecondModel(model);
                            } else if (TextUtils.equals(model.getName(), getFourthModel().getName()) && TextUtils.equals(model.getUserName(), getFourthModel().getUserName()) && model.getmAddTime() - getFourthModel().getmAddTime() < 3500) {
                                fourthQueue.add(model);
                                setFourthModel(model);
                            } else {
                                thirdQueue.add(model);
                                setThirdModel(model);
                            }
                        } else if (model.getmAddTime() - getFourthModel().getmAddTime() < 3500 && TextUtils.equals(model.getUserName(), getFourthModel().getUserName()) && TextUtils.equals(model.getName(), getFourthModel().getName())) {
                            fourthQueue.add(model);
                            setFourthModel(model);
                        } else if (model.getmAddTime() - getFourthModel().getmAddTime() >= 3500 && fourthQueue.isEmpty()) {
                            // When lane 4 is free, combos on the other lanes are checked in the
                            // order 1, 3, 2.
                            if (TextUtils.equals(model.getName(), getLastModel().getName()) && TextUtils.equals(model.getUserName(), getLastModel().getUserName()) && model.getmAddTime() - getLastModel().getmAddTime() < 3500) {
                                firstQueue.add(model);
                                setLastModel(model);
                            } else if (TextUtils.equals(model.getName(), getThirdModel().getName()) && TextUtils.equals(model.getUserName(), getThirdModel().getUserName()) && model.getmAddTime() - getThirdModel().getmAddTime() < 3500) {
                                thirdQueue.add(model);
                                setThirdModel(model);
                            } else if (TextUtils.equals(model.getName(), getSecondModel().getName()) && TextUtils.equals(model.getUserName(), getSecondModel().getUserName()) && model.getmAddTime() - getSecondModel().getmAddTime() < 3500) {
                                secondQueue.add(model);
                                setSecondModel(model);
                            } else {
                                fourthQueue.add(model);
                                setFourthModel(model);
                            }
                        } else {
                            // No lane accepts the model: each lane is busy with another combo or
                            // still has queued items. The add time is restamped and the model goes
                            // to the tail, so its 3500 ms windows later count from this retry, not
                            // from addToQueue. If the queue is full, offer fails and the model is
                            // dropped.
                            model.setmAddTime(System.currentTimeMillis());
                            pendingQueue.offer(model);
                        }
                        // One model per pass plus this 100 ms pause limits routing to about ten
                        // models per second, retries included.
                        Thread.sleep(100);
                    }

                } catch (Exception e) {
                    // Any exception, including the InterruptedException thrown from take during
                    // shutdownNow, lands here and re-sets the interrupt flag. The loop continues
                    // only while running is true.
                    Thread.currentThread().interrupt();
                }
            }
        }
    };

    /**
     * Drives lane 1 every 100 ms. When the list has models it posts an entry event for the first
     * model of a run and a count event for each model. Once the list is empty and 3500 ms have
     * passed since the lane's last add time, it posts an exit event.
     */
    private final Runnable firstPlayRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                GiftAnimationModel model = null;
                if (firstQueue.isEmpty()) {
                    // The exit timer counts from the add time of the last model routed to lane 1,
                    // not from when that model was shown. For example, a last add at 10000 ms
                    // gives the first exit event on the first pass at or after 13500 ms.
                    if (firstRunning && (System.currentTimeMillis() - getLastModel().getmAddTime() >= 3500)) {
                        model = new GiftAnimationModel();
                        model.setAnimatorType(1018);
                    }
                } else {

                    // The head model stays in the list on this pass. A copy of it is sent as the
                    // entry event, and on the next pass the model itself is sent as a count event
                    // and removed. So the first gift of a run always produces both an entry and a
                    // count, and the entry keeps its type even if it is delivered after the count
                    // type is set.
                    model = firstQueue.get(0);
                    if (!firstRunning) {
                        firstRunning = true;
                        model.setAnimatorType(506);
                        // The copy comes from a JSON round trip through JsonUtil, so only fields
                        // that survive serialization reach the entry event.
                        model = JsonUtil.getInstance().fromJson(JsonUtil.getInstance().toJson(model), GiftAnimationModel.class);

                    } else {
                        model.setAnimatorType(762);
                        firstQueue.remove(model);
                    }


                }

                if (model != null) {
                    // post is called on this background thread; the subscriber's MAIN thread mode
                    // moves delivery to the main thread, so no view code runs here.
                    EventBus.getDefault().post(model);          //发送到主线程执行动画
                }
                try {
                    // Pacing: a run whose five gifts are already listed takes six passes, one
                    // entry and then five counts, about 600 ms.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    };
    /**
     * The same loop for lane 2, with entry 507, count 763 and exit 1019, using secondRunning and
     * the lane 2 model and list.
     */
    private final Runnable secondPlayRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                GiftAnimationModel model = null;
                if (secondQueue.isEmpty()) {
                    if (secondRunning && (System.currentTimeMillis() - getSecondModel().getmAddTime() >= 3500)) {
                        model = new GiftAnimationModel();
                        model.setAnimatorType(1019);
                    }
                } else {
                    model = secondQueue.get(0);
                    if (!secondRunning) {
                        secondRunning = true;
                        model.setAnimatorType(507);
                        model = JsonUtil.getInstance().fromJson(JsonUtil.getInstance().toJson(model), GiftAnimationModel.class);
                    } else {
                        model.setAnimatorType(763);
                        secondQueue.remove(model);
                    }
                }
                if (model != null) {
                    EventBus.getDefault().post(model);          //发送到主线程执行动画
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

            }
        }
    };
    /**
     * The same loop for lane 3, with entry 508, count 764 and exit 1020, using thirdRunning and
     * the lane 3 model and list.
     */
    private final Runnable thirdPlayRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                GiftAnimationModel model = null;
                if (thirdQueue.isEmpty()) {
                    if (thirdRunning && (System.currentTimeMillis() - getThirdModel().getmAddTime() >= 3500)) {
                        model = new GiftAnimationModel();
                        model.setAnimatorType(1020);
                    }
                } else {
                    model = thirdQueue.get(0);
                    if (!thirdRunning) {
                        thirdRunning = true;
                        model.setAnimatorType(508);
                        model = JsonUtil.getInstance().fromJson(JsonUtil.getInstance().toJson(model), GiftAnimationModel.class);
                    } else {
                        model.setAnimatorType(764);
                        thirdQueue.remove(model);
                    }
                }
                if (model != null) {
                    EventBus.getDefault().post(model);          //发送到主线程执行动画
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    };
    /**
     * The same loop for lane 4, with entry 509, count 765 and exit 1021, using fourthRunning and
     * the lane 4 model and list.
     */
    private final Runnable fourthPlayRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                GiftAnimationModel model = null;
                if (fourthQueue.isEmpty()) {
                    if (fourthRunning && (System.currentTimeMillis() - getFourthModel().getmAddTime() >= 3500)) {
                        model = new GiftAnimationModel();
                        model.setAnimatorType(1021);
                    }
                } else {
                    model = fourthQueue.get(0);
                    if (!fourthRunning) {
                        fourthRunning = true;
                        model.setAnimatorType(509);
                        model = JsonUtil.getInstance().fromJson(JsonUtil.getInstance().toJson(model), GiftAnimationModel.class);
                    } else {
                        model.setAnimatorType(765);
                        fourthQueue.remove(model);
                    }
                }
                if (model != null) {
                    EventBus.getDefault().post(model);          //发送到主线程执行动画
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    };

    /**
     * Synchronized on this object, so a count update does not overlap stopAnimations or release,
     * which hold the same lock. It is reached only from showGiftCount on the main thread.
     */
    private synchronized void updateGiftCount(int giftCount, GiftLinearLayout giftLinearLayout) {
        giftLinearLayout.showCount(giftCount);
    }
}
