/*
 * Builds an IM message with one custom element whose JSON data carries type 301 and the leaving
 * member's uid, name and group id.
 */
package com.galmeto.base.msg.custom

import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject

/**
 * The guild group's notice that a member was asked to leave.
 */
class GuildLeaveMessage(private val leaveUid: String, private val name: String, private val groupId: String) {
    fun buildTimMsg(): TIMMessage {
        val body = JSONObject().put("type", TYPE).put("uid", leaveUid).put("name", name).put("groupId", groupId)
        // toByteArray defaults to UTF-8, as the custom parser expects.
        return TIMMessage().apply { addElement(TIMCustomElem().apply { data = body.toString().toByteArray() }) }
    }

    companion object {
        const val TYPE = 301
    }
}
