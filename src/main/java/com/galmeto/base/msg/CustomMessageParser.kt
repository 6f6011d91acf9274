package com.galmeto.base.msg

import com.galmeto.im.MessageParser
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the app's own messages: a custom element whose data is a JSON object with an int "type".
 */
class CustomMessageParser : MessageParser {
    override fun parse(message: TIMMessage): IMMessage? {
        for (i in 0 until message.elementCount) {
            val elem = message.getElement(i) as? TIMCustomElem ?: continue
            val body = String(elem.data, Charsets.UTF_8)
            try {
                return IMMessage(JSONObject(body).getInt("type"), body, message.sender)
            } catch (e: JSONException) {
                continue
            }
        }
        return null
    }
}
