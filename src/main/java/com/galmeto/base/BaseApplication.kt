package com.galmeto.base

import android.app.Application
import android.os.Build
import com.galmeto.base.env.EnvironmentConfig
import com.pince.prouter.PRouter
import com.pince.share.ShareConfig
import com.pince.share.UShare
import com.pince.toast.ToastFactory
import com.pince.ut.AppCache

/**
 * The application of the live app: sets up the shared helpers (context cache, toasts, host
 * config, router, share keys), then lets the app start its SDKs on the main process.
 */
abstract class BaseApplication : Application() {

    abstract fun getChanic(): String

    @get:JvmName("chanicValue")
    val chanic: String
        get() = getChanic()

    abstract fun getAppId(): Int

    abstract fun initSDKOnMainProcess()

    abstract fun newShareConfig(): ShareConfig

    override fun onCreate() {
        super.onCreate()
        app = this
        AppCache.init(this)
        ToastFactory.setCreator(MyToastImpl())
        EnvironmentConfig.init()
        PRouter.init(this)
        UShare.init(this, newShareConfig())
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || packageName == getProcessName()) {
            initSDKOnMainProcess()
        }
    }

    companion object {
        private lateinit var app: BaseApplication

        @get:JvmName("appIdValue")
        val appId: Int
            get() = app.getAppId()

        fun getAppId(): Int = app.getAppId()

        fun getChanic(): String = app.getChanic()
    }
}
