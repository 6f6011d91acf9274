/*
 * Shows the current user's block list as a paged XRecyclerView and lets the user unblock entries.
 * Pages come from an HTTP query keyed by an index and a sequence cursor, which each successful
 * reply replaces; the rows are appended to one list shared with the adapter, and message 261 then
 * refreshes the adapter and ends the pull or load-more spinner in doHandler. Network callbacks
 * switch to the UI thread and do nothing once the fragment is detached or the list has been nulled
 * in onDestroyView. Unblocking posts a cancel command and removes the matching rows locally on
 * success.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.BlackAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.BlackListModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

/*屏蔽列表管理*/
public class BlackListMgrFragmnet extends BaseFragment implements XRecyclerView.LoadingListener, AdapterCallBack {
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    private boolean isRefreshing = false;
    private View rootView;
    private BlackAdapter adapter;
    /**
     * The adapter holds this same list object, so changes made here show after
     * notifyDataSetChanged. It is null after onDestroyView, which tells pending callbacks and
     * delayed runnables to stop.
     */
    private List<BlackListModel.ListBean> blackList;
    /**
     * Paging cursor sent to the server; the first load uses 1 and the current time in seconds, and
     * later values always come from the server's reply.
     */
    private int nextIndex = 1;
    private long nextSeq = System.currentTimeMillis() / 1000;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Views must be bound before initViews, because it uses recyclerview.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // The first page is requested only after the adapter is attached to the list it will fill.
        loadBlackList(nextIndex, nextSeq);
        return rootView;
    }

    private void initViews() {
        blackList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The header row sits above the list items, so item positions in the XRecyclerView are
        // offset by it.
        View rv = LayoutInflater.from(getActivity()).inflate(R.layout.top_headview_black_manager, (ViewGroup) rootView.findViewById(android.R.id.content), false);
        recyclerview.addHeaderView(rv);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setLoadingListener(this);
        adapter = new BlackAdapter(getContext(), R.layout.item_black_manager, blackList, this);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // Skips the update if the views were already unbound before the reply arrived.
                if (recyclerview == null) break;
                // isRefreshing is set false by onRefresh and true by onLoadMore, so false ends the
                // pull-to-refresh spinner and true ends the load-more footer.
                if (!isRefreshing) {
                    adapter.notifyDataSetChanged();
                    recyclerview.refreshComplete();
                } else {
                    recyclerview.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**获取当前用户的黑名单列表*/
    private void loadBlackList(int inx, long seq) {
        HttpAction.getInstance().querySeq(AppConfig.blackListUrl, inx, seq, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onResponse(final String response) {
                super.onResponse(response);
                // The reply can arrive after the fragment is detached; touching the activity then
                // would fail, so it is ignored.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLogs.log("response" + response);
                            // The body is parsed twice: first untyped to check the result code,
                            // then with a TypeToken to read the typed BlackListModel page.
                            CommonParseModel commonParseModel = JsonUtil.getInstance().fromJson(response, CommonParseModel.class);
                            if (commonParseModel != null && HttpFunction.isSuccessCode(commonParseModel.code) && blackList != null) {
                                CommonParseModel<BlackListModel> listModel = (CommonParseModel<BlackListModel>) JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<BlackListModel>>() {
                                }.getType());
                                nextIndex = listModel.data.getInx();
                                nextSeq = listModel.data.getSeq();
                                // Rows are appended, not replaced; onRefresh clears the list first
                                // so a refresh starts from an empty list.
                                blackList.addAll(listModel.data.getList());
                                // Sending message 261 lets doHandler update the adapter and
                                // spinners in one place for both first load and paging.
                                handler.obtainMessage(261).sendToTarget();
                            }
                        }
                    });
                }
            }
        });
    }

    private void unblockUser(final int uid) {
        HttpAction.getInstance().sendBuidCommand(AppConfig.delBlackListUrl, uid, App.userInfo.uid, App.userInfo.token, "cancel", new HttpBusinessCallback() {
            @Override
            public void onResponse(final String response) {
                super.onResponse(response);
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonParseModel<String> commonParseModel = (CommonParseModel<String>) JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<String>>() {
                            }.getType());
                            if (commonParseModel != null && HttpFunction.isSuccessCode(commonParseModel.code) && blackList != null) {
                                for (int i=0; i<blackList.size(); i++) {
                                    // The model stores uid as a string, so the numeric id is
                                    // converted before comparing.
                                    if (blackList.get(i).getUid().equals(String.valueOf(uid))) {
                                        blackList.remove(i);
                                    }
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                showToast2(getString(R.string.success));
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (blackList != null) {
            // Setting the list to null marks the view as gone for the delayed runnables in
            // onRefresh and onLoadMore.
            blackList = null;
        }
    }

    @Override
    public void onRefresh() {
        // Each reload runs after a one-second delay, and the null check inside skips it if the
        // view was destroyed meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blackList == null) return;
                isRefreshing = false;
                blackList.clear();
                // A refresh restarts at index 0 but keeps the last sequence value returned by the
                // server.
                nextIndex = 0;
                loadBlackList(nextIndex, nextSeq);
            }
        }, 1 * 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blackList == null) return;
                // This value makes doHandler end the load-more footer instead of the refresh
                // spinner.
                isRefreshing = true;
                //加载更多数据
                loadBlackList(nextIndex, nextSeq);
            }
        }, 1 * 1000);
    }

    @Override
    public void onUnblock(String uid) {
        // Integer.parseInt throws NumberFormatException if the adapter passes a uid that is not a
        // decimal integer.
        unblockUser(Integer.parseInt(uid));
    }
}
