/*
 * Wraps an incoming IM sound message, or builds one from a recording's file path and its length in
 * seconds. showMessage clears the bubble and shows the length through the chat_voice_length
 * string. It also sets a click listener that passes the element's path to the shared MediaUtil, so
 * a second tap stops the sound.
 */
package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * A voice message: its length shows in the bubble, a tap plays it.
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        timMessage = message;
    }

    /** A new message of the recording, duration in seconds. */
    public VoiceMessage(long duration, String filePath) {
        timMessage = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        // Seconds, as RecorderUtil.getDuration gives them.
        elem.setDuration(duration);
        timMessage.addElement(elem);
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        clearView(holder);
        // Final so the click listener can read it. Element 0 is a sound element, since
        // MessageFactory makes this class only for Sound.
        final TIMSoundElem elem = (TIMSoundElem) timMessage.getElement(0);
        TextView voice = new TextView(context);
        voice.setTextSize(1, 16);
        voice.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        voice.setText(context.getString(R.string.chat_voice_length, elem.getDuration()));
        getBubbleView(holder).addView(voice);
        // clearView has already removed the listener a recycled row carried, so this is the only
        // listener on the bubble.
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a new message the element's path is the local recording file.
                MediaUtil.getInstance().play(elem.getPath());
            }
        });
        showStatus(holder);
    }
}
