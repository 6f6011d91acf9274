/*
 * Runs the viewer side of a one-to-one paid video chat. start() passes the host's profile as JSON
 * plus a flag id, and onCreate rebuilds them and sets up a two-page pager whose second page is the
 * chat fragment. Once the permissions for request code 2 are granted, startChat charges coins
 * before the presenter starts the local preview. Room and private-message callbacks then route
 * into the presenter or the viewer fragment. The close button, a host hang-up, a dropped host, a
 * forced close and a failed charge each end in onHostStatusChanged, which stops the fragment's
 * timer and leaves the room.
 */
package com.calrovel.live.peiliao.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.adapter.NewMyFragmentPagerAdapter;
import com.calrovel.live.application.AgoraManager;
import com.calrovel.live.application.App;
import com.calrovel.live.peiliao.PeiLiaoRoomInterface.PeiLiaoViewerInterface;
import com.calrovel.live.peiliao.fragment.EmptyFragment;
import com.calrovel.live.peiliao.fragment.PeiLiaoViewerFragment;
import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.calrovel.live.peiliao.model.GirlInfoModel;
import com.calrovel.live.peiliao.model.PeiLiaoViewerModel;
import com.calrovel.live.peiliao.presenter.PeiLiaoPresenter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CustomDialog;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.Map;

/**
 * 观众页面
 */
public class ViewerChatActivity extends PeiLiaoBaseActivity implements TCPrivateChatMgr.C2CListener, PeiLiaoViewerInterface {

    /**
     * Host profile rebuilt from the Intent; its uid doubles as the room id and as the peer for
     * charging and end-chat messages.
     */
    GirlInfoModel.DataBean girlInfo;

    @BindView(R.id.rl_remote_view)
    RelativeLayout rl_remote_view;
    //本地画面所在区域
    @BindView(R.id.rl_local_view)
    RelativeLayout rl_local_view;


    @BindView(R.id.iv_cover)
    ImageView ivCover;

    PeiLiaoViewerFragment viewerFragment;
    /**
     * One dialog shared by the close button and onRoomLeft; each caller resets its title, message,
     * buttons and listener before showing it.
     */
    private CustomDialog dialog;
    /**
     * Passed unchanged to chargeCoin and to the fragment's startCountTime.
     */
    String flagId;
    String roomId = "";//聊天室id

