/*
 * Shows the user's three wallet balances and sends a tap on each balance card to its own screen.
 * Each onResume reloads the cached user and, when it has a uid, asks the server for balances. The
 * network callback posts the raw JSON to the shared handler as message 261, and doHandler parses
 * it there and fills the three text views. Tapping the integral card follows the same path with
 * message 276, and opens a web page only after the server reports success. The ButterKnife binding
 * made in onCreateView is released in onDestroyView.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.DiceModel;
import com.calrovel.live.model.MyWalletModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

/**
 * Description 我的钱包
 */

public class MyWalletFragment extends BaseFragment{

    @BindView(R.id.strCoins)
    TextView strCoins;
    @BindView(R.id.myCoins)
    CardView myCoins;
    @BindView(R.id.strIntegral)
    TextView strIntegral;
    @BindView(R.id.myIntegral)
    CardView myIntegral;
    @BindView(R.id.strProfit)
    TextView strProfit;
    @BindView(R.id.myProfit)
    CardView myProfit;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_wallet,container,false);
        unbinder = ButterKnife.bind(this, view);
        btnBack.setOnClickListener(this);
        myCoins.setOnClickListener(this);
        myProfit.setOnClickListener(this);
        myIntegral.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume, so the balances are reloaded each time the fragment
        // comes back to the foreground, for example when the recharge web page closes.
        loadWalletData();
    }

    private void loadWalletData(){
        // The user is read again from cache before the uid check. When the uid is null no request
        // is sent and the text views keep whatever they showed before.
        App.setUser(CacheDataManager.getInstance().loadUser());
        if(App.user.uid != null) {
            HttpAction.getInstance().queryGift(App.user.uid, App.user.token, new HttpBusinessCallback() {
                @Override
                public void onResult(String o) {
                    super.onResult(o);
                    // A reply that arrives after the fragment is detached is dropped instead of
                    // posted, so doHandler does not write into views that were unbound.
                    if(isAdded() && o != null) {
                        handler.obtainMessage(261, o).sendToTarget();
                    }
                }
            });
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // Message 261 carries the queryGift reply. When the code is not a success code,
                // the previous balance texts stay unchanged.
                CommonParseModel<MyWalletModel> data = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<MyWalletModel>>() {}.getType());
                if(HttpFunction.isSuccessCode(data.code)){
                    strCoins.setText(data.data.getCoin_remain());    //我的金币
                    // The integral card shows the diamond balance and the profit card shows the
                    // shell balance.
                    strIntegral.setText(data.data.getDiamond_remain());
                    strProfit.setText(data.data.getShell_remain());
                }
                break;
            case 276:// 进入我的积分
                // Message 276 carries the queryEnter reply. On success the web page opens with the
                // diamond balance from this reply. Otherwise the server's message is shown as a
                // toast and nothing opens.
                CommonParseModel<DiceModel> datas = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<DiceModel>>() {}.getType());
                if (HttpFunction.isSuccessCode(datas.code)) {
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = AppConfig.userDiamondUrl;
                    webTransportModel.diamond = datas.data.getDiamondRemain();
                    webTransportModel.title = getString(R.string.str_my_integral);
                    WebActivity.startWebActivity(context, webTransportModel);
                } else {
                    ToastUtils.show(getContext(),datas.message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                if(getActivity() != null) {
                    getActivity().finish();
                }
                break;

            case R.id.myCoins:
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.wxPayUrl;
                webTransportModel.title = getString(R.string.title_recharge);
                WebActivity.startWebActivity(context, webTransportModel);
                // The recharge page opens at once. queryType is then called with the user and
                // "grzx" without a callback, so its result is not used here.
                HttpAction.getInstance().queryType(App.user, "grzx");
                break;

            case R.id.myIntegral:
                requestIntegralInfo();
                break;

            case R.id.myProfit:
                Intent intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
                // This uses the same host activity and fragment name as the chat list's
                // customer-service entry, but with fragmentData "2" instead of "1".
                intent.putExtra("fragmentData", "2");
                intent.putExtra("FRAGMENTNAME", "PublicNumberFragment");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void requestIntegralInfo() {
        HttpAction.getInstance().queryEnter(App.user.uid, App.user.token, new HttpBusinessCallback() {
            @Override
            public void onResult(String o) {
                super.onResult(o);
                // The result is dropped when the handler is gone, the response is null or the
                // fragment is no longer added.
                if (handler != null && o != null && isAdded()) {
                    handler.obtainMessage(276, o).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
