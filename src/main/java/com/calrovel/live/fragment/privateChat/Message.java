package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.R;
import com.tencent.TIMMessage;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * A chat message as a row shows it: on the right when the user sent it, on the left otherwise,
 * its content drawn by the kind of message into the row's bubble.
 */
public abstract class Message {
    protected TIMMessage timMessage;
    /** Who sent it and their avatar, when known. */
    public String senderId;
    public String senderAvatar;
    private String avatar;
    private String uid;
    private String errorHint;

    public abstract void showMessage(ViewHolder holder, Context context);

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    /** The avatar shown beside the row: the sender's, or the user's own for the user's messages. */
    public String getAvatarUrl() {
        return senderAvatar != null ? senderAvatar : isSelf() ? avatar : "";
    }

    public String getUserId() {
        return senderId != null ? senderId : isSelf() ? uid : timMessage.getSender();
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setErrorHint(String errorHint) {
        this.errorHint = errorHint;
    }

    /** The message before this one (rows could show the time between them; nothing is shown). */
    public void setPrevious(TIMMessage previous) {
    }

    /** Empties the bubbles and shows the side the message is on. */
    public void clearView(ViewHolder holder) {
        ViewGroup me = holder.getView(R.id.ll_bubble_me);
        ViewGroup other = holder.getView(R.id.ll_bubble_other);
        me.removeAllViews();
        other.removeAllViews();
        me.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        other.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
    }

    public ViewGroup getBubbleView(ViewHolder holder) {
        return holder.getView(isSelf() ? R.id.ll_bubble_me : R.id.ll_bubble_other);
    }

    /** Shows why a message could not be sent, if it could not. */
    public void showStatus(ViewHolder holder) {
        TextView status = holder.getView(R.id.tv_send_error);
        status.setText(errorHint);
        status.setVisibility(errorHint == null ? View.GONE : View.VISIBLE);
    }

    /** Shows a text in the bubble. */
    protected void showText(ViewHolder holder, Context context, CharSequence text) {
        clearView(holder);
        TextView view = new TextView(context);
        view.setText(text);
        getBubbleView(holder).addView(view);
        showStatus(holder);
    }
}
