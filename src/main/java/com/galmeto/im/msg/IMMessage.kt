package com.galmeto.im.msg

/**
 * A message of the app, made from an IM message by a [com.galmeto.im.MessageParser]: its kind,
 * its JSON body and who sent it.
 */
class IMMessage(val type: Int, val data: String, val sender: String) {
    companion object {
        /** A group system notice. */
        const val TYPE_GROUP_SYSTEM = -1
    }
}
