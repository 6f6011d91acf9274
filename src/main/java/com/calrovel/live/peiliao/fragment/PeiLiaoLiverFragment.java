/*
 * Runs this side of a one-to-one chat call: it binds the beauty, mirror and camera controls, a
 * call timer and the peer's coin balance, and it forwards text, room and socket messages. The
 * order of lifecycle calls matters. onAttach stores the hosting activity as PeiLiaoLiverInterface
 * and onDetach clears it, while setLiverModel builds the presenter from getActivity(), so it must
 * run after attachment. Room and socket messages reach the presenter only once the model, the
 * presenter and the interface are all set. Timed work runs on the inherited handler: the
 * once-a-second timer, and the 30-second disconnect countdown that ends in onChatRoomTimeout;
 * clearHandler cancels both.
 */
package com.calrovel.live.peiliao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.MyCapitalModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.peiliao.PeiLiaoRoomInterface.PeiLiaoLiverInterface;
import com.calrovel.live.peiliao.avtivity.PeiLiaoBaseActivity;
import com.calrovel.live.peiliao.model.PeiLiaoLiverModel;
import com.calrovel.live.peiliao.presenter.PeiLiaoLiverFragmentPresenter;
import com.calrovel.live.peiliao.viewFeature.PeiLiaoLiverFragmentView;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.telmevik.web.handle.HttpBusinessCallback;

public class PeiLiaoLiverFragment extends PeiLiaoBaseFragment implements PeiLiaoLiverFragmentView {


    @BindView(R.id.ivClovebeauty)
    ImageView ivCloseBeauty;
    @BindView(R.id.ivMirror)
    ImageView ivMirror;
    @BindView(R.id.ivOpenBeauty)
    ImageView ivOpenBeauty;
    @BindView(R.id.ivSwitchCamera)
    ImageView ivSwitchCamera;
    /**
     * Its checked state follows the beauty panel's visibility, and hideBeautyPanel resets it to
     * unchecked so the two stay in step.
     */
    @BindView(R.id.tbBeautyClick)
    ToggleButton tbBeautyClick;
    @BindView(R.id.llBeautyRoot)
    LinearLayout llBeautyRoot;
    /**
     * refreshPeerCoin fills this with the peer's coin balance, fetched from the capital URL.
     */
    @BindView(R.id.tv_peer_coin)
    TextView tvPeerCoin;


    /**
     * Set in onAttach only when the context implements the interface, and nulled in onDetach.
     * Several click paths check it for null, but initContent, doHandler, onCallEnd and onConsume
     * call it directly.
     */
    PeiLiaoLiverInterface liverInterface;

    PeiLiaoLiverModel liverModel;

    /**
     * Created by setLiverModel; until then handleRoomMessage and handleSocketMessage drop their
     * input.
     */
    PeiLiaoLiverFragmentPresenter presenter2;

