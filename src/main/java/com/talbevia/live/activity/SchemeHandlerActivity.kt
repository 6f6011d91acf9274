/*
 * Handles a deep-link intent and, for one exact URI, asks the user whether to log in again.
 * onCreate compares the full URI string and either calls showExitDialog or finishes, and a missing
 * URI also finishes. showExitDialog shows a CommDialog on the home activity for the current mode
 * and closes every other activity. Its callbacks either log in again through LoginReposity and
 * IMManager or route to the login page. The other members cache views and report lifecycle and key
 * events to NBS instrumentation.
 */
package com.talbevia.live.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View

import com.talbevia.live.R
import com.talbevia.live.activity.Youth.YouthModeActivity
import com.talbevia.live.activity.main.MainActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.pince.ut.helper.ActivityManager
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.im.IMManager

import io.reactivex.functions.Consumer

import java.util.HashMap

@NBSInstrumented
class SchemeHandlerActivity : AppCompatActivity() {


    /**
     * This field is replaced on each showExitDialog call, and the !! where it is used relies on
     * the assignment made just before.
     */
    private var commDialog: CommDialog? = null
    /*
   * 在首页之上弹出退出提示框：重新登录，或跳转到登录页
   */
    private fun showExitDialog(msg: String?) {
        LoadingDialog.getInstance().cancelLoadingDialog()
        commDialog = CommDialog()
        // The prompt is anchored to the home activity for the current mode: YouthModeActivity when
        // adolescent mode is on, otherwise MainActivity. If that activity is not found, no dialog
        // is shown and only this activity is finished.
        var ac=if(UserInfoManager.getLoginModel()!!.isOpenAdolescent()){
            ActivityManager.getActivity(YouthModeActivity::class.java)
        }else{
            ActivityManager.getActivity(MainActivity::class.java)
        }
        LogUtil.d("ac != null")
        if (ac != null) {
            LogUtil.d("ac != null")
            // Cancel opens the /login/login route from the current activity, then finishes all
            // tracked activities and this one. OK runs autoLogin for the stored user id. On
            // success it sets that id on the returned model, stores the model, logs into IM with
            // IMManager.account's identifier and signature, and finishes. On failure it only shows
            // a toast, so this activity stays open.
            commDialog!!.CommDialog(ac!!, msg, R.color.color_ff4444, object : CommDialog.Callback {
                override fun onCancel() {
                    PRouter.openUrl(ActivityManager.getInstance().currentActivity(), "/login/login")
                    ActivityManager.getInstance().finishAllActivity();
                    finish()
                }

                @SuppressLint("CheckResult")
                override fun onOK() {
                    ReposityManager.getInstance().getRepository(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId())
                            .subscribe(Consumer { loginModel ->
                                loginModel.uid = UserInfoManager.getUserId()
                                UserInfoManager.updateLoginModel(loginModel)
                                IMManager.getInstance().login(IMManager.account.getIdentifier(), IMManager.account.getUserSig())
                                finish()

                            }, Consumer { throwable ->
                                ToastUtil.show(this@SchemeHandlerActivity, "重新登录失败，请退出！")
                                throwable.printStackTrace()
                            })
                }
            })
            // Keeps only the activity the dialog is anchored on, which is chosen again by the same
            // adolescent-mode test. getLoginModel must not return null here, or the !! throws.
            if(UserInfoManager.getLoginModel()!!.isOpenAdolescent()) {
                ActivityManager.getInstance().finishAllActivityExcept(YouthModeActivity::class.java)
            }else{
                ActivityManager.getInstance().finishAllActivityExcept(MainActivity::class.java)
            }
           }else{
            LogUtil.d("ac == null")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (uri != null) {
            val scheme = uri.scheme
            val host = uri.host
            val path = uri.path
            val pathOrURL = uri.toString()
            when (pathOrURL) {
                "qiyu://maomi/exitApp" -> {
                    showExitDialog(null)
                }
                else -> finish()
            }
        } else {
            finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This only stores the new intent. The URI is read only in onCreate, so a link delivered
        // to an existing instance is not acted on.
        setIntent(intent)
    }

    /**
     * 按id从缓存里找View，缓存里没有时用findViewById查找并缓存起来。
     * 使用clearViewCache释放缓存。
     */
    fun findCachedView(id: Int): View? {
        // The map is created on first use. A null from findViewById is stored as well, but a
        // stored null reads back like a miss, so that id is looked up again on the next call.
        if (viewCache == null) viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    /**
     * 清空缓存的view
     */
    fun clearViewCache() {
        // The map stays allocated and is only emptied, so later findCachedView calls fill it again
        // from findViewById.
        if (viewCache != null) viewCache!!.clear()
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The key is reported to NBS before the default handling decides the return value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name);
        return super.onKeyDown(keyCode, event)
    }

    lateinit var traceUnit: NBSTraceUnit
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // In onStart and onStop the state monitor is told before the superclass call, whereas
        // onCreate, onRestart and onResume place super between begin and end calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
