/*
 * Message subclass for custom-element messages: the constructor reads the first element's bytes as
 * UTF-8 JSON, and a userAction of 1 marks it as a gift and takes its actionParam. Only gifts
 * render, as a plain text notice in the bubble from the Message base class.
 */
package com.calrovel.live.fragment.privateChat;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends Message {
    private String tag = this.getClass().getSimpleName();
    private final int messageType = 1;

    private String actionParam;
    public enum Type{
        GIFT
    };
    private Type type;

    public CustomMessage(TIMMessage message) {
        this.timMessage = message;
        // Element 0 must be a TIMCustomElem; any other element type fails the cast.
        byte[] data = ((TIMCustomElem)message.getElement(0)).getData();
        parseContent(data);
    }

    private void parseContent(byte[] data) {
        String json;
        try {
            // actionParam starts as the whole raw text and keeps it when parsing fails or
            // userAction is not 1; type stays null unless userAction is 1.
            actionParam = new String(data, "UTF-8");
            json = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            switch (jsonObject.getInt("userAction")) {
                case 1:
                    type = Type.GIFT;
                    actionParam = jsonObject.getString("actionParam");
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Log.e(tag, "parse json error");
        } catch (JSONException e) {
            Log.e(tag, "parse json error");
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        // Messages of any other type leave the holder untouched.
        if (type == Type.GIFT) {
            clearView(holder);
            TextView message = new TextView(App.getContext());
            // Unit 1 is TypedValue.COMPLEX_UNIT_SP, so 16 sp; text is white for own messages and
            // black otherwise.
            message.setTextSize(1, 16);
            message.setTextColor(App.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
            // Shows a fixed notice asking the user to upgrade to see the gift, not the gift
            // itself.
            message.setText("收到对方送来的礼物，请升级新版本查看");
            getBubbleView(holder).addView(message);
            showStatus(holder);
        }
    }
}
