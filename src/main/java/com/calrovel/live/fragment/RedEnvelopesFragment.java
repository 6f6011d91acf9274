/*
 * Collects a gold amount and a packet count for a red packet and sends them through
 * HttpAction.sendCoins, together with the IntentModel from the arguments and App.currentUser. The
 * request callback passes the raw response to the fragment's handler as message 261. doHandler
 * then parses it: on success it returns the RedpacketModel to the host activity with result code
 * 300 and closes it, and otherwise it shows the server message. The text watchers only change the
 * send button's background; the send tap always issues the request.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.IntentModel;
import com.calrovel.live.model.RedpacketModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.io.Serializable;

/**
 * 红包数量输入
 */
public class RedEnvelopesFragment extends BaseFragment {
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.editGold)
    EditText editGold;
    @BindView(R.id.editNum)
    EditText editNum;
    @BindView(R.id.btnSendRed)
    Button btnSendRed;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;

    /**
     * The recipient context for the packet, read from the "position" argument. It is null when the
     * fragment was created without arguments.
     */
    private IntentModel intentModel;

    public static RedEnvelopesFragment newInstance(IntentModel intentModel) {
        RedEnvelopesFragment fragment = new RedEnvelopesFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate.
        bundle.putSerializable("position", intentModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            intentModel = (IntentModel) bundle.getSerializable("position");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_envelopes, container, false);
        unbinder = ButterKnife.bind(this, view);

        layoutBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff0000));
        btnBack.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nav_back_white));
        title.setText("红包");
        title.setTextColor(ContextCompat.getColor(context, R.color.white));
        btnBack.setOnClickListener(this);

        btnSendRed.setOnClickListener(this);

        editGold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Once the amount has four or more characters, numberWatcher starts reacting to
                // the count field. A count that is already typed is not re-checked until it
                // changes. For example, "100" resets the button to the default background, while
                // "1000" attaches the watcher.
                if (charSequence.length() >= 4) {
                    editNum.addTextChangedListener(numberWatcher);
                } else {
                    btnSendRed.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_red_envelopes_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        return view;
    }

    private TextWatcher numberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty count or a count below 5 gives the default background, and 5 or more gives
            // the ffd800 highlight. For example, "3" keeps the default and "5" highlights the
            // button.
            if (s.toString().isEmpty()) {
                btnSendRed.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_red_envelopes_bg));
            } else if (Long.parseLong(s.toString()) >= 5) {
                btnSendRed.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_click_bg_ffd800));
            } else {
                btnSendRed.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_red_envelopes_bg));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // 261 is the message code posted by the send callback in onClick.
            case 261:
                //发送红包
                CommonParseModel<RedpacketModel> model261 = (CommonParseModel<RedpacketModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonParseModel<RedpacketModel>>() {
                        }.getType());
                // A success code with no attached activity falls to the toast branch, which shows
                // model261.message.
                if (HttpFunction.isSuccessCode(model261.code) && getActivity() != null) {
                    Intent intent = new Intent();
                    // RedpacketModel must be Serializable for this cast to succeed.
                    intent.putExtra("data", (Serializable) model261.data);

                    // Result code 300 with the packet under "data" reaches whoever started the
                    // host activity for a result.
                    getActivity().setResult(300, intent);
                    // The keyboards are hidden before finish so that neither field keeps it open.
                    Utility.hideKeyboard(editGold, getContext());
                    Utility.hideKeyboard(editNum, getContext());
                    getActivity().finish();
                } else {
                    ToastUtils.show(getContext(), model261.message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnBack:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.btnSendRed:
                // The amount and count are sent as trimmed text with no range check here.
                String gold = editGold.getText().toString().trim();
                String num = editNum.getText().toString().trim();

                //发送红包
                HttpAction.getInstance().sendCoins(intentModel, gold, num, App.currentUser, new HttpBusinessCallback() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // Only onSuccess is overridden. Parsing and view work happen in doHandler
                        // via message 261.
                        handler.obtainMessage(261, result).sendToTarget();
                    }
                });
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
