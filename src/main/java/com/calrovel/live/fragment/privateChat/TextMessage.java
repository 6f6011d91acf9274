package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.calrovel.live.utils.FaceUtils;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * A text message; emotions in it show as pictures.
 */
public class TextMessage extends Message {
    public TextMessage(TIMMessage message) {
        timMessage = message;
    }

    public TextMessage(Editable text) {
        this(text.toString());
    }

    public TextMessage(String text) {
        timMessage = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        timMessage.addElement(elem);
    }

    public String getText() {
        return ((TIMTextElem) timMessage.getElement(0)).getText();
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        SpannableStringBuilder text = new SpannableStringBuilder(getText());
        FaceUtils.replaceExpressions(context, text);
        showText(holder, context, text);
    }
}
