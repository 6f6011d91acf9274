/*
 * Settings screen that binds its rows with ButterKnife and sends each tap in onClick to another
 * screen, a cache clear, an update check or logout. The WeChat row starts authorization through
 * ShareUtils. Only onComplete2 of shareCallBack leads on to bindThirdAccount, which sends the
 * authorized id with the current user to the server. Both the success and the failure of that
 * request post message 261, and doHandler shows the result and closes the loading dialog. Logout
 * first reports status "0" for the current uid, then clears the session data, starts StartActivity
 * and calls AppManager.finishAll.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.application.AppManager;
import com.calrovel.live.db.CacheAccostManager;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.ShareUtils;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.Gilde.GlideCatchUtil;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class SettingFragment extends BaseFragment {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and set to null by
     * unbinder.unbind in onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.changePwd)
    LinearLayout changePwd;
    @BindView(R.id.Feedback)
    LinearLayout Feedback;
    @BindView(R.id.ClearCache)
    LinearLayout ClearCache;
    @BindView(R.id.LinkAS)
    LinearLayout LinkAS;
    @BindView(R.id.LogOut)
    LinearLayout LogOut;
    @BindView(R.id.cacheData)
    TextView cacheData;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.upData)
    LinearLayout upData;
    @BindView(R.id.bindPhone)
    LinearLayout bindPhone;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    /**
     * Set once in onCreateView and compared with App.latestVersionCode when the update row is
     * tapped.
     */
    private int currentVersionCode;
    private ShareUtils shareUtils;
    /**
     * Stays null until the WeChat row is tapped; onComplete2 reads it to choose which field of the
     * authorization data to bind.
     */
    private String platformName;//区分平台

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The unbinder is kept for onDestroyView, and binding has to come before the
        // setOnClickListener calls because they use the bound views.
        unbinder = ButterKnife.bind(this, view);
        changePwd.setOnClickListener(this);
        Feedback.setOnClickListener(this);
        bindPhone.setOnClickListener(this);
        LinkAS.setOnClickListener(this);
        ClearCache.setOnClickListener(this);
        LogOut.setOnClickListener(this);
        upData.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        version.setText(Utility.getAppVersionName(context));
        // The size is read once here; afterwards only the ClearCache branch changes this label.
        cacheData.setText(GlideCatchUtil.getInstance().getCacheSize());
        // Integer.parseInt throws NumberFormatException if the version code string is not a plain
        // integer; for example "57" becomes 57.
        currentVersionCode = Integer.parseInt(Utility.getAppVersionCode(context));
        shareUtils = new ShareUtils();
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.changePwd:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "RegisterFragment");
                intent.putExtra("fragmentData", "3");
                startActivity(intent);
                break;
            case R.id.bindPhone:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "PhoneBindFragment");
                // Passes the current user's cellphone, so App.userInfo must be set when this row
                // is tapped.
                intent.putExtra("fragmentData", App.userInfo.cellphone);
                startActivity(intent);
                break;
            case R.id.ll_wechat:
                // The dialog stays up while WeChat authorization runs. It is closed here when
                // shareTo returns false; otherwise it is closed by shareCallBack when authorization
                // fails or is cancelled, or when the bind result reaches doHandler.
                LoadingDialog.getInstance().show(getActivity());
                platformName = "weixin";
                if (!shareUtils.shareTo(getContext(), Wechat.NAME, shareCallBack))
                    LoadingDialog.getInstance().dismiss();
                break;
            case R.id.Feedback:
                intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "FeedbackFragment");
                startActivity(intent);
                break;
            case R.id.ClearCache:
                GlideCatchUtil.getInstance().clearCache();
                // The label is set to a fixed zero text and the cache size is not read again.
                cacheData.setText("0.00B");
                break;
            case R.id.LinkAS:
                WebTransportModel webTransportModel2 = new WebTransportModel();
                webTransportModel2.url = AppConfig.contactUsUrl;
                webTransportModel2.title = getString(R.string.title_linkUs);
                WebActivity.startWebActivity(getContext(), webTransportModel2);
                break;
            case R.id.upData:
                // Only a strictly greater code opens the update page: with latestVersionCode 58
                // and current 57 the page opens, while 57 against 57 shows the no-update toast.
                if (App.latestVersionCode > currentVersionCode) {
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = App.updateUrl;
                    webTransportModel.title = getString(R.string.title_chack_updata);
                    WebActivity.startWebActivity(getContext(), webTransportModel);
                } else
                    ToastUtils.showToast(getContext(), getString(R.string.tips_no_updata));
                break;
            case R.id.LogOut:
                // logout() reads App.userInfo.uid, so it must run before App.setUser(null) further
                // down; its request runs without waiting for a reply.
                logout();
                // 退出TC登录
                TCLoginMgr.getInstance().logout();
                // The local caches and the "beauty" and "firstTime" preference files are cleared,
                // so the next login starts without this user's stored data.
                CacheDataManager.getInstance().deleteAll();
                CacheAccostManager.getInstance().deleteAllData();
                SharedPreferencesTool.clearPrefs(getContext(), "beauty");
                SharedPreferencesTool.clearPrefs(getContext(), "firstTime");
                // The session counters and the session cache are reset so that counts from this
                // user do not carry over.
                App.sessionCount = 0;
                App.sessionUnreadCount = 0;
                App.sessionNoticeCount = 0;
                App.sessionCache.clear();
                App.setUser(null);
                intent = new Intent(getActivity(), StartActivity.class);
                intent.putExtra("edit", "1");
                startActivity(intent);
                // Runs after startActivity, so StartActivity has already been launched when the
                // activities held by AppManager are finished.
                AppManager.getInstance().finishAll();
                break;
        }
    }

    /**
     * Sets App.isLogout and sends status "0" for the current uid; the success callback only calls
     * super, so the reply changes nothing here.
     */
    private void logout() {
        App.isLogout = true;
        HttpAction.getInstance().updateStatus(App.userInfo.uid, "0", new HttpBusinessCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
            }
        });
    }

    /**
     * Only a completed authorization leads to a bind; error and cancel close the loading dialog.
     */
    private ShareUtils.ShareCallBack shareCallBack = new ShareUtils.ShareCallBack() {
        @Override
        public void onError2(Platform platform, int i, Throwable throwable) {
            LoadingDialog.getInstance().dismiss();
        }

        @Override
        public void onComplete2(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Only "weixin" maps to a field name, "unionid"; a null or any other platformName
            // starts no bind.
            if (platformName != null)
                switch (platformName) {
                    case "weixin":
                        bindThirdAccount(platform, "unionid");
                        break;
                }
        }

        @Override
        public void onCancel2(Platform platform, int i) {
            LoadingDialog.getInstance().dismiss();
        }
    };

    /**
     * Exports the platform's stored authorization data as JSON and reads the field named by param.
     * It sends that value with App.userInfo through queryWithToken, and both outcomes of the
     * request reach doHandler as message 261.
     */
    private void bindThirdAccount(Platform platform, final String param) {
        String platDBStr = platform.getDb().exportData();
        try {
            JSONObject jso = new JSONObject(platDBStr);
            String openId = jso.optString(param);
            HttpAction.getInstance().queryWithToken(App.userInfo, openId, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String jsonStr) {
                    super.onSuccess(jsonStr);
                    // The message is posted only while handler is non-null; on success the raw
                    // response text goes along as msg.obj.
                    if (handler != null)
                        handler.obtainMessage(261, jsonStr).sendToTarget();
                }

                @Override
                public void onFailure(Map<String, ?> data) {
                    super.onFailure(data);
                    // A failed request hands message 261 on with no response.
                    if (handler != null)
                        handler.obtainMessage(261).sendToTarget();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // 绑定第三方账号的结果
            case 261:
                // When the request failed or the response does not parse, no toast is shown, but
                // the loading dialog is still dismissed.
                CommonModel commonModel = JsonUtil.getInstance().fromJson(String.valueOf(msg.obj), CommonModel.class);
                if (commonModel != null)
                    if (HttpAction.isSuccessCode(commonModel.code))
                        showToast2("绑定成功!");
                    else
                        showToast2(commonModel.message);
                LoadingDialog.getInstance().dismiss();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field through SettingFragment_ViewBinding.unbind, which throws
        // IllegalStateException if it is called a second time.
        unbinder.unbind();
    }
}
