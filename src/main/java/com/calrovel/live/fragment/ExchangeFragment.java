/*
 * Lists the offers for exchanging shells into coins and carries out the one the user picks.
 * onCreateView shows the current shell balance and requests the list, whose reply arrives as
 * message 261 and builds a fresh Shell2coinListAdapter over the returned data. The adapter reports
 * a choice through onExchangeSelected, which sends the exchange request; its reply arrives as
 * message 265. On success that reply replaces the shell, coin and cash values in the app-wide
 * state and the cache, and refreshes the balance label.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.adapter.Shell2coinListAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.Shell2CoinsModel;
import com.calrovel.live.model.Shell2coinListModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFragment extends BaseFragment implements Shell2coinListAdapter.CallBack {

    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.strShell)
    TextView strShell;

    private Shell2coinListAdapter adapter;
    /**
     * Starts as an empty list and is replaced by the server's list after a successful reply.
     */
    private List<Shell2coinListModel> exchangeList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        unbinder = ButterKnife.bind(this, view);
        exchangeList = new ArrayList<>();
        initViews();
        return view;
    }


    private void initViews() {
        // The label formats App.userInfo.shell with the shell_Pearl string and is formatted again
        // after each successful exchange.
        strShell.setText(String.format(getString(R.string.shell_Pearl), App.userInfo.shell));
        btnBack.setOnClickListener(this);
        loadExchangeList();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // The gson TypeToken carries the generic type so that data holds
                // Shell2coinListModel items, and a new adapter is set on every successful load.
                CommonListResult<Shell2coinListModel> model = (CommonListResult<Shell2coinListModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<Shell2coinListModel>>() {
                }.getType());
                if (HttpFunction.isSuccessCode(model.code)) {
                    exchangeList = model.data;
                    adapter = new Shell2coinListAdapter(getContext(),R.layout.item_shell2coins,exchangeList,this);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a failure code only the server message is toasted, and the list stays as
                    // it was.
                    ToastUtils.show(getContext(), model.message);
                }
                break;
            case 265:
                CommonParseModel<Shell2CoinsModel> coin = (CommonParseModel<Shell2CoinsModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<Shell2CoinsModel>>() {
                }.getType());
                if (HttpFunction.isSuccessCode(coin.code)) {
                    // Balances are stored as strings; e.g. a returned shell of 120 becomes "120"
                    // in App.userInfo.shell before the label is formatted again.
                    App.userInfo.shell = String.valueOf(coin.data.getShell());
                    App.userInfo.coin = String.valueOf(coin.data.getCoin());
                    App.cash = String.valueOf(coin.data.getCash());
                    strShell.setText(String.format(getString(R.string.shell_Pearl), App.userInfo.shell));
                    ToastUtils.show(getContext(), getString(R.string.tips_seccessful_exchange));
                    // The cache rows for this uid get the raw coin and shell values, after the
                    // in-memory state has been updated.
                    CacheDataManager.getInstance().update("coin",coin.data.getCoin(),String.valueOf(App.userInfo.uid));
                    CacheDataManager.getInstance().update("shell",coin.data.getShell(),String.valueOf(App.userInfo.uid));
                }else {
                    ToastUtils.show(getContext(), coin.message);
                }


        }
    }

    private void loadExchangeList() {
        // A null reply posts no message, so the list stays empty.
        HttpAction.getInstance().queryUserStatus(AppConfig.shell2CoinListUrl, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onResult(String json) {
                super.onResult(json);
                if (json != null)
                    handler.obtainMessage(261, json).sendToTarget();
            }
        });
    }

    public void exchangeShell(String id) {
        // Sends the chosen offer id; as with the list request, a null reply posts nothing.
        HttpAction.getInstance().queryShell(AppConfig.shell2CoinUrl, App.userInfo.uid, App.userInfo.token, id, new HttpBusinessCallback() {
            @Override
            public void onResult(String json) {
                super.onResult(json);
                if (json != null)
                    handler.obtainMessage(265, json).sendToTarget();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Back closes the hosting activity directly.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onExchangeSelected(String id) {
        exchangeShell(id);
    }
}
