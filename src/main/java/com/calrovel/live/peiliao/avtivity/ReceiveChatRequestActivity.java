/*
 * Shows an incoming chat request from a peer and lets the user accept or reject it. onCreate reads
 * the peer id, nickname and isLiver from the intent written by launch, fills the views and
 * requests the peer's level and avatar. When isLiver is set it also loads the price info into
 * girlInfo. Accepting checks camera and microphone permissions first, then when isLiver checks
 * that the balance covers one minute, then calls setAgentFlag; on success it opens
 * ViewerChatActivity or LiverChatActivity with the returned flag and sends the accept through
 * TCPeiLiaoMgr. Rejecting, a screen-off broadcast or closing system dialogs sends a reject and
 * finishes the screen.
 */
package com.calrovel.live.peiliao.avtivity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.BaseActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.application.AppManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.peiliao.SoundPlayer;
import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.calrovel.live.peiliao.model.AcceptBean;
import com.calrovel.live.peiliao.model.GirlInfoModel;
import com.calrovel.live.peiliao.model.PeerInfoModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReceiveChatRequestActivity extends BaseActivity {
    /**
     * Passed to requestPermissions; onRequestPermissionsResult matches the literal 111, so the two
     * values must change together.
     */
    private final int requestCode = 111;
    /**
     * Rebuilt by every checkPermissions call so that it holds only the permissions not yet
     * granted.
     */
    List<String> missingPermissions = new ArrayList<>();
    private final static String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private ImageView viewerAvatar;
    private TextView viewName;
    private TextView levelText;
    private LinearLayout rejectLayout, acceptLayout;
    private ScreenBroadcastReceiver screenReceiver;
    private TextView priceText;
    /**
     * Flag returned by setAgentFlag on success; the same value goes to the chat screen and to
     * sendAcceptPeiLiao.
     */
    String chatFlag;
    /**
     * Stays null until loadGirlInfo gets a response that parses; acceptChat needs it whenever
     * isLiver is set.
     */
    GirlInfoModel girlInfo;
    String nickName, peerId;
    /**
     * When true, the local user pays the peer's price, the price is loaded, and the uid roles are
     * swapped in acceptChat.
     */
    boolean isLiver;
    /**
     * True while a permission request started by an accept tap is unanswered;
     * onCancelPeiLiaoRequest reads it to count the call as unanswered.
     */
    boolean permissionPending;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen. The three
     * extra keys must match the keys read in onCreate.
     */
    public static void launch(Context context, String peerId, String nickName, boolean isLiver) {
        Intent intent = new Intent(context, ReceiveChatRequestActivity.class);
        intent.putExtra("PEER_ID", peerId);
        intent.putExtra("NICK_NAME", nickName);
        intent.putExtra("isLiver", isLiver);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        DebugLogs.log("startTo -- ReceiveChatRequestActivity");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideState(Color.BLACK);
        setContentView(R.layout.activity_receive_chat_request);
        peerId = getIntent().getStringExtra("PEER_ID");
        nickName = getIntent().getStringExtra("NICK_NAME");
        // When the extra is absent, isLiver is read as true, so the price is then loaded and paid.
        isLiver = getIntent().getBooleanExtra("isLiver", true);
        initViews();
        if (isLiver)
            loadGirlInfo(peerId);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        screenReceiver = new ScreenBroadcastReceiver();
        registerScreenReceiver();
    }


    private void initViews() {
        viewerAvatar = findViewById(R.id.iv_viewer);
        viewName = findViewById(R.id.tv_view_name);
        levelText = findViewById(R.id.tv_level);
        priceText = findViewById(R.id.tv_liver_price);
        rejectLayout = findViewById(R.id.ll_reject_request);
        acceptLayout = findViewById(R.id.ll_accept_request);
        acceptLayout.setOnClickListener(this);
        rejectLayout.setOnClickListener(this);
        viewName.setText(nickName + "  " + peerId);
        // Level and avatar come from a separate request. A failed parse, an unsuccessful code or a
        // closing screen leaves the views as they are, and the update is posted with runOnUiThread
        // so it runs on the main thread whichever thread delivers the callback.
        httpAction.queryPeerInfo(AppConfig.chattingUinfoUrl, App.userInfo.uid, peerId, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String resultStr) {
                super.onSuccess(resultStr);
                final PeerInfoModel peer = JsonUtil.getInstance().fromJson(resultStr, PeerInfoModel.class);
                if (peer != null && HttpFunction.isSuccessCode(peer.getCode()) && !isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            levelText.setText("Lv." + peer.getData().getLevel());
                            GlideHelper.loadImage(viewerAvatar, peer.getData().getAvatar());
                        }
                    });
                }
            }
        });
    }

    /**
     * Screen-off and close-system-dialogs are turned into rejections by ScreenBroadcastReceiver;
     * screen-on is registered but ignored there.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(screenReceiver, filter);
    }


    /**
     * An empty reason is replaced by the default rejection string, so the peer always receives
     * text; the reject carries isLiver and the screen then finishes.
     */
    private void rejectChat(String reason) {
        if (TextUtils.isEmpty(reason)) {
            reason = getString(R.string.chat_reject);
        }
        TCPeiLiaoMgr.getInstance().sendRejectPeiLiao(peerId, reason, isLiver);
        finish();
    }


    /**
     * Returns true only when both camera and microphone are granted. Otherwise it requests only
     * the missing ones and returns false, and the answer arrives in onRequestPermissionsResult.
     * For example, with the camera granted and the microphone denied, only RECORD_AUDIO is
     * requested.
     */
    protected boolean checkPermissions(int requestCode) {
        missingPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (PermissionChecker.checkSelfPermission(this, requiredPermissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(requiredPermissions[i]);
            }
        }
        if (missingPermissions.size() > 0) {
            // request permissions
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == acceptLayout) {
            // The button is disabled at once so repeated taps cannot start a second accept; the
            // failure paths below that keep the screen open enable it again.
            acceptLayout.setEnabled(false);
            boolean hasPermission = checkPermissions(requestCode);
            if (!hasPermission) {
                // Acceptance then resumes from onRequestPermissionsResult once every permission is
                // granted, with no new tap.
                permissionPending = true;
                return;
            }
            acceptChat();
        } else if (v == rejectLayout) {
            rejectChat("");
        }
    }

    private void acceptChat() {
        // This also covers the call from onRequestPermissionsResult when the screen has already
        // closed.
        if (isFinishing()) return;
        // By default the local user is the agent side and the peer is the uid. When isLiver is
        // set, the two are swapped so that the peer is the agent.
        String chatAuid = App.userInfo.uid;
        String chatUid = peerId;
        if (isLiver) {
            // girlInfo is filled asynchronously by loadGirlInfo, and until then the price is
            // unknown, so the tap is refused, the load is started again and the button is enabled
            // again.
            if (girlInfo == null) {
                ToastUtils.show(ReceiveChatRequestActivity.this, "正在获取对方信息，请重试");
                acceptLayout.setEnabled(true);
                loadGirlInfo(peerId);
                return;
            }
            // One minute's price must be covered by the balance. For example, a balance of 30
            // against a price of 50 per minute sends a reject, finishes the screen and opens the
            // recharge web page with the peer id attached.
            float myBalance = Float.parseFloat(App.userInfo.coin);
            float girlPrice = 1 * Float.parseFloat(String.valueOf(girlInfo.getData().getHowPay()));
            if (myBalance < girlPrice) {
                ToastUtils.show(ReceiveChatRequestActivity.this, "余额不足1分钟，请前往充值！");
                TCPeiLiaoMgr.getInstance().sendRejectPeiLiao(peerId, "", isLiver);
                finish();
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.wxPayUrl;
                webTransportModel.title = "充值";
                webTransportModel.auid = peerId;
                WebActivity.startWebActivity(this, webTransportModel);
                return;
            }
            chatAuid = peerId;
            chatUid = App.userInfo.uid;
        }
        // Marks the call as accepted on the server. On transport failure the button is enabled
        // again and a network toast is shown, so the user can tap again.
        httpAction.setAgentFlag(chatUid, chatAuid, true, isLiver, new HttpBusinessCallback() {
            @Override
            public void onFailure(Map<String, ?> taskHistroy) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        acceptLayout.setEnabled(true);
                        ToastUtils.show(ReceiveChatRequestActivity.this, "数据异常，请检查网络！");
                    }
                });
            }

            @Override
            public void onSuccess(String resultStr) {
                // An empty response or a closing screen ends the flow here and leaves the button
                // disabled.
                if (TextUtils.isEmpty(resultStr) || isFinishing()) return;
                final AcceptBean accept = JsonUtil.getInstance().fromJson(resultStr, AcceptBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 200 is success: the screen finishes, the response flag opens the
                        // viewer screen with the loaded price info when isLiver is set, or the
                        // host screen otherwise, and then the accept is sent with the same flag.
                        // Any other code shows the server message and rejects with it.
                        if (accept.getCode() == 200) {
                            if (!isFinishing()) {
                                finish();
                                chatFlag = accept.getData().getFlag() + "";
                                if (TextUtils.isEmpty(chatFlag)) {
                                    ToastUtils.show(ReceiveChatRequestActivity.this, "网络异常，连线失败");
                                    rejectChat(accept.getMessage());
                                    return;
                                }
                                if (isLiver) {
                                    if (girlInfo == null) {
                                        acceptLayout.setEnabled(true);
                                        ToastUtils.show(ReceiveChatRequestActivity.this, "主播信息获取失败，请重试！");
                                    } else {
                                        ViewerChatActivity.start(ReceiveChatRequestActivity.this, girlInfo.getData(), chatFlag);
                                    }
                                } else {
                                    LiverChatActivity.start(ReceiveChatRequestActivity.this, peerId, chatFlag, nickName);
                                }
                                TCPeiLiaoMgr.getInstance().sendAcceptPeiLiao(peerId, chatFlag);
                            }
                        } else {
                            ToastUtils.show(ReceiveChatRequestActivity.this, accept.getMessage());
                            rejectChat(accept.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * A denial that may still be asked, or an empty result (an interrupted request), asks again
     * for what is still missing; a permanent denial enables the accept button again.
     * Only when every result is granted does acceptance continue, without a new tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 111:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        // A result other than 0 (PERMISSION_GRANTED) is a denial, and the first
                        // denial found decides the outcome for the whole request.
                        if (grantResults[i] != 0) {
                            // After a denial, a false result here means the system will not show
                            // the prompt again, so asking again would do nothing.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                permissionPending = false;
                                acceptLayout.setEnabled(true);
                                return;
                            }
                            checkPermissions(this.requestCode);
                            return;
                        }
                    }
                    permissionPending = false;
                    acceptChat();
                } else {
                    checkPermissions(this.requestCode);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        DebugLogs.log("onResume -- ReceiveChatRequestActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLogs.log("onPause -- ReceiveChatRequestActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLogs.log("onStop -- ReceiveChatRequestActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ring sound and hands the TCPeiLiaoMgr listener back to the activity now at the
        // top of AppManager's stack. That activity must implement TCPeiLiaoListener, or the cast
        // throws.
        SoundPlayer.getInstance().stop();
        DebugLogs.log("onDestroy -- ReceiveChatRequestActivity");
        TCPeiLiaoMgr.getInstance().setListener((TCPeiLiaoMgr.TCPeiLiaoListener) AppManager.getInstance().peek());
        if (screenReceiver != null) unregisterReceiver(screenReceiver);
    }

    /**
     * A second incoming request that arrives while this one is shown is rejected at once with a
     * busy message, using that request's own isLiver.
     */
    @Override
    public void onPeiLiaoRequest(String sender, String senderName, boolean isLiver) {
        TCPeiLiaoMgr.getInstance().sendRejectPeiLiao(sender, "对方忙线中", isLiver);
    }

    /**
     * requestId is not compared, so any cancel that arrives while this screen is open applies to
     * the request shown.
     */
    @Override
    public void onCancelPeiLiaoRequest(String requestId) {
        // An enabled accept button or a pending permission request means no answer has been
        // given; only then does a cancel close the screen and count a missed call.
        if (acceptLayout.isEnabled() || permissionPending) {//未应答
            finish();
            SharedPreferencesTool.incrementUnMissedPhone(this);
        }
    }


    /**
     * Fetches the peer's price per minute and shows it. A server error code shows the message and
     * rejects; a transport failure leaves girlInfo null, so the next accept tap loads it again.
     */
    public void loadGirlInfo(String aUid) {
        HttpAction.getInstance().queryAuidInfo(App.userInfo, aUid, new HttpBusinessCallback() {
            @Override
            public void onFailure(Map<String, ?> taskHistroy) {
                super.onFailure(taskHistroy);
            }

            @Override
            public void onSuccess(final String responseStr) {
                super.onSuccess(responseStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The response is parsed on the main thread, and girlInfo is assigned even
                        // when the code signals an error; that error path then rejects and closes
                        // the screen.
                        girlInfo = JsonUtil.getInstance().fromJson(responseStr, GirlInfoModel.class);
                        if (girlInfo == null) return;
                        if (HttpFunction.isSuccessCode(girlInfo.getCode())) {
                            if (girlInfo != null) {
                                priceText.setVisibility(View.VISIBLE);
                                priceText.setText(girlInfo.getData().getHowPay() + "金币/分钟");
                            }
                        } else {
                            ToastUtils.show(ReceiveChatRequestActivity.this, girlInfo.getMessage());
                            rejectChat(girlInfo.getMessage() + "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns screen-off and close-system-dialogs broadcasts into a rejection with an empty reason,
     * which finishes the screen; the latter broadcast is also sent when the home key is pressed.
     * Every other action is ignored.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                rejectChat("");
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(lastAction)) {
                rejectChat("");
            }
        }
    }


}
