package com.calrovel.live.fragment.privateChat;

import com.tencent.TIMMessage;

import java.util.List;

/**
 * A one-to-one chat screen as its input bar and its presenter drive it.
 */
public interface ChatView {
    /** A message of the chat to show (one just sent). */
    void showMessage(TIMMessage message);

    /** Older messages, newest first. */
    void showMessages(List<TIMMessage> messages);

    void onSendMessageSuccess();

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendText();

    /** Sends a picture from the album. */
    void sendImage();

    /** Sends a picture taken with the camera. */
    void sendPhoto();

    void onVoicePressed();

    void startSendVoice();

    void endSendVoice(boolean send);

    void showCancelVoiceTip();

    void showSendVoiceTip();
}
