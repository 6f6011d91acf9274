/*
 * Shows the ringing popup for a paid video chat link with another user and drives the call set-up.
 * startCall fills in the target's avatar and name, shows the popup with a looping ring, asks for
 * camera and microphone access and checks the pair with the server. Depending on the reply it
 * sends the link request through TCPeiLiaoMgr and arms a 60-second timeout, sends the user to
 * recharge, or closes. Hanging up and the timeout both clear the agent flag and send a cancel, and
 * dismiss stops the ring, clears pending handler work and notifies the DissmissListener.
 */
package com.calrovel.live.peiliao.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.calrovel.live.peiliao.model.ConnectCheckBean;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

public class ConnectToLiverPup extends BasePopup {


    /**
     * Cleared and refilled by each requestPermissions call with the permissions not yet granted.
     */
    List<String> pendingPermissions = new ArrayList<>();
    /**
     * Wait after the link request is sent before the call is treated as unanswered.
     */
    private int timeoutMillis = 60000;
    MediaPlayer ringtonePlayer;
    private LinkListener linkListener;
    public DissmissListener dismissListener;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the popup; it
     * carries the timeout and failure messages, and dismiss clears it.
     */
    Handler handler;
    Activity activity;
    String targetUid, avatarUrl, nickname;

    public ConnectToLiverPup(Activity activity) {
        super(activity);
        this.activity = activity;
        handler = new Handler();
    }


