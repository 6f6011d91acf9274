/*
 * Shows one host's profile. onCreate reads the "auid" and "img_url" extras, shows the header image
 * at once and requests the profile over HTTP. The callback posts the raw JSON to the UI handler as
 * message 261, and doHandler parses it and passes the data to bindGirlInfo, which fills the
 * banner, video covers, voice clip, status badge, tags and bottom bar. The parsed record stays in
 * girlInfo; the chat and call buttons do nothing until it is set. Voice playback goes through
 * MediaRecorderUtil, whose progress and status callbacks drive the countdown and animation; it is
 * stopped in onPause and released in onDestroy.
 */
package com.calrovel.live.peiliao.avtivity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;
import com.calrovel.live.R;
import com.calrovel.live.activity.BaseActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.peiliao.MediaRecorderUtil;
import com.calrovel.live.peiliao.adapter.BannerAdapter;
import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.calrovel.live.peiliao.model.GirlInfoModel;
import com.calrovel.live.peiliao.view.ConnectToLiverPup;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.LoadingDialog;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;

/**
 * 女生个人信息页
 */

public class GirlPersonalInfoActivity extends BaseActivity implements MediaRecorderUtil.mediaPalyListener {


    @BindView(R.id.iv_go_private_chat)
    ImageView mGoChatImg;
    @BindView(R.id.tv_go_living)
    TextView mTvGoLiving;
    @BindView(R.id.ll_private_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.viewpager)
    LoopViewPager mLooperViewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.tv_girl_name)
    TextView mTvGirlName;
    @BindView(R.id.iv_living_status)
    TextView mLivingStaImg;
    @BindView(R.id.tv_girl_sign)
    TextView mTvGirlSign;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;

    @BindView(R.id.ll_audio_play)
    RelativeLayout llAudioPlay;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_view_pager_header)
    RelativeLayout rlViewPagerHeader;

    @BindView(R.id.tv_how_pay)
    TextView mTvHowPay;
    @BindView(R.id.ll_content)
    LinearLayout mLLContent;


    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.iv_video_cover_1)
    ImageView ivVideoCover1;
    @BindView(R.id.iv_video_mask_1)
    ImageView ivVideoMask1;
    @BindView(R.id.iv_video_cover_2)
    ImageView ivVideoCover2;
    @BindView(R.id.iv_video_mask_2)
    ImageView ivVideoMask2;
    @BindView(R.id.iv_video_cover_3)
    ImageView ivVideoCover3;
    @BindView(R.id.iv_video_mask_3)
    ImageView ivVideoMask3;

    @BindView(R.id.rl_voice_content)
    RelativeLayout rlVoiceContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_useId)
    TextView tvUseId;
    @BindView(R.id.tv_recorder)
    TextView tvRecorder;
    @BindView(R.id.iv_anim_voice)
    ImageView ivAnimVoice;

    /**
     * Host id taken from the "auid" extra; it is sent to the profile query and later to startCall.
     */
    String auid;
    String imgUrl;
    ConnectToLiverPup liverPopup;
    CustomDialog dialog;

    private MediaRecorderUtil recorderUtil;
    /**
     * Stays empty until bindGirlInfo copies the clip path in; the voice-row click plays whatever
     * this holds.
     */
    private String audioPath = "";
    /**
     * Clip length text from the profile; onPlayStatus puts it back into tvTime once playback
     * changes state.
     */
    private String audioTime = "";
    private int index=0;
    /**
     * Banner image URLs; setBanner appends to this list rather than replacing it, and the adapter
     * is built on the same list.
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Null until a successful profile reply is bound; the click and call-accept handlers check it
     * before use.
     */
    GirlInfoModel.DataBean girlInfo;

    /**
     * Frame animation from the most recent setVoicePlaying call, kept so onDestroy can stop it if
     * it is still running.
     */
    private AnimationDrawable voiceAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideState(0);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Result code 10000 is what the calling screen receives when this activity finishes,
        // unless a later setResult replaces it.
        setResult(10000);
        setContentView(R.layout.activity_girl_personal_info);
        ButterKnife.bind(this);

        recorderUtil = new MediaRecorderUtil(this);
        recorderUtil.setPlayListener(this);

        auid = getIntent().getStringExtra("auid");
        imgUrl = getIntent().getStringExtra("img_url");
        // The header uses the URL passed in, so the page shows an image before the profile reply
        // arrives; a 10% thumbnail loads first, and the default background is shown on error.
        Glide.with(ivImg.getContext()).load(imgUrl).thumbnail(0.1f).priority(Priority.HIGH).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.defult_item_bg)
                .into(ivImg);
        // Every click listener is the activity itself, so all taps end up in the onClick switch
        // below.
        mTvGoLiving.setOnClickListener(this);
        mGoChatImg.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llAudioPlay.setOnClickListener(this);

        ivVideoMask1.setOnClickListener(this);
        ivVideoMask2.setOnClickListener(this);
        ivVideoMask3.setOnClickListener(this);


        dialog = new CustomDialog(this);
        liverPopup = new ConnectToLiverPup(this);

        // The profile is requested only when the local user has a uid; otherwise nothing is filled
        // in and girlInfo stays null.
        if (App.userInfo.uid != null) {
            LoadingDialog.getInstance().show(this);
            HttpAction.getInstance().queryAuidInfo(App.userInfo, auid, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    // Views are touched only in doHandler, so the callback just posts the raw
                    // reply as message 261, and only while the handler exists.
                    if (uiHandler != null) {
                        uiHandler.obtainMessage(261, data).sendToTarget();
                    }
                }
            });
        }


    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // A reply that fails to parse gives null and skips both binding and the error
                // toast.
                GirlInfoModel rankUserSearchResult = JsonUtil.getInstance().fromJson(msg.obj.toString(),GirlInfoModel.class);
                if (rankUserSearchResult != null) {
                    if (HttpFunction.isSuccessCode(rankUserSearchResult.getCode())){
                        bindGirlInfo(rankUserSearchResult.getData());
                    }else{
                        ToastUtils.show(this, rankUserSearchResult.getMessage());
                    }
                }
                // The loading dialog is dismissed for every message 261, whether the reply bound,
                // failed with a message or did not parse.
                LoadingDialog.getInstance().dismiss();
                break;
        }
    }

    private void setBanner(GirlInfoModel.DataBean dataBean){
        if (mLooperViewPager != null) {
            // Each picture URL is copied into picList, so the banner shows exactly the profile's
            // pictures on a first bind.
            for (int i = 0; i < dataBean.getPic().size(); i++) {
                picList.add(dataBean.getPic().get(i));
            }
            BannerAdapter adapter = new BannerAdapter(this, picList);
            mLooperViewPager.setAdapter(adapter);
            mLooperViewPager.setLooperPic(false);
            indicator.setViewPager(mLooperViewPager);
        }
    }

    private void bindGirlInfo(final GirlInfoModel.DataBean dataBean) {
        this.girlInfo = dataBean;

        // Only the first three video entries get a cover slot, and entries past index 2 are
        // ignored. For example, two videos make slots 1 and 2 visible, while slot 3 keeps its
        // layout visibility.
        if (dataBean.getVideo().size()>0){
            for (int i=0;dataBean.getVideo().size()>i;i++){
                if (i==0){
                    String imgUrl = dataBean.getVideo().get(i).getCover();
                    ivVideoMask1.setVisibility(View.VISIBLE);
                    ivVideoCover1.setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(ivVideoCover1,imgUrl,30);
                }
                if (i==1){
                    String imgUrl = dataBean.getVideo().get(i).getCover();
                    ivVideoMask2.setVisibility(View.VISIBLE);
                    ivVideoCover2.setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(ivVideoCover2,imgUrl,30);
                }
                if (i==2){
                    String imgUrl = dataBean.getVideo().get(i).getCover();
                    ivVideoMask3.setVisibility(View.VISIBLE);
                    ivVideoCover3.setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(ivVideoCover3,imgUrl,30);
                }
            }

        }else {
            // With no videos at all, rlVoiceContent is hidden.
            rlVoiceContent.setVisibility(View.GONE);
        }
        audioPath = dataBean.getAudio().getPath();
        audioTime = dataBean.getAudio().getTime();
        // The voice row shows only for a non-empty path; a time of "12" is shown as "12s".
        if (audioPath != null && !audioPath.isEmpty()) {
            llAudioPlay.setVisibility(View.VISIBLE);
            tvTime.setText(String.format("%ss",dataBean.getAudio().getTime()));
        } else {
            llAudioPlay.setVisibility(View.GONE);
        }

        // The call bar is hidden on the user's own profile and for status "0" or "2". It shows for
        // "1" and for any other status value.
        if (App.userInfo.uid.equals(dataBean.getUid()) || dataBean.getStatus().equals("0") || dataBean.getStatus().equals("2")) {
            mLlBottom.setVisibility(View.GONE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
        }

        setBanner(dataBean);

        // Status "0", "1" and "2" each set the badge text and color; any other value hides the
        // badge.
        if (dataBean.getStatus().equals("0")) {
            mLivingStaImg.setText("离线");
            mLivingStaImg.setBackgroundResource(R.drawable.peiliao_host_state_9b9b9b);
        } else if (dataBean.getStatus().equals("1")) {
            mLivingStaImg.setText("空闲");
            mLivingStaImg.setBackgroundResource(R.drawable.peiliao_host_state_27ce38);
        } else if (dataBean.getStatus().equals("2")) {
            mLivingStaImg.setText("繁忙");
            mLivingStaImg.setBackgroundResource(R.drawable.peiliao_host_state_d92b2b);
        } else {
            mLivingStaImg.setVisibility(View.GONE);
        }
        mTvGirlName.setText(dataBean.getNickname());
        mTvGirlSign.setText(dataBean.getSignature());
        mTvHowPay.setText(String.valueOf(dataBean.getHowPay()));
        tvUseId.setText(dataBean.getUid());
        LinearLayout linearLayout;
        // Old tags are cleared first, so binding again does not stack a second set of labels.
        mLLContent.removeAllViews();
        for (int i = 0; i < dataBean.getTab().size(); i++) {
            // The tag view is inflated without a parent, so it has no layout params yet.
            linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.label_item, null);
            // Adding it to mLLContent gives it LinearLayout params, so it must come before
            // getLayoutParams; that is also what makes the cast to LinearLayout.LayoutParams below
            // valid.
            mLLContent.addView(linearLayout);
            TextView tv = (TextView) linearLayout.findViewById(R.id.tv_tab);
            tv.setText(String.valueOf(dataBean.getTab().get(i).getName()));
            ViewGroup.LayoutParams margin = linearLayout.getLayoutParams();
            ((LinearLayout.LayoutParams) margin).rightMargin = 20;
            linearLayout.setLayoutParams(margin);
        }

        tvAddress.setText(dataBean.getCity());
        // A level of "5" is shown as "LV5".
        tvLevel.setText(String.format("LV%s",dataBean.getLevel()));
        tvConstellation.setText(dataBean.getConstellation());

    }

    private void setVoicePlaying(boolean playing){
        // Setting the resource again gives a fresh AnimationDrawable, so voiceAnim always points
        // at the one now on screen.
        ivAnimVoice.setImageResource(R.drawable.record_voice);
        voiceAnim = (AnimationDrawable) ivAnimVoice.getDrawable();
        if (playing){
            voiceAnim.start();
        }else{
            voiceAnim.stop();
        }
        // The left icon of tvTime switches between the stop and start images to match the playing
        // state.
        Drawable drawable;
        if (playing){
            drawable = getResources().getDrawable(R.mipmap.icon_voice_playing_stop);
        }else {
            drawable = getResources().getDrawable(R.mipmap.icon_voice_playing_start);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTime.setCompoundDrawables(drawable, null, null, null);
    }


    @SuppressLint("RestrictedApi")
    public void openVideo(ImageView imageView,GirlInfoModel.DataBean enity,int index) {
        // The whole video list goes along, plus the tapped slot's position as "fragmentType", so
        // the viewer can start on that video.
        Intent intent = new Intent(this, VideoViewActivity.class);
        // The cast holds only if getVideo returns an ArrayList of Parcelable items.
        intent.putParcelableArrayListExtra("videoInfo", (ArrayList<? extends Parcelable>) enity.getVideo());
        intent.putExtra("fragmentType",index);
        // From API 21 on, the tapped cover is the shared element named "image" for the transition;
        // both paths use request code 200.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options =
                    ActivityOptions.makeSceneTransitionAnimation(this, imageView, "image");
            startActivityForResult(intent,200,options.toBundle());
        }else {
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_go_private_chat:
                // Opening chat needs the loaded profile, because the peer, name and avatar all
                // come from girlInfo.
                if (girlInfo != null) {
                    PrivateChatListModel privateChatListModel = new PrivateChatListModel();
                    privateChatListModel.setFaceUrl(girlInfo.getAvatar());
                    privateChatListModel.setPeer(String.valueOf(girlInfo.getUid()));
                    privateChatListModel.setUserName(girlInfo.getNickname());
                    privateChatListModel.isRead = true;
                    // Read receipts are enabled, and the C2C conversation with the host's uid is
                    // marked read, before the chat screen opens.
                    TIMManager.getInstance().enableReadReceipt();
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, privateChatListModel.peer).setReadMessage();
                    Intent intent = new Intent(this, FragmentTransparentActivtiy.class);
                    intent.putExtra("chatlist", privateChatListModel);
                    intent.putExtra("FRAGMENTNAME", "FullScreenChatFragment");
                    startActivity(intent);
                }


                break;

            case R.id.iv_video_mask_1:
                openVideo(ivVideoCover1,girlInfo,0);
                break;
            case R.id.iv_video_mask_2:
                openVideo(ivVideoCover2,girlInfo,1);

                break;
            case R.id.iv_video_mask_3:
                openVideo(ivVideoCover3,girlInfo,2);

                break;
            case R.id.ll_audio_play:
                // The animation starts as soon as playback is requested; onPlayStatus later stops
                // it and restores the time text.
                recorderUtil.playAudio(audioPath);
                setVoicePlaying(true);
                break;

            case R.id.tv_go_living:
                if (girlInfo != null) {
                    // The user's coin balance is compared with one minute of the host's price. For
                    // example, a balance of "8" against a price of 10 opens the recharge dialog,
                    // while 10 or more moves on to the status check.
                    float mine_coin_count = Float.parseFloat(App.userInfo.coin);
                    float pay = 1.0F * Float.parseFloat(String.valueOf(girlInfo.getHowPay()));

                    if (mine_coin_count < pay) {
                        dialog.setTitle("提示");
                        dialog.setMessage("余额不足1分钟!点击确定前往充值");
                        dialog.setOnClickListener(new CustomDialog.OnClickListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // Confirming opens the recharge web page, carrying the host's uid
                                // along.
                                WebTransportModel transportModel = new WebTransportModel();
                                transportModel.url = AppConfig.wxPayUrl;
                                transportModel.title = getString(R.string.title_str_recharge);
                                transportModel.auid = girlInfo.getUid();
                                WebActivity.startWebActivity(GirlPersonalInfoActivity.this,transportModel);
                            }
                        });
                        dialog.showDialog();
                    } else {
                        // Only status "1" starts a call, using the first banner picture and a
                        // "nickname uid" label; "2" and every other status only show a toast.
                        if (girlInfo.getStatus().equals("1")) {
                            liverPopup.startCall(this,auid,girlInfo.getPic().get(0),girlInfo.getNickname()+ " " + girlInfo.getUid(),false);
                        }else if(girlInfo.getStatus().equals("2")){
                            ToastUtils.show(this,"主播繁忙");
                        }else{
                            ToastUtils.show(this,"主播不在线");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onAcceptPeiLiao(String liverId,String name,String logPath) {
        // The call popup is closed first; the chat room opens only if the profile is loaded,
        // otherwise an error toast is shown.
        liverPopup.dismiss();
        ToastUtils.show(this,"对方接受了你的陪聊请求");
        if (girlInfo != null){
            DebugLogs.d("观众陪聊流程 主播接受陪聊进入直播间");
            ViewerChatActivity.start(this,girlInfo,name);
        }else {
            ToastUtils.show(this,"获取主播信息失败");
        }
    }

    @Override
    public void onRejectPeiLiao(String liverId,String reason) {
        // The popup closes, and the reason text is appended to the hang-up toast.
        liverPopup.dismiss();
        ToastUtils.show(this,"已挂断 "+reason);
    }

    @Override
    public void onPlayProgress(MediaPlayer mp) {
        try {
            // Positions come in milliseconds and are cut to whole seconds. For example, a duration
            // of 12500 and a position of 4200 give 12 − 4 = 8 seconds left, which is passed to
            // toSecondsText and shown with an "s" suffix.
            int curTime = mp.getCurrentPosition()/1000;
            int maxTime = mp.getDuration()/1000;
            tvTime.setText(String.format("%ss", recorderUtil.toSecondsText(maxTime - curTime)));
        }catch (IllegalStateException e){
            DebugLogs.e("");
        }

    }

    @Override
    public void onPlayStatus(int status) {
        // Whatever status arrives, the full clip length is shown again and the animation stops.
        tvTime.setText(String.format("%ss",audioTime));
        setVoicePlaying(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, so the clip does not keep
        // playing behind other screens.
        if (recorderUtil != null){
            recorderUtil.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation is stopped before the player is released, and only if it ever started and
        // is still running.
        if (voiceAnim != null && voiceAnim.isRunning()){
            voiceAnim.stop();
            ivAnimVoice.clearAnimation();
        }
        if (recorderUtil != null){
            recorderUtil.release();
        }
    }

    @Override
    public void onPeiLiaoRequest(String host,String name, boolean audio) {
        // A call popup is already open, so reject the new request as busy
        if (liverPopup.isShowing()){
            TCPeiLiaoMgr.getInstance().sendRejectPeiLiao(host,"忙线中",audio);
        }else {
            // With no popup showing, the request falls through to BaseActivity's handling.
            super.onPeiLiaoRequest(host,name,audio);
        }
    }
}
