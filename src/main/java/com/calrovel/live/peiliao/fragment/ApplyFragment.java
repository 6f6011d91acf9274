/*
 * Collects a name, an ID-card number, a phone number and a WeChat ID, restyles the confirm button
 * as they are typed, and submits them through HttpAction.submitRealName. On a reply with code 200,
 * the callback stores the returned auth URL in authUrl and posts message 261, which doHandler
 * turns into a WebActivity page. Any other reply, or a NullPointerException while reading it,
 * posts 284, which is shown as a toast. Results go through the handler, so doHandler, not the
 * network callback, starts the activity and shows toasts. When any activity result comes back, the
 * host activity is finished with RESULT_OK.
 */
package com.calrovel.live.peiliao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.peiliao.model.ZimaModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.TCUtils;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

public class ApplyFragment extends BaseFragment implements TextWatcher {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.ll_apply_input)
    LinearLayout llApplyInput;
    @BindView(R.id.ll_wechat_show)
    LinearLayout llWechatShow;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.relName)
    EditText editName;
    @BindView(R.id.strCdCard)
    EditText editCard;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_wx_chat_num)
    EditText etWxChatNum;

    private String tempText = "";

    /**
     * Binds the views and keeps the Unbinder in the inherited unbinder field. It then sends clicks
     * on the confirm and back buttons to onClick, and edits in all four fields to this watcher.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_id_auth, container, false);
        unbinder = ButterKnife.bind(this, view);
        btnConfirm.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        editName.addTextChangedListener(this);
        editCard.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etWxChatNum.addTextChangedListener(this);
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs after every edit in any of the four fields, so the button's look follows the current
     * text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateConfirmButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only swaps the confirm button's background; a tap still reaches submitApply either way. The
     * ready look needs a non-empty name, an ID of at least 15 characters, a phone of exactly 11
     * characters and any WeChat text. For example, an 18-character ID with a 10-digit phone still
     * shows apply_auth_bg.
     */
    private void updateConfirmButton() {
        String name = editName.getText().toString();
        String id = editCard.getText().toString();
        String phone = etPhone.getText().toString();
        String wechat = etWxChatNum.getText().toString();
        if (TextUtils.isEmpty(name) || id.length() < 15 || phone.length() != 11 || wechat.isEmpty()) {
            btnConfirm.setBackgroundResource(R.drawable.apply_auth_bg);
        } else {
            btnConfirm.setBackgroundResource(R.drawable.btn_click_copy_wechat_num);
        }
    }

    /**
     * Lets BaseFragment handle the click first, then submits or closes the host activity. The null
     * check covers a fragment that is no longer attached.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnConfirm:
                submitApply();
                break;

            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Any request or result code, including a cancel, ends the host activity with RESULT_OK, so
     * its caller always sees RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * 261 opens the auth page with the URL saved by the submit callback. 284 shows msg.obj as a
     * toast, so that message must carry a non-null object.
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                WebTransportModel webinfo = new WebTransportModel();
                // The callback assigns authUrl before it sends 261, so this reads the URL from the
                // latest successful reply.
                webinfo.url = authUrl;
                webinfo.title = "芝麻认证";
                WebActivity.startWebActivity(getContext(), webinfo);
                break;

            case 284:
                ToastUtils.show(getActivity(), msg.obj.toString());
                break;
        }
    }

    /**
     * Written by the submit callback just before it sends 261 and read only by doHandler; empty
     * until a reply with code 200 arrives.
     */
    private String authUrl = "";

    /**
     * Checks the fields in order and stops at the first failure with one toast: the name, then the
     * ID via TCUtils.isIdCardNumber, then the phone via TCUtils.isMobileNumber, then a WeChat ID
     * that is not blank after trimming. The name is not trimmed, so a name made of spaces passes
     * while a WeChat ID made of spaces does not.
     */
    private void submitApply() {
        String name = editName.getText().toString();
        String id = editCard.getText().toString();
        String phone = etPhone.getText().toString();
        String wx = etWxChatNum.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getActivity(), "请输入姓名");
        } else if (!TCUtils.isIdCardNumber(id)) {
            showToast2("身份证不合法！");
        } else if (!TCUtils.isMobileNumber(phone)) {
            showToast2("手机填写不正确！");
        } else if (TextUtils.isEmpty(wx.trim())) {
            showToast2("请输入微信号");
        } else {
            // Only onSuccess is overridden here, and each of its outcomes is posted to the handler
            // rather than handled in place.
            HttpAction.getInstance().submitRealName(App.userInfo, name, id, phone, wx, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String jsondata) {
                    super.onSuccess(jsondata);
                    try {
                        ZimaModel result = JsonUtil.getInstance().fromJson(jsondata, ZimaModel.class);
                        // If fromJson returns null, or the reply has no data, the dereference
                        // throws NullPointerException, which the catch below turns into the
                        // generic failure toast.
                        if (result.getCode() == 200) {
                            authUrl = result.getData().getAuthURL();
                            handler.obtainMessage(261).sendToTarget();
                        } else {
                            handler.obtainMessage(284, result.getMessage()).sendToTarget();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        handler.obtainMessage(284, "提交失败，请稍后重试").sendToTarget();
                    }
                }
            });
        }
    }

}
