package com.galmeto.im

/**
 * The signed-in user's IM profile (nickname and avatar), which the IM messages carry.
 */
class TCUserInfoMgr private constructor() {
    var nickname: String = ""
        private set
    var avatar: String = ""
        private set

    /** Changes the given fields; a null field stays. */
    fun updateUserInfo(nickname: String?, avatar: String?) {
        nickname?.let { this.nickname = it }
        avatar?.let { this.avatar = it }
    }

    companion object {
        private val INSTANCE = TCUserInfoMgr()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
