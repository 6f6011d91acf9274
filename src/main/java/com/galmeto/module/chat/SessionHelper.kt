package com.galmeto.module.chat

/**
 * The private-chat sessions of the signed-in user.
 */
class SessionHelper private constructor() {

    /** Prepares the session list; sessions come from the IM conversations once IM has logged in. */
    fun init() {
    }

    companion object {
        val instance = SessionHelper()
    }
}
