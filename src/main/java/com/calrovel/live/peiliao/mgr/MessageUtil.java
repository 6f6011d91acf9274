/*
 * Turns raw IM text payloads into something a conversation list can show. getMessageSummary picks
 * a fixed label from the first element's type. For text it hands the content to
 * extractMessageText. That method first asks isSilentMessage whether the JSON envelope fails to
 * parse or carries the silent userAction value, then digs the message out of the envelope's nested
 * param JSON.
 */
package com.calrovel.live.peiliao.mgr;

import com.calrovel.live.model.IMMessageBean;
import com.calrovel.live.peiliao.model.PrivateChatBean;
import com.calrovel.live.utils.JsonUtil;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

public class MessageUtil {


    /**
     * 判断是否是不可见消息
     */
    public static boolean isSilentMessage(String text) {
        // A null from the JSON helper counts as silent, so any text that does not map to
        // IMMessageBean is treated the same as a 200001 action.
        boolean issilent = false;
        IMMessageBean messageBean = JsonUtil.getInstance().fromJson(text, IMMessageBean.class);
        if (messageBean == null) {
            issilent = true;
        } else {
            int userAction = messageBean.getUserAction();
            if (userAction == 200001) {
                issilent = true;
            } else {
                issilent = false;
            }
        }
        return issilent;
    }


    /**
     * 解析出实际的文本消息
     */
    public static String extractMessageText(String text){
        String content = "";
        boolean issilent = isSilentMessage(text);
        if(issilent){
            // 无法解析时原样返回
            content = text;
            // The envelope is parsed a second time here because isSilentMessage returns only a
            // flag. param is itself JSON text and is parsed into PrivateChatBean; if either parse
            // yields null, the raw text stays as the result.
            IMMessageBean messageBean = JsonUtil.getInstance().fromJson(text, IMMessageBean.class);
            if (messageBean != null) {
                String param = messageBean.getParam();
                PrivateChatBean chatBean = JsonUtil.getInstance().fromJson(param, PrivateChatBean.class);
                if (chatBean != null) {
                    content = chatBean.getMessage();
                }
            }
        }
        return content;
    }




    /**
     * 转换显示内容
     */
    public static String getMessageSummary(TIMMessage msg) {
        // Only the first element is inspected, and element types other than the four listed leave
        // the summary as the empty string.
        TIMElem elem = msg.getElement(0);
        String summary = "";
        TIMElemType type = elem.getType();
        if (type == TIMElemType.Sound) {
            summary = "[语音]";
        } else if (type == TIMElemType.Image) {
            summary = "[图片]";
        } else if (type == TIMElemType.Custom) {
            summary = "[礼物]";
        } else if (type == TIMElemType.Text) {
            String text = new String(msg.msg.getElem(0).getText().getContent());
            summary = extractMessageText(text);
        }
        return summary;
    }

}
