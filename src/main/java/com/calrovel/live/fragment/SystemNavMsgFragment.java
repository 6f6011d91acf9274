/*
 * Shows a paged list of system notices with pull-to-refresh and load-more. onCreateView binds the
 * views, sets up the list and requests page 1. Replies arrive in doHandler as message 261, where a
 * refresh replaces navList and a load-more appends to it, with isLoadingMore choosing between the
 * two. After a successful refresh, the first item's publish time is saved. Tapping a notice opens
 * its link in WebActivity.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.OfficialNoticeAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.SystemmsgModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.OfficialMegUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

/**
 * 系统消息列表
 */

public class SystemNavMsgFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.viewEmpty)
    LinearLayout viewEmpty;

    /**
     * This is static, so it is shared by every instance and outlives the fragment. onCreateView
     * and onRefresh reset it to 1.
     */
    private static int pageNum = 1;
    /**
     * Backing list handed to the adapter; doHandler changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<SystemmsgModel> navList;
    private OfficialNoticeAdapter adapter;
    /**
     * True from a load-more until the next refresh; decides whether a reply replaces or extends
     * navList.
     */
    private boolean isLoadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        pageNum = 1;
        requestNavList(pageNum);
        return rootView;
    }

    private void initRecyclerView() {
        navList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setLoadingListener(this);

        adapter = new OfficialNoticeAdapter(getContext(), R.layout.item_system_nav, navList);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is shifted down by one before indexing navList, so position 1 opens
                // navList[0].
                openNavLink(navList.get(position-1));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void openNavLink(SystemmsgModel model){
        WebTransportModel webTransportModel=new WebTransportModel();
        webTransportModel.url= model.getHref();
        webTransportModel.title=model.getTitle();
        // A notice with an empty href is ignored.
        if (!webTransportModel.url.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle b = new Bundle();
            // The model travels as a Serializable extra under the key msgBanner.
            b.putSerializable("msgBanner", webTransportModel);
            intent.putExtras(b);
            getActivity().startActivity(intent);
        }

    }

    private void requestNavList(int page) {
        // Posted as 261 to the base fragment's handler, which calls doHandler; a failed request
        // posts 261 with no reply.
        HttpAction.getInstance().queryCpiInfo(AppConfig.systemMsgUrl,page,App.userInfo.uid,App.userInfo.token, reply(261));
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                //系统消息列表获取
                try {
                    // String.valueOf turns a null obj into the text "null" instead of throwing.
                    CommonListResult<SystemmsgModel> result = JsonUtil.getInstance().fromJson(String.valueOf(msg.obj), new TypeToken<CommonListResult<SystemmsgModel>>() {}.getType());
                    if (result != null && HttpFunction.isSuccessCode(result.code)) {
                        // Refresh path: old items are dropped before the new page is added; the
                        // load-more path keeps them.
                        if (!isLoadingMore) {
                            navList.clear();
                            recyclerview.refreshComplete();
                        } else {
                            recyclerview.loadMoreComplete();
                        }
                        navList.addAll(result.data);
                        if (!isLoadingMore && !navList.isEmpty()) {
                            // the newest notice is now read: the unread count starts after it
                            OfficialMegUtil.saveLastReadTime(navList.get(0).getPubtime());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view shows only when nothing is left after merging, e.g. a
                        // refresh that returns zero items.
                        recyclerview.showEmptyView(viewEmpty, navList.size() == 0);
                    } else if (!isLoadingMore) {
                        recyclerview.refreshComplete();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // navList is dropped along with the views; a new view gets a fresh list from
        // initRecyclerView.
        unbinder.unbind();
        if (navList != null) {
            navList = null;
        }
    }

    @Override
    public void onRefresh() {
        // The request is delayed by 1000 ms through a Handler on the calling thread's Looper; page
        // and mode are reset only when it fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
                pageNum = 1;
                requestNavList(pageNum);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be destroyed during the delay, which nulls recyclerview through the
                // unbind, and the load is then skipped.
                if (recyclerview == null) {
                    return;
                }
                // E.g. after a refresh pageNum is 1; two load-mores then request pages 2 and 3.
                pageNum++;
                isLoadingMore = true;
                requestNavList(pageNum);
                // The load-more indicator is ended right after the request is sent, without
                // waiting for the reply.
                recyclerview.loadMoreComplete();
            }
        }, 1000);
    }
}
