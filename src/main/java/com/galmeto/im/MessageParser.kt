package com.galmeto.im

import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMMessage

/**
 * Turns the IM messages of one kind into the app's messages; null for a message of another kind.
 */
interface MessageParser {
    fun parse(message: TIMMessage): IMMessage?
}
