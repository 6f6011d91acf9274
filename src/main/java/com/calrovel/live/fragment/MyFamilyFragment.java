/*
 * Joins a family by invitation code. A text watcher keeps the confirm button visible only while
 * the code field has text. On confirm, the trimmed code is sent to the join-family endpoint with
 * the user's uid and token. The success body is posted to the handler with what 261, and doHandler
 * parses it into CommonParseModel. On a success code with an attached activity it shows a toast
 * and closes the activity; otherwise it shows the server message.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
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
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

public class MyFamilyFragment extends BaseFragment {

    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_back)
    ImageView btnBack;//返回按钮

    @BindView(R.id.code)
    EditText code;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my_family, container, false);
        unbinder = ButterKnife.bind(this, view);
        btnConfirm.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // onTextChanged shows the button on every edit, and afterTextChanged then hides it again
        // if the field is empty. The net effect after each edit is that the button is visible only
        // when there is text. Before the first edit, the layout decides its visibility.
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnConfirm.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    btnConfirm.setVisibility(View.VISIBLE);
                } else {
                    btnConfirm.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    /**
     * Only onSuccess is overridden, so a failed request gives the user no feedback from this
     * fragment.
     */
    private void bindFamilyByCode(String code) {
        HttpAction.getInstance().queryPosiType(AppConfig.joinFamilyUrl, App.user.uid, App.user.token, code,
                new HttpBusinessCallback() {

                    @Override
                    public void onSuccess(String successString) {
                        super.onSuccess(successString);
                        // A null body is not posted, so doHandler never parses a null string.
                        if (successString != null) {
                            handler.obtainMessage(261, successString).sendToTarget();
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnConfirm://绑定家族
                // Trimming makes a code of only spaces count as empty, which shows the input tip
                // instead of sending a request.
                String accountCode = code.getText().toString().trim();
                if (accountCode.isEmpty()) {
                    ToastUtils.show(getContext(), getString(R.string.tips_input_invitation_code));
                } else {
                    bindFamilyByCode(accountCode);
                }
                break;
            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261://绑定家族
                CommonParseModel commonParseModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<Object>>() {
                }.getType());
                // If the activity is gone even on a success code, control falls to the else branch
                // and toasts the server message instead of finishing.
                if (HttpFunction.isSuccessCode(commonParseModel.code) && getActivity() != null) {
                    //通知家族信息
                    ToastUtils.show(getContext(), getString(R.string.tips_inform_family));
                    getActivity().finish();
                } else {
                    ToastUtils.show(getContext(), commonParseModel.message);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings made in onCreateView are released once the view is destroyed.
        unbinder.unbind();
    }
}
