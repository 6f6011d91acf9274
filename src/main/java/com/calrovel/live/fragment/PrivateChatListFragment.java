package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.adapter.PrivateChatListAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.model.SystemmsgModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.peiliao.mgr.MessageUtil;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.OfficialMegUtil;
import com.calrovel.live.utils.Utility;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Dialog listing one-to-one chats. The conversation with `peer` is pinned in the header row and
 * kept out of `chatList`; every other chat is a list row.
 */
public class PrivateChatListFragment extends BaseDialogFragment implements View.OnClickListener, XRecyclerView.LoadingListener, TCPrivateChatMgr.C2CListener {
    @BindView(R.id.btnBack)
    ImageView           btnBack;
    LinearLayout liverRootLayout;

    ImageView headImg;

    TextView nicknameView;

    TextView contentView;

    TextView timeView;

    TextView unreadNumView;

    TextView noticeContentView;

    TextView noticeDateView;

    TextView privateMsgCountView;

    PrivateChatListModel liverChat;

    View rootView;

    FragmentTransaction transaction;

    View          headerView;
    private List<PrivateChatListModel> chatList;//会话列表
    @BindView(R.id.recyclerview)
    XRecyclerView       recyclerview;
    private PrivateChatListAdapter adapter;
    private PrivateChatListListener listener;
    private String peer;
    private String userName;
    private String faceUrl;
    @BindView(R.id.title)
    TextView title;
    private Unbinder unbinder2;

