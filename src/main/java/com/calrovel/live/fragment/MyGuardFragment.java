/*
 * Shows the current user's guard title, or a box for choosing one if they have none. On view
 * creation it requests the user's stats and posts the raw reply to handler as code 261, which
 * doHandler turns into one of two layouts. Submitting a title, from the inline box or from a
 * dialog, stores it in pendingGuardName and sends it to the server. That reply comes back as code
 * 284, and on success the stored name is shown without fetching again. The rank button opens a
 * ranking screen for the user's uid inside a host activity chosen by fragment name.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.MyGuard;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.DialogPhoneEditeView;
import com.calrovel.live.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyGuardFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.hander)
    ImageView hander;
    @BindView(R.id.guardName)
    TextView guardName;
    @BindView(R.id.imageView7)
    ImageView imageView7;
    @BindView(R.id.btnRank)
    TextView btnRank;
    @BindView(R.id.editGuardName)
    EditText editGuardName;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.btnChangeName)
    Button btnChangeName;
    @BindView(R.id.str)
    TextView str;
    @BindView(R.id.myGuard)
    RelativeLayout myGuard;

    /**
     * Last title sent to the server. Case 284 reads it on success because the success message
     * carries only the localized success text, not the name.
     */
    private String pendingGuardName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_guard, container, false);
        unbinder = ButterKnife.bind(this, view);
        btnBack.setOnClickListener(this);
        btnRank.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnChangeName.setOnClickListener(this);
        editGuardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the box at four characters: pasting "abcdef" leaves "abcd". Deleting inside
                // afterTextChanged calls the watcher again, but the length is then 4, so it stops.
                if (s.length() > 4) {
                    s.delete(4, s.length());
                }
            }
        });
        // Runs on every view creation, so recreating the view fetches the stats again.
        loadGuardInfo();
        return view;
    }

    private void loadGuardInfo() {
        // Dismissed only in case 261, after either the success branch or the error toast.
        LoadingDialog.getInstance().show(getActivity());
        HttpAction.getInstance().queryUserStats(App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                // The raw JSON is passed on unparsed; parsing and view updates happen in
                // doHandler.
                handler.obtainMessage(261, result).sendToTarget();
            }
        });
    }

    //更改守护称号
    private void changeGuardName(final String guardName) {
        // Success posts arg1 = 1 with the success text; failure leaves arg1 at 0 and carries the
        // server message. Case 284 picks its branch by arg1 alone.
        HttpAction.getInstance().queryByTag(guardName, App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                CommonModel commonModel = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                if (HttpFunction.isSuccessCode(commonModel.code)) {
                    handler.obtainMessage(284, 1, 0, getString(R.string.success)).sendToTarget();
                } else {
                    handler.obtainMessage(284, commonModel.message).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnRank:
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyGuardRankFragment");
                intent.putExtra("fragmentData", App.userInfo.uid);
                startActivity(intent);
                break;
            //更改按钮(没有守护称号时用)
            case R.id.btnConfirm:
                pendingGuardName = editGuardName.getText().toString().trim();
                if (pendingGuardName.length() <= 4) {
                    changeGuardName(pendingGuardName);
                } else {
                    ToastUtils.show(getContext(), "长度限制4个汉字");
                }
                break;
            //更改守护称号按钮
            case R.id.btnChangeName:
                // Unlike the inline box, the dialog's text is sent here without the four-character
                // check.
                new DialogPhoneEditeView().show(getActivity(), new DialogPhoneEditeView.GuardListener() {
                    @Override
                    public void onConfirm(String phone) {
                        pendingGuardName = phone;
                        changeGuardName(pendingGuardName);
                    }
                });
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261://查询守护信息
                // ButterKnife's unbind sets bound fields to null, so a reply that arrives after
                // onDestroyView is dropped here.
                if (myGuard == null) {
                    break;
                }
                CommonParseModel<MyGuard> commonParseModel = (CommonParseModel<MyGuard>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<MyGuard>>() {
                }.getType());
                if (HttpFunction.isSuccessCode(commonParseModel.code)) {
                    String name = commonParseModel.data.getTag();
                    // An empty tag means no title yet. The card and rank button are hidden, the
                    // entry box and confirm button are shown, and the hint image switches to
                    // guard_edit.
                    if (name.isEmpty()) {
                        myGuard.setVisibility(View.GONE);
                        btnRank.setVisibility(View.GONE);
                        imageView7.setBackgroundResource(R.drawable.guard_edit);
                        editGuardName.setVisibility(View.VISIBLE);
                        btnConfirm.setVisibility(View.VISIBLE);
                    } else {
                        showGuardInfo(name);
                    }
                } else {
                    ToastUtils.show(getContext(), commonParseModel.message);
                }
                LoadingDialog.getInstance().dismiss();
                break;
            case 284:
                if (myGuard == null) {
                    break;
                }
                // arg1 is 1 only when the server accepted the name, so pendingGuardName is shown
                // as the new title.
                if (msg.arg1 == 1) {
                    showGuardInfo(pendingGuardName);
                } else {
                    ToastUtils.show(getContext(), msg.obj.toString());
                }
                break;
        }
    }

    /**
     * The reverse of the empty-tag layout. The keyboard is hidden first because the entry box it
     * may belong to is about to go away. The avatar is drawn as a circle, with defult_crop used if
     * loading fails.
     */
    private void showGuardInfo(String name) {
        Utility.hideKeyboard(editGuardName, getContext());
        myGuard.setVisibility(View.VISIBLE);
        editGuardName.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
        btnRank.setVisibility(View.VISIBLE);
        imageView7.setBackgroundResource(R.drawable.guard_tips);
        guardName.setText(name);

        Glide.with(hander.getContext()).load(App.userInfo.avatar)
                .bitmapTransform(new CropCircleTransformation(hander.getContext()))
                .error(R.drawable.defult_crop)
                .into(hander);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
