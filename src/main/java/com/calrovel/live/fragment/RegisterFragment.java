/*
 * Handles both sign-up and password reset on one screen, chosen once from "fragmentData".
 * onCreateView sets the mode and the title. onClick checks the fields in order (phone, then code,
 * then password) and either asks for an SMS code or submits. doHandler shows the outcome, and the
 * screen closes only after a successful submit.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.utils.Utility;

/**
 * Registers a phone number with a password ("fragmentData" 1), or sets a new password for a
 * registered number (any other "fragmentData", "3" from the settings); either is confirmed by the
 * SMS code sent to the number.
 */
public class RegisterFragment extends BaseFragment {
    private static final int MSG_SMS = 1;
    private static final int MSG_DONE = 2;

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private boolean register;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // String.valueOf makes an Integer 1 and a String "1" match alike. Null arguments, a
        // missing key (valueOf gives "null") or any other value choose reset.
        register = arguments != null && "1".equals(String.valueOf(arguments.get("fragmentData")));
        ((TextView) view.findViewById(R.id.tv_title)).setText(register ? R.string.b_register_title : R.string.b_reset_password_title);
        etPhone = view.findViewById(R.id.et_phone);
        etCode = view.findViewById(R.id.et_code);
        etPassword = view.findViewById(R.id.et_password);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_get_code).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The password is not trimmed, so spaces count toward its length.
        String password = etPassword.getText().toString();
        if (v.getId() == R.id.btn_back) {
            getActivity().finish();
        } else if (phone.isEmpty()) {
            showToast2(getString(R.string.b_login_phone_empty));
        } else if (v.getId() == R.id.btn_get_code) {
            // The SMS purpose follows the mode: "register" or "lostpasswd".
            HttpAction.getInstance().sendSmsCode(AppConfig.sendSmsUrl, phone, register ? "register" : "lostpasswd", reply(MSG_SMS));
        } else if (code.isEmpty()) {
            showToast2(getString(R.string.b_login_code_empty));
        } else if (password.length() < 8) {
            showToast2(getString(R.string.b_password_short));
        } else {
            // The same device id fills both device arguments of the request.
            String device = Utility.getDeviceUniqueId(context);
            // Both modes use one request shape, and only the URL differs.
            HttpAction.getInstance().registerByPhone(register ? AppConfig.registerUrl : AppConfig.lostPasswordUrl,
                    phone, password, code, device, device, AppConfig.versionCode, reply(MSG_DONE));
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Failed replies stop here. The MSG_SMS reply only confirms the code was sent, and the
        // other reply finishes the screen.
        if (succeeded(msg) == null) {
            return;
        }
        if (msg.what == MSG_SMS) {
            showToast2(getString(R.string.b_login_code_sent));
        } else {
            showToast2(getString(register ? R.string.b_register_done : R.string.b_password_reset_done));
            getActivity().finish();
        }
    }
}
