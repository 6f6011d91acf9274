/*
 * Runs the login screen. It offers QQ, WeChat, carrier one-tap phone login, a verification-code
 * page, and links to the privacy policy and user agreement, and it sends each login through
 * LoginViewModel. Every login entry first checks a stored protocol-accepted flag; if the flag is
 * unset, it shows ProtocolDialog, whose positive click resumes the same action. Phone login tries
 * OauthManager one-tap while oneKeyEnabled holds and falls back to "/login/loginbyphone" once that
 * flag is cleared. Login results come back through the listener set in observeLiveData, which
 * hides the loading dialog and, on success, opens "/main/main" and finishes.
 */
package com.galmeto.biz.login

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.phone.live.phonelogin.ConfigUtils
import com.phone.live.phonelogin.OauthManager
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.renovace2.RenovaceException
import com.pince.share.Platform
import com.pince.share.UShare
import com.pince.toast.ToastUtil
import com.pince.ut.MainThreadHelper
import com.pince.ut.SpUtil
import com.pince.ut.helper.ActivityManager
import com.pince.ut.helper.RequestCodeCreator
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.LoginModel
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.bzupdate.UpdateHelper
import kotlinx.android.synthetic.main.login_activity.*
import com.calrovel.live.activity.WebActivity

@Route(path = "/login/login")
class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {

    /**
     * Set true when phoneLogin starts one-tap and never cleared in this class, so a later one-tap
     * failure that disables one-tap jumps straight to the phone number page.
     */
    private var pendingPhoneLogin = false
    /**
     * Starts true, so the first phone tap tries one-tap. It is cleared by a failed number prefetch
     * or by a one-tap failure code other than 1011, 1022 and 1031.
     */
    private var oneKeyEnabled = true
    /**
     * One instance is kept for the activity's life so that onPause and onResume remove exactly the
     * callback posted earlier.
     */
    private var hideDialogRunnable = HideRunnable()

    override fun requestLayoutId(): Int {
        return R.layout.login_activity
    }

    inner class HideRunnable : Runnable {
        override fun run() {
            hideLoadDialog()
        }
    }


    /**
     * 开始一键登陆
     */
    private fun startOneKeyLogin() {
        showLoadDialog("")
        // The first callback handles the user choosing another login method from the one-tap
        // screen, and the second receives the one-tap result.
        OauthManager.getInstance().oneKeyLogin(this, 2, object : ConfigUtils.OtherLoginCallBack{
            override fun onOtherLogin() {
                hideLoadDialog()
                PRouter.navigate(this@LoginActivity,"/login/loginbyphone")
            }
        }, object : OauthManager.OauthCallBack{
            override fun onSuccess(
                appId: String, accessToken: String, telecom: String, timestamp: String,
                randoms: String, sign: String, version: String, device: String
            ) {
                LogUtil.d("onekeyLogin sign-->" + sign)

                // The loading dialog stays up here; the login result listener set in
                // observeLiveData hides it.
                oneKeyEnabled = true
                viewModel.oneKeyLogin(
                    appId, "YOUR_APP_KEY", accessToken, telecom,
                    timestamp, randoms, sign, version, device
                )
            }

            override fun onFailure(code: Int, msg: String?) {
                hideLoadDialog()
                LogUtil.d("onekeyLogin code-->$code" + msg)
                // Code 1011 is the only failure that gets no toast.
                if (1011 != code) {
                    ToastUtil.show(
                        this@LoginActivity,
                        msg
                    )
                }
                // Codes 1011, 1022 and 1031 keep one-tap enabled and navigate nowhere. Any other
                // code disables one-tap and, because phoneLogin set pendingPhoneLogin, opens the
                // phone number page now.
                if (1011 != code && 1022 != code && 1031 != code) {
                    oneKeyEnabled = false
                    if (pendingPhoneLogin) {
                        PRouter.navigate(this@LoginActivity, "/login/loginbyphone")
                    }
                }
            }
        })


    }

