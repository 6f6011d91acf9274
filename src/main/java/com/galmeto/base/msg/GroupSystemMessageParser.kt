package com.galmeto.base.msg

import com.galmeto.im.MessageParser
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMGroupSystemElem
import com.tencent.imsdk.TIMMessage

/**
 * Reads group system notices; the body is the data the server attached.
 */
class GroupSystemMessageParser : MessageParser {
    override fun parse(message: TIMMessage): IMMessage? {
        for (i in 0 until message.elementCount) {
            val elem = message.getElement(i) as? TIMGroupSystemElem ?: continue
            return IMMessage(IMMessage.TYPE_GROUP_SYSTEM, String(elem.userData, Charsets.UTF_8), message.sender)
        }
        return null
    }
}
