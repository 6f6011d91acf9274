/*
 * Base of the live room screens. initRoomData joins the room's IM group with a RoomMessageProcess
 * as the group listener, keeps the group's conversation in chatRoomHolder for MessageSender, and
 * starts a tick that fires onTimerTick once a second on the main thread. RoomMessageProcess calls
 * back into the RoomGroupMsgListener methods here, which feed the chat list, the danmaku and
 * notice lanes, toasts and the leave path. Lines this viewer sends are shown at once as local
 * lines, and addChatLine swaps each one for the copy the group delivers.
 */
package com.galmeto.live.room;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.ChristmasInfoBean;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PkProcessBean;
import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.base.bean.TsBean;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.base.bean.UpLevelModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.danmaku.DanmakuChannel;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.view.LiveRoomHeadView;
import com.galmeto.live.view.ViewerFootView;
import com.pince.json.JsonUtil;
import com.pince.logger.LogUtil;
import com.pince.prouter.PRouter;
import com.pince.toast.ToastUtil;
import com.tencent.imsdk.TIMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What every live room shares: the room's IM group (its messages handled by
 * {@link RoomMessageProcess}, lines sent through {@link MessageSender}), the chat list, the
 * danmaku and notice lanes, the message input, the private chats, follow, and a one-second tick.
 * The room's own screen sets the head and foot views and says what happens on entering.
 */