    /**
     * Phone login: one-tap login while the carrier offers it, else the phone number page.
     */
    private fun phoneLogin() {
        if (oneKeyEnabled) {
            pendingPhoneLogin = true
            startOneKeyLogin()
        } else {
            PRouter.navigate(this, "/login/loginbyphone")
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        loginByQQ.setOnClickListener(this)
        loginByWeixin.setOnClickListener(this)
        btnPhone.setOnClickListener(this)
        btnVerification.setOnClickListener(this)
        // Returning true consumes long presses on the root view, so nothing else reacts to them.
        mRootView.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                return true
            }
        })


        tvUserPrivate.setOnClickListener(this)
        tvUserAgreement.setOnClickListener(this)
        // The number prefetch only runs when BaseApplication.appId is 72; for other ids,
        // oneKeyEnabled keeps its initial true.
        if (72 == BaseApplication.appId) {
            //预取号
            OauthManager.getInstance().prefetchNumber(this, object : OauthManager.PrepareNumCallBack{
                override fun onSuccess() {
                   oneKeyEnabled =true
                }

                override fun onFailure(code: Int, msg: String) {
                LogUtil.e("getNumFair"+code+"----"+msg)
                    oneKeyEnabled = false
                }
            })
        }
        // The update result arrives through getUpdateLiveData, which is observed in
        // observeLiveData.
        viewModel.checkUpdate()

        // The protocol dialog appears by itself until accepted. Only its negative click is handled
        // here, showing the refusal tip, so no login starts from this dialog.
        if (!isProtocolAccepted()) {
            showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    showProtocolRefuseDialog()
                }
            })
        }
    }

    fun isProtocolAccepted(): Boolean {
        // A missing value counts as not accepted, so the dialog keeps appearing until
        // "isReadProtocol" is stored as true.
        return SpUtil.get("protocolConfig").getBoolean("isReadProtocol", false)
    }

    fun showProtocolDialog(listener: BaseDialogFragment.BaseDialogListener) {

        val dialog = ProtocolDialog.TipBuild()
            .setListener(listener)
            .build()
        dialog.show(supportFM, this)
    }

    /**
     * This tip carries no listener, so the user stays here and the protocol check runs again on
     * the next login tap.
     */
    private fun showProtocolRefuseDialog() {
        val fragment = CommonTipDialog.TipBuild()
            .setContent("若不同意协议则无法继续登录哦")
            .setTittle("提示")
            .setPositiveText("确定")
            .build()
        fragment.show(supportFM)
    }

    override fun isToolBarEnable(): Boolean {

        return false
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // From Lollipop on, content is laid out behind a transparent status bar; older versions
        // use the full-screen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View
                .SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // All three "last used" markers are hidden first so that at most one shows. A last_referer
        // other than "weixin", "qq" or "sy", including null, leaves all of them hidden.
        tvPhoneLast.visibility = View.GONE
        tvWeixinLast.visibility = View.GONE
        tvQqLast.visibility = View.GONE
        when (UserInfoManager.last_referer) {
            "weixin" -> tvWeixinLast.visibility = View.VISIBLE
            "qq" -> tvQqLast.visibility = View.VISIBLE
            "sy" -> tvPhoneLast.visibility = View.VISIBLE
        }
    }

    override fun observeLiveData() {
        // This must run before any login call, because the listener registered here is what hides
        // the loading dialog and navigates.
        viewModel.setActivity(this)
        viewModel.setLoginResultListener(object : LoginViewModel.LoginResultListener {
            override fun onLoginSuccess(loginData: LoginModel) {
                LogUtil.d("lgoin--onLoginSuccess")
                hideLoadDialog()
                // EnvironmentConfig.onLogin receives the LoginModel before the main route opens,
                // and finish() drops the login page from the back stack.
                EnvironmentConfig.onLogin(loginData)
                PRouter.navigate(
                    this@LoginActivity,
                    "/main/main"
                )
                finish()
            }

            override fun onLoginStart() {
                LogUtil.d("lgoin--onLoginStart")
                showLoadDialog("")
            }

            override fun onLoginFailed(e: Throwable) {
                LogUtil.d("lgoin--onLoginFailed")
                // A RenovaceException whose code is 500 gets a dialog with no cancel button instead
                // of a toast.
                if (e is RenovaceException) {
                    if (e.code == 500) {
                        val fragment = CommonTipDialog.TipBuild()
                            .setTittle("提示")
                            .setContent("请先绑定已有账号，再使用手机号一键登录，平台暂不支持手机号注册")
                            .isNeedCancelBtn(false)
                            .build()
                        fragment.show(supportFM)
                    } else {
                        ToastUtil.show(
                            this@LoginActivity,
                            "登录失败\n" + Utility.getErrMsg(e.message)
                        )
                    }
                } else {
                    ToastUtil.show(
                        this@LoginActivity,
                        "登录失败\n" + Utility.getErrMsg(e.message)
                    )
                }
                hideLoadDialog()
            }
        })
        // Null emissions are skipped, and the FileProvider authority is built as
        // "<packageName>.fileProvider".
        viewModel.getUpdateLiveData().observe(this, Observer {
            it?.let {
                val upHelper = UpdateHelper(this, "${packageName}.fileProvider")
                upHelper.requestUpdate(it,false)
            }
        })
    }

    companion object {
        /**
         * Generated once, when the companion object is initialised, and compared against incoming
         * results in onActivityResult.
         */
        val requestCode: Int = RequestCodeCreator.generate()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.d("lgoin--onActivityResult $requestCode --- $resultCode")
        // The parameter shadows the companion field, so Companion.requestCode is written out.
        // Results with any other code are handed to UShare.
        if (requestCode != Companion.requestCode) {
            UShare.onActivityResult(requestCode, resultCode, data)
        }
        // A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled external screen also
        // dismisses the loading dialog.
        if (resultCode == 0) {
            hideLoadDialog()
        }
    }

    /**
     * super is not called. Back is handed to ActivityManager.getInstance().exitApp() instead of
     * closing only this page.
     */
    override fun onBackPressed() {
        ActivityManager.getInstance().exitApp()
    }

    override fun onClick(v: View?) {
        // Views are compared by reference. Each of the four login entries runs its action directly
        // once the protocol is accepted. Otherwise it shows ProtocolDialog, whose positive click
        // runs the same action and whose negative click shows the refusal tip.
        if (v == loginByQQ) {
            if (isProtocolAccepted()) {
                viewModel.thirdLogin(Platform.QQ)
            } else {
                showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                        showProtocolRefuseDialog()
                    }

                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        viewModel.thirdLogin(Platform.QQ)
                    }
                })
            }

        } else if (v == loginByWeixin) {
            if (isProtocolAccepted()) {
                viewModel.thirdLogin(Platform.Wechat)
            } else {
                showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                        showProtocolRefuseDialog()
                    }

                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        viewModel.thirdLogin(Platform.Wechat)
                    }
                })
            }

        } else if (v == btnPhone) {
            if (isProtocolAccepted()) {
                phoneLogin()
            } else {
                showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                        showProtocolRefuseDialog()
                    }

                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        phoneLogin()
                    }
                })
            }

        } else if (v == btnVerification) {
            if (isProtocolAccepted()) {
                PRouter.navigate(this, "/login/loginbyverification")
            } else {
                showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                        showProtocolRefuseDialog()
                    }

                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        PRouter.navigate(this@LoginActivity, "/login/loginbyverification")
                    }
                })
            }

        } else if (v == tvUserPrivate) {   //隐私政策
            val model = WebTransportModel()
            model.title = "隐私政策"
            // Only the country code "CN" selects the Ch address; any other country, including an
            // empty one, gets the Hk address. The user agreement below follows the same rule.
            if (resources.configuration.locale.country.equals("CN"))
                model.url = WebUrlConfig.privacyscCh
            else
                model.url = WebUrlConfig.privacyscHk
            WebActivity.startWebActivity(this, model)

        } else if (v == tvUserAgreement) {
            val model = WebTransportModel()
            model.title = "用户协议"
            if (resources.configuration.locale.country.equals("CN"))
                model.url = WebUrlConfig.lanprotocolscCh
            else
                model.url = WebUrlConfig.lanprotocolscHk
            WebActivity.startWebActivity(this, model)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback before hiding keeps a stale delayed hide from firing after the
        // activity returns.
        MainThreadHelper.removeCallbacks(hideDialogRunnable)
        hideLoadDialog()
        LogUtil.d("lgoin--onPause")
    }

    override fun onResume() {
        super.onResume()
        // A loading dialog still showing on resume is hidden after 3000 ms. Removing the callback
        // first keeps only one delayed hide pending across repeated resumes.
        if (null != loadDialog && loadDialog!!.isShowing) {
            MainThreadHelper.removeCallbacks(hideDialogRunnable)
            MainThreadHelper.postDelayed(hideDialogRunnable, 3000)
        }
    }
}
