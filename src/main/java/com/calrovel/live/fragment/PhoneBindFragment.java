/*
 * Binds a phone number to the signed-in user, or unbinds the one already bound, and each step is
 * confirmed by an SMS code. onCreateView reads the current number from the arguments and calls
 * showCurrent. showCurrent fills the screen and either locks the number field (unbind mode) or
 * clears and unlocks it (bind mode). onClick checks the inputs and sends one of three requests,
 * each tagged with a MSG_ code. doHandler acts on the successful reply that code names.
 * saveCellphone writes the new number to the cache and reloads the user, then calls showCurrent
 * again, so after an unbind the same screen turns into the bind form.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.utils.Utility;

/**
 * Binds a phone number to the user with the SMS code sent to it. A number already bound (the
 * "fragmentData" the settings pass) is first unbound with a code sent to it, then the new one bound.
 */
public class PhoneBindFragment extends BaseFragment {
    /**
     * Tags passed to reply(...) so doHandler can tell which request a reply belongs to.
     */
    private static final int MSG_SMS = 1;
    private static final int MSG_UNBIND = 2;
    private static final int MSG_BIND = 3;

    private TextView tvCurrent;
    private EditText etPhone;
    private EditText etCode;
    private Button btnSubmit;
    private String current;
    /**
     * The number sent with the bind request, kept so the reply saves that number even if the field
     * is edited while waiting.
     */
    private String binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_bind, container, false);
        tvCurrent = view.findViewById(R.id.tv_current);
        etPhone = view.findViewById(R.id.et_phone);
        etCode = view.findViewById(R.id.et_code);
        btnSubmit = view.findViewById(R.id.btn_submit);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_get_code).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The arguments may be missing or hold no "fragmentData"; either gives null, which
        // showCurrent treats as no bound number.
        current = arguments == null ? null : arguments.getString("fragmentData");
        showCurrent();
        return view;
    }

    /** A bound number shows and is what the code goes to; with none, a new number is typed in. */
    private void showCurrent() {
        // Null and "" both count as unbound.
        boolean bound = current != null && !current.isEmpty();
        tvCurrent.setText(bound ? getString(R.string.b_bind_current, current) : getString(R.string.b_bind_none));
        etPhone.setText(bound ? current : "");
        // The enabled state is the mode switch: onClick binds when the field is enabled and
        // unbinds when it is disabled.
        etPhone.setEnabled(!bound);
        etCode.setText("");
        btnSubmit.setText(bound ? R.string.b_unbind : R.string.b_bind);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read before the branches so the empty checks below apply to every button except back.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Back is tested first so it works with empty fields.
        if (v.getId() == R.id.btn_back) {
            getActivity().finish();
        } else if (phone.isEmpty()) {
            showToast2(getString(R.string.b_login_phone_empty));
        } else if (v.getId() == R.id.btn_get_code) {
            // Purpose "bind" is sent whether the code is for binding a new number or unbinding the
            // current one.
            HttpAction.getInstance().sendSmsCode(AppConfig.sendSmsUrl, phone, "bind", reply(MSG_SMS));
        } else if (code.isEmpty()) {
            showToast2(getString(R.string.b_login_code_empty));
        } else if (etPhone.isEnabled()) {
            binding = phone;
            HttpAction.getInstance().bindCellphone(AppConfig.bindMobilePhoneUrl, code, phone,
                    Utility.getDeviceUniqueId(context), App.user.uid, App.user.token, reply(MSG_BIND));
        } else {
            // Disabled field: phone holds the bound number, and the code sent to it cancels the
            // binding.
            HttpAction.getInstance().verifySms(AppConfig.cancelBindPhoneUrl, code, phone, "", App.user.uid, App.user.token, reply(MSG_UNBIND));
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // A null from succeeded stops handling, so none of the steps below run for a failed reply.
        if (succeeded(msg) == null) {
            return;
        }
        if (msg.what == MSG_SMS) {
            showToast2(getString(R.string.b_login_code_sent));
        } else if (msg.what == MSG_UNBIND) {
            // Unbinding stores "" as the number; showCurrent then unlocks the field for a new
            // number without leaving the screen.
            saveCellphone("");
            showToast2(getString(R.string.b_unbind_done));
        } else {
            // Bind success stores the number from the request and closes the screen.
            saveCellphone(binding);
            showToast2(getString(R.string.b_bind_done));
            getActivity().finish();
        }
    }

    /** The user's number as the app keeps it (the settings and the main tabs read it). */
    private void saveCellphone(String phone) {
        // Writes the cache first, then reloads the user from it, so App.user carries the new
        // number.
        CacheDataManager.getInstance().update("cellphone", phone, App.user.uid);
        App.setUser(CacheDataManager.getInstance().loadUser());
        // Updating current before showCurrent switches the mode: "" gives bind mode, a number
        // gives unbind mode.
        current = phone;
        showCurrent();
    }
}
