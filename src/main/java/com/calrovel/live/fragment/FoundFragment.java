/*
 * Binds the bar and list views, builds an empty list with its adapter, then requests the data for
 * the logged-in user's uid and token. The reply goes through handler message 261 to doHandler,
 * which replaces the list's contents and refreshes the adapter. The adapter is refreshed again on
 * each resume, and the back button finishes the activity.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.FoundAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.FoundModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list returned by AppConfig.thirdAppsUrl.
 */
public class FoundFragment extends BaseFragment {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    private FoundAdapter adapter;
    private List<FoundModel> foundList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found, container, false);
        unbinder = ButterKnife.bind(this, view);
        // setupRecyclerView must run first, since the reply writes into foundList and notifies the
        // adapter it creates.
        setupRecyclerView();
        loadFoundList();
        return view;
    }

    private void loadFoundList() {

        // Only success is handled; on failure nothing is posted and the list stays empty.
        HttpAction.getInstance().queryPermission(AppConfig.thirdAppsUrl, App.user.uid, App.user.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                handler.obtainMessage(261, data).sendToTarget();
            }
        });
    }

    private void setupRecyclerView() {
        // The same list object is given to the adapter, and doHandler changes its contents rather
        // than replacing it.
        foundList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);
        // The back button's clicks go to onClick.
        btnBack.setOnClickListener(this);
        adapter = new FoundAdapter(getContext(), R.layout.item_found, foundList);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before onCreateView has built the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                CommonListResult<FoundModel> model = JsonUtil.getInstance().fromJson(msg.obj.toString(), new
                        TypeToken<CommonListResult<FoundModel>>() {
                        }.getType());
                // A reply that fails to parse, lacks a code or has a non-success code keeps the
                // old rows. A success replaces them all: for example, 3 old items and 5 returned
                // leave 5.
                if (model != null && model.code != null) {
                    if (HttpFunction.isSuccessCode(model.code)) {
                        foundList.clear();
                        foundList.addAll(model.data);
                    }
                }
                // The adapter is notified on every reply, whether or not the rows changed.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // finish closes the host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound views, so view work after this point finds null fields.
        super.onDestroyView();
        unbinder.unbind();
    }
}
