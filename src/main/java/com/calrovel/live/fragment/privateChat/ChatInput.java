/*
 * Chat input bar built from the chat_input layout. It switches among text entry, a hold-to-talk
 * voice panel, an emoticon pager and a "more" attachment panel. One InputMode is active at a time:
 * switchMode first undoes the current mode in leaveMode, then shows the new mode's views, and
 * clicks, focus changes and setInputMode all go through it. Recording and sending are handed to
 * the ChatView from setChatView, which must be set before any touch or click reaches the bar.
 * setManagers supplies the FragmentManager for the emoticon adapter and the Activity the
 * permission-gated buttons need, and layoutPanels resizes an outside panel around the keyboard
 * height.
 */
package com.calrovel.live.fragment.privateChat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.adapter.EmotionAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.SlidingTab.SlidingTabLayout;
import com.calrovel.live.utils.Utility;

/**
 * Registers itself as the text watcher of the input field and as the click listener of every
 * button and attachment tile.
 */
public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private ChatView chatView;
    Activity activity;

    private ImageButton addButton;
    private ImageButton sendButton;
    private ImageButton voiceButton;
    private ImageButton keyboardButton;
    private ImageButton emoticonButton;
    private EditText inputEdit;
    ViewPager viewPager;

    private LinearLayout morePanel;
    private LinearLayout textPanel;
    private TextView voicePanel;
    private RelativeLayout faceRoot;

    /**
     * voicePressed is true while a finger is down on the voice panel; voiceSendable says whether
     * lifting it ends the recording as sent (true) or dropped (false).
     */
    private boolean voicePressed;
    private boolean voiceSendable;
    /**
     * hasText mirrors whether the field holds any characters and decides whether send or add
     * shows; emotionLoaded makes the emoticon pager build only once.
     */
    private boolean hasText;
    private boolean emotionLoaded;

    /**
     * Starts at NONE, which leaveMode treats as nothing to undo, so the first switch only shows
     * views.
     */
    private InputMode mode = InputMode.NONE;

    FragmentManager fragmentManager;
    Context context;
    View rootView;
    private final int cancelDistance;
    /**
     * keyboardHeight keeps the last positive height passed to layoutPanels and stays 0 until one
     * arrives; heightLocked lets the first-time sizing in layoutPanels run only once.
     */
    private int keyboardHeight;
    private boolean heightLocked;
    /**
     * Outside view sized by layoutPanels; it is null until layoutPanels is first called, and
     * switchMode passes it back in.
     */
    private View panelView;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        cancelDistance = 100;
        keyboardHeight = 0;
        heightLocked = false;
        this.context = context;
        // Inflating with this bar as root attaches the layout's children directly to it, so the
        // findViewById calls in initViews find them.
        rootView = LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initViews();

        heightLocked = false;
    }

    private void initViews() {
        textPanel = (LinearLayout) findViewById(R.id.text_panel);

        addButton = (ImageButton) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        sendButton = (ImageButton) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        voiceButton = (ImageButton) findViewById(R.id.btn_voice);
        voiceButton.setOnClickListener(this);
        emoticonButton = (ImageButton) findViewById(R.id.btnEmoticon);
        emoticonButton.setOnClickListener(this);

        morePanel = (LinearLayout) findViewById(R.id.morePanel);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        ((LinearLayout) findViewById(R.id.btn_photo)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.btn_image)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.btn_video)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.btn_file)).setOnClickListener(this);
        // Runs while hasText still holds its default false, so at start the add button shows and
        // send hides.
        updateSendButton();
        keyboardButton = (ImageButton) findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(this);

        voicePanel = (TextView) findViewById(R.id.voice_panel);
        // Returning true for every action keeps the panel receiving the whole gesture, through UP
        // or CANCEL.
        voicePanel.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press starts a recording that counts as sendable unless the finger later
                    // moves away; updateVoiceButton calls chatView.startSendVoice because
                    // voicePressed is now set.
                    voicePressed = true;
                    voiceSendable = true;
                    updateVoiceButton();
                    event.getY();
                    chatView.onVoicePressed();
                    break;

                case MotionEvent.ACTION_UP:
                    // Lifting keeps whatever voiceSendable the last MOVE left, and
                    // updateVoiceButton passes it to endSendVoice.
                    voicePressed = false;
                    updateVoiceButton();
                    break;

                // The cancel test holds only when getY() is below -200, more than 200 px above the
                // panel's top: getY() = -250 gives 150 > 100 and marks the recording as not to be
                // sent, while -150 gives 50 and keeps it sendable.
                case MotionEvent.ACTION_MOVE:
                    // finger moved far above the button: releasing cancels the recording
                    if (-100.0F - event.getY() > 100.0F) {
                        voiceSendable = false;
                        chatView.showCancelVoiceTip();
                    } else {
                        voiceSendable = true;
                        chatView.showSendVoiceTip();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture always ends the recording unsent.
                    voicePressed = false;
                    voiceSendable = false;
                    updateVoiceButton();
                    break;

                default:
                    break;
            }
            return true;
        });

        inputEdit = (EditText) findViewById(R.id.input);
        inputEdit.addTextChangedListener(this);
        // Focusing the field, for example by tapping it, moves the bar to TEXT mode and closes any
        // open panel.
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                switchMode(InputMode.TEXT);
            }
        });
        hasText = inputEdit.getText().length() != 0;
        faceRoot = (RelativeLayout) findViewById(R.id.rl_face_root);
    }

    /**
     * Does nothing when newMode is already active, so re-selecting a mode never reruns its setup;
     * otherwise the old mode is undone before the new one is set and shown.
     */
    private void switchMode(InputMode newMode) {
        if (newMode == mode) {
            return;
        }
        leaveMode();
        mode = newMode;
        switch (newMode) {
            case MORE:
                morePanel.setVisibility(View.VISIBLE);
                // The MORE panel is already visible when layoutPanels runs, so layoutPanels takes
                // its open-panel branch and sizes with the stored keyboard height.
                layoutPanels(keyboardHeight, panelView);
                break;
            case EMOTICON:
                if (!emotionLoaded) {
                    // The pager is built on the first EMOTICON switch only, and needs
                    // fragmentManager from setManagers.
                    initEmotionPager();
                }
                layoutPanels(keyboardHeight, panelView);
                faceRoot.setVisibility(View.VISIBLE);
                break;
            case TEXT:
                // The keyboard is shown only if the field actually took focus.
                if (inputEdit.requestFocus()) {
                    Utility.showKeyboard(inputEdit, getContext());
                }
                break;
            case VOICE:
                voicePanel.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.VISIBLE);
                // With both panels hidden by leaveMode, passing 0 makes layoutPanels give
                // panelView the full height less the status bar and the 98 dp margin, since no
                // keyboard is open in voice mode.
                layoutPanels(0, panelView);
                break;
            default:
                break;
        }
    }

    /**
     * Reverts only the views the current mode changed; switchMode reassigns mode right after, so
     * this always sees the outgoing mode.
     */
    private void leaveMode() {
        switch (mode) {
            case MORE:
                morePanel.setVisibility(View.GONE);
                break;
            case EMOTICON:
                faceRoot.setVisibility(View.GONE);
                break;
            case TEXT:
                // Focus is cleared as well as the keyboard hidden, so a later tap changes focus
                // again and fires the listener that returns to TEXT.
                Utility.hideKeyboard(inputEdit, getContext());
                inputEdit.clearFocus();
                break;
            case VOICE:
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void hideKeyboard() {
        Utility.hideKeyboard(inputEdit, getContext());
    }

    /**
     * Both branches call into chatView, so this must only run after setChatView; the released
     * branch passes voiceSendable on to endSendVoice.
     */
    private void updateVoiceButton() {
        if (voicePressed) {
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_voice_pressed));
            chatView.startSendVoice();
        } else {
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_voice_normal));
            chatView.endSendVoice(voiceSendable);
        }
    }

    public InputMode getMode() {
        return mode;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text swaps add for send, and emptying the field swaps them back.
        hasText = s != null && s.length() > 0;
        updateSendButton();
    }

    @Override
    public void afterTextChanged(Editable s) {}

    private void updateSendButton() {
        if (hasText) {
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    private void initEmotionPager() {
        // Returns without setting emotionLoaded, so a later EMOTICON switch tries again.
        if (faceRoot == null) return;
        EmotionAdapter adapter = new EmotionAdapter(fragmentManager);
        adapter.setEditText(inputEdit);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The tabs are found on rootView and bound after the pager has its adapter, starting on
        // page 0.
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.widget_tab_indicator, R.id.text);
        mSlidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(context, R.color.color_d8d8d8));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(viewPager);
        emotionLoaded = true;
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but each id matches at most one of them.
        int id = v.getId();
        if (id == R.id.btn_send) {
            chatView.sendText();
        }

        if (id == R.id.btn_add) {
            // Add toggles: tapping it while MORE is open returns to TEXT and brings up the
            // keyboard.
            switchMode(mode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
        }

        if (id == R.id.btn_photo) {
            // Nothing happens until setManagers has supplied an Activity; if the permission had to
            // be requested, this tap is dropped and must be repeated after granting.
            if (activity != null && checkCameraPermission(activity)) {
                chatView.sendPhoto();
            }
        }

        if (id == R.id.btn_image) {
            if (activity != null && checkStoragePermission(activity)) {
                chatView.sendImage();
            }
        }

        if (id == R.id.btn_voice) {
            if (activity != null && checkAudioPermission(activity)) {
                switchMode(InputMode.VOICE);
            }
        }

        if (id == R.id.btn_keyboard) {
            switchMode(InputMode.TEXT);
        }

        if (id == R.id.btnEmoticon) {
            switchMode(mode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        }
    }

    public Editable getText() {
        return inputEdit.getText();
    }

    public void setText(String text) {
        inputEdit.setText(text);
    }

    /**
     * Unlike switchMode alone, this always lays panelView out again with keyboard height 0, even
     * when the mode was unchanged and switchMode returned early.
     */
    public void setInputMode(InputMode mode) {
        switchMode(mode);
        if (panelView != null) {
            layoutPanels(0, panelView);
        }
    }

    public void setManagers(FragmentManager fragmentManager, Activity activity) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Sizes panelView and faceRoot around the keyboard. A positive keyboardHeight is stored, and
     * the first one also triggers a one-time sizing guarded by heightLocked; 0 leaves the stored
     * height as it was. The parameter shadows the field: this.keyboardHeight reads the stored
     * value, while the zero test further down reads the argument.
     */
    public void layoutPanels(int keyboardHeight, View panelView) {
        this.panelView = panelView;
        if (keyboardHeight > 0) {
            this.keyboardHeight = keyboardHeight;
            if (!heightLocked) {
                heightLocked = true;
                LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // With screen height 1920, status bar 60, keyboard 800 and the 98 dp margin coming
                // to 294 px, the panel gets 1920 - 60 - 800 - 294 = 766.
                panelParams.height = App.displayMetrics.heightPixels - App.statusBarHeight - this.keyboardHeight - ScreenUtils.dp2px(getContext(), 98f);
                // Sizing applies only when the keyboard is taller than 256 dp in pixels; shorter
                // heights leave the current layout.
                if (this.keyboardHeight > ScreenUtils.dp2px(getContext(), 256f)) {
                    MediaUtil.getInstance().stop();
                    panelView.setLayoutParams(panelParams);

                    LinearLayout.LayoutParams faceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // This reduces to the keyboard height itself, 1920 - 766 - 60 - 294 = 800 in
                    // the example above, so the emoticon area takes the keyboard's place.
                    faceParams.height = App.displayMetrics.heightPixels - panelParams.height - App.statusBarHeight - ScreenUtils.dp2px(getContext(), 98f);
                    faceRoot.setLayoutParams(faceParams);
                }
            }
        }

        if (morePanel != null && faceRoot != null) {
            // While either panel is open, the same sizing is repeated with the stored height on
            // every call, not only the first.
            if (morePanel.getVisibility() == View.VISIBLE || faceRoot.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                panelParams.height = App.displayMetrics.heightPixels - App.statusBarHeight - this.keyboardHeight - ScreenUtils.dp2px(getContext(), 98f);
                if (this.keyboardHeight > ScreenUtils.dp2px(getContext(), 256f)) {
                    MediaUtil.getInstance().stop();
                    panelView.setLayoutParams(panelParams);

                    LinearLayout.LayoutParams faceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    faceParams.height = App.displayMetrics.heightPixels - panelParams.height - App.statusBarHeight - ScreenUtils.dp2px(getContext(), 98f);
                    faceRoot.setLayoutParams(faceParams);
                }
            }

            // With both panels hidden, the argument picks the case: 0 means no keyboard, and
            // panelView takes the full height less status bar and margin, e.g. 1920 - 60 - 294 =
            // 1566; a positive value shrinks it by the stored keyboard height as above.
            if (morePanel.getVisibility() == View.GONE && faceRoot.getVisibility() == View.GONE && panelView != null) {

                if (keyboardHeight == 0) {
                    MediaUtil.getInstance().stop();
                    LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    panelParams.height = App.displayMetrics.heightPixels - App.statusBarHeight - ScreenUtils.dp2px(getContext(), 98f);
                    panelView.setLayoutParams(panelParams);

                } else {
                    LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    panelParams.height = App.displayMetrics.heightPixels - App.statusBarHeight - this.keyboardHeight - ScreenUtils.dp2px(getContext(), 98f);
                    if (this.keyboardHeight > ScreenUtils.dp2px(getContext(), 256f)) {
                        MediaUtil.getInstance().stop();
                        panelView.setLayoutParams(panelParams);
                    }
                }
            }
        }
    }

    /**
     * Each check returns true below API level M (23) or when already granted; otherwise it
     * requests the permission with request code 100 and returns false, so the caller skips the
     * action.
     */
    private boolean checkCameraPermission(Activity activity) {
        boolean result = false;
        if (needsRuntimePermission() && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            result = true;
        }
        return result;
    }

    private boolean checkAudioPermission(Activity activity) {
        boolean result = false;
        if (needsRuntimePermission() && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
        } else {
            result = true;
        }
        return result;
    }

    private boolean checkStoragePermission(Activity activity) {
        boolean result = false;
        if (needsRuntimePermission() && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            result = true;
        }
        return result;
    }

    private boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * VIDEO and NONE have no case in switchMode or leaveMode, so switching to either only hides
     * the previous mode's views.
     */
    public enum InputMode {
        TEXT,
        VOICE,
        EMOTICON,
        MORE,
        VIDEO,
        NONE
    }
}
