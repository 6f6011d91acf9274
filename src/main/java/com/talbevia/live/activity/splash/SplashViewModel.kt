/*
 * Drives the startup sequence and reports its results to the activity through two LiveData values.
 * startFetch requests the host config; whether that succeeds or the retries give up, the same pair
 * follows: a login check and a boot image load, each emitting false or null on failure. When the
 * host config request fails outside env type code 2, a page is fetched with SpiderBuilder and its
 * result becomes the new host config before the request is repeated.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle

import com.tortenex.spider.SpiderBuilder
import com.tortenex.spider.SpiderDoc
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.pince.switchenv.SwitchEnvHelper
import com.galmeto.base.bean.BootImg
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity

import io.reactivex.functions.Consumer

class SplashViewModel(application: Application, savedInstanceState: Bundle?) : BaseViewModel(application, savedInstanceState), SpiderBuilder.SpiderCallback {

    /**
     * Counts host-config failures across spider retries and is never reset; startup proceeds once
     * it exceeds 2.
     */
    var retryCount = 0

    val bootImgLiveData: MutableLiveData<BootImg> by lazy { MutableLiveData<BootImg>() }

    val loginModelLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    @SuppressLint("CheckResult")
    private fun autoLogin() {
        // The returned model gets the stored user id before being saved, then true is posted; any
        // error posts false so the activity can still move on.
        getService(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId())
                .subscribe(Consumer {
                    it.uid = UserInfoManager.getUserId()
                    UserInfoManager.updateLoginModel(it)
                    loginModelLiveData.value = true
                }, Consumer {
                    loginModelLiveData.value = false
                    it.printStackTrace()
                })
    }


    /**
     * 检测用户登陆情况
     */
    @SuppressLint("CheckResult")
    private fun checkUserLogin() {
        // Without stored user info no request is made and false is emitted right away.
        if (UserInfoManager.getUserInfo() != null) {
            autoLogin()
        } else {
            loginModelLiveData.value = false
        }
    }


    @SuppressLint("CheckResult")
    private fun loadBootImg() {
        getService(ConfigReposity::class.java).getBootImg()
                .subscribe(Consumer {
                    bootImgLiveData.value = it
                }, Consumer {
                    // Null is emitted on error so the activity still marks the boot step finished
                    // and falls back to the one-second delay.
                    bootImgLiveData.value = null
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    private fun fetchHostConfig() {
        getService(ConfigReposity::class.java)
                .getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .subscribe(Consumer { c ->
                    EnvironmentConfig.updateCahceConfig(c)
                    checkUserLogin()
                    loadBootImg()
                }, Consumer {
                    it.printStackTrace()
                    //此环境下即使失败也要继续启动APP
                    val type = SwitchEnvHelper.get().envType
                    if (type.code == 2) {
                        checkUserLogin()
                        loadBootImg()
                    } else {
                        // Example: the first failure sets 1 and starts the spider, whose success
                        // refetches; a second failure sets 2 and spiders again; the third failure
                        // sets 3 and startup continues without config.
                        retryCount++
                        if (retryCount > 2) {
                            checkUserLogin()
                            loadBootImg()
                        } else {
                            val spiderUrl = EnvironmentConfig.HOST_CONFIG_PAGE
                            SpiderBuilder().setTimeout(8000).setCallback(this).setUrl(spiderUrl).start()
                        }
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun startFetch() {
        val hostCodnfig = EnvironmentConfig.HOST_CONFIG
        val type = SwitchEnvHelper.get().envType
        LogUtil.d("startFetch-->" + hostCodnfig + " -- "+type.code)
        fetchHostConfig()
    }

    override fun onSuccess(result: String?, doc: SpiderDoc?) {
        LogUtil.d("startFetch SpiderBuilder onSuccess --> " + result)
        // The scraped text replaces the host config, and startFetch repeats the request with it.
        EnvironmentConfig.HOST_CONFIG = result
        startFetch()
    }

    override fun onError(exception: Exception?) {
        LogUtil.e("startFetch SpiderBuilder error --> " + exception?.message)
        // A spider failure skips further retries and proceeds straight to the login check and boot
        // image.
        checkUserLogin()
        loadBootImg()
    }

}
