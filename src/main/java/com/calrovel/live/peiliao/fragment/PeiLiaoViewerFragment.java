/*
 * Drives the viewer side of a paid one-to-one chat: it rebuilds a PeiLiaoViewerModel from the JSON
 * that newInstance stores in the arguments, shows the host's info, routes button clicks, runs a
 * one-second call timer and reacts to balance updates. Requests to leave, refresh, enter or end
 * the room go to the host activity through PeiLiaoViewerInterface, which exists only between
 * onAttach and onDetach. Chat, socket and charging work goes to PeiLiaoViewerFragmentPresenter.
 * The inherited handler, pendingCount and hasPendingGift are shared by the timer, the 30-second
 * connect watchdog and stopCountTime.
 */
package com.calrovel.live.peiliao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.FullScreenChatFragment;
import com.calrovel.live.fragment.PrivateChatListFragment;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.peiliao.PeiLiaoRoomInterface.PeiLiaoViewerInterface;
import com.calrovel.live.peiliao.avtivity.PeiLiaoBaseActivity;
import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.calrovel.live.peiliao.model.PeiLiaoViewerModel;
import com.calrovel.live.peiliao.presenter.PeiLiaoViewerFragmentPresenter;
import com.calrovel.live.peiliao.viewFeature.PeiLiaoViewerFragmentView;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.CustomDialog;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

public class PeiLiaoViewerFragment extends PeiLiaoBaseFragment implements FullScreenChatFragment.ChatViewStateListener, PrivateChatListFragment.PrivateChatListListener, PeiLiaoViewerFragmentView {
    @BindView(R.id.tb_switch_viewer)
    ToggleButton tbSwitchCamera;
    @BindView(R.id.ivGift)
    ImageView ivGift;

    /**
     * Host callback, set in onAttach only when the context implements PeiLiaoViewerInterface and
     * cleared in onDetach; sendImMessage and sendTextMessage check it for null before use.
     */
    PeiLiaoViewerInterface viewerInterface;
    PeiLiaoViewerModel viewerModel;
    PeiLiaoViewerFragmentPresenter presenter3;
    CustomDialog dialog;

