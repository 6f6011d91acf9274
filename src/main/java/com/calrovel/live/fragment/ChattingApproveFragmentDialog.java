/*
 * Dialog that shows a title, a message and two actions: close, or copy a fixed account name to the
 * clipboard and open the Wechat client. onCreateDialog inflates the layout into a styled Dialog,
 * binds the views with ButterKnife and registers this fragment for clicks; onDestroyView releases
 * the bindings. If ShareSDK reports no valid Wechat client, only the copy happens and an install
 * toast is shown.
 */
package com.calrovel.live.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.calrovel.live.R;
import com.calrovel.live.utils.ToastUtils;

public class ChattingApproveFragmentDialog extends DialogFragment implements View.OnClickListener {
    /** 标题 */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /** 内容 */
    @BindView(R.id.tv_contenet)
    TextView tvContenet;
    @BindView(R.id.iv_know)
    TextView ivKnow;

    Unbinder unbinder;
    /** 复制微信号 */
    @BindView(R.id.iv_copy_wechat)
    TextView ivCopyWechat;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_chatting_approve,null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);

        dialog.setContentView(rootView);
        dialog.show();
        // Binding comes after setContentView so the views exist, and bindListeners must follow it
        // because it uses the bound fields.
        unbinder = ButterKnife.bind(this, rootView);

        bindListeners();

        return dialog;
    }

    private void bindListeners() {
        ivKnow.setOnClickListener(this);
        ivCopyWechat.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_know:
                dismiss();
                break;
            case R.id.iv_copy_wechat:
                // 复制微信号，并打开微信
                copyWechatAndOpen("example_service");
                break;
        }
    }


    private void copyWechatAndOpen(String wechatno) {
        // The text is copied before the client check, so it stays on the clipboard even when the
        // client is missing.
        copyToClipboard(wechatno);

        boolean isValid = ShareSDK.getPlatform(Wechat.NAME).isClientValid();
        if (!isValid) {
            ToastUtils.showToastRes(getActivity(), R.string.wchat_install);
        } else {
            //启动微信
            Intent intent = new Intent();
            // The explicit component targets the client's launcher activity, and
            // FLAG_ACTIVITY_NEW_TASK lets it start in its own task.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        }
    }

    /**复制文本到剪切板*/
    public void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // setText replaces whatever the clipboard held with this plain text.
        cmb.setText(content);
    }

}
