package com.galmeto.im

import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMMessage
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reads arriving IM messages through the parsers the application registers.
 */
object MessageReceiver {
    private val parsers = CopyOnWriteArrayList<MessageParser>()

    @JvmStatic
    fun registerParser(parser: MessageParser) {
        parsers.add(parser)
    }

    /** The message as the first parser that knows its kind reads it, or null. */
    @JvmStatic
    fun parse(message: TIMMessage): IMMessage? = parsers.firstNotNullOfOrNull { it.parse(message) }
}
