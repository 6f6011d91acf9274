/*
 * Lists one-to-one chats from the Tencent IM SDK under a header that holds a search box, an
 * official-notice row and a friends button. A long press on a row opens a popup to pin, mark read
 * or delete that chat. allChats holds every loaded chat, and visibleChats, the list the adapter
 * draws, holds either all of them or the rows matching the search. loadConversations rebuilds
 * allChats from the SDK conversations and fills in each row when its user profile arrives, while
 * onNewMessage, registered as a C2C listener, updates or appends a single row. Pinned peer ids are
 * stored per user under "top_id" and sortChats puts pinned rows first, then the rest by time.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.adapter.MessageFollowAdapter;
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
import com.calrovel.live.utils.PinyinUtils;
import com.calrovel.live.utils.SharedPreferencesTool;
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
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 私信+粉丝
 */
public class NewChatPrivateFragment extends BaseLazyFragment implements TCPrivateChatMgr.C2CListener {
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerView;
    private View rootView;
    EditText searchEdit;
    ImageView myFriendsButton;
    private MessageFollowAdapter adapter;
    //建立PopuWindow需要的控件
    private PopupWindow popupWindow;
    private TextView followText;
    private TextView blacklistText;
    private TextView reportText;//删除
    /**
     * Every chat row built by loadConversations or onNewMessage. The search filters from this
     * list.
     */
    private ArrayList<PrivateChatListModel> allChats = new ArrayList<>();
    /**
     * The list the adapter renders. Adapter position p maps to index p - 2 here.
     */
    private ArrayList<PrivateChatListModel> visibleChats = new ArrayList<>();

    private TextView noticeContentText, noticeDateText, unreadCountText;
    private int pageIndex = 1;

    //所有置顶的peer id
    private ArrayList<String> topPeerIds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container,false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    //首次onResume不刷新
    boolean skipNextResume = true;
    @Override
    public void onResume() {
        super.onResume();
        if(skipNextResume){
            skipNextResume = false;
        }else {
            refreshChats();
            loadSystemMessages();//加载小铃铛通知消息
        }
    }

