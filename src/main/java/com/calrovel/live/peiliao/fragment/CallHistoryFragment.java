/*
 * Shows the user's call history in a pull-to-refresh list and lets each entry start a call or a
 * chat. loadHistory fetches the list from HttpAction, then on the UI thread replaces historyList
 * in place and notifies the adapter. It runs on every resume, on pull-to-refresh and whenever the
 * connect popup is dismissed. Tapping an entry opens a menu. Calling goes through a shared confirm
 * dialog to ConnectToLiverPup.startCall; chatting marks the C2C conversation read and opens
 * FullScreenChatFragment. The host can close or query that popup through dismissConnectPup and
 * isConnectPupShowing.
 */
package com.calrovel.live.peiliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseLazyFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.peiliao.adapter.ChatHistoryAdapter;
import com.calrovel.live.peiliao.model.ChatHistoryModel;
import com.calrovel.live.peiliao.view.ChoiceChatOrCallLineMenu;
import com.calrovel.live.peiliao.view.ConnectToLiverPup;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.view.CustomDialog;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class CallHistoryFragment extends BaseLazyFragment {

    @BindView(R.id.xr_list)
    XRecyclerView xrList;

    private View rootView;
    /**
     * The same list object is handed to the adapter, so loadHistory edits it in place instead of
     * reassigning the field.
     */
    private ArrayList<ChatHistoryModel.DataBean> historyList = new ArrayList<>();
    private ChatHistoryAdapter chatHistoryAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_call_history, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setupList();
        return rootView;
    }

    /**
     * Called once from onCreateView after binding, since it needs xrList. It also creates the
     * dialog, popup and adapter that later taps and loads use.
     */
    public void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrList.setLayoutManager(layoutManager);
        // Pull-to-refresh is on and load-more is off; loadHistory sends no paging arguments and
        // fetches the whole history in one request.
        xrList.setPullRefreshEnabled(true);
        xrList.setLoadingMoreEnabled(false);
        xrList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadHistory();
                // Stops the refresh spinner after 3000 ms whether or not the request has answered;
                // a successful reply stops it earlier.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrList.refreshComplete();
                    }
                }, 3000);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // One dialog and one popup serve every row; each tap replaces the dialog's message and
        // confirm listener.
        confirmDialog = new CustomDialog(getActivity());
        connectPup = new ConnectToLiverPup(getActivity());
        // Every dismissal of the popup reloads the history.
        connectPup.setDismissListener(new ConnectToLiverPup.DissmissListener() {
            @Override
            public void onDismiss() {
                loadHistory();
            }
        });
        chatHistoryAdapter = new ChatHistoryAdapter(getActivity(), R.layout.item_chat_history, historyList);
        chatHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // the list's refresh header takes position 0
                final ChatHistoryModel.DataBean dataBean = historyList.get(position - 1);
                ChoiceChatOrCallLineMenu menu = new ChoiceChatOrCallLineMenu(getContext());
                menu.setClickListener(new ChoiceChatOrCallLineMenu.OnClickListener() {
                    @Override
                    public void onCallOnLineClick() {
                        confirmDialog.setMessage("向" + dataBean.getNickname() + "发起呼叫？");
                        confirmDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // Reads the isopen flag stored under the current user's uid, false
                                // if unset, and passes it to startCall. The fourth argument joins
                                // nickname and uid with a space, so a nickname x with uid 1001
                                // gives "x 1001".
                                boolean flag = SharedPreferencesTool.getBoolean2(getActivity(), App.userInfo.uid, "isopen", false);
                                connectPup.startCall(getActivity(), dataBean.getUid(), dataBean.getAvatar(), dataBean.getNickname() + " " + dataBean.getUid(), flag);
                            }
                        });
                        confirmDialog.showDialog();
                    }

                    @Override
                    public void onChatClick() {
                        PrivateChatListModel item = new PrivateChatListModel();
                        item.setFaceUrl(dataBean.getAvatar());
                        item.setPeer(dataBean.getUid());
                        item.setUserName(dataBean.getNickname());
                        item.isRead = true;
                        // Read receipts are enabled and the C2C conversation with this uid is
                        // marked read before the chat screen opens, in line with the item's isRead
                        // flag.
                        TIMManager.getInstance().enableReadReceipt();
                        TIMConversation conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.C2C, item.peer);
                        conversation.setReadMessage();
                        // FragmentTransparentActivtiy receives the entry under chatlist and the
                        // name of the fragment to show under FRAGMENTNAME.
                        Intent intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
                        intent.putExtra("chatlist", item);
                        intent.putExtra("FRAGMENTNAME", "FullScreenChatFragment");
                        startActivity(intent);
                    }
                });
                menu.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        xrList.setAdapter(chatHistoryAdapter);
    }

    /**
     * Created in setupList and null before it runs, which dismissConnectPup and
     * isConnectPupShowing allow for.
     */
    CustomDialog confirmDialog;
    ConnectToLiverPup connectPup;

    /**
     * Reloads on every resume, so coming back from a call or chat screen shows fresh history.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Skips the update when the fragment has no activity. Parsing and the list swap run on the UI
     * thread because they touch the adapter and list view. A null parse or a non-success code
     * keeps the old rows and leaves any refresh spinner to the delayed stop.
     */
    public void loadHistory() {
        HttpAction.getInstance().getCallHistory(App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onSuccess(final String jsondata) {
                super.onSuccess(jsondata);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChatHistoryModel chatHistoryModel = JsonUtil.getInstance().fromJson(jsondata, ChatHistoryModel.class);
                            // The numeric code is turned into a string for
                            // HttpFunction.isSuccessCode.
                            if (chatHistoryModel != null && HttpFunction.isSuccessCode("" + chatHistoryModel.getCode())) {
                                xrList.refreshComplete();
                                // Clearing before addAll replaces the whole list, so repeated
                                // loads do not duplicate rows.
                                historyList.clear();
                                historyList.addAll(chatHistoryModel.getData());
                                chatHistoryAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    public void dismissConnectPup() {
        if (connectPup != null) {
            connectPup.dismiss();
        }
    }

    /**
     * False when the popup has not been created yet.
     */
    public boolean isConnectPupShowing() {
        return connectPup != null ? connectPup.isShowing() : false;
    }

}
