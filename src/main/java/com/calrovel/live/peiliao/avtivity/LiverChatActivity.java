/*
 * Runs the host's side of a one-to-one video chat. It reads the peer id, flag id and peer nickname
 * from the launching Intent and builds a PeiLiaoPresenter around the chat room manager and the
 * remote video view. Once permissions are held it starts the local preview, then asks for an AV
 * room id. Room callbacks follow in a chain: onRoomInfoUpdated joins the chat room,
 * onRoomCreationResult notifies the peer and hands a model to the liver fragment, and
 * onCallConnected turns on beauty. The hang-up paths in this class all go through setCallConfig,
 * which can notify the peer, then leaves the room and can open PeiliaoEndActivity.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.adapter.NewMyFragmentPagerAdapter;
import com.calrovel.live.application.AgoraManager;
import com.calrovel.live.application.App;
import com.calrovel.live.peiliao.PeiLiaoRoomInterface.PeiLiaoLiverInterface;
import com.calrovel.live.peiliao.beauty.PeiLiaoBeautyFragment;
import com.calrovel.live.peiliao.fragment.EmptyFragment;
import com.calrovel.live.peiliao.fragment.PeiLiaoLiverFragment;
import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.calrovel.live.peiliao.model.PeiLiaoLiverModel;
import com.calrovel.live.peiliao.presenter.PeiLiaoPresenter;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CustomDialog;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

public class LiverChatActivity extends PeiLiaoBaseActivity implements TCPrivateChatMgr.C2CListener, PeiLiaoLiverInterface {
    /**
     * Controls page at index 1 of the view pager; chat and room events are forwarded to it, and
     * most forwarding callbacks check it for null first.
     */
    PeiLiaoLiverFragment liverFragment;
    /**
     * Found in the layout by id fm_beauty rather than added to the pager, so it overlays whichever
     * page is showing.
     */
    PeiLiaoBeautyFragment beautyFragment;
    @BindView(R.id.rl_local_root)
    RelativeLayout rl_local_root;
    @BindView(R.id.rl_remote_view)
    RelativeLayout rl_remote_view;
    @BindView(R.id.view_hide_beauty)
    View viewHideBeauty;


    /**
     * Empty until onRoomInfoUpdated stores the AV room id; leaveRoom and the liver model both read
     * it from here.
     */
    String roomId = "";
    String peerId = "";
    String peerNickName = "";
    /**
     * The "0" default is replaced in onCreate by the Intent extra, which is null if the extra is
     * absent; the value is only passed on to PeiliaoEndActivity.
     */
    String flagId = "0";

    /**
     * One dialog instance shared by showDisconnectDialog and onRoomLeft; each caller resets its
     * title, message and listener before showing it.
     */
    private CustomDialog alertDialog;

    /**
     * The extra keys written here must match the getStringExtra keys in onCreate.
     */
    public static void start(Context context,String peerId,String flagId,String peerNickName) {
        Intent starter = new Intent(context, LiverChatActivity.class);
        starter.putExtra("peerId",peerId);
        starter.putExtra("flagId",flagId);
        starter.putExtra("peerNickName",peerNickName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liver_chat);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕长亮

        ButterKnife.bind(this);
        // From API 21 the close button's top margin grows by App.statusBarHeight, so the button
        // sits below the status bar area.
        if(Build.VERSION.SDK_INT>=21){
            RelativeLayout.LayoutParams rp= (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
            rp.topMargin+= App.statusBarHeight;
            btnClose.setLayoutParams(rp);
        }

        beautyFragment = (PeiLiaoBeautyFragment) getSupportFragmentManager().findFragmentById(R.id.fm_beauty);

        peerId = getIntent().getStringExtra("peerId");
        flagId = getIntent().getStringExtra("flagId");
        peerNickName = getIntent().getStringExtra("peerNickName");
        // Makes this activity the listener for chatRoomMgr's callbacks.
        chatRoomMgr.setListener(this);
        viewHideBeauty.setOnClickListener(this);
        // The presenter drives the camera, the room and beauty for this screen; the peer's video
        // is drawn into rl_remote_view.
        presenter = new PeiLiaoPresenter(this,this,httpAction,true,chatRoomMgr,peerId,rl_remote_view);

        // Starts the preview only if request code 1's permissions are already held; otherwise
        // onRequestPermissionsResult or onActivityResult starts it later.
        if(checkAndRequestPermissions(1)) {
            presenter.startPreview(rl_local_root, App.userInfo.uid);
        }
        btnClose.setOnClickListener(this);
        // Page 0 is an empty page and page 1 holds the controls; setCurrentItem(1) opens on the
        // controls, so a swipe to page 0 leaves only the video visible.
        emptyFragment = new EmptyFragment();
        liverFragment = new PeiLiaoLiverFragment();
        fragments.add(emptyFragment);
        fragments.add(liverFragment);
        pagerAdapter = new NewMyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(1);
        // Added here and removed in onDestroy, so no C2C messages reach this activity after it is
        // destroyed.
        privateChatMgr.addC2CListener(this);

        alertDialog = new CustomDialog(this);

        // Starts the room chain; onRoomInfoUpdated is the callback that receives an AV room id and
        // joins its chat room.
        presenter.requestAvRoomId();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with pause in onStop, so media runs only while the activity is started.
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // isAnchor=false selects the path in setCallConfig that asks for confirmation before
        // hanging up.
        if(v == btnClose) { //挂断
            setCallConfig(false,true,"主播主动挂断",true);
        }
        else if(v == viewHideBeauty) {
            hideBeautyPanel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment exists, whatever consumeBackPress returns becomes the back key's
        // result and super is skipped.
        if(keyCode == KeyEvent.KEYCODE_BACK && liverFragment != null) {
            return liverFragment.consumeBackPress();
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRoomInfoUpdated(String av_room_id) {
        // Stored before joining because onRoomCreationResult and leaveRoom read roomId later.
        roomId = av_room_id;
        chatRoomMgr.joinChatRoom(av_room_id, App.userInfo.uid);
    }

    @Override
    public void onStartAccounting() {
        liverFragment.startTimeCount();
    }

    @Override
    public void onRoomCreationResult(int errorCode, String errorInfo) {
        // Only errorCode 0 counts as success; any other code shows a failure toast and sends
        // nothing to the peer.
        if(errorCode==0 ) {
            TCPeiLiaoMgr.getInstance().sendRoomGroupCreated(peerId);
            // UI work is posted to uiHandler so it runs on that handler's thread.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (liverFragment != null) {
                        // The model pairs the joined AV room id with the peer id for the liver
                        // fragment.
                        PeiLiaoLiverModel model = new PeiLiaoLiverModel();
                        model.setRoomId(roomId);
                        model.setPeerId(peerId);
                        liverFragment.setLiverModel(model);
                        ToastUtils.show(LiverChatActivity.this,"创建房间成功");
                    }
                }
            });
        }
        else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(LiverChatActivity.this,"创建房间失败，请重新关闭应用后重试");
                }
            });

        }
    }

    @Override
    public void onUserProfile(int i, String s, TIMUserProfile timUserProfile, String av_room_id) {
        if(liverFragment != null) liverFragment.handleRoomMessage(i, s, timUserProfile, av_room_id);
    }

    @Override
    public void onPeerChanged(final String peerId) {
    }

    @Override
    public void onPeerNickChanged(String peerNick) {
        if(liverFragment != null) liverFragment.handleSocketMessage(peerNick);
    }

    @Override
    public void onCountChanged(int count) {
        if(liverFragment != null) liverFragment.onConnectionChanged(count);
    }

    @Override
    public void onNewMessage(TIMMessage msg) {
        if(liverFragment != null) liverFragment.onNewMessage(msg);
    }

    @Override
    public void onRoomConnected() {
        // The presenter is resumed again whenever the room connects, on top of the resume in
        // onStart.
        presenter.resume();
    }

    @Override
    public void setMicMuted(boolean muted) {
        presenter.setSpeakerEnabled(muted);
    }

    @Override
    public void setMirror(boolean mirror) {
        presenter.setMirror(mirror);
    }

    @Override
    public void onCallConnected() {
        // viewHideBeauty is shown along with the panel as a tap target; hideBeautyPanel hides both
        // again.
        presenter.enableBeauty();
        viewHideBeauty.setVisibility(View.VISIBLE);
        beautyFragment.show();
    }

    public void hideBeautyPanel() {
        viewHideBeauty.setVisibility(View.GONE);
        beautyFragment.hide();
    }

    @Override
    public void onCallEnded() {
        presenter.disableBeauty();
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open beauty panel and only otherwise does the default back
        // handling.
        if(beautyFragment.isShowing()) {
            beautyFragment.hide();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onHangUp() {
        // isAnchor=true ends the call at once, without a confirmation dialog.
        setCallConfig(true,true,"超管关闭房间",true);
    }


    @Override
    public void setCallConfig(boolean isAnchor, final boolean notifyPeer, final String reason, final boolean finishActivity) {
        if(!isAnchor) {
            CustomDialog dialog = new CustomDialog(LiverChatActivity.this);
            dialog.setMessage("当前正在陪聊中，确定挂断吗？");
            dialog.setTitle("挂断");
            dialog.setOnClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {

                }
                @Override
                public void onConfirm() {
                    liverFragment.clearHandler();
                    if(notifyPeer) TCPeiLiaoMgr.getInstance().sendLiverEndChat(peerId, reason);
                    presenter.leaveRoom(true, roomId);
                    if (finishActivity) {
                        navigateToEnd();
                    }
                }
            });
            dialog.showDialog();
        }
        else {
            if(notifyPeer) TCPeiLiaoMgr.getInstance().sendLiverEndChat(peerId,reason);
            liverFragment.clearHandler();
            if(finishActivity) {
                navigateToEnd();
            }
            presenter.leaveRoom(true, roomId);
        }
    }

    public void navigateToEnd() {
        // Arguments map onto PeiliaoEndActivity.start as userId=peerId, anchorId=own uid,
        // anchorName=own nickname, then flagId and own avatar as headUrl; this activity is not
        // finished here.
        PeiliaoEndActivity.start(LiverChatActivity.this, peerId, App.userInfo.uid, App.userInfo.nickname, flagId, App.userInfo.avatar);

    }

    @Override
    public void switchCamera() {
        presenter.switchCamera();
    }

    @Override
    public void onChatRoomTimeout() {
        showDisconnectDialog();
    }

    @Override
    public String getRoomId() {
        return peerId;
    }

    @Override
    public String getPeerUid() {
        return peerId;
    }

    @Override
    public String getPeerNickName() {
        return peerNickName;
    }


    private void showDisconnectDialog(){
        // Skipped while the activity is finishing; the dialog has no cancel button, so confirming
        // is the only way out, and it ends the call and notifies the peer.
        if(!isFinishing()){
            alertDialog.setTitle("断线提示");
            alertDialog.setMessage("陪聊连线意外结束了！请更换一个稳定的网络环境再尝试连接！");
            alertDialog.hideCancelButton();
            alertDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {

                }
                @Override
                public void onConfirm() {
                    setCallConfig(true,true,"主播网络异常",true);
                }
            });
            alertDialog.showDialog();
        }
    }

    @Override
    public void onViewerEndChat(String reason, String contents) {
        // notifyPeer is false because the viewer already ended the chat, so no end message goes
        // back to them.
        setCallConfig(true, false, "", true);
        ToastUtils.show(getApplicationContext(),"陪聊已结束\n" + contents);
    }

    @Override
    public void onRoomLeft() {
        alertDialog.setTitle("网络错误");
        alertDialog.setMessage("观众异常断线，陪聊已结束");
        alertDialog.hideCancelButton();
        alertDialog.showDialog();
        // Leaves the video channel named in the engine config right away, before the user confirms
        // the dialog.
        AgoraManager.getInstance().getWorkerThread().leaveChannel(AgoraManager.getInstance().getEngineConfig().mChannel);
        alertDialog.setOnClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onCancel() {

            }
            @Override
            public void onConfirm() {
                setCallConfig(true,true,"网络错误",true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On return from request 1, permissions are checked again; preview and resume start
            // only if all are now held.
            case 1:
                if(checkAndRequestPermissions(1)) {
                    presenter.startPreview(rl_local_root,App.userInfo.uid);
                    presenter.resume();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1:
                // An empty result array means the request was interrupted, so permissions are
                // requested again.
                if(grantResults.length > 0){
                    for(int i = 0;i < grantResults.length; i++){
                        // At the first denied permission: without a rationale to show, the denied
                        // dialog appears; otherwise the request is repeated. Either way the loop
                        // returns early.
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                            if(!showRequestPermission){
                                showPermissionDeniedDialog(1);
                            }else{
                                checkAndRequestPermissions(1);
                            }
                            return;
                        }
                    }
                    // Reached only when every permission in the result was granted.
                    presenter.startPreview(rl_local_root,App.userInfo.uid);
                    presenter.resume();
                }else{
                    checkAndRequestPermissions(1);
                }
                break;
        }
    }
}
