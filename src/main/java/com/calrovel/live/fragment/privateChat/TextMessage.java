/*
 * Wraps an incoming IM message, or builds a new one holding one text element made from typed text.
 * showMessage clears the recycled bubble, adds a 16sp TextView, white for own messages and black
 * for the peer's, then shows the send status.
 */
package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.peiliao.mgr.MessageUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * A text message.
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        timMessage = message;
    }

    /** A new message of the typed text. */
    public TextMessage(CharSequence text) {
        timMessage = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text.toString());
        timMessage.addElement(elem);
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        clearView(holder);
        TextView text = new TextView(context);
        // Unit 1 is TypedValue.COMPLEX_UNIT_SP.
        text.setTextSize(1, 16);
        text.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.black));
        // Element 0 is taken to be a text element: MessageFactory makes this class only for Text,
        // and the other constructor adds one. The raw text goes through
        // MessageUtil.extractMessageText before it is shown.
        text.setText(MessageUtil.extractMessageText(((TIMTextElem) timMessage.getElement(0)).getText()));
        getBubbleView(holder).addView(text);
        showStatus(holder);
    }
}
