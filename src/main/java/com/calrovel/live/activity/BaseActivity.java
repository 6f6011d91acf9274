package com.calrovel.live.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calrovel.live.application.AppManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.peiliao.avtivity.LiverChatActivity;
import com.calrovel.live.peiliao.avtivity.ReceiveChatRequestActivity;
import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.calrovel.live.utils.Handler.CommonDoHandler;
import com.calrovel.live.utils.Handler.CommonHandler;
import com.calrovel.live.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import butterknife.Unbinder;

/**
 * Base of the live app's activities (each kept in AppManager while it lives): a context, the HTTP
 * actions, a main-thread handler whose messages go to doHandler, a click handler, and the
 * ButterKnife binding released on destroy. Each one answers the paid-call signals while it is on
 * top: a call request opens the incoming-call screen, a host's call that the user accepted opens
 * the host's call screen.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, CommonDoHandler,
        TCPeiLiaoMgr.TCPeiLiaoListener {

    protected Context mContext;
    protected CommonHandler<BaseActivity> uiHandler = new CommonHandler<>(this);
    protected Unbinder unbinder;
    protected HttpAction httpAction = HttpAction.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void doHandler(Message msg) {
    }

    @Override
    public void onClick(View v) {
    }

    /** Colours the status bar (0 leaves it see-through). */
    protected void hideState(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void onPeiLiaoRequest(String userId, String userName, boolean isLiver) {
        ReceiveChatRequestActivity.launch(this, userId, userName, isLiver);
    }

    @Override
    public void onCancelPeiLiaoRequest(String userId) {
    }

    /** The user the host called accepted: the host's call screen opens. */
    @Override
    public void onAcceptPeiLiao(String userId, String flagId, String nickname) {
        LiverChatActivity.start(this, userId, flagId, nickname);
    }

    @Override
    public void onRejectPeiLiao(String userId, String reason) {
        showToast("已挂断 " + reason);
    }

    @Override
    public void onLiverEndChat(String userId, String reason) {
    }

    @Override
    public void onViewerEndChat(String userId, String reason) {
    }

    @Override
    public void onRoomGroupCreated(String groupId) {
    }

    @Override
    public void onStartAccounting() {
    }

    protected void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCPeiLiaoMgr.getInstance().setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        TCPeiLiaoMgr.getInstance().setListener((TCPeiLiaoMgr.TCPeiLiaoListener) AppManager.getInstance().peek());
        uiHandler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
