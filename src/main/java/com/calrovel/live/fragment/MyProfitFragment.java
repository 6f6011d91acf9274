/*
 * Shows the user's shell and cash balances and opens the withdrawal and exchange screens. The
 * balances are fetched again on every onResume, so coming back from another screen shows current
 * numbers. loadCapital posts the raw reply to handler as code 261. doHandler parses it into
 * MyCapitalModel, writes shell and coin into App.userInfo and cash into App.cash, updates the
 * texts, and stores coin and shell in the local cache.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.MyCapitalModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

public class MyProfitFragment extends BaseFragment {

    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.strShell)
    TextView strShell;
    @BindView(R.id.btnExchange)
    Button btnExchange;
    @BindView(R.id.strCoins)
    TextView strCoins;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.btnProfitRecord)
    TextView btnProfitRecord;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profit, container, false);

        // Binding happens inside initViews, so unbinder is set before the view is returned and
        // onDestroyView can unbind it.
        initViews(view);

        return view;
    }

    private void initViews(final View view) {
        unbinder = ButterKnife.bind(this, view);

        btnBack.setOnClickListener(this);
        btnProfitRecord.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnExchange.setOnClickListener(this);


        // On API 21 and up, layoutBar is pushed down by App.statusBarHeight. The new params
        // replace the layout's own, so any RelativeLayout rules set in XML for layoutBar are
        // dropped.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, App.statusBarHeight, 0, 0);
            layoutBar.setLayoutParams(params);
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        CommonParseModel<MyCapitalModel> myCapitalModelCommon;
        switch (msg.what) {
            case 261:
                myCapitalModelCommon = (CommonParseModel<MyCapitalModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonParseModel<MyCapitalModel>>() {
                        }.getType());
                if (myCapitalModelCommon != null) {
                    if (HttpFunction.isSuccessCode(myCapitalModelCommon.code)) {
                        // The global balances are updated before the view null check below, so a
                        // late reply still refreshes App state and the cache.
                        App.userInfo.shell = String.valueOf(myCapitalModelCommon.data.getShell());
                        App.userInfo.coin = String.valueOf(myCapitalModelCommon.data.getCoin());
                        App.cash = String.valueOf(myCapitalModelCommon.data.getCash());

                        // A reply after the screen is left has no views to show it in.
                        if (strShell != null) {
                            strShell.setText(String.format(getString(R.string.shell_Pearl2), myCapitalModelCommon.data.getShell()));//珍珠
                            // The second line shows the amount already cashed out. getCash is
                            // stored only in App.cash.
                            strCoins.setText(String.format(getString(R.string.shell_rmb), myCapitalModelCommon.data.getCashOuted()));
                        }

                        //更新本地缓存信息
                        CacheDataManager.getInstance().update("coin", myCapitalModelCommon.data.getCoin(), String.valueOf(App.userInfo.uid));
                        // Coin and shell are both cached under String.valueOf(uid) as the key.
                        CacheDataManager.getInstance().update("shell", myCapitalModelCommon.data.getShell(), String.valueOf(App.userInfo.uid));
                    } else {
                        // A failing code shows the server message. A null parse result is ignored
                        // silently.
                        ToastUtils.show(getContext(), myCapitalModelCommon.message);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.btnConfirm:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "WithdrawalsFragment");
                startActivity(intent);
                break;
            //兑换
            case R.id.btnExchange:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "ExchangeFragment");
                startActivity(intent);
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Placing the load here, rather than in onCreateView, fetches the balances again after
        // returning from withdrawal or exchange.
        loadCapital();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadCapital() {
        // With no uid, no request is made and the texts keep their layout defaults.
        if (App.userInfo.uid != null) {
            //获取资产
            HttpAction.getInstance().queryAccount(AppConfig.myCapitalUrl, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
                @Override
                public void onResponse(String result) {
                    super.onResponse(result);
                    // The raw reply is handed to doHandler, which does the parsing and view
                    // updates.
                    handler.obtainMessage(261, result).sendToTarget();
                }
            });
        }
    }
}