    /**
     * Gson turns the host record into a JSON string so it can travel as an Intent extra; onCreate
     * reads it back under the same keys, "girlInfoModel" and "flagId".
     */
    public static void start(Context context, GirlInfoModel.DataBean girlInfo, String flagId) {
        Intent intent = new Intent(context, ViewerChatActivity.class);
        intent.putExtra("girlInfoModel", new Gson().toJson(girlInfo));
        intent.putExtra("flagId", flagId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewer_chat);


        // 保证屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);

        // From Lollipop on, the close button's top margin grows by App.statusBarHeight, so a
        // margin of 20 with a status bar of 24 becomes 44.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin + App.statusBarHeight;
            btnClose.setLayoutParams(layoutParams);
        }
        Gson gson = new Gson();
        String gliInfoModel = getIntent().getStringExtra("girlInfoModel");
        flagId = getIntent().getStringExtra("flagId");
        // A missing extra makes fromJson return null, and the getAvatar call on the next line
        // would then throw.
        girlInfo = gson.fromJson(gliInfoModel, GirlInfoModel.DataBean.class);
        GlideHelper.loadImage(ivCover, girlInfo.getAvatar());
        // The room id is the host's uid, so roomId and girlInfo.getUid() name the same room in
        // every later presenter call.
        roomId = girlInfo.getUid();
        chatRoomMgr.setListener(this);
        presenter = new PeiLiaoPresenter(this, this, httpAction, false, chatRoomMgr, girlInfo.getUid(), rl_remote_view);
        btnClose.setOnClickListener(this);
        emptyFragment = new EmptyFragment();
        PeiLiaoViewerModel viewerModel = new PeiLiaoViewerModel();
        viewerModel.setGirlInfoModel(girlInfo);
        viewerModel.setRoomId(roomId);
        viewerFragment = PeiLiaoViewerFragment.newInstance(viewerModel);
        // Page 0 is an empty fragment and page 1 the chat overlay; selecting item 1 shows the
        // overlay first.
        fragments.add(emptyFragment);
        fragments.add(viewerFragment);
        pagerAdapter = new NewMyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(1);
        // Paired with removeC2CListener in onDestroy.
        privateChatMgr.addC2CListener(this);
        dialog = new CustomDialog(this);
        DebugLogs.log("观众陪聊流程 进入直播间  " + roomId);
        //进入聊天室
        if (checkAndRequestPermissions(2)) {
            startChat();
        }

    }

    /**
     * Charges the viewer before any video starts. Both callback branches post their work with
     * runOnUiThread and do nothing once the activity is finishing.
     */
    public void startChat() {
        presenter.chargeCoin(App.userInfo.uid, girlInfo.getUid(), flagId, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String entry) {
                super.onSuccess(entry);
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Permissions are checked again because they can be revoked while the
                            // charge request is in flight; only then is the preview attached to
                            // rl_local_view and the presenter resumed.
                            if (checkAndRequestPermissions(2)) {
                                presenter.startPreview(rl_local_view,roomId);
                                presenter.resume();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Map<String, ?> entry) {
                super.onFailure(entry);
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed charge is handled like a hang-up: the host is told, the
                            // timer stops and the room is left, then a retry toast is shown.
                            onHostStatusChanged(true,"对方网络异常，接通失败");
                            ToastUtils.showToast(ViewerChatActivity.this, "网络不稳定，请重试！");
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The cancel button is shown again each time because onRoomLeft hides it on the same
        // dialog.
        if (view == btnClose) {
            dialog.setMessage("当前正在陪聊，是否挂断");
            dialog.setTitle("提示");
            dialog.showCancelButton();
            dialog.setOnClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    onHostStatusChanged(true,"观众主动挂断");
                }
            });
            dialog.showDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resume and pause follow onStart and onStop, so presenter work is paused whenever the
        // activity is not visible.
        presenter.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        privateChatMgr.removeC2CListener(this);
        viewerFragment.stopCountTime();
    }

    @Override
    public void onRoomJoined() {
        // Once the room is joined, the cover image is removed and the fragment's call timer starts
        // with flagId.
        ivCover.setVisibility(View.GONE);
        viewerFragment.startCountTime(flagId);
    }

    @Override
    public void onEnterRoom() {
        onHostStatusChanged(true,"超管强制关闭");
    }

    /**
     * This is the common exit path. true means the host must still be told, so an end-chat message
     * carrying reason is sent; false, used when the host ended the chat, skips it. The timer
     * always stops before roomId is left.
     */
    @Override
    public void onHostStatusChanged(boolean hasHostAnchor, String reason) {
        if (hasHostAnchor)
            TCPeiLiaoMgr.getInstance().sendViewerEndChat(girlInfo.getUid(), reason);
        viewerFragment.stopCountTime();
        presenter.leaveRoom(true, roomId);
    }

    @Override
    public void onLeaveRoom() {
        DebugLogs.log("观众陪聊流程 暂停推流 ");
        presenter.closeLocalVideo(rl_local_view);
    }

    @Override
    public void onRefresh() {
        DebugLogs.log("观众陪聊流程 恢复推流 ");
        presenter.openLocalVideo(rl_local_view);
    }

    @Override
    public void onUserProfile(int errorCode, String msg, TIMUserProfile timUserProfile, String customMsg) {
        if (viewerFragment != null)
            viewerFragment.sendImMessage(errorCode, msg, timUserProfile, customMsg);
    }

    @Override
    public void onPeerNickChanged(String turnoverNickname) {
        if (viewerFragment != null)
            viewerFragment.sendTextMessage(turnoverNickname);
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onNewMessage(TIMMessage timMessage) {
        if (viewerFragment != null)
            viewerFragment.updateUnreadTip(timMessage);
    }

    @Override
    public void onPeerChanged(String resultText) {
        if (viewerFragment != null)
            viewerFragment.onSendFailed(resultText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While viewerFragment exists, Back never reaches super; the fragment's
        // checkUnreadPrivateChat result decides whether the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewerFragment != null)
                return viewerFragment.checkUnreadPrivateChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRoomError(int errorCode, String errorMsg, String extroInfo) {
        super.onRoomError(errorCode, errorMsg, extroInfo);
        DebugLogs.log("观众陪聊流程 加入群组 " + errorMsg);
    }

    /**
     * 主播结束陪聊
     */
    @Override
    public void onLiverEndChat(String performerUID, String exitReason) {
        ToastUtils.showToast(getApplicationContext(), "陪聊已结束\n" + exitReason);
        // The host already ended the chat, so false avoids sending an end message back.
        onHostStatusChanged(false, "");
    }


    /**
     * 聊天室创建成功 去加入群组发消息
     *
     * @param aGroupId
     */
    @Override
    public void onRoomGroupCreated(String aGroupId) {
        DebugLogs.log("观众陪聊流程 主播群组创建成功，去加入群组  " + roomId);
        // The room id passed here equals the host uid set in onCreate.
        presenter.sendChatMessage(roomId);
    }

    @Override
    public void onRoomLeft() {
        // The host dropped: the cancel button is hidden, leaving confirm as the dialog's one
        // button. The Agora channel is left right away, before the user answers, while confirm
        // later runs the normal exit with the host notified.
        dialog.setTitle("网络错误");
        dialog.setMessage("主播异常断线，陪聊已结束");
        dialog.hideCancelButton();
        viewerFragment.stopCountTime();
        AgoraManager.getInstance().getWorkerThread().leaveChannel(AgoraManager.getInstance().getEngineConfig().mChannel);
        dialog.setOnClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                onHostStatusChanged(true,"网络错误");
            }
        });
        dialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2 rechecks permissions and starts the chat if they are now
        // granted.
        switch (requestCode) {
            case 2:
                if (checkAndRequestPermissions(2)) {
                    startChat();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 2, the first denied permission decides what happens. If the system will
        // no longer show a rationale, the denial dialog is shown; otherwise permissions are
        // requested again. Either way the method returns. Only when every entry is granted does
        // startChat run. An empty result array, which Android delivers when the request is
        // interrupted, triggers a fresh request.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0) {
                    for (int r = 0; r < grantResults.length; r++) {
                        if (grantResults[r] != PackageManager.PERMISSION_GRANTED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    permissions[r])) {
                                //当选择不在提示后执行的操作
                                showPermissionDeniedDialog(2);
                            } else {
                                checkAndRequestPermissions(2);
                            }
                            return;
                        }
                    }
                    startChat();
                } else {
                    checkAndRequestPermissions(2);
                }
                break;
        }
    }
}
