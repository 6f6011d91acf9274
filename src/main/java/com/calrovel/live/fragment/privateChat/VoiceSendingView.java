package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;

/**
 * The sign over the chat while a voice message records: a pulsing microphone and "slide up to
 * cancel", or the cancel sign and "release to cancel".
 */
public class VoiceSendingView extends RelativeLayout {
    private final ImageView icon;
    private final TextView tip;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_sending, this);
        icon = findViewById(R.id.voice_sending_icon);
        tip = findViewById(R.id.voice_sending_tip);
    }

    public void showRecording() {
        icon.setImageResource(R.drawable.ic_voice_recording);
        tip.setText(R.string.chat_up_finger);
        Animation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        icon.startAnimation(pulse);
    }

    public void showCancel() {
        icon.clearAnimation();
        icon.setImageResource(R.drawable.ic_voice_cancel);
        tip.setText(R.string.chat_release_cancel);
    }

    /** Stops the pulse. */
    public void release() {
        icon.clearAnimation();
    }
}