    private void setupSearch() {
        myFriendsButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke, with no delay or batching.
                filterChats(s.toString());                             //监听输入框输入内容执行查询操作
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A row matches when the pinyin form of its user name contains the search text exactly as
     * typed, with no case change. An empty string matches every row, so clearing the box brings
     * back the full list. The list is re-sorted after each added match, so it is sorted once the
     * loop ends.
     */
    private void filterChats(String searchContent) {
        //搜索
        visibleChats.clear();
        for (PrivateChatListModel chat : allChats) {
            if (PinyinUtils.toPinyin(chat.getUserName()).contains(searchContent)) {
                visibleChats.add(chat);
                sortChats(visibleChats);
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            // Each header entry opens FragmentTransparentActivtiy and names the fragment to host
            // through the FRAGMENTNAME extra.
            case R.id.ll_notice_root:
                intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "OfficialNoticeFragment");
                startActivity(intent);
                break;
            case R.id.tv_official_service:
                intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
                intent.putExtra("fragmentData", "1");//客服
                intent.putExtra("FRAGMENTNAME", "PublicNumberFragment");
                startActivity(intent);
                break;
            case R.id.iv_my_friends://我的关注（粉丝）
                intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "NewMyConcernFragment");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void initView() {
        TCPrivateChatMgr.getInstance().addC2CListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());                          //vertical
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Every later change to visibleChats is followed by notifyDataSetChanged on this adapter
        // so that the rows redraw.
        adapter = new MessageFollowAdapter(getContext(), R.layout.private_chat_list_item, visibleChats);

        //添加头布局（搜索框和我的关注）
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_chat_, (ViewGroup) rootView.findViewById(android.R.id.content), false);
        // The header views are looked up here once and kept in fields, because loadSystemMessages
        // later writes the notice text, date and unread badge into them.
        LinearLayout rootLinerLayout = (LinearLayout) headerView.findViewById(R.id.ll_notice_root);
        TextView officialService = (TextView) headerView.findViewById(R.id.tv_official_service);
        noticeContentText = (TextView) headerView.findViewById(R.id.tv_notice_content);
        noticeDateText = (TextView) headerView.findViewById(R.id.tv_notice_date);
        unreadCountText = (TextView) headerView.findViewById(R.id.tv_private_chat_msg_count);
        rootLinerLayout.setOnClickListener(this);
        officialService.setOnClickListener(this);
        myFriendsButton = (ImageView)headerView.findViewById(R.id.iv_my_friends);
        searchEdit = (EditText) headerView.findViewById(R.id.edit_search);
        // setupSearch must run after searchEdit and myFriendsButton have been found, because it
        // attaches listeners to both.
        setupSearch();

        //初始化下拉刷新和上拉加载
        recyclerView.addHeaderView(headerView);
        recyclerView.setLayoutManager(layoutManager);
        // With pull-to-refresh and load-more turned off, the list is refreshed only through
        // onResume, refreshChats and onNewMessage.
        recyclerView.setPullRefreshEnabled(false);//设置下拉刷新
        recyclerView.setLoadingMoreEnabled(false);//设置上拉加载
        recyclerView.setAdapter(adapter);

        // 设置页面条目的点击
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, final int position) {
                //点击逻辑需要注意下标处理，因为头布局占2个条目
                PrivateChatListModel chatListModel = visibleChats.get(position - 2);
                // The row is marked read both locally and in the SDK conversation before the chat
                // opens, so its unread state is cleared when the user returns.
                chatListModel.isRead = true;
                TIMManager.getInstance().enableReadReceipt();
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatListModel.getPeer());
                conversation.setReadMessage();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                //进入私信会话
                Intent intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
                // The whole row model is passed under the extra key "position", and the request
                // code is 400.
                intent.putExtra("position", chatListModel);
                intent.putExtra("FRAGMENTNAME", "FullScreenChatFragment");
                startActivityForResult(intent, 400);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, final int position) {
                showPopup(view, position);
                return true;
            }
        });
    }

    /**
     * 显示长按操作弹窗
     *
     * @param view
     * @param position
     */
    private void showPopup(View view, int position) {
        // A new popup is built only when none is showing, so a long press while one is open does
        // nothing. Each new popup binds fresh button listeners to the row that was pressed.
        if (popupWindow == null || !popupWindow.isShowing()) {
            //初始化各个控件
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_popupwindow1, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //为了弹出框以外的地方能够取消popupWindow
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 在中间显示
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            //PopupWindow按钮点击事件
            bindPopupActions(contentView, position);
        }
    }

    /**
     * popuwindow item绑定点击事件
     * @param contentView
     * @param position
     */
    private void bindPopupActions(View contentView, final int position) {
        View emptyView = contentView.findViewById(R.id.view_cancel);
        followText = (TextView) contentView.findViewById(R.id.tv_follow1);
        blacklistText = (TextView) contentView.findViewById(R.id.tv_add_blacklist1);
        reportText = (TextView) contentView.findViewById(R.id.tv_jubao_user1);
        // The first button's label follows the row's current pin state.
        if (visibleChats.get(position - 2).getTopType() == 1) {
            followText.setText("取消置顶");
        } else {
            followText.setText("置顶聊天");
        }

        //取消popupwindow
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //置顶
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTop(position);
            }
        });

        //标记已读
        blacklistText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markRead(position);
            }
        });

        //删除
        reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChat(position);
            }
        });
    }

    /**
     * 置顶聊天列表条目
     * @param position
     */
    private void toggleTop(int position) {
        // To unpin, the row is moved to the end and its topType is set to 0. To pin, the row is
        // inserted at the front and its old copy is removed. The old copy has shifted down by one,
        // so it is now at position - 1. For example, a press at position 5 means index 3, and
        // after add(0, model) that copy sits at index 4. sortChats then places the row among rows
        // with the same topType by time.
        if (visibleChats != null && visibleChats.size() > 0) {
            PrivateChatListModel model = visibleChats.get(position - 2);
            if (model.getTopType() == 1) {//当前为取消置顶功能
                topPeerIds.remove(model.getPeer());//设置完毕需要保存peer id，用于setview的时候回显
                model.setTopType(0);
                visibleChats.remove(model);
                visibleChats.add(visibleChats.size(), model);
            } else {
                topPeerIds.add(model.getPeer());
                model.setTopType(1);
                visibleChats.add(0, model);
                visibleChats.remove(position - 1);
            }
            // The pin list is saved under the current user's uid, so each account keeps its own
            // pinned chats.
            SharedPreferencesTool.putStringList(getContext(), App.user.uid, "top_id", topPeerIds);
            sortChats(visibleChats);
            if(adapter != null) adapter.notifyDataSetChanged();
        }
        // The popup closes even when the list is empty and nothing changed.
        popupWindow.dismiss();
    }

    /**
     * 消息设为已读
     * @param position
     */
    private void markRead(int position) {
        if (visibleChats != null) {
            // The row's read flag is set locally and the SDK conversation for its peer is marked
            // read.
            PrivateChatListModel model = visibleChats.get(position - 2);
            model.setRead(true);
            TIMConversation conversation = TCPrivateChatMgr.getInstance().getConversation(model.getPeer());
            conversation.setReadMessage();
            if(adapter != null) adapter.notifyDataSetChanged();
        }
        popupWindow.dismiss();
    }

    /**
     * 删除会话
     * @param position
     */
    private void deleteChat(int position) {
        if (visibleChats != null) {
            PrivateChatListModel model = visibleChats.get(position - 2);
            // The conversation is deleted in the IM SDK, and the row is removed from both
            // visibleChats and allChats.
            TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, model.getPeer());
            visibleChats.remove(position - 2);
            allChats.remove(model);
            if(adapter != null) adapter.notifyDataSetChanged();
        }
        popupWindow.dismiss();
    }

    /**
     * Fetches the official notices and shows the first entry's title and publish time in the
     * header, with a badge for the count of new ones. The reply is handled on the callback's
     * thread, and the views are changed only inside runOnUiThread. A failed code, a null or empty
     * list, or a detached fragment leaves the header as it was.
     */
    public void loadSystemMessages() {
        HttpAction.getInstance().queryRoster(AppConfig.systemMsgBackupUrl, App.user.uid, App.user.token, new HttpBusinessCallback() {
            @Override
            public void onResult(String o) {
                super.onResult(o);
                CommonListResult<SystemmsgModel> commonListResult = JsonUtil.getInstance().fromJson(o, new TypeToken<CommonListResult<SystemmsgModel>>(){}.getType());
                if (commonListResult != null && HttpFunction.isSuccessCode(commonListResult.code)) {
                    final List<SystemmsgModel> list = commonListResult.data;
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //官方通知消息内容
                            String title = list.get(0).getTitle();
                            if(TextUtils.isEmpty(title)){
                                noticeContentText.setVisibility(View.GONE);
                            }else {
                                noticeContentText.setVisibility(View.VISIBLE);
                                noticeContentText.setText(title);
                            }
                            //官方通知消息更新时间
                            noticeDateText.setText(Utility.formatRelativeTime(list.get(0).getPubtime()));
                            //有未读或新消息的红点小数字
                            int newCount = OfficialMegUtil.countNewMessages(list);
                            // The badge is hidden when the count is 0 and shows the number
                            // otherwise.
                            if (newCount > 0) {
                                unreadCountText.setVisibility(View.VISIBLE);
                                unreadCountText.setText("" + newCount);
                            } else {
                                unreadCountText.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    public void refreshChats() {
        // The rebuild does not start at once; it runs 500 ms later through the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadConversations();
            }
        }, 500);
    }

    private void loadConversations() {
        DebugLogs.log("加入item--> getPrivateMsg");
        List<TIMConversation> conversations = TCPrivateChatMgr.getInstance().getConversationList();
        //取出保存的置顶peerID
        topPeerIds.clear();
        // The pinned ids are reloaded from preferences on each rebuild, so pin changes made
        // earlier in this session are picked up.
        topPeerIds.addAll(SharedPreferencesTool.getStringList(getContext(), App.user.uid, "top_id"));
        Collections.reverse(topPeerIds);

        // 清空列表
        allChats.clear();

        for (TIMConversation conversation : conversations) {
            // Only conversations whose type name is "C2C" become rows; other types are skipped.
            if (conversation.getType().name().equals("C2C")) {
                final PrivateChatListModel chat = new PrivateChatListModel();
                // 默认私聊显示的内容为空(没有信息)
                chat.setMessage("");
                // 会话最近的20条消息
                List<TIMMessage> messages = conversation.getLastMsgs(20);

                if (messages != null && !messages.isEmpty()) {
                    // 去掉不摘要的消息
                    Iterator<TIMMessage> iterator = messages.iterator();
                    while (iterator.hasNext()) {
                        String message = MessageUtil.getMessageSummary(iterator.next());
                        if (TextUtils.isEmpty(message)) {
                            iterator.remove();
                        }
                    }

                    if (messages.isEmpty()) {
                        //该会话下没有聊天内容，不删除会话，主动设为已读即可
                        conversation.setReadMessage();
                    } else {
                        TIMMessage message = messages.get(0);
                        chat.setMessage(MessageUtil.getMessageSummary(message));
                        chat.setTime(message.timestamp());
                        chat.setUnreadMessageNum(conversation.getUnreadMessageNum());

                        // 私聊消息
                        // 获取个人头像
                        TCPrivateChatMgr.getInstance().getUserProfile(conversation.getPeer(),
                                new TCPrivateChatMgr.UserProfileListener() {
                                    @Override
                                    public void onProfileLoaded(TIMUserProfile profile) {
                                        DebugLogs.log("onUserProfile---> " + Thread.currentThread().getName());
                                        chat.peer = profile.getIdentifier();
                                        chat.faceUrl = profile.getFaceUrl();
                                        chat.userName = profile.getNickName();
                                        for (String s : topPeerIds) {
                                            if (s.equals(chat.peer)) {
                                                chat.setTopType(1);
                                            }
                                        }
                                        DebugLogs.log("加入item--> " + chat.getPeer() + chat.getUserName());
                                        allChats.add(chat);

                                        sortChats(allChats);
                                        visibleChats.clear();
                                        visibleChats.addAll(allChats);

                                        //刷新适配器
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Rows with topType greater than 0 come before rows with topType 0. Two non-zero topTypes sort
     * in ascending order, so 1 comes before 2. Rows with the same topType are ordered by their
     * time values turned into decimal strings, compared as text and negated, so the larger string
     * comes first. For example, 1700000500 comes before 1700000100.
     */
    private void sortChats(ArrayList<PrivateChatListModel> content) {
        Collections.sort(content, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareChats((PrivateChatListModel) o1,
                        (PrivateChatListModel) o2);
            }
            public int compareChats(PrivateChatListModel chat1,
                                    PrivateChatListModel chat2) {
                if (chat1.getTopType() == 0 && chat2.getTopType() > 0)
                    return 1;
                else if (chat1.getTopType() > 0 && chat2.getTopType() == 0)
                    return -1;
                else {
                    if (chat1.getTopType() > chat2.getTopType())
                        return 1;
                    else if (chat1.getTopType() < chat2.getTopType())
                        return -1;
                    else {
                        String time1 = String.valueOf(chat1.getTime());
                        String time2 = String.valueOf(chat2.getTime());
                        return -time1.compareTo(time2);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both lists are cleared and any open popup is dismissed before the views are unbound.
        if (allChats != null) {
            allChats.clear();
        }
        if (visibleChats != null) {
            visibleChats.clear();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener added in initView during onCreateView is removed here, so each created view
        // registers once and unregisters when it is destroyed.
        TCPrivateChatMgr.getInstance().removeC2CListener(this);
    }


    /**
     * tencent 对话消息的事件通知
     * @param msg
     */
    @Override
    public void onNewMessage(TIMMessage msg) {
        // Messages sent by this user are ignored. For others, a row is built from the message and
        // completed when the peer's profile loads.
        if(msg.isSelf()) return;
        // A one-element array lets the callback count the rows whose peer did not match. If
        // no row matches (or visibleChats is empty), the row is added after the loop.
        final int[] isEnd = {0};
        final String message = MessageUtil.getMessageSummary(msg);
        final PrivateChatListModel chat = new PrivateChatListModel();

        chat.message = message;
        chat.isRead = msg.isRead();
        chat.time = msg.timestamp();
        chat.unreadMessageNum = msg.getConversation().getUnreadMessageNum();
        TCPrivateChatMgr.getInstance().getUserProfile(msg.getConversation().getPeer(), new TCPrivateChatMgr.UserProfileListener() {
            @Override
            public void onProfileLoaded(TIMUserProfile profile) {
                for(PrivateChatListModel listModel : visibleChats){
                    // A row with the same peer is updated in place with the new text, read state,
                    // time, unread count and pin state. Any row that does not match adds one to
                    // the counter.
                    if(listModel.getPeer().equals(profile.getIdentifier())){
                        chat.peer = profile.getIdentifier();
                        chat.faceUrl = profile.getFaceUrl();
                        chat.userName = profile.getNickName();
                        for (String s : topPeerIds) {
                            if (s.equals(chat.peer)) {
                                chat.setTopType(1);
                            }
                        }
                        listModel.setUserName(chat.getUserName());
                        listModel.setPeer(chat.getPeer());
                        listModel.setFaceUrl(chat.getFaceUrl());
                        listModel.setMessage(chat.getMessage());
                        listModel.setRead(chat.isRead());
                        listModel.setTime(chat.getTime());
                        listModel.setTopType(chat.getTopType());
                        listModel.setUnreadMessageNum(chat.getUnreadMessageNum());
                    }else {
                        isEnd[0]++;
                    }
                }
                // Every row has been checked without a match (or there is none), so the new chat
                // is appended.
                if(isEnd[0] == visibleChats.size()){
                    chat.peer = profile.getIdentifier();
                    chat.faceUrl = profile.getFaceUrl();
                    chat.userName = profile.getNickName();
                    for (String s : topPeerIds) {
                        if (s.equals(chat.peer)) {
                            chat.setTopType(1);
                        }
                    }
                    // The new row is added to both lists so that a later search includes it.
                    visibleChats.add(chat);
                    allChats.add(chat);
                }
                // Only visibleChats is re-sorted here; allChats keeps its order until the next
                // full rebuild or sort.
                sortChats(visibleChats);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
