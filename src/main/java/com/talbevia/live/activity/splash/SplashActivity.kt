/*
 * Runs the launch screen: it asks for storage and phone-state permissions, then has the view model
 * fetch host config, which in turn yields a login result and a boot image through two LiveData
 * streams. Each observer records its own finished flag and calls tryJump, so navigation waits for
 * whichever result arrives last. With a usable boot image the cover is shown and the countdown
 * view decides when to leave, either when it finishes or on a tap; without one the screen leaves
 * after a one-second delay. Leaving goes to the main or login route depending on the login result
 * and finishes this activity.
 */
package com.talbevia.live.activity.splash

import android.Manifest
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.talbevia.live.R
import com.talbevia.live.widght.CountDownView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pince.imageloader.ImageLoader
import com.pince.logger.LogUtil
import com.pince.permission.PermissionCallback
import com.pince.prouter.PRouter
import com.pince.ut.MainThreadHelper
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BootImg
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.biz.login.PhonePemissionDialog

import kotlinx.android.synthetic.main.activity_splash.*

import com.calrovel.live.activity.WebActivity

@NBSInstrumented
class SplashActivity : BaseActivity<SplashViewModel>() {
    /**
     * Stays false unless the login stream emits true, so a null or failed login result leads to
     * the login route.
     */
    private var isLoggedIn = false
    private var loginFinished = false
    private var bootFinished = false
    /**
     * Set only when the boot image has a non-empty image URL; tryJump uses it to choose the
     * countdown over the one-second delay.
     */
    private var bootImg: BootImg? = null

    /**
     * 启动图与登录检测都完成后才跳转
     */
    private fun tryJump() {
        if (bootFinished && loginFinished) {
            if (bootImg != null) {
                cdvTime.visibility = View.VISIBLE
                cdvTime.start()
            } else {
                // There is no cover to show, so wait one second before jumping; this also covers
                // the error path where the stream emitted null.
                MainThreadHelper.postDelayed(Runnable {
                    jump()
                }, 1000)

            }

        }
    }

    private fun jump() {
        if (isLoggedIn) toMain() else toLogin()
    }

    private fun requestStartupPermissions() {
        // onDenied does not stop startup: after the explanation dialog is dismissed it calls
        // startFetch just as onGranted does.
        permissionHelper.requestPermissions(mapOf(Pair(Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件读写权限"),
                Pair(Manifest.permission.READ_PHONE_STATE, "读取手机状态")), object : PermissionCallback {
            override fun onGranted() {
                LogUtil.d("获取文件读取权限,手机状态权限成功")
                viewModel.startFetch()

            }

            override fun onDenied(permission: String?, permissionDesc: String?) {
                LogUtil.d("获取文件读取权限,手机状态权限失败")
                val toast = android.widget.Toast.makeText(this@SplashActivity, "APP需要获取相关权限才能运行",
                        android.widget.Toast.LENGTH_SHORT)
                toast.show()
                var dialog = PhonePemissionDialog()
                dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDismiss(dialog: DialogFragment, data: Any) {
                        super.onDismiss(dialog, data)
                        viewModel.startFetch()
                    }
                })
                dialog.show(supportFragmentManager)
            }
        })
    }

    private fun toLogin() {
        PRouter.route(this, "/login/login")
        finish()
    }

    private fun toMain() {
        PRouter.route(this, "/main/main")
        finish()
    }

    override fun observeLiveData() {

        viewModel.bootImgLiveData.observe(this, Observer<BootImg> { b ->

            bootFinished = true
            if (b != null) {
                // A null result (sent when loading fails) or an empty image still marks the boot
                // step finished but leaves bootImg null.
                if (b.image?.isNotEmpty() == true) {
                    if (!TextUtils.isEmpty(b.last_referer)) {
                        UserInfoManager.setLastReferer(b.last_referer)
                    }
                    bootImg = b
                    ivCover.visibility = View.VISIBLE
                    ImageLoader.with(this@SplashActivity).load(b.image).into(ivCover)
                    // The cover only becomes clickable when there is a link to open in the web
                    // page.
                    if (b.href?.isNotEmpty() == true) {
                        ivCover.setOnClickListener {
                            var transportModel = WebTransportModel()
                            transportModel.url = b.href
                            transportModel.title = b.title
                            WebActivity.startWebActivity(this@SplashActivity, transportModel)
                        }
                    }
                }
            }
            tryJump()
        })

        viewModel.loginModelLiveData.observe(this, Observer<Boolean> { b ->

            loginFinished = true
            if (b != null) {
                isLoggedIn = b!!
            }
            tryJump()
        })
    }

    @SuppressLint("LogNotTimber")
    override fun setViewData(savedInstanceState: Bundle?) {
        cdvTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps are ignored while the countdown is not running, for example before tryJump
                // has started it.
                if (!cdvTime.isCounting()) {
                    return
                }
                cdvTime.cancel()
                jump()
            }
        })

        cdvTime.setOnCountDownFinishListener(object : CountDownView.OnCountDownFinishListener {
            override fun onFinish() {
                jump()
            }
        })
        requestStartupPermissions()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_splash
    }

}
