package com.calrovel.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calrovel.live.application.AppManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.utils.Handler.CommonDoHandler;
import com.calrovel.live.utils.Handler.CommonHandler;
import com.calrovel.live.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import butterknife.Unbinder;

/**
 * Base of the live app's activities (each kept in AppManager while it lives): a context, the HTTP
 * actions, a main-thread handler whose messages go to doHandler, a click handler, and the
 * ButterKnife binding released on destroy.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, CommonDoHandler {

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

    protected void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        uiHandler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