    /**
     * The model goes in as JSON under the key "peiLiaoViewerModel", which initContent reads back,
     * so the two key strings must stay identical.
     */
    public static PeiLiaoViewerFragment newInstance(PeiLiaoViewerModel peiLiaoViewerModel) {
        PeiLiaoViewerFragment fragment = new PeiLiaoViewerFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putString("peiLiaoViewerModel", gson.toJson(peiLiaoViewerModel));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View inflateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_chat_viewer, container, false);
    }

    @Override
    public void initContent() {
        // Arguments exist only when the fragment was built through newInstance; without them
        // viewerModel, girlInfo and liverUid keep their previous values.
        if (getArguments() != null) {
            Gson gson = new Gson();
            String json = getArguments().getString("peiLiaoViewerModel");
            viewerModel = gson.fromJson(json, PeiLiaoViewerModel.class);
            girlInfo = viewerModel.getGirlInfoModel();
            liverUid = viewerModel.getGirlInfoModel().getUid();
        }
        dialog = new CustomDialog(getActivity());
        // The cast needs the host activity to be a PeiLiaoBaseActivity; setPresenter passes the
        // same presenter to the base fragment.
        presenter3 = new PeiLiaoViewerFragmentPresenter(((PeiLiaoBaseActivity) getActivity()), this);
        setPresenter(presenter3);
        bindLiverInfo(girlInfo.getAvatar(), girlInfo.getUid(), girlInfo.getAuid_shell_remain() + "", girlInfo.getNickname(), false, App.userInfo.uid);
        // Connect watchdog: startCountTime resets pendingCount to 0 and its first tick raises it
        // to 1, so pendingCount is still 0 after 30000 ms only if the timer never started, and the
        // call then ends as failed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingCount == 0) {
                    finishWithMessage("接通失败！");
                    ToastUtils.showToast(getActivity(), "接通失败，请重试");
                }
            }
        }, 30000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PeiLiaoViewerInterface) {
            viewerInterface = (PeiLiaoViewerInterface) context;
        } else {
            DebugLogs.logError(context.toString() + " must implement peiLiaoLiverInterface");
        }
    }

    /**
     * One handler for every clickable view; PeiLiaoViewerFragment_ViewBinding attaches a listener
     * to each of these ids that calls this method.
     */
    @OnClick({R.id.btnSendMsg, R.id.onClickOut, R.id.ivFace, R.id.ivGift, R.id.layoutTimeCount, R.id.tb_switch_viewer})
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // A tap outside the input brings the bottom bar back, hides the message row and closes
            // the keyboard.
            case R.id.onClickOut:
                if (rlBottomBar.getVisibility() == View.GONE) {
                    rlBottomBar.setVisibility(View.VISIBLE);
                }
                if (llMsgSendRoot.getVisibility() == View.VISIBLE) {
                    llMsgSendRoot.setVisibility(View.GONE);
                }
                resetFootLayout();
                Utility.hideKeyboard(etSend, context);
                break;
            case R.id.btnSendMsg:
                sendMessage();
                break;
            // emotionPanelOpen tracks whether the emoji panel or the keyboard is shown, and the
            // face icon switches to a keyboard icon while the panel is open.
            case R.id.ivFace:
                if (emotionPanelOpen) {
                    hideEmotionPanel();
                    Utility.showKeyboard(etSend, context);
                } else {
                    emotionPanelOpen = true;
                    ivFace.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_keyboard));
                    rlEmotionRoot.setVisibility(View.VISIBLE);
                    Utility.hideKeyboard(etSend, context);
                    llMsgSendRoot.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivGift:
                showGiftFragment(girlInfo.getNickname(), liverUid);
                break;
            case R.id.layoutTimeCount:
                // liverUid is passed as both user arguments, together with the currently selected
                // gift.
                checkGiftBalance(selectedGrab, selectedGiftKey, liverUid, liverUid);
                break;
            case R.id.tb_switch_viewer:
                // Checked means the viewer leaves the room; unchecked asks the host to refresh.
                if (tbSwitchCamera.isChecked()) {
                    viewerInterface.onLeaveRoom();
                } else {
                    viewerInterface.onRefresh();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the toggle is still checked when the fragment returns to the foreground, the room is
        // left again so the screen matches the toggle.
        if (tbSwitchCamera.isChecked()) {
            viewerInterface.onLeaveRoom();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        viewerInterface = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideShowbiggrabFragment();
        // The player is set to null after release so that a later onDestroyView does not stop a
        // player that was already released.
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    @Override
    public void onCallStatus(String tag) {

    }


    public void updateUnreadTip(TIMMessage timMessage) {
        // The new-message dot shows only when the conversation has unread messages and a non-empty
        // peer.
        if (timMessage.getConversation().getUnreadMessageNum() > 0 && !timMessage.getConversation().getPeer().isEmpty()) {
            setNewPotVisible(true);
        } else {
            setNewPotVisible(false);
        }
    }

    public void sendImMessage(int cmd, String content, TIMUserProfile user, String imToken) {
        // If the model, the presenter or the host is missing, the message is dropped without
        // notice.
        if (viewerModel != null && presenter3 != null && viewerInterface != null) {
            presenter3.handleChatMessage(cmd, content, user, imToken, viewerModel.getRoomId());
        }
    }

    public void sendTextMessage(String message) {
        if (viewerModel != null && presenter3 != null && viewerInterface != null) {
            presenter3.handleSocketMessage(message);
        }
    }

    public void onSendFailed(String err) {

    }

    @Override
    public void onLeaveRoom() {
        // The view's leave callback is passed to the host as onEnterRoom.
        viewerInterface.onEnterRoom();
    }

    /**
     * Despite its name, this closes the gift panel if it is open and restores the foot bar; true
     * means a panel was closed.
     */
    public boolean checkUnreadPrivateChat() {
        boolean isVisible = false;
        if (isGiftViewShown) {
            isGiftViewShown = false;
            giftFragment.dismiss();
            layoutTimeCount.setVisibility(View.GONE);
            rlFootBarRoot.setVisibility(View.VISIBLE);
            layoutTimeCount.setVisibility(View.GONE);
            isVisible = true;
        }
        return isVisible;
    }

    @Override
    public void finishWithMessage(String message) {
        // Every finish, including the watchdog failure, goes to the host with the flag set to
        // true.
        viewerInterface.onHostStatusChanged(true, message);
    }

    @Override
    public void onRechargeResult(String message) {

    }

    /***
     * 根据余额，推送警告
     *
     * @param coin
     */
    @Override
    public void onBalanceChanged(float coin) {
        // Thresholds: a value of 0 or below ends the chat, a value above 0 and below 3 (for
        // example 2.5) opens the recharge dialog, and 3 or more does nothing.
        if (coin <= 0) {
            ToastUtils.showToast(getActivity().getApplicationContext(), "余额不足，陪聊结束");
            viewerInterface.onHostStatusChanged(true, "对方余额不足，陪聊结束");
        } else if (coin < 3) {
            dialog.setTitle("提示");
            dialog.setMessage("余额已不足3分钟!点击确定前往充值");
            dialog.setOnClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Opens the recharge web page at AppConfig.wxPayUrl and passes the host's uid
                    // as auid.
                    WebTransportModel model = new WebTransportModel();
                    model.url = AppConfig.wxPayUrl;
                    model.title = getString(R.string.title_str_recharge);
                    model.auid = girlInfo.getUid();
                    WebActivity.startWebActivity(getContext(), model);
                }
            });
            dialog.showDialog();
        }
    }

    /***
     * 开启计时器
     */
    public void startCountTime(String roomId) {
        // hasPendingGift prevents a second self-reposting timer from being started on the same
        // handler.
        if (!hasPendingGift) {
            hasPendingGift = true;
            pendingCount = 0;
            TCPeiLiaoMgr.getInstance().sendStartAccounting(girlInfo.getUid());
            // Each tick adds one second and redraws the clock; at ticks 60, 120 and so on the
            // presenter is asked to deduct coins, so the first charge comes after about one
            // minute.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingCount++;
                    tvCountTime.setText(formatTime(pendingCount));
                    // charge once every 60 seconds
                    if (pendingCount % 60 == 0) {
                        presenter3.deductCoin(App.userInfo.uid, girlInfo.getUid(), girlInfo.getHowPay(), roomId);
                        DebugLogs.logDebug("调用了一次扣费");
                    }
                    // The runnable reposts itself, so it keeps running until stopCountTime clears
                    // the handler.
                    handler.postDelayed(this, 1000);
                }
            });
        }
    }

    public void stopCountTime() {
        // A null token removes every pending callback on the handler, which also cancels the
        // 30-second watchdog posted in initContent.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void switchSocket(boolean isConnect) {
        if (isConnect) {
            // Connects using the uid and token of the signed-in app user.
            SocketIOUtils.getInstance().connect(App.userInfo.uid, App.userInfo.token);
        } else {
            SocketIOUtils.getInstance().disconnect();
        }
    }
}
