package com.galmeto.biz.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.bean.UpDataModel
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.share.Platform
import com.pince.share.UShare
import com.pince.ut.AppUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

/**
 * The login page's work: one-tap login with the carrier's token, third-party login (QQ, WeChat)
 * and the update check. Each login reports its start, its login model or its failure to the
 * result listener; the login way used is kept as last_referer.
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {

    interface LoginResultListener {
        /** Logged in. */
        fun onLoginSuccess(loginData: LoginModel)

        /** A login started. */
        fun onLoginStart()

        /** A login failed. */
        fun onLoginFailed(e: Throwable)
    }

    private var activity: WeakReference<Activity>? = null
    private var listener: LoginResultListener? = null
    private val updateLiveData = MutableLiveData<UpDataModel>()

    /** The page that third-party sign-in opens from. */
    fun setActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun setLoginResultListener(listener: LoginResultListener) {
        this.listener = listener
    }

    /** One-tap login: the backend checks the carrier's token and finds the number's account. */
    fun oneKeyLogin(
        appId: String, appKey: String, accessToken: String, telecom: String, timestamp: String,
        randoms: String, sign: String, version: String, device: String
    ) {
        login(
            getService(LoginReposity::class.java).oneKeyLogin(
                appId, appKey, accessToken, telecom, timestamp, randoms, sign, version, device
            ), "sy"
        )
    }

    /** Third-party login: the platform's sign-in, then the backend's account of that sign-in. */
    fun thirdLogin(platform: Platform) {
        UShare.login(activity?.get(), platform, object : UShare.AuthListener {
            override fun onComplete(platform: Platform, openid: String, nickname: String, avatar: String) {
                val referer = if (platform == Platform.QQ) "qq" else "weixin"
                login(getService(LoginReposity::class.java).thirdLogin(referer, openid, nickname, avatar), referer)
            }

            override fun onError(platform: Platform, msg: String) {
                listener?.onLoginFailed(IllegalStateException(msg))
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun login(request: Observable<LoginModel>, referer: String) {
        listener?.onLoginStart()
        request.subscribe(Consumer {
            UserInfoManager.setLastReferer(referer)
            listener?.onLoginSuccess(it)
        }, Consumer {
            listener?.onLoginFailed(it)
        })
    }

    /** Checks for a newer version of the app; one is posted to [getUpdateLiveData]. */
    @SuppressLint("CheckResult")
    fun checkUpdate() {
        getService(ConfigReposity::class.java).getVersion("android", "new")
            .subscribe(Consumer {
                if ((it.code?.toIntOrNull() ?: 0) > AppUtil.getVersionCode(getContext())) {
                    updateLiveData.value = it
                }
            }, Consumer { it.printStackTrace() })
    }

    fun getUpdateLiveData(): MutableLiveData<UpDataModel> = updateLiveData
}
