package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The address the user's prizes are sent to: the one submitted last shows, and the one typed in is
 * submitted for the prizes of the winning page.
 */
public class AddressFragment extends BaseFragment {
    private static final int MSG_ADDRESS = 1;
    private static final int MSG_SAVED = 2;
    private static final String[] FIELDS = {"name", "phone", "province", "city", "region", "area"};
    private static final int[] FIELD_IDS = {R.id.et_name, R.id.et_phone, R.id.et_province, R.id.et_city, R.id.et_region, R.id.et_area};

    private final EditText[] fields = new EditText[FIELDS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        for (int i = 0; i < FIELDS.length; i++) {
            fields[i] = view.findViewById(FIELD_IDS[i]);
        }
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        HttpAction.getInstance().queryUserAddress(App.user.uid, App.user.token, reply(MSG_ADDRESS));
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_back) {
            getActivity().finish();
            return;
        }
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = fields[i].getText().toString().trim();
            if (values[i].isEmpty()) {
                showToast2(getString(R.string.b_address_incomplete));
                return;
            }
        }
        HttpAction.getInstance().submitAwardAddress("", "", values[0], values[1], values[2], values[3], values[4],
                values[5], App.user.uid, App.user.token, "1", reply(MSG_SAVED));
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (succeeded(msg) == null) {
            return;
        }
        if (msg.what == MSG_ADDRESS) {
            CommonParseModel<Map<String, String>> address = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                    new TypeToken<CommonParseModel<Map<String, String>>>() {
                    }.getType());
            for (int i = 0; address.data != null && i < FIELDS.length; i++) {
                fields[i].setText(address.data.get(FIELDS[i]));
            }
        } else {
            showToast2(getString(R.string.b_address_saved));
            getActivity().finish();
        }
    }
}
