/*
 * Shows a bottom sheet of share targets and extra actions, and sends the chosen content through
 * ShareSDK. Either constructor fills in the title, text, avatar, link and target uid.
 * setMoreListener decides whether the extra-actions row and task marker appear, and must be called
 * before show, which builds the sheet once. Each tap dismisses the sheet, then shares, opens a web
 * page or forwards to the listener. When built from a live model, share results go to
 * shareListener, which records the share and may offer a title reward.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.ShareInvite;
import com.calrovel.live.model.ShareModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.HashMap;
import java.util.Random;

public class ThirdShareDialog implements View.OnClickListener {

    private AlertDialog dialog = null;
    private Activity activity;
    private RelativeLayout bodyLayout;
    private LinearLayout shareSina, shareQq, shareQzone, shareWeChat, shareMemory, dailyTasksButton, customerServiceButton,reportButton;
    private TextView cancelButton;
    private String shareContent, shareTitle, avatarUrl, siteName, siteUrl, targetUid;
    /**
     * Only the live-model constructor sets this. Invite shares get no listener, so they are never
     * recorded.
     */
    private boolean withCallback = false;
    private boolean showTaskEntry;

    private LinearLayout newUserShareButton;

    private String shareLink;

    private onMoreListener moreListener;
    /**
     * True when the signed-in user is the host of the live model; the invite constructor leaves it
     * false.
     */
    boolean isSelf;

    public interface onMoreListener {
        void onReport();

        void onCustomerService();

        void onDailyTasks();

        void onShareRecorded();
    }
    //接收打开分享数据
    public ThirdShareDialog(Activity activity, LiveModel liveModel) {
        this.activity = activity;

        Random random = new Random();
        // App.shareTexts must not be empty, because Random.nextInt(0) throws
        // IllegalArgumentException.
        int i = random.nextInt(App.shareTexts.size());

        // Every "%s" in the chosen text is replaced with the host's username.
        this.shareContent = App.shareTexts.get(i).replace("%s",liveModel.getHost().getUsername());
        // The title is the username followed by the uid in parentheses; for example, host abc with
        // uid 1001 gives abc(1001).
        this.shareTitle = liveModel.getHost().getUsername() + "" + "(" + liveModel.getHost().getUid() + ")";
        this.avatarUrl = liveModel.getHost().getAvatar();
        this.siteName = activity.getString(R.string.app_name);
        this.siteUrl = AppConfig.baseUrl;
        this.targetUid = liveModel.getHost().getUid();
        // The link is the share URL base followed directly by the host uid.
        this.shareLink = AppConfig.shareUrl + targetUid;
        withCallback = true;
        if (App.userInfo.uid.equals(liveModel.getHost().getUid())){
            isSelf = true;
        }
        else {
            isSelf = false;
        }
    }

    //接收打开分享数据
    public ThirdShareDialog(Activity activity, ShareInvite shareInvite, String targetUid) {
        this.activity = activity;
        this.targetUid = targetUid;
        this.shareContent = shareInvite.getContent();
        this.shareTitle = shareInvite.getTitle();
        this.avatarUrl = shareInvite.getAvatar();
        this.siteName = activity.getString(R.string.app_name);
        this.siteUrl = AppConfig.baseUrl;
        this.shareLink = shareInvite.getLink();
        withCallback = false;
    }

    /**
     * Both values are read only when show first builds the sheet, so this must be called before
     * show.
     */
    public void setMoreListener(onMoreListener moreListener, boolean showTaskEntry) {
        this.moreListener = moreListener;
        this.showTaskEntry = showTaskEntry;
    }

    public void show() {
        // Only the first call builds and shows the dialog. Once dialog is set, later calls skip
        // the whole body.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // The dialog is shown before its window is sized and given content, so the settings
            // below apply to the shown window.
            dialog.show();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = dialog.getWindow()
                    .getAttributes();
            // Full display width plus bottom gravity place the sheet along the bottom edge of the
            // screen.
            layoutParams.width = display.getWidth();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(layoutParams);
            window.setContentView(R.layout.dialog_share_item);
            bodyLayout = (RelativeLayout) window.findViewById(R.id.ly_body);
            newUserShareButton = (LinearLayout) window.findViewById(R.id.ll_newUserShare);
            shareSina = (LinearLayout) window.findViewById(R.id.shareSina);
            shareQq = (LinearLayout) window.findViewById(R.id.shareQq);
            shareQzone = (LinearLayout) window.findViewById(R.id.shareQzone);
            shareWeChat = (LinearLayout) window.findViewById(R.id.shareWeiChat);
            shareMemory = (LinearLayout) window.findViewById(R.id.shareMemory);
            cancelButton = (TextView) window.findViewById(R.id.cancel);
            dailyTasksButton = (LinearLayout) window.findViewById(R.id.dailyTasks);
            customerServiceButton = (LinearLayout) window.findViewById(R.id.customerService);
            reportButton = (LinearLayout) window.findViewById(R.id.btnReport);

            LinearLayout layout2 = (LinearLayout) window.findViewById(R.id.layout2);
            TextView taskPot = (TextView) window.findViewById(R.id.taskPot);

            // The body and cancel views have no case in onClick, so tapping them only dismisses
            // the sheet.
            bodyLayout.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            shareSina.setOnClickListener(this);
            shareQq.setOnClickListener(this);
            newUserShareButton.setOnClickListener(this);
            shareQzone.setOnClickListener(this);
            shareWeChat.setOnClickListener(this);
            shareMemory.setOnClickListener(this);
            dailyTasksButton.setOnClickListener(this);
            customerServiceButton.setOnClickListener(this);
            reportButton.setOnClickListener(this);

            if (showTaskEntry) {
                taskPot.setVisibility(View.VISIBLE);
            } else {
                taskPot.setVisibility(View.GONE);
            }

            // The extra-actions row appears only when a listener is set.
            layout2.setVisibility(moreListener != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        // Dismissing first means every tap closes the sheet, whatever the action.
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.shareWeiChat:
                Platform.ShareParams wechatParams = new Platform.ShareParams();
                wechatParams.setTitle(shareTitle);
                wechatParams.setText(shareContent);
                wechatParams.setImageUrl(avatarUrl);
                wechatParams.setUrl(shareLink);
                // WeChat and Moments share a web-page card with the title, text, avatar image and
                // link.
                wechatParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform wv = ShareSDK.getPlatform(Wechat.NAME);
                // Without withCallback no listener is set, so the share result is not recorded.
                if (withCallback) {
                    wv.setPlatformActionListener(shareListener);
                }
                wv.share(wechatParams);
                break;
            case R.id.shareMemory:
                Platform.ShareParams Params = new Platform.ShareParams();
                Params.setTitle(shareTitle);
                Params.setText(shareContent);
                Params.setImageUrl(avatarUrl);
                Params.setUrl(shareLink);
                Params.setShareType(Platform.SHARE_WEBPAGE);
                Platform pv = ShareSDK.getPlatform(WechatMoments.NAME);
                if (withCallback) {
                    pv.setPlatformActionListener(shareListener);
                }
                pv.share(Params);

                dialog.dismiss();
                break;
            case R.id.shareQzone:
                shareTo(QZone.NAME);
                break;
            case R.id.shareQq:
                shareTo(QQ.NAME);
                break;
            case R.id.shareSina:
                shareTo(SinaWeibo.NAME);
                break;
            case R.id.dailyTasks:
                if (moreListener != null) {
                    moreListener.onDailyTasks();
                }
                break;
            case R.id.ll_newUserShare:
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.title = "邀好友，抽大奖";
                webTransportModel.auid = targetUid;
                // The page URL carries the current user's uid as its uid query parameter, while
                // auid holds the target uid.
                webTransportModel.url = AppConfig.wtHost + AppConfig.newUserSharePath + "?uid=" + App.userInfo.uid;
                WebActivity.startWebActivity(activity, webTransportModel);
                dialog.dismiss();
                break;
            case R.id.customerService:
                if (moreListener != null) {
                    moreListener.onCustomerService();
                }
                break;
            case R.id.btnReport:
                if (moreListener != null) {
                    moreListener.onReport();
                }
                break;
        }
    }

    /**
     * Builds parameters for Sina Weibo, QQ and QZone, then shares through the named platform.
     * Weibo gets the link appended directly after the text; QQ and QZone get the text alone. All
     * three then get the same title, title URL, image, URL, site name and site URL.
     */
    public void shareTo(String params) {
        Platform.ShareParams VpengyouParams = null;

        if (params.equals(SinaWeibo.NAME)){
            VpengyouParams = new Platform.ShareParams();
            VpengyouParams.setText(shareContent + shareLink);
        } else if (params.equals(QQ.NAME)) {
            VpengyouParams = new Platform.ShareParams();
            VpengyouParams.setText(shareContent);
        } else if (params.equals(QZone.NAME)) {
            VpengyouParams = new Platform.ShareParams();
            VpengyouParams.setText(shareContent);
        }

        if (VpengyouParams != null) {
            if (avatarUrl != null) {
                VpengyouParams.setImageUrl(avatarUrl);
            }
            VpengyouParams.setTitle(shareTitle);
            VpengyouParams.setTitleUrl(shareLink);
            VpengyouParams.setImageUrl(avatarUrl);
            VpengyouParams.setUrl(shareLink);
            VpengyouParams.setSite(siteName);
            VpengyouParams.setSiteUrl(siteUrl);
        }
        Platform vpengyou = ShareSDK.getPlatform(params);
        // As in onClick, the listener is attached only for live-model shares.
        if (withCallback) {
            vpengyou.setPlatformActionListener(shareListener);
        }
        vpengyou.share(VpengyouParams);
    }

    public PlatformActionListener shareListener = new PlatformActionListener() {

        // Errors are ignored: no toast is shown and nothing is recorded.
        public void onError(Platform arg0, int arg1, Throwable arg2) {

        }

        public void onComplete(Platform com, int arg1,
                               HashMap<String, Object> arg2) {
            // A completed share shows a toast and is recorded.
            ToastUtils.show(activity,"分享成功");
            recordShare();
        }

        public void onCancel(Platform arg0, int arg1) {

            // For platforms named QQ or QZone, a cancel is also recorded, so leaving those apps
            // without confirming still counts as a share.
            if (arg0.getName().equals("QQ") || arg0.getName().equals("QZone"))
                recordShare();
        }
    };

    private boolean hasMedals;
    /**
     * Sends the interact_anchor analytics event and notifies the listener. It then reports the
     * target and the sharer's uid and token to the share callback URL.
     */
    private void recordShare() {
        MobclickAgent.onEvent(activity, "interact_anchor");
        if (moreListener != null) {
            moreListener.onShareRecorded();
        }
        HttpAction.getInstance().reportShare(
                AppConfig.shareCallbackUrl,
                targetUid,
                App.userInfo.uid,
                App.userInfo.token,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        super.onSuccess(jsonObject);
                        CommonParseModel<ShareModel> commonParseModel = JsonUtil.getInstance().fromJson(jsonObject
                                , new TypeToken<CommonParseModel<ShareModel>>() {
                                }.getType());
                        // When the reply parses, the medal flag is kept in hasMedals; when it is
                        // set, a dialog offers to open the achievements page.
                        if (commonParseModel != null) {
                            hasMedals = commonParseModel.data.isYaMedals();
                        if (hasMedals){
                            // runOnUiThread makes the dialog be created and shown on the UI
                            // thread, whichever thread delivers the reply.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new CommDialog().show(activity, "提示", "恭喜你获得有爱称号，点击确定前往我的荣耀佩戴吧", false, R.color.color_ff9600, "确认", "取消", new CommDialog.Callback() {
                                        // Cancel does nothing further; confirm opens the
                                        // achievements fragment through the transparent host
                                        // activity.
                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(activity, FragmentTransparentActivtiy.class);
                                            intent.putExtra("FRAGMENTNAME","MyAchievementFragment");
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            });
                        }
                        }
                    }
                });
    }

}
