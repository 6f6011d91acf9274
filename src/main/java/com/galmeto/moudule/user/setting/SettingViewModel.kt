/*
 * Backs a settings screen: it runs WeChat authorization through UShare, binds the returned token
 * to the current user through UserReposity, and fetches Android version info through
 * ConfigReposity. Results reach the UI through lazily created LiveData fields, while errors appear
 * as toasts or are printed. loginWeChat takes its activity context from the handler given to
 * setActivityHandler.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.widget.Toast
import com.pince.frame.IActivityHandler
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.share.Platform
import com.pince.share.UAuthListener
import com.pince.share.ULoginBean
import com.pince.share.UShare
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R
import java.lang.ref.WeakReference

class SettingViewModel(application: Application) : BaseViewModel(application), UAuthListener {

    /**
     * Held weakly so the view model does not keep the activity handler alive; once it is
     * collected, the context passed to UShare is null.
     */
    private var activityHandlerRef: WeakReference<IActivityHandler>? = null
    fun setActivityHandler(contextHandler: IActivityHandler) {
        activityHandlerRef = WeakReference(contextHandler)
    }

    fun loginWeChat() {
        // Clear any previous WeChat authorization before starting a new one
        UShare.clearAuth(activityHandlerRef?.get()?.getActivityContext(), Platform.Wechat, null)
        UShare.authorize(activityHandlerRef?.get()?.getActivityContext(), Platform.Wechat, this)
    }

    /**
     * Called back by UShare.authorize with this view model as listener; a null bean is ignored,
     * otherwise its token starts the bind request.
     */
    override fun onComplete(bean: ULoginBean?) {
        bean?.let {
            val accessToken = it.token
            bindWeiXin(accessToken)
        }
    }

    override fun onError(errorCode: Int, msg: String?) {
        msg?.let { msg.asToast(getApplication()) }
    }

    val bindWxLiveData by lazy {
        MutableLiveData<Unit>()
    }

    @SuppressLint("CheckResult")
    private fun bindWeiXin(accessToken: String) {
        getRepo(UserReposity::class.java)
            .uidBindWeiXin(
                UserInfoManager.getUserId(),
                accessToken
            ).withShowLoading(this).subscribe({
                Toast.makeText(getApplication<Application>(), R.string.bind_weixin_success, Toast.LENGTH_SHORT).show()
                // Updates the cached user info in place so later reads see the binding; skipped
                // when no user info is cached.
                UserInfoManager.getUserInfo()?.apply {
                    uidBindWeiXin = true
                }
                // The Unit value carries no data and only signals the UI that binding succeeded.
                bindWxLiveData.value = Unit
            }, {
                it.message?.let {
                    it.asToast(getApplication())
                }
            })
    }


    val loginOutLiveData by lazy {
        MutableLiveData<Unit>()
    }

    @SuppressLint("CheckResult")
    fun checkUpdata() {
        // A result is posted to updataLiveData, but failures are only printed, so observers
        // receive nothing on error.
        getRepo(ConfigReposity::class.java)
            .getVersion("android","new")
            .withShowLoading(this).subscribe(
                { updataLiveData.value = it },
                { it.printStackTrace() }
            )
    }

    val updataLiveData by lazy {
        MutableLiveData<UpDataModel>()
    }

}
