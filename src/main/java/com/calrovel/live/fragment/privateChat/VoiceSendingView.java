package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The hint shown while a voice message is recorded: recording, or release to cancel.
 */
public class VoiceSendingView extends TextView {
    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void showRecording() {
        setText("手指上滑，取消发送");
    }

    public void showCancel() {
        setText("松开手指，取消发送");
    }

    public void release() {
        setText("");
    }
}