    /**
     * Starts true; each ivMirror click flips it and passes the new value to setMirror.
     */
    private boolean mirrorEnabled = true;
    /**
     * Guards startTimeCount so that only one ticking runnable is posted; no method in this class
     * sets it back to false, so later calls do nothing.
     */
    private boolean isTimeCounting;
    /**
     * Elapsed seconds, raised by one on each tick; it also paces the balance refresh every 30
     * seconds.
     */
    private int countSeconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View inflateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_chat_liver, container, false);
    }

    @Override
    public void initContent() {
        // Passes the logged-in user's own avatar, uid, shell and nickname, plus the peer uid, to
        // the inherited bindLiverInfo; liverInterface must already be attached at this point.
        bindLiverInfo(App.userInfo.avatar, App.userInfo.uid, App.userInfo.shell, App.userInfo.nickname, true,
                liverInterface.getPeerUid());
    }

    public void startTimeCount() {
        if(!isTimeCounting){
            isTimeCounting = true;
            countSeconds =0;
            // post runs the first tick at once, not after a one-second delay.
            handler.post(new Runnable(){
                @Override
                public void run(){
                    // 每30秒刷新一次对方金币余额
                    if(countSeconds%30 == 0){
                        refreshPeerCoin();
                    }
                    countSeconds += 1;
                    // The display shows the value after the increment, so the first tick shows one
                    // second.
                    tvCountTime.setText(formatTime(countSeconds));
                    // Reposts the same runnable, so the loop keeps going until the handler's
                    // callbacks are removed, for example by clearHandler.
                    handler.postDelayed(this,1000);
                }

            });
        }
    }


    public void refreshPeerCoin() {

        // Looks up the peer's profile by the peer's uid, but with the local user's token; the
        // result is applied to the views through runOnUiThread.
        HttpAction.getInstance().queryUserProfile(AppConfig.myCapitalUrl, liverInterface.getPeerUid(), App.userInfo.token,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // Skips the update when the fragment has no activity or the activity is
                        // finishing, because the views would no longer be valid.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The response is parsed into the generic wrapper. A null
                                    // result is ignored without notice, and a code that is not a
                                    // success shows the server's message as a toast.
                                    CommonParseModel<MyCapitalModel> parseModel = (CommonParseModel<MyCapitalModel>) JsonUtil.getInstance().fromJson(response,
                                            new TypeToken<CommonParseModel<MyCapitalModel>>() {
                                            }.getType());
                                    if (parseModel != null) {
                                        if (HttpFunction.isSuccessCode(parseModel.code)) {
                                            tvPeerCoin.setText("对方金币余额："+parseModel.data.getCoin());
                                        } else {
                                            ToastUtils.show(getContext(), parseModel.message);
                                        }
                                    }
                                }
                            });
                        }


                    }
                });
    }

    public void setLiverModel(PeiLiaoLiverModel model){
        this.liverModel = model;
        // The presenter needs the activity cast to PeiLiaoBaseActivity, so this must be called
        // while the fragment is attached; each call replaces the earlier presenter.
        presenter2 = new PeiLiaoLiverFragmentPresenter((PeiLiaoBaseActivity) getActivity(),this);
        setPresenter(presenter2);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PeiLiaoLiverInterface) {
            liverInterface = ((PeiLiaoLiverInterface) context);
        } else {
            // A host that does not implement the interface is only logged, which leaves
            // liverInterface null.
            DebugLogs.error(context.toString()
                    + " must implement peiLiaoLiverInterface");
        }
    }

    @OnClick({R.id.layoutTimeCount, R.id.onClickOut, R.id.btnSendMsg, R.id.ivFace,
            R.id.ivGift, R.id.ivClovebeauty, R.id.ivMirror,
            R.id.ivOpenBeauty, R.id.ivSwitchCamera, R.id.tbBeautyClick})
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layoutTimeCount:
                // Tapping the timer area checks the currently selected gift against the balance,
                // using both the peer's uid and the user's own uid.
                checkGiftBalance(selectedGrab, selectedGiftKey, liverInterface.getPeerUid(), App.userInfo.uid);
                break;
            case R.id.onClickOut:
                // The outside-tap overlay closes the beauty panel and the message input, brings
                // back the bottom bar and hides the keyboard.
                hideBeautyPanel();
                if (rlBottomBar.getVisibility() == View.GONE){
                    rlBottomBar.setVisibility(View.VISIBLE);
                }
                if (llMsgSendRoot.getVisibility() == View.VISIBLE){
                    llMsgSendRoot.setVisibility(View.GONE);
                }
                resetFootLayout();
                Utility.hideKeyboard(etSend, context);
                break;
            case R.id.btnSendMsg:
                sendMessage();
                break;
            case R.id.ivFace:
                // Switches between the emoji panel and the keyboard; opening the panel swaps the
                // icon to a keyboard and keeps the input row visible.
                if (emotionPanelOpen) {
                    hideEmotionPanel();
                    Utility.showKeyboard(etSend,context);

                } else {
                    emotionPanelOpen = true;
                    ivFace.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_keyboard));
                    rlEmotionRoot.setVisibility(View.VISIBLE);
                    Utility.hideKeyboard(etSend, context);
                    llMsgSendRoot.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivGift:
                showGiftFragment(liverInterface.getRoomId(), liverInterface.getPeerUid());
                break;
            //美颜
            case R.id.ivClovebeauty:
                // Closes the beauty panel and then reports onCallEnded to the host; ivOpenBeauty
                // below does the same with onCallConnected.
                hideBeautyPanel();
                if (liverInterface != null) {
                    liverInterface.onCallEnded();
                }
                break;
            case  R.id.ivMirror:
                // Works as a plain negation: true becomes false and false becomes true.
                mirrorEnabled = !mirrorEnabled ? true : false;
                if (liverInterface != null) {
                    liverInterface.setMirror(mirrorEnabled);
                }
                if (!mirrorEnabled) {
                    ToastUtils.show(context, getString(R.string.tips_audience_sync));
                } else {
                    ToastUtils.show(context, getString(R.string.tips_audience_contrary));
                }
                break;
            case R.id.ivOpenBeauty:
                hideBeautyPanel();
                if (liverInterface != null) {
                    liverInterface.onCallConnected();
                }
                break;
            case R.id.ivSwitchCamera:
                if (liverInterface != null) {
                    liverInterface.switchCamera();
                }
                break;
            case R.id.tbBeautyClick:
                // The panel and its outside-tap overlay follow the toggle's new checked state.
                if (tbBeautyClick.isChecked()) {
                    llBeautyRoot.setVisibility(View.VISIBLE);
                    onClickOut.setVisibility(View.VISIBLE);
                } else {
                    llBeautyRoot.setVisibility(View.GONE);
                    onClickOut.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Always returns false, so back presses are never consumed here.
     */
    public boolean consumeBackPress() {
        return false;
    }

    @Override
    public void sendMessage(final String msg) {
        if (getActivity() != null) {
            // 260 is passed both here and to addChatMessage on success, so the two values must
            // stay equal.
            TCChatRoomMgr.getInstance().sendTextMessage(260, App.userInfo, msg, new TIMValueCallBack() {
                //发送消息回调
                @Override
                public void onSuccess(Object data) {
                    handleSent((TIMMessage) data);
                }

                @Override
                public void onError(int code, String desc) {
                    // Any other error code is dropped without feedback.
                    if (code == 10017) {//发言受限
                        ToastUtils.show(getActivity(), getString(R.string.tips_chat_message_nospeek));

                    }
                }

                public void handleSent(final TIMMessage timMessage) {
                    // The text is added to the local list only after the send succeeds, with 0 as
                    // the last argument.
                    addChatMessage(260, msg, 0);
                }
            });
        }
    }

    /**
     * Resets the panel, the toggle and the overlay together, so the next toggle click opens the
     * panel again.
     */
    private void hideBeautyPanel() {
        llBeautyRoot.setVisibility(View.GONE);
        tbBeautyClick.setChecked(false);
        onClickOut.setVisibility(View.GONE);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        liverInterface = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showTip(String s) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 311:
                // 311 is the countdown that onConnectionChanged posts on status -1; it fires when
                // 30 seconds pass without a status 0 removing it.
                liverInterface.onChatRoomTimeout();
                break;
            default:
                break;
        }

    }


    public void handleRoomMessage(int type, String content, TIMUserProfile profile, String extra) {
        // Drops room messages until both setLiverModel and onAttach have run; the room id comes
        // from the model.
        if (liverModel != null && presenter2 != null && liverInterface != null) {
            presenter2.handleRoomMessage(type, content, profile, extra, liverModel.getRoomId());
        }
    }

    public void handleSocketMessage(String response) {
        if (liverModel != null && presenter2 != null && liverInterface != null) {
            presenter2.handleImMessage(response);
        }
    }
    String connectionTipText="";
    public void onConnectionChanged(int status) {
        // Status 0 cancels any pending timeout and reconnects the room when a model is set. Status
        // -1 restarts the 30-second timeout from zero, so repeated drops never stack. Any other
        // value leaves the tip text unchanged.
        if (status == 0) {
            connectionTipText = "网络连接成功，正在重连聊天室";
            handler.removeMessages(311);
            if (liverModel != null) {
                TCChatRoomMgr.getInstance().reconnect();
            }
        } else if (status == -1) {
            //开始倒计时
            connectionTipText = "聊天室断开连接，请检查网络";
            handler.removeMessages(311);
            handler.sendEmptyMessageDelayed(311, 30000);
        }
        // Every status, including values that are not recognised, reschedules 312 for 5 seconds
        // later and removes any earlier one, so only the latest change counts.
        if (handler != null) {
            handler.removeMessages(312);
            handler.sendEmptyMessageDelayed(312, 5 * 1000);
        }
    }

    /**
     * 聊天消息
     */
    public void onNewMessage(TIMMessage message) {
        // The dot is shown only when the conversation has unread messages and its peer id is not
        // empty.
        boolean selfMsg = message.getConversation().getUnreadMessageNum() > 0;
        if (selfMsg && !message.getConversation().getPeer().isEmpty()) {
            setNewPotVisible(true);
        } else {
            setNewPotVisible(false);
        }
    }

    @Override
    public void onCallEnd() {
        liverInterface.onHangUp();
    }

    @Override
    public void onConsume(boolean beConsume, String time) {
        // Forwards the consume flag and the time, with fixed true and false for the other two
        // config arguments.
        liverInterface.setCallConfig(beConsume, true, time, false);
    }

    @Override
    public void setSocketConnected(boolean selfMsg) {
        // true connects the socket with the user's uid and token; false disconnects it.
        if (selfMsg) {
            SocketIOUtils.getInstance().connect(App.userInfo.uid, App.userInfo.token);
        } else {
            SocketIOUtils.getInstance().disconnect();
        }
    }

    public void clearHandler() {
        // A null token removes every pending callback and message, which stops the timer loop and
        // both delayed messages.
        handler.removeCallbacksAndMessages(null);
    }
}
