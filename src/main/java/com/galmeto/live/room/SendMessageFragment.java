/*
 * Dialog for typing and sending a room message in one of four kinds, picked with a radio group:
 * public chat, whisper ("pillow"), danmu and transfer. The host calls `showFragment` to set the
 * target user, room, flags and preset kind, and then shows the dialog. `init` wires the views and
 * posts `restoreInputState` after 300 ms, which applies the reply mention, selects a radio,
 * reloads config and opens the keyboard. The config LiveData fills in costs and free counts and
 * sets `dataLoaded`, which `trySend` requires. `trySend` validates the input, dispatches to one
 * send method, then clears, closes and dismisses. Results reach the host through
 * `MessageCallback`, and show/dismiss events through `CallBack`.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pince.frame.mvvm.architecture.ReposityManager;
import com.pince.logger.LogUtil;
import com.pince.toast.ToastUtil;
import com.pince.ut.AppCache;
import com.pince.ut.MainThreadHelper;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.emoji.EmotionKindViewPager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class SendMessageFragment extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener
        , View.OnClickListener{

    /**
     * Created in `createViewModelAndObserveLiveData`; `loadConfig` in `restoreInputState` is what
     * makes `configData` emit.
     */
    SendMessageViewModel viewModel;

    /**
     * These are placeholder costs; the config observer overwrites them, and the danmu and transfer
     * hints only use them once `dataLoaded` is true.
     */
    String barrageCost = "100";
    String transferCost = "50000";

    /**
     * These are the values `showFragment` stores in `checkType`. `TYPE_DEFAULT` forces no radio;
     * it re-selects the radio that was checked at the last dismissal.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_PILLOW = 2;
    public static final int TYPE_DANMU = 3;
    public static final int TYPE_TRANSFER = 4;

    /**
     * Only the config observer sets this, and nothing shown resets it. Until it is true, `trySend`
     * rejects every send, and the danmu and transfer hints are left unchanged.
     */
    boolean dataLoaded;

    private EditText inputEdit;
    private LinearLayout sendButton;

    /**
     * Read once when the fragment is constructed; it supplies the sender identity for every send
     * and the level checks in `trySend`.
     */
    UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
    /**
     * The target survives a `showFragment` call that is not a direct reply while the input still
     * holds an '@' mention.
     */
    String targetUserId;
    String targetNickname;

    /**
     * room id for send
     */
    String roomIdForSend;


    /**
     * Preset kind applied in `restoreInputState`; it defaults to public chat.
     */
    int checkType = TYPE_PUBLIC;

    boolean vipFlag;

    Context context;
    private RadioGroup msgTypeGroup;
    private RadioButton publicChatRadio;
    private RadioButton pillowRadio;
    private RadioButton danmuRadio;
    private RadioButton transferRadio;

    private ImageView faceEmojiButton;
    FrameLayout rootFrame;
    private LinearLayout sendMsgRoot;
    View contentView;

    /**
     * Only `sendPublicChat` and `sendPillow` check this; danmu and transfer sends do not look at
     * it.
     */
    boolean muted;
    /**
     * Set from `isDirectly`. It makes `restoreInputState` insert an '@' mention, and makes the
     * sends pass `targetNickname` as the reply name instead of "".
     */
    boolean replyMode;
    boolean privateRoom;

    /**
     * `currentCheckId` is the last radio id the listener accepted, and it is the value a rejected
     * whisper or transfer selection reverts to. `savedCheckId` is a copy taken in `onDismiss`; 0
     * means nothing has been saved yet.
     */
    int currentCheckId;
    int savedCheckId;
    /**
     * The 30-character cap applies to danmu and transfer only; it is checked in `trySend`, the
     * text watcher and both send methods.
     */
    final int maxTextLength = 30;
    /**
     * Static, so the previous message is remembered across instances; `trySend` uses it to block
     * low-level users from sending the same text twice.
     */
    static String lastMessage;

    CallBack callBack;
    EmotionKindViewPager emotionPager;
    /**
     * Parsed with `Integer.valueOf` in `onCheckedChanged`, so config must deliver numeric strings.
     */
    String freeBarrageTimes = "0";
    String freeTransferTimes = "0";

    MessageSender messageSender = new MessageSender();
    MessageCallback messageCallback;

    private void closeKeyboard() {
        Utility.closeKeybord(inputEdit, context);
    }

    /**
     * The container is always hidden and the icon reset; the pager itself is hidden only when it
     * exists and is showing.
     */
    private void hideEmotionPanel() {
        rootFrame.setVisibility(View.GONE);
        faceEmojiButton.setImageResource(R.drawable.ic_face_input);
        if (emotionPager != null && emotionPager.isShown()) {
            emotionPager.setVisibility(View.GONE);
        }
    }

    /**
     * 输入框状态恢复
     */
    private void restoreInputState() {

        // Example with target "Ann": the input "hi @Bob there" yields the mention "@Bob " and
        // becomes "hi @Ann there"; "hello" has no mention and becomes "hello@Ann "; an empty input
        // becomes "@Ann ". `replace` swaps every occurrence of the found mention.
        if (replyMode) {
            String inputSrcText = getInputText();
            if (!TextUtils.isEmpty(inputSrcText)) {
                String atPerson = extractAtTarget(inputSrcText);
                if (TextUtils.isEmpty(atPerson)) {
                    String newText = inputSrcText + "@" + targetNickname + " ";
                    inputEdit.setText(newText);
                } else {
                    String newText = inputSrcText.replace(atPerson, "@" + targetNickname + " ");
                    inputEdit.setText(newText);
                }
            } else {
                inputEdit.setText("@" + targetNickname + " ");
            }
        }
        // With `TYPE_DEFAULT`, the saved id is re-checked only when it is non-zero, so the first
        // show leaves whatever the layout selects.
        if (checkType == TYPE_DEFAULT) {
            if (savedCheckId != 0) {
                LogUtil.debug("currCheckId check--> " + savedCheckId);
                msgTypeGroup.check(savedCheckId);
            }
        } else if (checkType == TYPE_PUBLIC) {
            publicChatRadio.setChecked(true);
        } else if (checkType == TYPE_PILLOW) {
            pillowRadio.setChecked(true);
        } else if (checkType == TYPE_DANMU) {
            danmuRadio.setChecked(true);
            inputEdit.setHint("请输入内容");
        } else if (checkType == TYPE_TRANSFER) {
            transferRadio.setChecked(true);
            inputEdit.setHint("请输入内容");
        }

        // Read back from the group after the preset is applied; it is -1 if no radio is checked.
        currentCheckId = msgTypeGroup.getCheckedRadioButtonId();
        // Places the cursor after any inserted mention.
        inputEdit.setSelection(inputEdit.getText().toString().length());

        // Config is reloaded on every restore, so costs and free counts refresh each time the
        // dialog opens.
        viewModel.loadConfig();
        openKeyboardDelayed();

        // The host learns the dialog is ready only after the input and radio state have been
        // restored.
        if(callBack != null){
            callBack.onShown();
        }
    }

    /**
     * Posts the keyboard open to the main thread 200 ms later. It is used after
     * `restoreInputState` and when switching from the emoji panel back to typing.
     */
    private void openKeyboardDelayed() {
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.openKeybord(inputEdit, context);
            }
        }, 200);
    }

    /**
     * 尝试发送消息
     */
    private boolean trySend() {

        // Checks run in this order: config loaded, a kind selected, non-empty trimmed text,
        // low-level restrictions, and the length cap for danmu and transfer. The first failure
        // shows a toast and returns false, leaving the dialog open with its text.
        if(!dataLoaded){
            ToastUtil.show(AppCache.getContext(), "数据获取失败，请稍后再试");
            return false;
        }
        int checkId = msgTypeGroup.getCheckedRadioButtonId();
        if (checkId == -1) {
            ToastUtil.show(AppCache.getContext(), "请选择要发送的类型");
            return false;
        }
        String text = getInputText();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(AppCache.getContext(), "请输入内容");
            return false;
        }
        // Restrictions apply only when none of these hold: the VIP flag is set, the level is 3 or
        // more, the parsed VIP level is above 0, or the user is a member. Such users can't resend
        // the last text and are limited to 20 characters. That limit counts the raw field,
        // including the spaces `text` trims.
        if(!vipFlag && userInfo.getLevel() < 3 && Double.parseDouble(userInfo.getVip().getLevel()) <= 0
                && !userInfo.isMember()){
            if(lastMessage != null && lastMessage.equals(text)){
                ToastUtil.show(AppCache.getContext(), getString(R.string.tips_member_onspeek_));
                return false;
            }
            if(inputEdit.getText().length() > 20){
                ToastUtil.show(AppCache.getContext(), getString(R.string.tips_member_not_20));
                return false;
            }
        }

        // For example, a 31-character danmu or transfer is rejected here; public chat and whisper
        // have no cap in this check.
        if ((checkId == danmuRadio.getId() || checkId == transferRadio.getId())
                && text.length() > maxTextLength) {
            ToastUtil.show(AppCache.getContext(), "最大长度限制30个字符");
            return false;
        }
        // Recorded before dispatch, so a send that later fails still
        // counts as the last message.
        lastMessage = text;
        // Exactly one send method runs, chosen by the checked radio.
        if (checkId == publicChatRadio.getId()) {
            sendPublicChat(text);
        } else if (checkId == pillowRadio.getId()) {
            sendPillow(text);
        } else if (checkId == danmuRadio.getId()) {
            sendDanmu(text);
        } else if (checkId == transferRadio.getId()) {
            sendTransfer(text);
        }
        // The field is cleared and the dialog dismissed right after dispatch, before any async
        // result; outcomes arrive later through `messageCallback`.
        inputEdit.setText("");
        closeKeyboard();
        dismiss();

        return  true;
    }

    /**
     * This assumes `emotionPager` already exists; `onClick` creates it on the first emoji tap.
     */
    private void showEmotionPanel() {
        rootFrame.setVisibility(View.VISIBLE);
        faceEmojiButton.setImageResource(R.drawable.ic_keyboard_input);
        emotionPager.setVisibility(View.VISIBLE);
    }


    @Override
    public void createViewModelAndObserveLiveData() {
        // `ViewModelProviders.of(this)` scopes the view model to this fragment, so it lasts as
        // long as the fragment.
        viewModel = ViewModelProviders.of(this).get(SendMessageViewModel.class);
        // Each emission overwrites costs and free counts; `getFreeTimes()` is dereferenced without
        // a null check.
        viewModel.configData.observe(this, model -> {
            barrageCost = model.getBarrage();
            transferCost = model.getTransfer();
            freeBarrageTimes = model.getFreeTimes().getBarrage();
            freeTransferTimes = model.getFreeTimes().getTransfer();
            dataLoaded = true;
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_send_message;
    }

    @Override
    public void init() {
        // The activity context is kept for the keyboard helpers and the emoji pager.
        context = getActivity();
        contentView = getView();
        msgTypeGroup = contentView.findViewById(R.id.rgMsgType);
        publicChatRadio = contentView.findViewById(R.id.rbPublicChat);
        pillowRadio = contentView.findViewById(R.id.rbPillow);
        danmuRadio = contentView.findViewById(R.id.rbDanmu);
        transferRadio = contentView.findViewById(R.id.rbTransfer);
        rootFrame = contentView.findViewById(R.id.fmRoot);
        sendMsgRoot = contentView.findViewById(R.id.llSendMsgRoot);
        inputEdit = contentView.findViewById(R.id.etInput);
        faceEmojiButton = contentView.findViewById(R.id.ivFaceEmoji);
        sendButton = contentView.findViewById(R.id.llSend);

        LogUtil.debug("currCheckId--> "+currentCheckId);
        // On the IME send action, whitespace-only text is rejected with a toast; otherwise
        // `trySend` validates and sends. Every branch returns false, reporting the action as not
        // handled.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入内容");
                    return false;
                }
                trySend();
            }
            return false;
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The send button follows the raw length, so text made only of spaces still shows
                // it.
                if (s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }

                // While danmu or transfer is selected, each edit past 30 characters shows a
                // warning; the text is not cut.
                int currentId = msgTypeGroup.getCheckedRadioButtonId();
                if (currentId == -1) return;
                if (currentId == danmuRadio.getId()) {
                    if (getInputText().length() > maxTextLength) {
                        ToastUtil.show(AppCache.getContext(), "弹幕最大长度限制30个字符");
                    }
                } else if (currentId == transferRadio.getId()) {
                    if (getInputText().length() > maxTextLength) {
                        ToastUtil.show(AppCache.getContext(), "传送门最大长度限制30个字符");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This fragment handles both radio changes and clicks.
        msgTypeGroup.setOnCheckedChangeListener(this);
        sendButton.setOnClickListener(this);
        sendMsgRoot.setOnClickListener(this);
        faceEmojiButton.setOnClickListener(this);
        inputEdit.setOnClickListener(this);

        // The restore is delayed 300 ms, and the keyboard delay inside it counts from then.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreInputState();
            }
        }, 300);

    }

    /**
     * Returns "" before `init` has found the view, so `showFragment` on a fresh instance sees
     * empty text.
     */
    public String getInputText() {
        if (inputEdit == null)
            return "";

        return inputEdit.getText().toString().trim();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

        LogUtil.debug("currCheckId onCheckedChanged--> "+checkId);

        if (checkId == publicChatRadio.getId()) {
            inputEdit.setSelection(inputEdit.getText().toString().length());
            inputEdit.setHint("说你想说的心里话");
            currentCheckId = checkId;
        } else if (checkId == pillowRadio.getId()) {
            // The whisper state is sent as "0" on selection, before the self-target check;
            // `sendPillow` later sends "1".
            viewModel.updateWhisperState("0");
            // If the whisper target is the user, the selection reverts. `clearCheck` followed by
            // `check(currentCheckId)` re-enters this listener with the old id, and if that id is
            // -1, `check` just leaves nothing selected. A null target is not equal to the uid, so
            // it passes.
            if(UserInfoManager.INSTANCE.getUserInfo().getUid().equals(targetUserId)){
                ToastUtil.show(getContext(), "不能对自己发悄悄话,请点击资料卡选择悄悄话对象");
                msgTypeGroup.clearCheck();
                msgTypeGroup.check(currentCheckId);
            }else {
                currentCheckId = checkId;
                inputEdit.setSelection(inputEdit.getText().toString().length());
                inputEdit.setHint("悄悄对" + targetNickname + "说...");

                //统计悄悄话
                ReposityManager.getInstance().getReposity(UserReposity.class).liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "5", "qqh").subscribe();
            }
        } else if (checkId == danmuRadio.getId()) {
            // Unlike whisper and transfer, danmu is always accepted. The hint shows the free count
            // when positive, otherwise the cost, and only once config is loaded.
            currentCheckId = checkId;
            inputEdit.setSelection(inputEdit.getText().toString().length());

            if(Integer.valueOf(freeBarrageTimes) > 0 && dataLoaded){
                inputEdit.setHint("小喇叭," + String.format(getString(R.string.packback_gratis_num), freeBarrageTimes + " (贵族免费)"));
            }else if(dataLoaded){
                inputEdit.setHint(String.format(getString(R.string.danmuTips_danmu) + " (贵族免费)", barrageCost));
            }
            //统计弹幕
            ReposityManager.getInstance().getReposity(UserReposity.class).liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "5", "dm").subscribe();
        } else if (checkId == transferRadio.getId()) {
            inputEdit.setSelection(inputEdit.getText().toString().length());

            // In a private room the transfer selection reverts the same way as the whisper self
            // check; `currentCheckId` changes only when the selection is accepted.
            if (privateRoom) {
                ToastUtil.show(getContext(), "私密直播间不能发送传送门!");
                msgTypeGroup.clearCheck();
                msgTypeGroup.check(currentCheckId);
            } else {
                currentCheckId = checkId;
                if(Integer.valueOf(freeTransferTimes) > 0 && dataLoaded){
                    inputEdit.setHint("传送符，" + String.format(getString(R.string.packback_gratis_num), "" + freeTransferTimes));
                }else if(dataLoaded){
                    inputEdit.setHint(String.format(getString(R.string.danmuTips_protal), transferCost));
                }
                //统计传送门
                ReposityManager.getInstance().getReposity(UserReposity.class).liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "5", "csm").subscribe();
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A tap on the outer area closes the dialog. Focus is dropped before the keyboard closes.
        if (view.getId() == R.id.llSendMsgRoot) {
            inputEdit.setFocusable(false);
            closeKeyboard();
            dismiss();
        } else if (view.getId() == R.id.llSend) {
            trySend();
        } else if (view == faceEmojiButton) {
            // The pager is created on the first tap, or again when the container is empty. Its
            // height is set to 220 dp converted to pixels, and it is bound to the input. This path
            // closes the keyboard and swaps the icon but does not call `showEmotionPanel`.
            if (emotionPager == null || rootFrame.getChildCount() == 0) {
                emotionPager = new EmotionKindViewPager(context);
                rootFrame.addView(emotionPager);
                FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) emotionPager.getLayoutParams();
                laParams.height = ScreenUtils.dip2px(context, 220);
                emotionPager.setLayoutParams(laParams);
                emotionPager.bindInput(getChildFragmentManager(), inputEdit);

                faceEmojiButton.setImageResource(R.drawable.ic_keyboard_input);
                Utility.closeKeybord(inputEdit, context);
                // The early return still needs the exit call to pair with the enter call at the
                // top.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            //隐藏或显示表情面板
            if (emotionPager.isShown()) {
                // The toggle is based on the pager's visibility: hide it and reopen the keyboard,
                // or close the keyboard and show it.
                hideEmotionPanel();
                openKeyboardDelayed();
            } else {
                closeKeyboard();
                showEmotionPanel();
            }
        } else if (view == inputEdit) {
            // Tapping the input switches back from emojis to typing by hiding the panel.
            hideEmotionPanel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        // The host is notified after the keyboard closes.
        sendMsgRoot.setVisibility(View.INVISIBLE);

        closeKeyboard();
        if (callBack != null) {
            callBack.onDismissed();
        }
        // The radio listener is detached, so later `check` calls don't run the hint, revert and
        // statistics logic.
        msgTypeGroup.setOnCheckedChangeListener(null);

        // This saved id is what `restoreInputState` re-selects when the next show uses
        // `TYPE_DEFAULT`.
        savedCheckId = currentCheckId;
        LogUtil.debug("currCheckId--> "+ currentCheckId);
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 keeps the screen behind the dialog undimmed.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    void showFragment(FragmentManager fm, String targetUserId, String targetNickname,String roomId
            , boolean isDirectly, boolean isVip, boolean mMuted,boolean privateRoom, int checkId) {
        roomIdForSend = roomId;
        vipFlag = isVip;
        String currentMsg=getInputText();
        LogUtil.debug("getCurrentMsg--> " + currentMsg);
        if (!TextUtils.isEmpty(this.targetUserId) && !isDirectly && !TextUtils.isEmpty(currentMsg)
                && currentMsg.contains("@")) {
            // keep the current target while the input still mentions someone
        } else {
            this.targetUserId = targetUserId;
        }

        if (!TextUtils.isEmpty(this.targetNickname) && !isDirectly && !TextUtils.isEmpty(currentMsg)
                && currentMsg.contains("@")) {
            // keep the current target while the input still mentions someone
        } else {
            this.targetNickname = targetNickname;
        }

        muted = mMuted;

        replyMode = isDirectly;
        this.privateRoom = privateRoom;

        // The radio preset is stored here and applied later by `restoreInputState`.
        this.checkType = checkId;

        super.show(fm);
    }

    /**
     * Returns the span from the first '@' through the first space after it, space included, or "".
     * Example: "a b@c" has both characters, but no space follows the '@', so it returns "".
     */
    public String extractAtTarget(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            return "";
        }

        if (!inputText.contains("@") || !inputText.contains(" ")) {
            return "";
        }
        int atIndex = inputText.indexOf("@");
        int endIndex = inputText.indexOf(" ", atIndex);
        // no space after the mention
        if (endIndex < 0) {
            return "";
        }

        String atPerson = inputText.substring(atIndex, endIndex + 1);

        LogUtil.debug(String.format("atIndex-->%s,endIndex-->%s,atPerson-->%s", atIndex, endIndex, atPerson));
        return atPerson;
    }

    /**
     * 发送弹幕消息
     *
     * @param message 消息
     */
    @SuppressLint("CheckResult")
    public void sendDanmu(String message) {

        // Sent through the repository as "barrage". On success the host gets `onDanmuSent`; on
        // error a toast shows the exception message.
        if (message.length() <= maxTextLength) {
            ReposityManager.getInstance().getReposity(RoomReposity.class)
                    .sendAndBuyDanmu(userInfo.getUid(), roomIdForSend, "barrage", message)
                    .subscribe(chatRoomResponse -> {
                        if (messageCallback != null) {
                            messageCallback.onDanmuSent(message);
                        }
                    }, e -> ToastUtil.show(AppCache.getContext(), e.getMessage()));
        } else {
            ToastUtil.show(AppCache.getContext(), "最大长度限制30个字符");
        }
    }

    /**
     * 发送悄悄话
     *
     * @param message 消息
     */
    @SuppressLint("CheckResult")
    public void sendPillow(String message) {
        LogUtil.debug("sendPillow1 " + message);
        // The mention is removed from the whisper text: "@Ann hi" yields "@Ann ", and the space
        // that replaces it leaves " hi", untrimmed.
        String atPerson = extractAtTarget(message);
        if (!TextUtils.isEmpty(atPerson)) {
            message = message.replace(atPerson, " ");
        }

        String finalContent = message;

        LogUtil.debug("sendPillow2 " + finalContent);
        // Sent before the mute check, so it runs even when the send is blocked.
        viewModel.updateWhisperState("1");
        if (!muted) {
            
            // With the VIP flag set, the message goes out directly as type 279 with flag "1".
            // Otherwise `isSendWhisper` must emit first; its error goes to `onSendFailed` with the
            // exception message.
            if(vipFlag) {

                messageSender.sendMessage(TCChatRoomMgr.getInstance().getConversation(), 279
                        , userInfo, finalContent,"1"
                        , targetUserId, targetNickname,replyMode ? targetNickname : ""
                        , new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        // Only error code 10017 is reported, as the muted notice; other failures
                        // are silent.
                        if (code == 10017 && messageCallback != null) {
                            messageCallback.onSendFailed("您已经被禁言了");
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        if(messageCallback != null){
                            messageCallback.onPillowSent(finalContent,targetUserId,targetNickname, replyMode ? targetNickname : "");
                        }
                    }
                });
            }else{
                ReposityManager.getInstance().getReposity(RoomReposity.class).isSendWhisper(UserInfoManager.INSTANCE.getUserInfo().getUid())
                        .subscribe(value -> {

                            messageSender.sendMessage(TCChatRoomMgr.getInstance().getConversation(), 279
                                    , userInfo, finalContent,"1"
                                    , targetUserId, targetNickname,replyMode ? targetNickname : ""
                                    , new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                            if (code == 10017 && messageCallback != null) {
                                messageCallback.onSendFailed("您已经被禁言了");
                            }
                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                            if(messageCallback != null){
                                messageCallback.onPillowSent(finalContent,targetUserId,targetNickname, replyMode ? targetNickname : "");
                            }
                        }
                    });

                        }, error -> {
                            if(messageCallback != null){
                                messageCallback.onSendFailed(error.getMessage());
                            }
                        });

            }

        } else {
            ToastUtil.show(AppCache.getContext(), getString(R.string.tips_chat_message_nospeek));
        }
    }

    /**
     * 发送广播聊天
     *
     * @param message 消息
     */
    public void sendPublicChat(String message) {

        // The message is echoed locally through `onPublicMessage` before the network send, so the
        // echo appears even when the send later fails.
        if (!muted) {
            // 先刷本地，再发送网络包
            if (messageCallback != null) {
                messageCallback.onPublicMessage(260, message,  (replyMode ? targetNickname : ""));
            }

            messageSender.sendMessage(TCChatRoomMgr.getInstance().getConversation(), 260
                    , userInfo
                    , message
                    , "0"
                    ,  targetUserId
                    ,  targetNickname
                    , (replyMode ? targetNickname : "")
                    , new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    // Every failure is reported and logged. Success needs no action, since the
                    // echo already happened.
                    if (messageCallback != null) {
                        messageCallback.onSendFailed(code == 10017 ? "您已经被禁言了" : "消息发送失败");
                    }
                    LogUtil.error("发送公聊消息失败--> " + code + " " + desc);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                }
            });
        } else {
            ToastUtil.show(AppCache.getContext(), getString(R.string.tips_chat_message_nospeek));
        }
    }

    /**
     * 发送传送门
     * @param message 消息
     */
    @SuppressLint("CheckResult")
    public void sendTransfer(String message) {
        // Uses the same repository call as danmu with "transfer"; success needs no callback, and
        // an error shows a toast with its message.
        if (message.length() <= maxTextLength) {
            ReposityManager.getInstance().getReposity(RoomReposity.class).sendAndBuyDanmu(userInfo.getUid(),
                    roomIdForSend
                    , "transfer", message).subscribe(chatRoomResponse -> {

            }, e -> {
                ToastUtil.show(AppCache.getContext(), e.getMessage());
            });
        } else {
            ToastUtil.show(AppCache.getContext(), "最大长度限制30个字符");
        }
    }



    /**
     * Set with `setMessageCallback`. Every call site checks it for null, and most calls come from
     * async results that can arrive after dismissal.
     */
    interface MessageCallback {
        /**
         * 公聊消息发送前先刷新本地
         *
         * @param messageType     消息类型
         * @param text            消息内容
         * @param targetNicknames 回复的人
         */
        void onPublicMessage(int messageType, String text, String targetNicknames);

        /**
         * Called only after the repository reports success; transfer has no matching callback.
         */
        void onDanmuSent(String text);

        /**
         * `replyName` is `targetNickname` in reply mode and "" otherwise.
         */
        void onPillowSent(String text, String targetUserId, String targetNickname, String replyName);

        /**
         * Receives the muted notice for code 10017, a generic failure text for other public chat
         * errors, or a repository exception message.
         */
        void onSendFailed(String desc);
    }

    /**
     * `onShown` fires at the end of `restoreInputState`, and `onDismissed` fires in `onDismiss`.
     */
    interface CallBack {
        void onShown();

        void onDismissed();

        void onViewClick(int viewId);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }
}
