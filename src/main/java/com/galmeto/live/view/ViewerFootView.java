/*
 * Inflates the viewer's foot bar into itself and sends each tab's tap to one FootTabCallListener.
 * The constructor registers this view as the click handler of six tabs, and onClick maps each id
 * to its callback. redDot and tabView are public so the room can reach them directly; the other
 * marks are toggled through the setters. A tap on gifts also hides the send-gift tip.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.live.R;

/**
 * The viewer's bar at the foot of the room: chat input, private messages (with its red dot),
 * share, tasks (with its dot), gifts (with the send-gift tip) and link mic.
 */
public class ViewerFootView extends LinearLayout implements View.OnClickListener {

    /**
     * No tap in this view calls onAnchorClick.
     */
    public interface FootTabCallListener {
        void onChatClick();

        void onConversationClick();

        void onShareClick();

        void onTaskClick();

        void onGiftClick();

        void onLinkMicClick();

        void onAnchorClick();
    }

    public View redDot;
    public View tabView;
    private View taskDot;
    private View sendGiftTip;
    private View linkMic;
    private FootTabCallListener listener;

    public ViewerFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar and the lookups
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.view_viewer_foot, this, true);
        tabView = findViewById(R.id.llFootTab);
        redDot = findViewById(R.id.vRedDot);
        taskDot = findViewById(R.id.vTaskDot);
        sendGiftTip = findViewById(R.id.tvSendGiftTip);
        linkMic = findViewById(R.id.ivLinkMic);
        // Every listed id gets the same handler, and onClick tells them apart by id.
        for (int id : new int[]{R.id.tvChat, R.id.ivConversation, R.id.ivShare, R.id.ivTask, R.id.ivGift, R.id.ivLinkMic}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setFootTabListener(FootTabCallListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the bar's tabs (the room's clean mode hides them). */
    public void setShow(boolean show) {
        // INVISIBLE rather than GONE keeps the row's space, so the bar keeps its height while the
        // tabs are hidden.
        tabView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showSendGiftTip() {
        sendGiftTip.setVisibility(VISIBLE);
    }

    public void setLinkMicVisible(boolean visible) {
        // GONE takes the link-mic tab out of the row, so the remaining tabs close the gap.
        linkMic.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTaskDotVisible(boolean visible) {
        taskDot.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvChat) {
            listener.onChatClick();
        } else if (id == R.id.ivConversation) {
            listener.onConversationClick();
        } else if (id == R.id.ivShare) {
            listener.onShareClick();
        } else if (id == R.id.ivTask) {
            listener.onTaskClick();
        } else if (id == R.id.ivGift) {
            // The tip is hidden before the listener runs, and only showSendGiftTip shows it again.
            sendGiftTip.setVisibility(GONE);
            listener.onGiftClick();
        } else if (id == R.id.ivLinkMic) {
            listener.onLinkMicClick();
        }
    }
}
