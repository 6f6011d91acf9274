/*
 * Lets the user edit either the nickname or the signature, chosen by the position argument (1 or
 * 2), and sends the change to the server. newInstance stores position in the arguments, onCreate
 * reads it back, and onCreateView shows the matching input. The host calls submitEdit, which keeps
 * the edited text in pendingValue and sends an updateProfile request. callback forwards the JSON
 * reply to handler as message 261, and doHandler applies pendingValue to the user info and local
 * stores on a success code, then finishes the activity.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.activity.mgr.TCUserInfoMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DelHtml;
import com.calrovel.live.utils.EditTextLimitTextWatcher;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.telmevik.web.handle.HttpBusinessCallback;

public class EditNameFargment extends BaseFragment {


    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.editSign)
    EditText editSign;

    //存储用户编辑信息，请求成功后更新使用信息
    private String pendingValue;
    /**
     * 编辑种类
     * 1 昵称
     * 2 签名
     */
    private int position;

    /**
     * Hands the reply to handler rather than touching views here; what 261 is the code doHandler
     * matches.
     */
    private HttpBusinessCallback callback = new HttpBusinessCallback() {


        @Override
        public void onResult(String json) {
            super.onResult(json);
            handler.obtainMessage(261, json).sendToTarget();
        }
    };

    /**
     * Arguments survive fragment recreation, so position goes through a Bundle; e.g.
     * newInstance(2) opens the signature editor.
     */
    public static EditNameFargment newInstance(int position) {
        EditNameFargment fragment = new EditNameFargment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments position stays 0, so no switch case runs in onCreateView or submitEdit
        // and nothing is sent.
        if (null != args) {
            position = args.getInt("position", 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_name, container, false);
        unbinder = ButterKnife.bind(this, v);
        switch (position) {
            //1 昵称
            case 1:
                // The nickname input is watched with a limit of 20 and a warning string, and the
                // current nickname is prefilled only when one is set.
                EditTextLimitTextWatcher textWatcher = new EditTextLimitTextWatcher(getContext(), editText, 20, getContext().getString(R.string._20_10));
                editText.addTextChangedListener(textWatcher);
                if (null != App.userInfo.nickname) {
                    editText.setText(App.userInfo.nickname);
                }
                editSign.setVisibility(View.GONE);
                break;
            //2签名
            case 2:
                editText.setVisibility(View.GONE);
                editSign.setVisibility(View.VISIBLE);
                break;
        }
        return v;
    }

    public void submitEdit() {
        switch (position) {
            //1 昵称
            case 1:
                // HTML tags are stripped first, so both the checks and the value sent use the
                // cleaned text.
                pendingValue = DelHtml.delHtmlTag(editText.getText().toString());
                // Checks run in order: an empty result, or that character found past index 0,
                // gives the illegal-string toast; three spaces pass this test but trim to empty
                // and give the empty-nickname toast; text failing isAlphanumericChinese is
                // rejected last.
                if(pendingValue.isEmpty() || pendingValue.indexOf("\ufee9")>0) {
                    ToastUtils.show(getActivity(), getString(R.string.tips_illegal_string));
                    return;
                } else if (pendingValue.trim().isEmpty()) {
                    ToastUtils.show(getActivity(), getString(R.string.tips_nickname_isempty));
                    return;
                } else if(!Utility.isAlphanumericChinese(pendingValue)){
                    ToastUtils.show(getActivity(), "只能输入中文，字母，数字");
                } else {
                    // The request goes out only when every check passes; the current signature is
                    // resent unchanged with the new nickname.
                    HttpAction.getInstance().updateProfile(AppConfig.updateUserInfoUrl, App.userInfo.uid, App.userInfo.token, pendingValue, "", App.userInfo.sign,"", callback);
                }
                break;
            case 2:
                // The signature is sent as typed, without HTML stripping or validation, and the
                // current nickname is resent unchanged.
                pendingValue = editSign.getText().toString();
                HttpAction.getInstance().updateProfile(AppConfig.updateUserInfoUrl, App.userInfo.uid, App.userInfo.token, App.userInfo.nickname, "", pendingValue,"", callback);
                break;
        }

    }


    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // A null parse result is ignored without any message.
                CommonParseModel model = JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonParseModel.class);
                if (model != null) {
                    if (HttpFunction.isSuccessCode(model.code)) {
                        switch (position) {
                            //更新数据
                            case 1:
                                // On success the nickname is written to in-memory user info,
                                // TCUserInfoMgr, the cached row keyed by uid and TCLoginMgr, and
                                // firstLogin is set to false.
                                if (null != pendingValue) {
                                    App.userInfo.nickname = pendingValue;
                                    TCUserInfoMgr.getInstance().setUserName(pendingValue, null);
                                    SharedPreferencesTool.putValue(getContext(), "login", "firstLogin", false);
                                    CacheDataManager.getInstance().update("nickname", pendingValue, App.userInfo.uid);
                                    TCLoginMgr.getInstance().saveNickname(pendingValue);
                                }
                                break;
                            case 2:
                                if (null != pendingValue) {
                                    App.userInfo.sign = pendingValue;
                                    CacheDataManager.getInstance().update("sign",pendingValue,App.userInfo.uid);
                                }
                                break;
                        }
                        // The activity closes only on success and only while one is attached, so a
                        // failed reply keeps the editor open.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                    } else {
                        // Any exception from showing the server message is swallowed.
                        try {
                            ToastUtils.show(getActivity(), model.message);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
