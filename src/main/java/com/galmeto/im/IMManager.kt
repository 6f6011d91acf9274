package com.galmeto.im

import android.content.Context
import com.pince.logger.LogUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

/**
 * The app's IM: logs the signed-in user in to the IM service (identifier = user id, signature
 * from the login) and tells the listener how the login went.
 */
class IMManager private constructor() {

    /** Hears the IM login's result. */
    interface ImListener {
        fun onLoginSuccess()
        fun onLoginFailed(code: Int, msg: String)
    }

    /** The IM account of the signed-in user. */
    class Account(private val provider: UserinfoProvider?) {
        fun getIdentifier(): String = provider?.getUserId() ?: ""
        fun getUserSig(): String = provider?.getSig() ?: ""
    }

    fun init(context: Context) {
        login(account.getIdentifier(), account.getUserSig())
    }

    fun login(identifier: String, userSig: String) {
        TIMManager.getInstance().login(identifier, userSig, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                LogUtil.e("IM login failed: $code $desc")
                imListener?.onLoginFailed(code, desc)
            }

            override fun onSuccess() {
                imListener?.onLoginSuccess()
            }
        })
    }

    companion object {
        private val INSTANCE = IMManager()
        private var imListener: ImListener? = null
        private var provider: UserinfoProvider? = null

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun setImListener(listener: ImListener) {
            imListener = listener
        }

        @JvmStatic
        fun setUserinfoProvider(userinfoProvider: UserinfoProvider) {
            provider = userinfoProvider
        }

        @JvmStatic
        val account: Account
            get() = Account(provider)
    }
}
