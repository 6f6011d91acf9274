package com.calrovel.live.peiliao.avtivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import butterknife.BindView;

import com.calrovel.live.R;
import com.calrovel.live.activity.BaseActivity;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.adapter.NewMyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppManager;
import com.calrovel.live.peiliao.fragment.EmptyFragment;
import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.calrovel.live.peiliao.presenter.PeiLiaoPresenter;
import com.calrovel.live.peiliao.viewFeature.ChatRoomViewInterface;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.ToastUtils;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 陪聊界面的父类
 */
@SuppressLint("Registered")
public class PeiLiaoBaseActivity extends BaseActivity implements TCChatRoomMgr.TCChatRoomListener, ChatRoomViewInterface {
    @BindView(R.id.view_pager)
    protected ViewPager viewPager;

    @BindView(R.id.btn_Close)
    protected Button btnClose;

    protected NewMyFragmentPagerAdapter pagerAdapter;
    protected EmptyFragment emptyFragment;
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    protected PeiLiaoPresenter presenter;
    /**
     * Both managers are singletons fetched in onCreate, so subclasses may use them only after
     * super.onCreate.
     */
    TCPrivateChatMgr privateChatMgr; //IM 单聊业务逻辑类
    TCChatRoomMgr chatRoomMgr;
    private final static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * android 6.0以上需要动态申请权限
     */
    List<String> pendingPermissions = new ArrayList<>();

    /**
     * Returns true only when every permission in REQUIRED_PERMISSIONS is already granted.
     * Otherwise only the missing ones are requested under requestCode, false is returned, and the
     * outcome arrives in onRequestPermissionsResult.
     */
    protected boolean checkAndRequestPermissions(int requestCode){
        boolean permissionOk = false;
        /**
         * collect the permissions that are not granted yet
         */
        pendingPermissions.clear();
        for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
            int checkSelfPermissionResult = PermissionChecker.checkSelfPermission(this,REQUIRED_PERMISSIONS[i]);
            if(PackageManager.PERMISSION_GRANTED != checkSelfPermissionResult){
                pendingPermissions.add(REQUIRED_PERMISSIONS[i]);
            }
        }
        if (pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this,pendingPermissions.toArray(new String[pendingPermissions.size()]),requestCode);
        }else {
            permissionOk = true;
        }
        return permissionOk;
    }

    /**
     * "去授权" opens this app's settings page with startActivityForResult, so the same requestCode
     * returns through onActivityResult. Cancel closes the screen.
     */
    public void showPermissionDeniedDialog(final int requestCode) {
        new AlertDialog.Builder(this)
                .setMessage("获取摄像头和麦克风权限失败，请到设置页面手动授权")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri packageUri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(packageUri);
                        startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        privateChatMgr = TCPrivateChatMgr.getInstance();
        chatRoomMgr = TCChatRoomMgr.getInstance();

        // This flag stays true for the activity's lifetime and is reset in onDestroy.
        App.inPeiLiao = true;
    }

    /**
     * The framework calls this overload only for activities declared with persistableMode
     * persistAcrossReboots. The standard onCreate above does not clear NewRoomActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        AppManager.getInstance().clearActivityClass(NewRoomActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is re-registered on every resume so this screen receives chat requests whenever it
        // returns to the foreground.
        TCPeiLiaoMgr.getInstance().setListener(this);
    }

    /**
     * presenter must have been assigned by the subclass, or release() throws here. Call listening
     * is handed back to whatever activity AppManager has on top.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        App.inPeiLiao = false;
        App.peiLiaoList.clear();
        SocketIOUtils.getInstance().disconnect();
        TCPeiLiaoMgr.getInstance().setListener((TCPeiLiaoMgr.TCPeiLiaoListener) AppManager.getInstance().peek());
    }

    @Override
    public void onPeiLiaoRequest(String peerId, String nickName, boolean isLiver) {
        // Any new chat request is declined while a chat screen is open.
        TCPeiLiaoMgr.getInstance().sendRejectPeiLiao(peerId, "当前正在陪聊中", isLiver);
    }

    @Override
    public void onRoomJoined() {
    }

    @Override
    public void onRoomInfoUpdated(String av_room_id) {
    }

    @Override
    public void onRoomLeft() {
    }

    @Override
    public void onSpeakingChanged(boolean enable) {

    }

    @Override
    public void onRoomCreationResult(int errorCode, String errorInfo) {
    }

    @Override
    public void onRoomError(int nErrorCode, String strRoomId, String strErrorInfo) {
    }

    @Override
    public void onUserProfile(int errorCode, String errorInfo, TIMUserProfile userProfile, String avRoomId) {

    }

    @Override
    public void onPeerChanged(String peerId) {
    }

    @Override
    public void onPeerNickChanged(String peerNick) {
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onIMMessage(int roomId, TIMMessage msg) {

    }

    @Override
    public void onRemoteVideoStarted() {
    }

    @Override
    public void onRemoteVideoEnabled(boolean enabled) {
    }

    // The call's chat group, as the room manager reports it, passed on to the screen's callbacks.
    @Override
    public void onRoomCreated(int code, String errMsg) {
        onRoomCreationResult(code, errMsg);
    }

    @Override
    public void onRoomJoined(int code, String msg, String avRoomId) {
        if (code == 0) {
            onRoomJoined();
        } else {
            onRoomError(code, msg, avRoomId);
        }
    }

    @Override
    public void onMessageSent(int code, TIMMessage msg) {
    }

    @Override
    public void onPeerMessage(int action, String msg, TIMUserProfile sender, String groupId) {
        onUserProfile(action, msg, sender, groupId);
    }

    @Override
    public void onRoomClosed(String avRoomId) {
        onRoomLeft();
    }

    @Override
    public void onRoomMessage(String data) {
        onPeerNickChanged(data);
    }

    @Override
    public void onRoomEvent(int code) {
        onCountChanged(code);
    }

}
