/*
 * Screen for changing a password with an id, the old password and a new password. onCreateView
 * inflates the layout, binds the views, wires the back and confirm clicks and watches the
 * new-password length to restyle the confirm button. On confirm, onClick checks the inputs, shows
 * the loading dialog and sends changePassword. The HTTP callback does no UI work: it posts a
 * Message to the shared handler, and doHandler later shows the outcome and dismisses the dialog.
 * The unbinder stored in onCreateView must be released in onDestroyView.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.Map;

public class ModifyPwdByFormerFragment extends BaseFragment {

    @BindView(R.id.btn_back)
    ImageView ivBack;
    @BindView(R.id.btn_confirm_pwd)
    Button btnConfirm;

    @BindView(R.id.et_old_password)
    EditText etOldPwd;
    @BindView(R.id.et_new_password)
    EditText etNewPwd;
    @BindView(R.id.et_uid)
    EditText etUid;
    @BindView(R.id.text_new_pwd_tip)
    TextView newPwdTip;

    /**
     * Message code for a successful change. Error results are posted with what 0 and carry the
     * server message in obj, so any what other than 1 takes the error branch in doHandler.
     */
    int successWhat = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_modify_pwd_by_former, container, false);
        // The unbinder is kept in the BaseFragment field so onDestroyView can release these
        // bindings.
        unbinder = ButterKnife.bind(this, root);
        ivBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        //监听密码长度
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only changes the button's look at the 8-character threshold: 7 characters
                // gives the gray background and 8 gives the highlighted one. The button stays
                // clickable either way, and onClick repeats the length check.
                if (s.length() >= 8) {
                    btnConfirm.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_dialog_item_btn));
                } else {
                    btnConfirm.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_click_bg_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return root;
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // The response can arrive after the fragment has left its activity. In that case nothing
        // is shown, and the loading dialog is not dismissed here either.
        if (getActivity() != null) {
            if (msg.what == successWhat) {
                Toast.makeText(getActivity().getApplicationContext(), "修改密码成功", Toast.LENGTH_LONG).show();
                getActivity().finish();
            } else {
                // The error text goes both into the tip under the new password and into a toast.
                // This relies on obj being set, which holds for the what-0 messages posted by the
                // callback below.
                newPwdTip.setText(msg.obj.toString());
                Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
            }
            // Dismissed after both outcomes, pairing with the show() call made before the request.
            LoadingDialog.getInstance().dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm_pwd:
                String oldPwd = etOldPwd.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                String uid = etUid.getText().toString();
                // The previous tip is cleared so only the first failing check below leaves a
                // message.
                newPwdTip.setText("");
                // Checks run in order: id, old password, new password, new password length. The
                // first one that fails writes its tip and returns before any request is made. For
                // example, uid "1001" with an empty old password stops at the second check.
                if (uid.equals("")) {
                    newPwdTip.setText("请输入id");
                    return;
                }

                if (oldPwd.equals("")) {
                    newPwdTip.setText("请输入原密码");
                    return;
                }

                if (newPwd.equals("")) {
                    newPwdTip.setText("请输入新密码");
                    return;
                }

                if (newPwd.length() < 8) {
                    newPwdTip.setText("新密码长度最少为8位");
                    return;
                }

                LoadingDialog.getInstance().show(getActivity());
                // The callback's results are passed to the handler, so the toast and finish() in
                // doHandler run there and not inside the callback.
                HttpAction.getInstance().changePassword(AppConfig.modifyPwdByFormerAction, uid, oldPwd, newPwd, "", new HttpBusinessCallback() {
                    @Override
                    public void onFailure(Map<String, ?> params) {
                        super.onFailure(params);
                        // A transport failure only closes the dialog. No tip or toast is shown for
                        // it.
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onSuccess(String successString) {
                        super.onSuccess(successString);
                        CommonModel commonModel = JsonUtil.getInstance().fromJson(successString, CommonModel.class);
                        if (commonModel != null) {
                            // A success code posts successWhat. Any other code posts what 0 with
                            // the server's message, which doHandler shows as the error.
                            if (HttpFunction.isSuccessCode(commonModel.code)) {
                                handler.obtainMessage(successWhat).sendToTarget();
                            } else {
                                handler.obtainMessage(0, commonModel.message).sendToTarget();
                            }
                        }
                    }

                });
                break;
            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view bindings are released once the view is destroyed. unbinder must be the one set
        // in onCreateView.
        unbinder.unbind();
    }
}
