/*
 * Shows the user's withdrawal history in a list that supports pull-to-refresh and load-more.
 * requestRecords fetches one page from AppConfig.cashOutLogUrl and posts the raw response as
 * message 0x105. doHandler parses it, replaces or appends to records depending on isLoadingMore,
 * and stores the next page number. onRefresh and onLoadMore wait one second, set the mode and
 * page, and then call requestRecords. records is created in onCreateView and set to null in
 * onDestroyView, so responses that arrive later are ignored.
 */
package com.calrovel.live.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.WithdrawalsAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.WithdrawalsModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;

public class WithdrawalsRecordFragment extends BaseFragment implements XRecyclerView.LoadingListener{

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    private ArrayList<WithdrawalsModel> records;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a ContextThemeWrapper applies AppTheme to this layout, whatever the
        // host activity's theme is.
        View view = inflater.cloneInContext(new ContextThemeWrapper(getContext(), R.style.AppTheme))
                .inflate(R.layout.fragment_withdrawals_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        records = new ArrayList<>();
        setupViews();
        requestRecords(page);
        return view;
    }

    private WithdrawalsAdapter adapter;
    private void setupViews(){
        // On Lollipop and later the content is laid out full screen under a white status bar. On
        // KitKat, the translucent status flag is set on the window attributes instead.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
        }  else if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams window=getActivity().getWindow().getAttributes();
            window.flags|= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Shifts the title bar down by the status bar height, because on Lollipop and later
            // the layout extends behind the status bar.
            rlp.setMargins(0, App.statusBarHeight, 0, 0);
            layoutBar.setLayoutParams(rlp);
        }

        btnBack.setOnClickListener(this);
        // The adapter is given the same records list that doHandler fills, so notifyDataSetChanged
        // is enough to show new rows.
        adapter = new WithdrawalsAdapter(getContext(), R.layout.item_withdrawals, records);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setLoadingListener(this);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    /**
     * Decides whether the next successful response replaces the list (false) or is appended to it
     * (true).
     */
    private boolean isLoadingMore = false;
    /**
     * The page number sent with the next request. It starts at 1, is reset to 1 on refresh, and
     * otherwise takes the server's npi value. A value of -1 stops onLoadMore from requesting.
     */
    private int page = 1;
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 0x105:
                // records is null after onDestroyView, so a response that arrives after the view
                // is gone is dropped here.
                if(records == null) {
                    break;
                }
                CommonListResult<WithdrawalsModel> result = (CommonListResult<WithdrawalsModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonListResult<WithdrawalsModel>>() {}.getType());
                // On failure the list and page stay unchanged and only the server's message is
                // shown.
                if(HttpFunction.isSuccessCode(result.code)){
                    if(!isLoadingMore) {//下拉刷新
                        records.clear();
                        recyclerview.refreshComplete();
                    } else {
                        recyclerview.loadMoreComplete();
                    }
                    // The next load-more request asks for this page.
                    page = result.npi;
                    records.addAll(result.data);
                    adapter.notifyDataSetChanged();
                } else {
                    //提示错误信息
                    ToastUtils.show(getContext(), result.message);
                }
                break;


        }
    }

    private void requestRecords(int page){
        // Without a uid no request is sent, so no 0x105 message arrives and the list stays as it
        // is.
        if(App.userInfo.uid == null){
            return;
        }
        HttpAction.getInstance().queryCpiStatus(AppConfig.cashOutLogUrl, App.userInfo.uid, App.userInfo.token, page, new HttpBusinessCallback(){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if(response != null){
                    // Null responses are dropped, so only a non-null body reaches doHandler.
                    handler.obtainMessage(0x105, response).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(records != null){
            records = null;
        }
        // After unbind the bound view fields are null, which the delayed runnables below check
        // before touching recyclerview.
        unbinder.unbind();
    }


    @Override
    public void onRefresh() {
        // The null check skips the request if the view was destroyed during the one-second delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(recyclerview == null) {
                    return;
                }
                isLoadingMore = false;
                page = 1;
                requestRecords(page);
                recyclerview.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(recyclerview == null) {
                    return;
                }
                isLoadingMore = true;
                // When page is -1 no request is made, but loadMoreComplete still runs so the
                // footer stops loading.
                if(page != -1){
                    requestRecords(page);
                }
                recyclerview.loadMoreComplete();
            }
        }, 1000);
    }

}
