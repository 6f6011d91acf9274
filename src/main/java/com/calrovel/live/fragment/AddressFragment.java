/*
 * Two requests run when the view is built. The user's current address fills the form and becomes
 * the picked entry, and the saved-address list fills the list view. Tapping a row asks the server
 * to make that address the chosen one, and the reply refills the form. The row buttons set the
 * default or delete an address, then reload the list. Submit sends the six form fields, passing
 * the picked id only while every field still matches it, and closes on success. All replies reach
 * doHandler by their MSG_ tag.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The address the user's prizes are sent to: the user's saved addresses are listed, to pick one into
 * the form (the default one is there at first), delete one or make one the default; the address in
 * the form is submitted for the prizes of the winning page, as the picked one while it is unchanged.
 */
public class AddressFragment extends BaseFragment {
    private static final int MSG_ADDRESS = 1;
    private static final int MSG_SAVED = 2;
    private static final int MSG_LIST = 3;
    private static final int MSG_PICKED = 4;
    private static final int MSG_CHANGED = 5;
    /**
     * Keys of an address map, in the same order as FIELD_IDS and the submitted values. Index i in
     * both arrays names the same field.
     */
    private static final String[] FIELDS = {"name", "phone", "province", "city", "region", "area"};
    private static final int[] FIELD_IDS = {R.id.et_name, R.id.et_phone, R.id.et_province, R.id.et_city, R.id.et_region, R.id.et_area};

    private final EditText[] fields = new EditText[FIELDS.length];
    /**
     * Saved addresses as raw maps. Besides the FIELDS keys, a row reads "id" and "isdefault".
     */
    private final List<Map<String, String>> book = new ArrayList<>();
    /**
     * The address last loaded into the form. It is null when none was loaded or when it was
     * deleted. Submit compares the form against it.
     */
    private Map<String, String> picked;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return book.size();
        }

        @Override
        public Object getItem(int position) {
            return book.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
            }
            Map<String, String> address = book.get(position);
            // A default address ("isdefault" equal to "1") starts with the default label. The
            // fields follow, each with a leading space, and trim removes the space left at the
            // start of a non-default row.
            StringBuilder text = new StringBuilder("1".equals(address.get("isdefault")) ? getString(R.string.b_address_is_default) : "");
            for (String field : FIELDS) {
                text.append(' ').append(address.get(field));
            }
            ((TextView) row.findViewById(R.id.tv_address)).setText(text.toString().trim());
            // Rows are recycled, so each getView sets the listeners again with this row's id
            // captured.
            final String id = address.get("id");
            row.findViewById(R.id.btn_default).setOnClickListener(v -> HttpAction.getInstance().updateFlag(
                    AppConfig.editAddressUrl, App.user.uid, id, App.user.token, reply(MSG_CHANGED)));
            row.findViewById(R.id.btn_delete).setOnClickListener(v -> {
                // Forgets the picked address when it is the one being deleted, so a later submit
                // sends an empty id instead of the deleted one.
                if (picked != null && id.equals(picked.get("id"))) {
                    picked = null;
                }
                HttpAction.getInstance().deleteAddress(id, App.user.uid, App.user.token, reply(MSG_CHANGED));
            });
            return row;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        for (int i = 0; i < FIELDS.length; i++) {
            fields[i] = view.findViewById(FIELD_IDS[i]);
        }
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        ListView list = view.findViewById(R.id.lv_address);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> HttpAction.getInstance().updateAddressId(
                book.get(position).get("id"), App.user.uid, App.user.token, reply(MSG_PICKED)));
        HttpAction.getInstance().queryUserAddress(App.user.uid, App.user.token, reply(MSG_ADDRESS));
        HttpAction.getInstance().queryAddress(App.user.uid, App.user.token, reply(MSG_LIST));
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
        // Starts true only when an address is picked; the loop then ANDs in each field's match.
        // Short-circuiting keeps picked.get from running when picked is null.
        boolean unchanged = picked != null;
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = fields[i].getText().toString().trim();
            if (values[i].isEmpty()) {
                showToast2(getString(R.string.b_address_incomplete));
                return;
            }
            // Suppose picked has phone "123" and the form holds "124". Then unchanged turns false
            // and the submit sends an empty id.
            unchanged = unchanged && values[i].equals(picked.get(FIELDS[i]));
        }
        HttpAction.getInstance().submitAwardAddress("", unchanged ? picked.get("id") : "", values[0], values[1], values[2], values[3], values[4],
                values[5], App.user.uid, App.user.token, "1", reply(MSG_SAVED));
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        if (succeeded(msg) == null) {
            return;
        }
        if (msg.what == MSG_ADDRESS || msg.what == MSG_PICKED) {
            CommonParseModel<Map<String, String>> address = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                    new TypeToken<CommonParseModel<Map<String, String>>>() {
                    }.getType());
            picked = address.data;
            // A reply without data sets picked to null but leaves the form as it was.
            for (int i = 0; address.data != null && i < FIELDS.length; i++) {
                fields[i].setText(address.data.get(FIELDS[i]));
            }
        } else if (msg.what == MSG_LIST) {
            CommonParseModel<List<Map<String, String>>> list = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                    new TypeToken<CommonParseModel<List<Map<String, String>>>>() {
                    }.getType());
            book.clear();
            if (list.data != null) {
                book.addAll(list.data);
            }
            adapter.notifyDataSetChanged();
        } else if (msg.what == MSG_CHANGED) {
            // After a default change or a delete, the list is fetched again rather than edited
            // locally.
            HttpAction.getInstance().queryAddress(App.user.uid, App.user.token, reply(MSG_LIST));
        } else {
            // The only tag left is MSG_SAVED, the submit reply.
            showToast2(getString(R.string.b_address_saved));
            getActivity().finish();
        }
    }
}