    private void bindCallActions(boolean isCaller) {
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_hang_up);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkListener != null) {
                    // The optional link listener is told of the hang-up before the flag is cleared
                    // and the popup is dismissed.
                    linkListener.onLinkAction();
                }
                // The first id is the target when this side calls and the current user otherwise,
                // and the second is the opposite; for example, a caller A with target B and a
                // non-caller B with target A both pass (B, A).
                HttpAction.getInstance().setAgentFlag(isCaller ? targetUid : App.user.uid, isCaller ? App.user.uid : targetUid, false, isCaller, null);
                dismiss();
                TCPeiLiaoMgr.getInstance().sendCancelPeiLiaoRequest(targetUid);
            }
        });
        ImageView liveAvatar = (ImageView) contentView.findViewById(R.id.iv_liver);
        GlideHelper.displayImage(liveAvatar, avatarUrl);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvTitle.setText(String.format("您已向%s发起邀请", nickname));
    }


    /**
     * Returns true only when camera and microphone are both already granted; otherwise only the
     * missing ones are requested with requestCode and false is returned, and the answer arrives
     * through the activity's permission callback.
     */
    protected boolean requestPermissions(int requestCode) {
        boolean initResult = false;
        pendingPermissions.clear();
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (PermissionChecker.checkSelfPermission(activity, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(requiredPermissions[i]);
            }
        }
        if (pendingPermissions.size() > 0) {
            String[] array = pendingPermissions.toArray(new String[pendingPermissions.size()]);
            ActivityCompat.requestPermissions(activity, array, requestCode);
        } else {
            initResult = true;
        }
        return initResult;
    }

    @Override
    public View createContentView() {

        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.connect_to_liver_pup, null);
        return contentView;

    }

    /**
     * Declared as a field, so it is set during construction, before any startCall can reach
     * requestPermissions.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public void startCall(Activity activity, String uid, String avatarUrl, String nickname, boolean isCaller) {
        // A second startCall while the popup is showing is ignored.
        if (isShowing())
            return;
        // Calling oneself only shows a toast: nothing is stored, requested or shown.
        if (App.user.uid.equals(uid)) {
            ToastUtils.show(activity, "不能对自己发起陪聊！");
        } else {
            this.targetUid = uid;
            this.avatarUrl = avatarUrl;
            this.nickname = nickname;
            // The target fields are set before bindCallActions, because its hang-up handler and
            // title read them.
            bindCallActions(isCaller);
            // The pair check uses the same id order as setAgentFlag, with the caller's id second.
            HttpAction.getInstance().queryAuidPair(App.user, isCaller ? uid : App.user.uid, isCaller ? App.user.uid : uid, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    ConnectCheckBean checkBean = JsonUtil.getInstance().fromJson(s, ConnectCheckBean.class);
                    if (checkBean != null && HttpFunction.isSuccessCode(checkBean.getCode()) && activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty server message means the pair may connect, so a tune
                                // request and the link signal are sent and the timeout is armed.
                                if (TextUtils.isEmpty(checkBean.getMessage())) {
                                    //双方可以进行连线
                                    //呼叫发起连线信令
                                    HttpAction.getInstance().queryAuidTune(App.user, uid, null);
                                    TCPeiLiaoMgr.getInstance().sendPeiLiaoRequest(uid, isCaller);
                                    //启动一个定时器倒计时 确认主播是否可以连线 (如果没有连成功中断 提示呼叫失败)
                                    scheduleTimeout(isCaller);
                                } else if (checkBean.getMessage().contains("余额不足")) {
                                    // A low-balance message still lets the caller proceed; the
                                    // other side is sent to the recharge page with the target's
                                    // uid attached, and the popup closes.
                                    if (isCaller) {
                                        //双方可以进行连线
                                        //呼叫发起连线信令
                                        HttpAction.getInstance().queryAuidTune(App.user, uid, null);
                                        TCPeiLiaoMgr.getInstance().sendPeiLiaoRequest(uid, isCaller);
                                        //启动一个定时器倒计时 确认主播是否可以连线 (如果没有连成功中断 提示呼叫失败)
                                        scheduleTimeout(isCaller);
                                    } else {
                                        ToastUtils.show(context, "通话余额不足,请充值");
                                        //跳转到充值页面
                                        WebTransportModel transportModel = new WebTransportModel();
                                        transportModel.url = AppConfig.wxPayUrl;
                                        transportModel.title = activity.getString(R.string.title_str_recharge);
                                        transportModel.auid = uid;
                                        WebActivity.startWebActivity(activity, transportModel);
                                        dismiss();
                                    }
                                } else {
                                    //不能进行连线
                                    DebugLogs.warn("双方不能进行连线 " + checkBean.getMessage());
                                    ToastUtils.show(context, checkBean.getMessage());
                                    dismiss();
                                }
                            }
                        });
                    } else {
                        DebugLogs.info("网络错误 双方不能进行连线 " + s);
                        // A failed parse, an error code or a finishing activity ends the attempt,
                        // and the server message, if there is one, is added to the failure text.
                        handler.post(new MyRunnable("呼叫失败 " + (checkBean != null ? checkBean.getMessage() : "")));
                        dismiss();
                    }
                }
            });
            ringtonePlayer = MediaPlayer.create(context, R.raw.call_sound);
            ringtonePlayer.start();
            ringtonePlayer.setLooping(true);
            // The popup is shown right after the request goes out, so the ring and the hang-up
            // button are there while the reply is pending; the permission request follows.
            super.showAtLocation2(activity);
            requestPermissions(111);
        }

    }

    /**
     * After timeoutMillis, this shows a no-response toast, closes the popup, clears the agent flag
     * and sends a cancel; because dismiss removes the runnable, a call that ends earlier never
     * reaches it.
     */
    private void scheduleTimeout(boolean isCaller) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, "对方暂时没有响应，稍后重试");
                dismiss();
                HttpAction.getInstance().setAgentFlag(isCaller ? targetUid : App.user.uid, isCaller ? App.user.uid : targetUid, false, isCaller, null);
                TCPeiLiaoMgr.getInstance().sendCancelPeiLiaoRequest(targetUid);
            }
        }, timeoutMillis);
    }

    /**
     * Shows a toast and closes the popup; it is posted to the handler so both run on the handler's
     * thread.
     */
    class MyRunnable implements Runnable {
        String message;

        public MyRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            ToastUtils.show(context, message);
            dismiss();
        }
    }


    /**
     * Besides closing the window, this notifies the listener, stops and releases the ring, and
     * removes every pending runnable, the timeout included.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void setDismissListener(DissmissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    interface LinkListener {
        void onLinkAction();
    }

    public interface DissmissListener {
        void onDismiss();
    }
}
