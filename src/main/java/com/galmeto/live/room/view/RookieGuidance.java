package com.galmeto.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pince.ut.SpUtil;

/**
 * The guide for new viewers: it offers a free gift for the anchor (the guidance gift) until the
 * viewer has sent it or reached level 3; the step reached is kept.
 */
public class RookieGuidance extends TextView {
    public interface OnSendGiftListener {
        void onSendGift();
    }

    private static final String SP = "rookieGuidance";
    public final int maxStep = 1;
    private OnSendGiftListener listener;
    private int remain;

    public RookieGuidance(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setOnClickListener(v -> {
            setStep(maxStep);
            setVisibility(GONE);
            if (listener != null) {
                listener.onSendGift();
            }
        });
    }

    /** grabNumber: how many free gifts remain; playUp: whether the guide rises in with an animation. */
    public void init(boolean playUp, int grabNumber) {
        remain = grabNumber;
        if (remain <= 0) {
            setStep(maxStep);
        }
    }

    public void setOnSendGiftListener(OnSendGiftListener listener) {
        this.listener = listener;
    }

    public int getStep() {
        return SpUtil.get(SP).getInt("step", 0);
    }

    private void setStep(int step) {
        SpUtil.get(SP).putInt("step", step);
    }

    public void showGuide() {
        setText("送主播一个免费礼物 (剩余" + remain + ")");
        setVisibility(View.VISIBLE);
    }

    public void onLevelUp(int level) {
        if (level >= 3) {
            setStep(maxStep);
            setVisibility(GONE);
        }
    }

    public void updateRemain(int remain) {
        this.remain = remain;
    }
}