    public static PrivateChatListFragment newInstance(String peer,String userName,String faceUrl) {
        PrivateChatListFragment fragment = new PrivateChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("peer" ,peer);
        bundle.putString("userName" ,userName);
        bundle.putString("faceUrl" ,faceUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_private_chat_view, null);
        unbinder2 =ButterKnife.bind(this,rootView);
        // Arguments are read here rather than in onCreate, so `peer`, `userName` and `faceUrl` are
        // set before initViews and refreshLiverRoot use them.
        Bundle bundle =getArguments();
        if(null != bundle){
            peer = bundle.getString("peer");
            userName = bundle.getString("userName");
            faceUrl = bundle.getString("faceUrl");
        }
        initViews();
        setCancelable(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The conversation list and notices are rebuilt on every resume, so the rows reflect
        // messages read on other screens.
        reloadConversations();
        loadSystemMessages();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        this.transaction = transaction;
        return super.show(transaction, tag);
    }

    private void initViews() {
        chatList = new ArrayList<>();
        // The C2C listener is registered only when this dialog is hosted inside a parent fragment.
        // closeChat removes it under the same condition.
        if (getParentFragment() != null) {
            TCPrivateChatMgr.getInstance().addC2CListener(this);
        }
        btnBack.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setLoadingListener(this);

        adapter = new PrivateChatListAdapter(getContext(), R.layout.item_private_chat_list, chatList);
        recyclerview.setAdapter(adapter);

        headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_head_live_chat_list, (ViewGroup) rootView.findViewById(android.R.id.content), false);
        LinearLayout noticeRoot = headerView.findViewById(R.id.ll_notice_root);

        noticeContentView = headerView.findViewById(R.id.tv_notice_content);
        noticeDateView = headerView.findViewById(R.id.tv_notice_date);
        privateMsgCountView = headerView.findViewById(R.id.tv_private_chat_msg_count);
        liverRootLayout = headerView.findViewById(R.id.ll_liver_root);

        headImg = headerView.findViewById(R.id.headImg);
        nicknameView = headerView.findViewById(R.id.nickname);
        contentView = headerView.findViewById(R.id.content);
        timeView = headerView.findViewById(R.id.time);
        unreadNumView = headerView.findViewById(R.id.unreadNum);
        liverRootLayout.setOnClickListener(this);
        noticeRoot.setOnClickListener(this);
        refreshLiverRoot();
        recyclerview.addHeaderView(headerView);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (getFragmentManager() == null){
                    return;
                }
                // list positions are shifted by the two header rows
                chatList.get(position - 2).setRead(true);
                TIMManager.getInstance().enableReadReceipt();
                TIMConversation conversation =  TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatList.get(position - 2).peer);
                conversation.setReadMessage();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if(listener != null){
                    listener.onChatSelected(chatList.get(position - 2));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * The HTTP callback may run off the main thread, so views are only touched inside
     * runOnUiThread. The activity is checked first because the fragment may have been detached.
     */
    public void loadSystemMessages() {
        HttpAction.getInstance().queryRoster(AppConfig.systemMsgBackupUrl, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonListResult<SystemmsgModel> result = JsonUtil.getInstance()
                        .fromJson(response, new TypeToken<CommonListResult<SystemmsgModel>>() {
                        }.getType());
                if (result != null && HttpFunction.isSuccessCode(result.code)) {
                    final List<SystemmsgModel> list = result.data;
                    if(getActivity() == null){
                        return;
                    }
                    if (list != null && !list.isEmpty()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first entry feeds the header. An empty title hides the
                                // text line, but the date is still set from that entry.
                                String content = list.get(0).getTitle();
                                if (TextUtils.isEmpty(content)) {
                                    noticeContentView.setVisibility(View.GONE);
                                } else {
                                    noticeContentView.setVisibility(View.VISIBLE);
                                    noticeContentView.setText(content);
                                }
                                noticeDateView.setText(Utility.formatRelativeTime(list.get(0).getPubtime()));

                                int count = OfficialMegUtil.countNewMessages(list);
                                if (count > 0) {
                                    privateMsgCountView.setVisibility(View.VISIBLE);
                                    privateMsgCountView.setText(count + "");
                                } else {
                                    privateMsgCountView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Rebuilds `liverChat` from the pinned peer's conversation. The header is hidden when the peer
     * is the logged-in user.
     */
    public void refreshLiverRoot() {
        if(peer != null && App.userInfo != null && peer.equals(App.userInfo.uid)){
            liverRootLayout.setVisibility(View.GONE);
        }else{
            liverRootLayout.setVisibility(View.VISIBLE);
        }
        liverChat = new PrivateChatListModel();
        long unreadMessageNum = 0;
        TIMConversation conversation = TCPrivateChatMgr.getInstance().getConversation(peer);
        liverChat.setFaceUrl(faceUrl);
        liverChat.setPeer(peer);
        liverChat.setUserName(userName);
        if (conversation != null) {
            unreadMessageNum = conversation.getUnreadMessageNum();
            liverChat.setUnreadMessageNum(unreadMessageNum);
            TIMMessage lastMsg = getLastC2CMessage(conversation);
            if (lastMsg != null) {
                String content = MessageUtil.getMessageSummary(lastMsg);
                long time = lastMsg.timestamp();
                liverChat.setRead(lastMsg.isRead());
                liverChat.setMessage(content);
                liverChat.setTime(time);
            }
        }
        Glide.with(this).load(faceUrl).placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                .bitmapTransform(new CropCircleTransformation(getContext())).into(headImg);
        nicknameView.setText(userName);
        contentView.setText(liverChat.getMessage());
        // The badge is capped: 42 unread shows "42", while 100 or more shows "99+". With no
        // conversation the count stays 0 and the badge is hidden.
        if (unreadMessageNum > 0) {
            unreadNumView.setVisibility(View.VISIBLE);
            if (unreadMessageNum >= 100) {
                unreadNumView.setText("99+");
            } else {
                unreadNumView.setText(unreadMessageNum + "");
            }
        } else {
            unreadNumView.setVisibility(View.GONE);
            unreadNumView.setText("0");
        }
        // A time of 0 means no displayable last message was found, so the time text is left blank.
        if(liverChat.getTime() == 0){
            timeView.setText("");
        }else{
            timeView.setText(Utility.formatRelativeTime(liverChat.getTime()));
        }
    }

    /**
     * Own messages are ignored. A message from the pinned peer only refreshes the header. Any
     * other message moves that chat to the top once its profile loads.
     */
    @Override
    public void onNewMessage(final TIMMessage message) {
        if (isAdded() && !message.isSelf()) {
            if (message.getConversation().getPeer().equals(peer)) {
                refreshLiverRoot();
            } else {
                final String content = MessageUtil.getMessageSummary(message);
                final PrivateChatListModel model = new PrivateChatListModel();
                model.unreadMessageNum = message.getConversation().getUnreadMessageNum();
                model.time = message.timestamp();
                model.message = content;
                TCPrivateChatMgr.getInstance().getUserProfile(message.getConversation().getPeer(), new TCPrivateChatMgr.UserProfileListener() {
                    @Override
                    public void onProfileLoaded(TIMUserProfile timUserProfile) {
                        model.peer = timUserProfile.getIdentifier();
                        model.faceUrl = timUserProfile.getFaceUrl();
                        model.userName = timUserProfile.getNickName();
                        model.isRead = message.isRead();
                        // `chatList` is null after onDestroyView, and profile callbacks can arrive
                        // after that.
                        if (chatList != null) {
                            // Any existing row for the same peer is removed before inserting at
                            // index 0. This keeps one row per peer with the newest chat first,
                            // without a sort.
                            for (Iterator<PrivateChatListModel> iterator = chatList.iterator(); iterator.hasNext(); ) {
                                if (iterator.next().peer.equals(timUserProfile.getIdentifier())){
                                    iterator.remove();
                                }
                            }
                            chatList.add(0,model);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null for non-C2C conversations. Only the 20 newest messages are scanned, and those
     * whose summary is empty are dropped. If all 20 are dropped, the result is null even if older
     * messages could be shown. Index 0 is taken as the latest message.
     */
    public TIMMessage getLastC2CMessage(TIMConversation timConversation) {
        TIMMessage lastMessage = null;
        if (timConversation.getType().name().equals("C2C")) {
            List<TIMMessage> msgList = timConversation.getLastMsgs(20);
            if(msgList == null || msgList.isEmpty()){
                return null;
            }
            for (Iterator<TIMMessage> iterator = msgList.iterator(); iterator.hasNext(); ){
                String content = MessageUtil.getMessageSummary(iterator.next());
                if (TextUtils.isEmpty(content)) {
                    iterator.remove();
                }
            }
            lastMessage = msgList.isEmpty() ? null : msgList.get(0);
        }
        return lastMessage;
    }

    /**
     * Does nothing until the fragment is added. The list is cleared and redrawn first so no stale
     * rows stay visible. Rows then arrive one by one as each profile loads.
     */
    public void reloadConversations() {
        if(!isAdded()){
            return;
        }
        chatList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        List<TIMConversation> list = TCPrivateChatMgr.getInstance().getConversationList();
        for (TIMConversation c2cConversation : list) {
            if (c2cConversation.getType().name().equals("C2C")) {
                // The pinned peer is shown in the header, so it is skipped here to avoid a
                // duplicate row.
                if (c2cConversation.getPeer().equals(peer)) {
                    continue;
                }

                final PrivateChatListModel model = new PrivateChatListModel();
                model.setMessage("");
                List<TIMMessage> lastMsgs = c2cConversation.getLastMsgs(20);
                if (lastMsgs == null || lastMsgs.isEmpty()) {
                    continue;
                }
                for (Iterator<TIMMessage> iterator = lastMsgs.iterator(); iterator.hasNext(); ){
                    String message = MessageUtil.getMessageSummary(iterator.next());
                    if (TextUtils.isEmpty(message)) {
                        iterator.remove();
                    }
                }
                // Every recent message had an empty summary. The conversation is marked read so
                // its hidden messages leave no unread count, and no row is made.
                if (lastMsgs.isEmpty()) {
                    c2cConversation.setReadMessage();
                    continue;
                }
                TIMMessage lastMessage = lastMsgs.get(0);
                model.setMessage(MessageUtil.getMessageSummary(lastMessage));
                model.setTime(lastMessage.timestamp());
                DebugLogs.log("未读消息数：" + c2cConversation.getUnreadMessageNum());
                model.setUnreadMessageNum(c2cConversation.getUnreadMessageNum());

                TCPrivateChatMgr.getInstance().getUserProfile(c2cConversation.getPeer(), new TCPrivateChatMgr.UserProfileListener() {
                    @Override
                    public void onProfileLoaded(TIMUserProfile timUserProfile) {
                        model.peer = timUserProfile.getIdentifier();
                        model.faceUrl = timUserProfile.getFaceUrl();
                        model.userName = timUserProfile.getNickName();
                        if (chatList != null) {
                            // Each profile callback re-sorts the whole list, so the order stays
                            // consistent whatever order the profiles arrive in.
                            chatList.add(model);
                            Collections.sort(chatList);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                closeChat();
                break;
            // The notice screen is opened by name through the transparent host activity. That name
            // must match what the host activity expects.
            case R.id.ll_notice_root:

                Intent intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME" ,"OfficialNoticeFragment");
                startActivity(intent);
                break;
            // Opens the pinned peer's chat using the model built in refreshLiverRoot.
            case R.id.ll_liver_root:
                if(listener != null){
                    listener.onChatSelected(liverChat);
                }
                break;
        }
    }

    /**
     * Returns without dismissing unless the dialog is hosted in a parent fragment with a fragment
     * manager. onClose runs after dismiss.
     */
    public void closeChat() {
        if (getParentFragment() == null || getFragmentManager() == null) {
            return;
        }
        dismiss();
        if (listener != null) {
            if (getParentFragment() != null) {
                TCPrivateChatMgr.getInstance().removeC2CListener(this);
            }
            listener.onClose();
        }
    }

    /**
     * Dropping `chatList` makes late profile callbacks skip their update. unbind may only run once
     * per bind.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (chatList != null){
            chatList.clear();
            chatList = null;
        }
        unbinder2.unbind();
    }

    /**
     * No data is fetched on pull or load-more; the list is filled only by reloadConversations.
     */
    @Override
    public void onRefresh() {
        if (recyclerview != null) {
            recyclerview.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (recyclerview != null) {
            recyclerview.loadMoreComplete();
        }
    }

    public void setListener(PrivateChatListListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. onChatSelected receives either a list row or the pinned header
     * model.
     */
    public interface PrivateChatListListener {
        void onChatSelected(PrivateChatListModel model);

        void onClose();
    }
}
