package com.calrovel.live.fragment.privateChat;

import com.tencent.TIMMessage;

import java.util.List;

/**
 * The private chat screen as the chat's presenter and input bar drive it.
 */
public interface ChatView {
    /** Adds a message at the end; null only redraws the list (a send's status changed). */
    void appendMessage(TIMMessage message);

    /** Adds older messages, given newest first, above the shown ones. */
    void prependMessages(List<TIMMessage> messages);

    void handleIncomingMessage(TIMMessage message);

    void onMessageSendFailed(int code, String desc, TIMMessage message);

    void sendText();

    void takePhoto();

    void pickPhoto();

    void startRecording();

    /** Ends the recording; sends it when send is true. */
    void finishRecording(boolean send);

    void onRecordStarted();

    void showRecording();

    void showRecordCancelHint();

    void stopPlayback();
}
