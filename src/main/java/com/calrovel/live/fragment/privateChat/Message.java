package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.utils.Utility;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * A message of the private chat and how its row shows it: own messages on the right with their
 * sending state, the peer's on the left, the time above a message that comes more than five
 * minutes after the one before.
 */
public abstract class Message {
    protected TIMMessage timMessage;
    /** The sender's id and avatar, when the chat screen has them. */
    public String senderId;
    public String senderAvatar;
    private String avatar;
    private String uid;
    private String errorHint;
    private boolean hasTime = true;

    /** Draws the message into the row. */
    public abstract void showMessage(ViewHolder holder, Context context);

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatarUrl() {
        return senderAvatar != null ? senderAvatar : avatar;
    }

    public String getUserId() {
        return senderId != null ? senderId : uid;
    }

    public void setErrorHint(String errorHint) {
        this.errorHint = errorHint;
    }

    /** The message shown before this one (null when none). */
    public void setPrevious(TIMMessage previous) {
        hasTime = previous == null || timMessage.timestamp() - previous.timestamp() > 300;
    }

    /** Shows this message's side of the row (and its time) and gives its bubble. */
    public RelativeLayout getBubbleView(ViewHolder holder) {
        TextView time = holder.getView(R.id.systemMessage);
        time.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        time.setText(Utility.formatRelativeTime(timMessage.timestamp()));
        holder.getView(R.id.leftPanel).setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        holder.getView(R.id.rightPanel).setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        return holder.getView(isSelf() ? R.id.rightMessage : R.id.leftMessage);
    }

    /** Empties the bubble a recycled row still shows. */
    public void clearView(ViewHolder holder) {
        RelativeLayout bubble = getBubbleView(holder);
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
    }

    /** An own message's state: sending, failed, and the hint of a refusal. */
    public void showStatus(ViewHolder holder) {
        TIMMessageStatus status = timMessage.status();
        holder.getView(R.id.sending).setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.getView(R.id.sendError).setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
        TextView hint = holder.getView(R.id.rightDesc);
        hint.setVisibility(isSelf() && errorHint != null ? View.VISIBLE : View.GONE);
        hint.setText(errorHint);
    }
}