public abstract class BaseLiveRoomFragment<M extends RoomFragmentViewModel> extends BaseFragment<M>
        implements RoomMessageProcess.RoomGroupMsgListener {

    /** 0 the anchor's own room, 1 a viewer's. */
    protected int roleType;
    protected String anchorUid;
    protected LiveModel liveModel;
    protected EntenModel enterModel;
    protected LiveRoomHeadView headView;
    protected ViewerFootView footView;
    protected View doubleClickView;
    protected View messageContainer;
    protected View pkHiddenLayout;
    protected RoomMessageProcess messageProcess;
    /**
     * Backs ChatLineAdapter. Every change goes through addChatLine, so the adapter is notified of
     * the exact row.
     */
    protected final List<ChatLineModel> messageList = new ArrayList<>();
    protected RecyclerView.Adapter<?> messageAdapter;
    protected final List<String> audienceList = new ArrayList<>();
    protected RecyclerView.Adapter<?> audienceAdapter;
    protected DanmakuChannel<DanmakuEntity> danmakuChannel;
    protected DanmakuChannel<AlltransferModel> chuansongDanmaku;
    protected DanmakuChannel<TopNotifyBean> topNotifyDanmu;
    protected DanmakuChannel<TopNotifyBean> secondTopNotifyDanmu;
    protected DanmakuChannel<RedpacketModel> redpacketDanmaku;
    protected DanmakuChannel<GiftAnimationModel> normalGiftAnimationFactory;
    protected DanmakuChannel<GiftAnimationModel> bigAnimationFactory;
    protected RoomPanelFragment nobleEnterFragment;
    protected RoomPanelFragment emotionFragment;
    protected RoomPanelFragment pkControlFragment;
    protected Dialog luckyPanDialog;
    protected final MessageSender imManager = new MessageSender();
    /**
     * Empty until initRoomData takes the joined group's conversation. Sends through imManager read
     * it at the moment of sending.
     */
    protected final AtomicReference<TIMConversation> chatRoomHolder = new AtomicReference<>();
    /** Fields every line this viewer sends carries. */
    protected final Map<String, String> messageExtra = new HashMap<>();
    protected Runnable pendingAction;
    protected boolean guidanceFinished;
    protected long tickCount;
    protected String shareUrl;
    protected String shareTitle;
    protected String shareContent;

    /**
     * Set from the entry's no-words flag and by a speak tip, and cleared by resetRoomViews. While
     * it is set, showChatInput passes noWords as true.
     */
    private boolean muted;
    /**
     * Set by a PK start message and cleared by resetRoomViews. isPking also counts the PK flag the
     * entry carried.
     */
    private boolean pking;
    private SendMessageFragment sendMessageFragment;
    private View rootView;
    private final Handler timer = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so it keeps firing every second until stopRoomTimer removes
     * it. The count goes up before onTimerTick, so the first call sees 1.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tickCount++;
            onTimerTick();
            timer.postDelayed(this, 1000);
        }
    };

    /** Announces the viewer's entering, once the room is ready. */
    public abstract void enterRoom();

    public abstract void isShow(boolean isShow);

    public abstract View getFootTabView();

    public abstract boolean isGuidanceReady();

    public abstract void enableGameEntrance();

    @Override
    protected void initData(Bundle arguments) {
        // Arguments without a liveModel leave all three fields as they were. enterModel can still
        // be null when only liveModel is given.
        if (arguments != null && arguments.getSerializable("liveModel") != null) {
            liveModel = (LiveModel) arguments.getSerializable("liveModel");
            enterModel = (EntenModel) arguments.getSerializable("entenModel");
            anchorUid = liveModel.getHost().getUid();
        }
    }

    @Override
    protected void initView(View view) {
        rootView = view;
        messageContainer = view.findViewById(R.id.llMessage);
        pkHiddenLayout = view.findViewById(R.id.llPkHidden);
        RecyclerView messages = view.findViewById(R.id.rvMessage);
        messages.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new ChatLineAdapter();
        messages.setAdapter(messageAdapter);
        // Each lane formats its items with the function given here, and the two gift lanes share
        // giftText.
        danmakuChannel = new DanmakuChannel<>(view.findViewById(R.id.tvDanmaku), 5000,
                d -> d.getNickName() + "：" + d.msg);
        chuansongDanmaku = new DanmakuChannel<>(view.findViewById(R.id.tvTransfer), 5000,
                t -> t.getNickname() + "：" + t.getContents());
        topNotifyDanmu = new DanmakuChannel<>(view.findViewById(R.id.tvTopNotify), 5000, TopNotifyBean::getMsg);
        secondTopNotifyDanmu = new DanmakuChannel<>(view.findViewById(R.id.tvSecondTopNotify), 5000, TopNotifyBean::getMsg);
        normalGiftAnimationFactory = new DanmakuChannel<>(view.findViewById(R.id.tvGift), 3000, this::giftText);
        bigAnimationFactory = new DanmakuChannel<>(view.findViewById(R.id.tvBigGift), 5000, this::giftText);
        // The private-chat module's unread count drives the red dot: any count above zero shows
        // it.
        IConversationProvider provider = (IConversationProvider) PRouter.getService("/message/conversation_fragment");
        provider.setMessageListener(unread -> viewModel.redDotData.setValue(unread > 0));
    }

    @Override
    protected void observeLiveData() {
        // Only a response that says followed acts; a null or unfollowed response is ignored.
        viewModel.followData.observe(this, response -> {
            if (response != null && response.isFollowed()) {
                onFollowResult(response.isYaMedals());
            }
        });
    }

    private CharSequence giftText(GiftAnimationModel gift) {
        return gift.getNickName() + " 送出 " + gift.getGiftName() + " x" + gift.getGiftNum();
    }

    /** Joins the room's IM group and starts the room's tick. */
    public void initRoomData(LiveModel roomLiveModel, EntenModel entenModel) {
        liveModel = roomLiveModel;
        enterModel = entenModel;
        anchorUid = roomLiveModel.getHost().getUid();
        muted = entenModel.getIsnowords();
        shareUrl = EnvironmentConfig.HOST_URL + "/share/room?auid=" + anchorUid;
        shareTitle = roomLiveModel.getTitle();
        shareContent = getString(R.string.room_share_content, roomLiveModel.getHost().getUsername());
        // Put before any send, so every line this viewer sends carries the room id.
        messageExtra.put("roomId", anchorUid);
        messageProcess = new RoomMessageProcess(getContext(), this, anchorUid);
        messageProcess.setEnabled(true);
        // joinGroup must come first, because getConversation returns the conversation that
        // joinGroup has just set. Read any earlier, it would be null or the previous room's.
        TCChatRoomMgr.getInstance().joinGroup(roomLiveModel.getChatRoomId(), messageProcess);
        chatRoomHolder.set(TCChatRoomMgr.getInstance().getConversation());
        imManager.setFollowed(entenModel.isFollowed());
        startRoomTimer();
    }

    protected void onRoomReady() {
        // A fragment that is no longer attached does not announce the entry.
        if (isAdded()) {
            enterRoom();
        }
    }

    /** Enters the same room again. */
    protected void reloadRoom() {
        // resetRoomViews clears muted and pking first, and initRoomData then sets muted again from
        // the same entry model.
        resetRoomViews();
        if (liveModel != null && enterModel != null) {
            initRoomData(liveModel, enterModel);
        }
    }

    protected void startRoomTimer() {
        // Removing the pending tick first stops two chains from running at once, which would
        // double the rate. The count restarts at 0.
        stopRoomTimer();
        tickCount = 0;
        timer.postDelayed(tick, 1000);
    }

    protected void stopRoomTimer() {
        timer.removeCallbacks(tick);
    }

    /** Runs once a second while the room is on. */
    protected void onTimerTick() {
    }

    protected void prepareRedpacketDanmaku() {
        // Created on first use, after initView has set rootView. Later calls keep the same lane.
        if (redpacketDanmaku == null) {
            redpacketDanmaku = new DanmakuChannel<>(rootView.findViewById(R.id.tvRedpacket), 5000,
                    r -> getString(R.string.room_redpacket, r.getNickname(), r.getMoney()));
        }
    }

    private ChatLineModel ownLine(int type, String text) {
        ChatLineModel line = new ChatLineModel();
        UserInfo user = UserInfoManager.INSTANCE.getUserInfo();
        line.type = type;
        line.userId = user.getUid();
        line.nickName = user.getNickname();
        line.headPic = user.getAvatar();
        line.level = user.getLevel();
        line.msg = text;
        // local marks the line as shown ahead of the group, and addChatLine replaces it when the
        // group's copy arrives.
        line.local = true;
        return line;
    }

    /** This viewer's own line, shown at once. */
    protected void addRoomTip(int type, String text) {
        addChatLine(ownLine(type, text));
    }

    /**
     * Adds a line to the chat. A line of this viewer that the room's group delivers takes the
     * place of the same line shown at once; a whisper shows only to its sender and its target.
     */
    protected void addChatLine(ChatLineModel line) {
        // Nothing is shown for a null line, or before initView has created the adapter.
        if (line == null || messageAdapter == null) {
            return;
        }
        String me = String.valueOf(UserInfoManager.INSTANCE.getUserId());
        // A whisper (isPrivate "1") shows only to its sender and its target. With this viewer as
        // id 42, a whisper from 7 to 9 is dropped, while one from 42 or to 42 is shown.
        if ("1".equals(line.isPrivate) && !me.equals(line.userId) && !me.equals(line.targetUid)) {
            return;
        }
        // Worked case: this viewer (42) typed "hi" and a local line of that type was added. When
        // the group's line from 42 with the same type and text "hi" arrives, the scan from the end
        // finds the newest matching local line and puts the delivered line in its row. The
        // replacement is no longer local, so a second identical delivery is appended.
        if (!line.local && me.equals(line.userId)) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                ChatLineModel old = messageList.get(i);
                if (old.local && old.type == line.type && me.equals(old.userId) && TextUtils.equals(old.msg, line.msg)) {
                    messageList.set(i, line);
                    messageAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
        // With no match, or for lines from others, the line goes to the end.
        messageList.add(line);
        messageAdapter.notifyItemInserted(messageList.size() - 1);
    }

    /** A VIP's entrance, shown on the second notice lane. */
    protected void showVipEnter(String json) {
        ChatLineModel line = JsonUtil.fromJson(json, ChatLineModel.class);
        // A body that yields no line, or a call before initView, shows nothing.
        if (line != null && secondTopNotifyDanmu != null) {
            TopNotifyBean bean = new TopNotifyBean();
            bean.setMsg(getString(R.string.room_vip_enter, line.vipLevel, line.nickName));
            secondTopNotifyDanmu.add(bean);
        }
    }

    protected void updateOnlineInfo(List<String> audience, int online, int total) {
        // The audience list is replaced whole, and a null list leaves it empty.
        audienceList.clear();
        if (audience != null) {
            audienceList.addAll(audience);
        }
        if (headView != null) {
            headView.setOnline(online);
        }
    }

    /** Closes what the last room left open. */
    protected void resetRoomViews() {
        // Dismisses the input left from the last room. Allowing state loss lets it close even
        // after the state is saved.
        if (sendMessageFragment != null && sendMessageFragment.isAdded()) {
            sendMessageFragment.dismissAllowingStateLoss();
        }
        muted = false;
        pking = false;
    }

    protected boolean isPking() {
        return pking || (enterModel != null && enterModel.isOnPKing());
    }

    /** Opens the message input, with a target user (whispers, @ replies) and a kind to start with. */
    protected void showChatInput(String userId, String nickname, boolean noWords, boolean isDirectly, int checkId) {
        // The fragment and its callback are made once and reused for every later opening.
        if (sendMessageFragment == null) {
            sendMessageFragment = new SendMessageFragment();
            sendMessageFragment.setMessageCallback(new SendMessageFragment.MessageCallback() {
                @Override
                public void onPublicMessage(int messageType, String text, String targetNicknames) {
                    // Public lines are only added here, marked local, so a matching line delivered
                    // by the group takes their place.
                    ChatLineModel line = ownLine(messageType, text);
                    line.replyName = targetNicknames;
                    addChatLine(line);
                }

                @Override
                public void onDanmuSent(String text) {
                    // Danmaku go out as type 258 with the shared extra fields, and the user info
                    // is refreshed afterwards.
                    imManager.sendMessage(chatRoomHolder.get(), 258, UserInfoManager.INSTANCE.getUserInfo(), text, messageExtra);
                    viewModel.refreshUserInfo();
                }

                @Override
                public void onPillowSent(String text, String targetUserId, String targetNickname, String replyName) {
                    // A whisper is shown to this viewer as type 279, with the target's id and
                    // name.
                    ChatLineModel line = ownLine(279, text);
                    line.isPrivate = "1";
                    line.targetUid = targetUserId;
                    line.targetName = targetNickname;
                    addChatLine(line);
                }

                @Override
                public void onSendFailed(String desc) {
                    ToastUtil.show(getContext(), desc);
                }
            });
        }
        // An input already on screen is left as it is, so the new target and kind are not applied.
        if (sendMessageFragment.isAdded()) {
            return;
        }
        UserInfo user = UserInfoManager.INSTANCE.getUserInfo();
        String vipLevel = enterModel == null ? null : enterModel.getVipLevel();
        // The viewer counts as VIP when the account is a member or the entry's vipLevel is above
        // zero: "0" or empty gives false, "1.5" gives true. A level that is not a number makes
        // parseDouble throw.
        boolean vip = user.isMember() || (!TextUtils.isEmpty(vipLevel) && Double.parseDouble(vipLevel) > 0);
        // A mute from the entry or from a speak tip forces noWords on, whatever the caller passed.
        sendMessageFragment.showFragment(getChildFragmentManager(), userId, nickname, anchorUid, isDirectly, vip,
                noWords || muted, false, checkId);
    }

    protected void showConversation() {
        RoomPrivateChatFragment.newInstance(anchorUid).show(getChildFragmentManager());
    }

    /** The gift panel (tab 0 gifts): this build's room offers the free guidance gift only. */
    protected void showGiftDialog(int tab) {
        // tab is not read; every call shows the same notice.
        ToastUtil.show(getContext(), getString(R.string.room_gift_guidance_only));
    }

    protected void showUserCard(boolean isGuardian, String userId, String nickname, String avatar) {
        // Only the user id is used. It must be a decimal integer, or parseInt throws.
        PRouter.navigate(getContext(), ARouter.getInstance().build("/userCenter/userHome")
                .withInt("uid", Integer.parseInt(userId)));
    }

    /** The anchor is followed now: the room is told, and a medal won is shown. */
    protected void onFollowResult(boolean yaMedals) {
        // Needs enterModel and headView to be set. The three follow flags are updated before the
        // follow line (type 266) goes out.
        enterModel.setFollowed(true);
        headView.setFollowed(true);
        imManager.setFollowed(true);
        imManager.sendMessage(chatRoomHolder.get(), 266, UserInfoManager.INSTANCE.getUserInfo(),
                getString(R.string.room_followed_anchor), messageExtra);
        if (yaMedals) {
            CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getContext(), getSupportFM(), getString(R.string.room_medal_fans));
        }
    }

    /** The result of the guidance gift box: it goes to the room as a gift line. */
    protected void showGiftBoxResult(String currentRoomId, RoomFragmentViewModel.GiftBoxResult.DataBean dataBean,
                                     String grabsBean, int giftNub, int giftCount, String receiveName, String receiveId,
                                     boolean sendToLiver) {
        // A copy of messageExtra, so the gift name and count go with this line only and do not
        // stick to later sends.
        Map<String, String> gift = new HashMap<>(messageExtra);
        gift.put("giftName", getString(R.string.room_guidance_gift));
        gift.put("giftNum", String.valueOf(giftNub));
        // Sent as type 257 with empty text, carrying only the gift name, the count and the shared
        // fields.
        imManager.sendMessage(chatRoomHolder.get(), 257, UserInfoManager.INSTANCE.getUserInfo(), "", gift);
    }

    private void leaveRoom() {
        // Leaving is the activity's back action, and a detached fragment does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        // The tick reposts itself with no end, so it must be removed here. Otherwise it would keep
        // running onTimerTick after the views are gone.
        stopRoomTimer();
        super.onDestroyView();
    }

    /** The head's buttons: follow the anchor, the anchor's card, close the room. */
    public class HeadViewListener implements LiveRoomHeadView.HeadViewCallListener {
        @Override
        public void onAnchorClick() {
            showUserCard(false, anchorUid, liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
        }

        @Override
        public void onFollowClick() {
            viewModel.follow(anchorUid, true);
        }

        @Override
        public void onCloseClick() {
            leaveRoom();
        }
    }

    // The room's messages, as RoomMessageProcess hands them on.

    @Override
    public void onPkStart(long time, int pkType) {
        // pking keeps isPking true until resetRoomViews. The PK-hidden layout and the link-mic
        // entry are hidden.
        pking = true;
        pkHiddenLayout.setVisibility(View.GONE);
        footView.setLinkMicVisible(false);
    }

    @Override
    public void onPkProcess(PkProcessBean pkProcessBean) {
        LogUtil.d("pk " + pkProcessBean.getScore() + ":" + pkProcessBean.getOtherScore());
    }

    @Override
    public void onChatLine(ChatLineModel chatLineModel) {
        addChatLine(chatLineModel);
    }

    @Override
    public void onChatLineUpdated(ChatLineModel model) {
        // An updated line takes the same path as a new one, so it is appended unless it replaces a
        // local line of this viewer.
        addChatLine(model);
    }

    @Override
    public void onChristmasInfo(ChristmasInfoBean info) {
        messageProcess.addTip(null, info.getNickname() + " " + info.getContent());
    }

    /**
     * Counts of 99 and above take the big lane, so 99 goes big and 98 goes normal. Either way, a
     * gift line (type 257) is also added to the chat.
     */
    @Override
    public void onGiftAnimation(GiftAnimationModel gift) {
        (gift.getGiftNum() >= 99 ? bigAnimationFactory : normalGiftAnimationFactory).add(gift);
        ChatLineModel line = new ChatLineModel();
        line.type = 257;
        line.userId = gift.getUserId();
        line.nickName = gift.getNickName();
        line.msg = giftText(gift).toString();
        addChatLine(line);
    }

    @Override
    public void onUserRemoved(String removedUserId) {
        audienceList.remove(removedUserId);
        // When the removed user is this viewer, the room is left through onKicked.
        if (String.valueOf(UserInfoManager.INSTANCE.getUserId()).equals(removedUserId)) {
            onKicked();
        }
    }

    @Override
    public void onGuardWeek(GuardWeek guardWeek) {
        messageProcess.addTip(null, getString(R.string.room_guard_week, guardWeek.getNickname()));
    }

    @Override
    public void onTsTicket(TsBean.TsTicketBean tsTicketBean) {
        LogUtil.d("tickets " + EnvironmentConfig.TB);
    }

    @Override
    public void onTsReward(TsRewardBean rewardBean) {
        ToastUtil.show(getContext(), getString(R.string.room_ts_reward, rewardBean.getCoin()));
        viewModel.refreshUserInfo();
    }

    @Override
    public void onUpLevel(UpLevelModel upLevelModel) {
        UserInfo user = UserInfoManager.INSTANCE.getUserInfo();
        // The cached user's level is updated, so lines that ownLine builds afterwards carry the
        // new level.
        user.setLevel(upLevelModel.getLevel());
        UserInfoManager.INSTANCE.updateUserInfo(user);
        ToastUtil.show(getContext(), getString(R.string.room_level_up, upLevelModel.getLevel()));
    }

    @Override
    public void onTransfer(AlltransferModel transfer) {
        chuansongDanmaku.add(transfer);
    }

    @Override
    public void onDanmaku(DanmakuEntity entity) {
        danmakuChannel.add(entity);
    }

    /**
     * Order 1 takes the second notice lane, and any other order takes the first.
     */
    @Override
    public void onTopNotify(TopNotifyBean bean) {
        (bean.getOrder() == 1 ? secondTopNotifyDanmu : topNotifyDanmu).add(bean);
    }

    @Override
    public void onWapLogin() {
        ToastUtil.show(getContext(), getString(R.string.room_wap_login));
        leaveRoom();
    }

    @Override
    public void onShowMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void onAlert(String title, String label, String content) {
        new CommonTipDialog.TipBuild().setTittle(label).setContent(content).build().show(getSupportFM());
    }

    @Override
    public void onGroupMessage(String content, String userId, String nickname, String headPic) {
        // Shown as this viewer's whisper to the given user, with type 279.
        ChatLineModel line = ownLine(279, content);
        line.isPrivate = "1";
        line.targetUid = userId;
        line.targetName = nickname;
        addChatLine(line);
    }

    @Override
    public void onSpeakTip(String tipMsg) {
        // From here on, showChatInput opens the input with noWords on, until resetRoomViews clears
        // it.
        muted = true;
        ToastUtil.show(getContext(), tipMsg);
    }

    @Override
    public void onLiveStatus(boolean isLive) {
        // Only the end of the live closes the room; a live status of true changes nothing.
        if (!isLive) {
            onCloseLive(getString(R.string.room_live_ended));
        }
    }

    @Override
    public void onSealAccount() {
        ToastUtil.show(getContext(), getString(R.string.room_sealed));
        leaveRoom();
    }

    @Override
    public void onManagerChanged() {
        ToastUtil.show(getContext(), getString(R.string.room_manager_changed));
    }

    @Override
    public void onCloseLive(String closeLiveTips) {
        ToastUtil.show(getContext(), closeLiveTips);
        leaveRoom();
    }

    @Override
    public void onKicked() {
        ToastUtil.show(getContext(), getString(R.string.room_kicked));
        leaveRoom();
    }

    @Override
    public void onRawMessage(String content) {
        showVipEnter(content);
    }

    @Override
    public void onGrabSocketStatus(boolean status) {
        LogUtil.d("grab socket " + status);
    }

    @Override
    public void onAnnouncement(String msg) {
        messageProcess.addTip("#FFEE00", msg);
    }

    @Override
    public void onSpecialNotice(String content) {
        messageProcess.addTip("#FFEE00", content);
    }

    /** The chat list: "name：text", a whisper marked as such. */
    private class ChatLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setId(R.id.tvChatLine);
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Renders "whisper label, name：, text". The whisper label is added only for isPrivate
            // "1", and a line without a nickname shows its text alone.
            ChatLineModel line = messageList.get(position);
            String whisper = "1".equals(line.isPrivate) ? getString(R.string.room_whisper_to, line.targetName) : "";
            String name = TextUtils.isEmpty(line.nickName) ? "" : line.nickName + "：";
            ((TextView) holder.itemView).setText(whisper + name + line.msg);
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }
    }
}
