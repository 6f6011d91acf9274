/*
 * Shows one of two images picked by a string argument, and on request copies a fixed text to the
 * clipboard and then launches WeChat. The argument goes into the fragment's arguments in
 * newInstance and is read back in onCreate. onAttach keeps the context so onCreateView can load
 * the chosen drawable. Both buttons send their clicks to onClick: back finishes the host activity,
 * and the other button copies the text before opening WeChat. The views bound in onCreateView are
 * released in onDestroyView.
 */
package com.calrovel.live.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.calrovel.live.R;
import com.calrovel.live.utils.ToastUtils;

public class PublicNumberFragment extends BaseFragment {

    @BindView(R.id.srcImg)
    ImageView srcImg;
    @BindView(R.id.btnGoWx)
    Button btnGoWx;
    @BindView(R.id.btnBack)
    ImageView btnBack;

    /**
     * Only "1" and "2" change the image. Any other value leaves whatever image the layout sets.
     */
    private String position;

    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when the drawables are
     * loaded.
     */
    private Context context2;


    public static PublicNumberFragment newInstance(String position) {
        PublicNumberFragment fragment = new PublicNumberFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads.
        bundle.putString("fragmentData" ,position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(null != bundle){
            position = bundle.getString("fragmentData");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        context2 = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_number, container, false);
        // The returned unbinder is kept so onDestroyView can clear these bindings.
        unbinder = ButterKnife.bind(this,view);
        btnBack.setOnClickListener(this);
        btnGoWx.setOnClickListener(this);
        // For example, "1" shows public_number and "2" shows public_number_anchor.
        if (position.equals("1")){
            srcImg.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.public_number));
        }else if (position.equals("2")){
            srcImg.setImageDrawable(ContextCompat.getDrawable(context2,R.drawable.public_number_anchor));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnBack:
                getActivity().finish();
                break;
            case R.id.btnGoWx:
                copyWeChatNumber();
                break;
        }
    }

    private void openWeChat() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // If WeChat is not installed, only a toast is shown and no intent is sent.
        if(!wechat.isClientValid()) {
            ToastUtils.show(getContext(), "您还未安装微信客户端");
        }else {
            Intent intent = new Intent();
            // This explicit component targets WeChat's launcher activity, so no chooser appears.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            getActivity().startActivityForResult(intent,0);
        }

    }

    private void copyWeChatNumber() {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // The clip has a null label. The success toast still shows when the clipboard service
            // is null.
            cmb.setPrimaryClip(ClipData.newPlainText(null, "示例直播"));
        }
        ToastUtils.show(getContext(), "复制成功!");
        // WeChat opens only after the copy, so the text can be pasted there.
        openWeChat();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone. A second unbind would throw.
        unbinder.unbind();
    }
}
