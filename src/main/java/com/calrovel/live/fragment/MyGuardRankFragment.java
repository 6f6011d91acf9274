/*
 * Lists the guards of the user whose uid is passed in the "position" argument. newInstance stores
 * the argument, onCreate reads it, and onCreateView builds a list with paging and pull-refresh
 * off, then requests the data with queryByUid. The reply is posted to handler as code 261, and
 * doHandler replaces rankList's contents, refreshes the adapter and shows the count. Tapping a row
 * opens the user page for that guard's uid.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.adapter.MyGuardRankAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.MyGuardRank;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class MyGuardRankFragment extends BaseLazyFragment {

    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.guardNum)
    TextView guardNum;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Handed to the adapter at construction, so clear plus addAll followed by notifyDataSetChanged
     * updates what the list shows. Set to null in onDestroyView, which doHandler checks to drop
     * late replies.
     */
    private ArrayList<MyGuardRank> rankList;
    private String rankPosition;
    private MyGuardRankAdapter rankAdapter;

    public static MyGuardRankFragment newInstance(String param1) {
        MyGuardRankFragment fragment = new MyGuardRankFragment();
        Bundle args = new Bundle();
        args.putString("position", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to "" when the key is missing. It stays null if no arguments were set at
            // all.
            rankPosition = getArguments().getString("position", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guard_rank, container, false);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        loadRankData();
        return view;
    }

    private void initRecyclerView() {
        rankList = new ArrayList<>();
        btnBack.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);
        rankAdapter = new MyGuardRankAdapter(getContext(), R.layout.item_guard_rank, rankList);
        recyclerview.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), FollewOrFansActivity.class);
                Bundle bundle = new Bundle();
                // Click positions are one ahead of rankList indices: position 1 maps to
                // rankList.get(0).
                bundle.putSerializable("userinfo", rankList.get(position - 1).getUid());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // Null once onDestroyView has run, so a reply after the view is gone does nothing.
                if (rankList == null) {
                    break;
                }
                CommonListResult<MyGuardRank> commonListResult = (CommonListResult<MyGuardRank>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<MyGuardRank>>() {
                }.getType());
                // A null parse result and a failing code both fall through to the "no guards"
                // text. A successful empty list instead shows a count of 0.
                if (commonListResult != null && HttpFunction.isSuccessCode(commonListResult.code)) {
                    rankList.clear();
                    rankList.addAll(commonListResult.data);
                    rankAdapter.notifyDataSetChanged();
                    // For example, three entries give "守护人数：3".
                    guardNum.setText(String.format("守护人数：%s", String.valueOf(rankList.size())));
                } else {
                    guardNum.setText("暂时没有守护哦！(✪ω✪)");
                }
                break;
        }
    }

    private void loadRankData() {
        HttpAction.getInstance().queryByUid(rankPosition, App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                handler.obtainMessage(261, result).sendToTarget();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Removing queued 261 messages, together with the rankList null check, keeps a late reply
        // away from the unbound views.
        handler.removeMessages(261);
        if (rankList != null) {
            rankList = null;
        }
    }
}
