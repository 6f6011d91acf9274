/*
 * Runs two requests in a row. Submit sends the trimmed name and ID number with
 * AppConfig.identityAuthUrl, and the reply carries a bizNo. doHandler then asks for the result of
 * that bizNo; that reply shows a done toast and closes the screen with RESULT_OK for the caller.
 * When succeeded returns null for a reply, the chain stops there.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Real-name verification: the name and ID number go to the credit service's verification
 * (AppConfig.zmAuthPageUrl, its result reported to AppConfig.identityAuthUrl), whose number
 * (bizNo) is then asked for the result; a pass closes the screen with RESULT_OK.
 */
public class AuthenticationFragment extends BaseFragment {
    private static final int MSG_BIZ_NO = 1;
    private static final int MSG_RESULT = 2;

    private EditText etName;
    private EditText etCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authentication, container, false);
        etName = view.findViewById(R.id.et_name);
        etCard = view.findViewById(R.id.et_card);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String name = etName.getText().toString().trim();
        String card = etCard.getText().toString().trim();
        // Back is checked first, so empty fields never block leaving.
        if (v.getId() == R.id.btn_back) {
            getActivity().finish();
        } else if (name.isEmpty() || card.isEmpty()) {
            showToast2(getString(R.string.b_auth_empty));
        } else {
            HttpAction.getInstance().bindCard(name, card, AppConfig.identityAuthUrl, App.user.uid, App.user.token, reply(MSG_BIZ_NO));
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (succeeded(msg) == null) {
            return;
        }
        if (msg.what == MSG_BIZ_NO) {
            CommonParseModel<Map<String, String>> biz = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                    new TypeToken<CommonParseModel<Map<String, String>>>() {
                    }.getType());
            // The second step starts only from the bizNo in the first reply, so that reply's data
            // has to hold the key "bizNo".
            HttpAction.getInstance().queryBizNo(biz.data.get("bizNo"), App.user.uid, App.user.token, reply(MSG_RESULT));
        } else {
            // Reached only by MSG_RESULT, the second reply.
            showToast2(getString(R.string.b_auth_done));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
