package com.galmeto.im

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

/**
 * The app's IM session: logs in to IM with the user's identifier and signature, and keeps the
 * account last logged in.
 */
class IMManager private constructor() {

    /** The IM account: its identifier (the user id) and signature. */
    class Account(private val identifier: String, private val userSig: String) {
        fun getIdentifier(): String = identifier
        fun getUserSig(): String = userSig
    }

    fun login(identifier: String, userSig: String) {
        TIMManager.getInstance().login(identifier, userSig, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
            }

            override fun onSuccess() {
                account = Account(identifier, userSig)
            }
        })
    }

    companion object {
        private val INSTANCE = IMManager()

        @JvmStatic
        var account = Account("", "")

        @JvmStatic
        fun getInstance(): IMManager = INSTANCE
    }
}
