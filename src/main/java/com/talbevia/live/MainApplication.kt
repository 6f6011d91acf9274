/*
 * Sets up the application: it supplies a channel, an app id and share credentials to
 * BaseApplication through overrides, and starts third-party SDKs in initSDKOnMainProcess. That
 * method suppresses the hidden-API warning and initializes OauthManager on the calling thread. It
 * then starts one IO coroutine that initializes the remaining SDKs one after another.
 * attachBaseContext and onCreate wrap the base calls between NBSAppInstrumentation begin and end
 * calls.
 */
package com.talbevia.live

import android.content.Context
import android.os.Build
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.phone.live.phonelogin.OauthManager
import com.pince.share.ShareConfig
import com.pince.ut.AppCache
import com.galmeto.base.BaseApplication
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.base.msg.GroupSystemMessageParser
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.GpsTracker
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.MessageReceiver
import com.galmeto.module.chat.SessionHelper
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.rtmp.TXLiveBase
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@NBSInstrumented
class MainApplication : BaseApplication() {
    /**
     * Acts only on API level P and above and returns at once below that. Each reflective step has
     * its own try block, so a failure looking up the PackageParser$Package constructor is printed
     * and the second step still sets mHiddenApiWarningShown to true on the current ActivityThread.
     */
    private fun disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            var declaredConstructor = Class.forName("android.content.pm.PackageParser\$Package").getDeclaredConstructor(String::class.java)
            declaredConstructor.setAccessible(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val cls = Class.forName("android.app.ActivityThread")
            val method = cls.getDeclaredMethod("currentActivityThread")
            method.setAccessible(true)
            // currentActivityThread is static, so it is invoked with a null receiver.
            val activityThread = method.invoke(null)
            val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.setAccessible(true)
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The same value is read inside the coroutine below as chanic and passed to the analytics
     * configuration.
     */
    override fun getChanic(): String {
        return ChannelUtil.getChannel(this)
    }

    override fun initSDKOnMainProcess() {
        Log.d("MainApplication ", "initSDKOnMainProcess")
        disableHiddenApiWarning()
        OauthManager.getInstance().init(AppCache.getContext(),"YOUR_OAUTH_APP_ID","YOUR_OAUTH_APP_KEY")
        // launch returns at once and the coroutine is not awaited, so code running after this
        // method cannot assume that GpsTracker, the message parsers, push, analytics, the live
        // licence or crash reporting are ready. The steps run in order, and an exception in one
        // skips all the later ones.
        GlobalScope.launch(Dispatchers.IO) {
                    GpsTracker.init(AppCache.getContext())

                    EmotionHelper.getInstance().init()
                    SessionHelper.instance.init();
                    MessageReceiver.registerParser(CustomMessageParser())
                    MessageReceiver.registerParser(GroupSystemMessageParser())
                    JPushInterface.setDebugMode(true)
                    JPushInterface.init(AppCache.getContext())

                    MobclickAgent.e(false);
                    MobclickAgent.setScenarioType(applicationContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
                    var uMAnalyticsConfig = MobclickAgent.UMAnalyticsConfig(applicationContext, "YOUR_UMENG_APP_KEY", chanic)
                    MobclickAgent.startWithConfigure(uMAnalyticsConfig);
                    TXLiveBase.getInstance().setLicence(AppCache.getContext(), EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY)
                    CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

                }
    }

    override fun getAppId(): Int {
        return 81
    }

    override fun newShareConfig(): ShareConfig {
        return ShareConfig("YOUR_UMENG_APP_KEY")
                .setQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
                .setWeChat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
                .setWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET")
    }

    /**
     * The base call runs between the NBS begin and end calls, so it falls inside the bracketed
     * span; onCreate below follows the same pattern.
     */
    override fun attachBaseContext(context: Context) {
        NBSAppInstrumentation.attachBaseContextBeginIns(context)
        super.attachBaseContext(context)
        NBSAppInstrumentation.attachBaseContextEndIns()
    }

    override fun onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns()
        super.onCreate()
        NBSAppInstrumentation.applicationCreateEndIns()
    }
}
