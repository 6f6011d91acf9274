/*
 * Click handlers check the inputs and start HTTP requests. Each request's callback turns its reply
 * into a uiHandler message, and doHandler parses it on the main thread. A successful login is
 * followed by the IM sign-in through TCLoginMgr, which reports back through onLoginSuccess or
 * onLoginFailed. The loading dialog shown when login starts is dismissed on every ending path.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LoginModel;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.LoadingDialog;
import com.google.gson.reflect.TypeToken;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.Map;

/**
 * Phone login: the phone number gets an SMS code (AppConfig.sendSmsUrl), then the number and code
 * log in (AppConfig.loginUrl). The user is stored as the signed-in one, signed in to IM and taken to
 * the main tabs.
 */
public class LoginActivity extends BaseActivity implements TCLoginMgr.TCLoginCallback {
    /**
     * Message codes that doHandler switches on.
     */
    private static final int MSG_SMS = 1;
    private static final int MSG_LOGIN = 2;
    /**
     * Posted by a failed request of either kind, SMS or login.
     */
    private static final int MSG_NO_SERVER = 3;

    private EditText etPhone;
    private EditText etCode;

    /**
     * All three buttons send their clicks to onClick below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both fields are read on every click, including back. Trimming makes an input of only
        // spaces count as empty.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_get_code:
                if (phone.isEmpty()) {
                    showToast(getString(R.string.b_login_phone_empty));
                    return;
                }
                // Sends the "login" scene with the number. The reply comes back as MSG_SMS.
                HttpAction.getInstance().sendSmsCode(AppConfig.sendSmsUrl, phone, "login", reply(MSG_SMS));
                break;
            case R.id.btn_login:
                if (phone.isEmpty()) {
                    showToast(getString(R.string.b_login_phone_empty));
                    return;
                }
                if (code.isEmpty()) {
                    showToast(getString(R.string.b_login_code_empty));
                    return;
                }
                LoadingDialog.getInstance().show(this);
                // Passes an empty password, because the code stands in its place. The device id is
                // sent as well.
                HttpAction.getInstance().loginByPhone(AppConfig.loginUrl, phone, "", code, Utility.getDeviceUniqueId(this), reply(MSG_LOGIN));
                break;
            default:
                break;
        }
    }

    /** Hands the reply (or the failure) to the UI thread as the message. */
    private HttpBusinessCallback reply(final int what) {
        // Whichever thread the callback runs on, the work moves to the main thread through
        // uiHandler.
        return new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                uiHandler.obtainMessage(what, data).sendToTarget();
            }

            @Override
            public void onFailure(Map<String, ?> data) {
                super.onFailure(data);
                // The failure details are dropped. Only MSG_NO_SERVER is sent, so a failed SMS
                // request and a failed login show the same text.
                uiHandler.obtainMessage(MSG_NO_SERVER).sendToTarget();
            }
        };
    }

    @Override
    public void doHandler(Message msg) {
        switch (msg.what) {
            case MSG_SMS: {
                // msg.obj is the raw reply string. If it does not parse, nothing is shown.
                CommonModel reply = JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonModel.class);
                if (reply != null) {
                    // A success code shows the "code sent" text. Any other code shows the server's
                    // own message.
                    showToast(HttpFunction.isSuccessCode(reply.code) ? getString(R.string.b_login_code_sent) : reply.message);
                }
                break;
            }
            case MSG_LOGIN: {
                CommonParseModel<LoginModel> reply = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonParseModel<LoginModel>>() {
                        }.getType());
                // A success code is taken to mean reply.data is present.
                if (reply != null && HttpFunction.isSuccessCode(reply.code)) {
                    App.isRecharge = reply.data.isIsrecharge();
                    // The user is saved first and then reloaded from the cache. This way App's
                    // user is exactly what the store holds.
                    new UserInfoDBModel().SaveUserInfo(reply.data);
                    App.setUser(CacheDataManager.getInstance().loadUser());
                    TCLoginMgr loginMgr = new TCLoginMgr();
                    loginMgr.setLoginCallback(this);
                    // The IM sign-in uses the uid and sig from the reply. The dialog stays up
                    // until a callback reports the result.
                    loginMgr.login(reply.data.getUid(), reply.data.getSig());
                } else {
                    LoadingDialog.getInstance().dismiss();
                    // A reply that cannot be parsed gets the no-server text.
                    showToast(reply == null ? getString(R.string.b_login_no_server) : reply.message);
                }
                break;
            }
            case MSG_NO_SERVER:
                LoadingDialog.getInstance().dismiss();
                showToast(getString(R.string.b_login_no_server));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        LoadingDialog.getInstance().dismiss();
        Intent intent = new Intent(this, TabMenuActivity.class);
        // Clearing the task removes this screen and anything under it, so Back from the tabs does
        // not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginFailed(int errorCode, String msg) {
        LoadingDialog.getInstance().dismiss();
        // Undoes the save made in MSG_LOGIN, so a failed IM sign-in leaves no stored or current
        // user.
        CacheDataManager.getInstance().deleteAll();
        App.setUser(null);
        showToast(msg);
    }

    /**
     * Replaces BaseActivity's handler, which opens the incoming-call screen. A call request that
     * arrives while this screen is on top is ignored.
     */
    @Override
    public void onPeiLiaoRequest(String src, String peer, boolean isSucc) {
    }
}
