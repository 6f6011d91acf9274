/*
 * Settings screen where each row routes to another page through PRouter, starts WeChat binding,
 * clears the cache, opens a network diagnostic, or logs out. refreshUserStatus redraws the cache
 * size and binding status on every onResume and whenever bindWxLiveData emits. Update results
 * arrive through updataLiveData and go to applyUpdate, which starts an update only if the offered
 * code is greater than versionCode. setViewData hands the activity to the view model before
 * registering the click listeners that call into it.
 */
package com.galmeto.moudule.user.setting

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortenex.woodpeckerlib.WoodpeckerManager
import com.pince.prouter.PRouter
import com.pince.share.Platform
import com.pince.share.UShare
import com.pince.toast.ToastUtil
import com.pince.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.utils.CacheUtils

@Route(path = "/userCenter/setting")
class SettingActivity : BaseActivity<SettingViewModel>() {
    override fun requestLayoutId() = R.layout.activity_setting

    private var versionCode = 0


    override fun observeLiveData() {
        viewModel.updataLiveData.observe(this, Observer {
            if (null != it)
                applyUpdate(it)
        })

        // The emitted value is never read; any emission triggers a full redraw from
        // UserInfoManager.
        viewModel.bindWxLiveData.observe(this, Observer {
            refreshUserStatus()
        })
    }

    // Shows cache size and the WeChat / phone binding state of the current user
    private fun refreshUserStatus() {
        val cacheSize: TextView = findViewById(R.id.tvCacheSize)
        cacheSize.text = CacheUtils().getCacheSize()
        // Both values are read through safe calls, so with no stored user both are null and both
        // rows show the unbind text.
        var isBindWx = UserInfoManager.getUserInfo()?.isUidBindWeiXin
        val phoneNumber = UserInfoManager.getUserInfo()?.cellphone
        // Null and false both fall through to the unbind text.
        if (isBindWx != null && isBindWx) {
            var tvWxBindStatus: TextView = findViewById(R.id.wxBindStatus)
            tvWxBindStatus.text = getString(R.string.has_bind)
        } else {
            var tvWxBindStatus: TextView = findViewById(R.id.wxBindStatus)
            tvWxBindStatus.text = getString(R.string.unbind)
        }
        // A value shorter than 11 characters counts as unbound: a 10-character number shows
        // unbind, while an 11-character number is shown as is.
        if (phoneNumber != null && phoneNumber.length >= 11) {
            var tvWxBindStatus: TextView = findViewById(R.id.phoneBindStatus)
            tvWxBindStatus.text = phoneNumber
        } else {
            var tvWxBindStatus: TextView = findViewById(R.id.phoneBindStatus)
            tvWxBindStatus.text = getString(R.string.unbind)
        }
    }

    override fun onResume() {
        super.onResume()
        // The binding state is re-read from UserInfoManager each time the screen returns to the
        // foreground.
        refreshUserStatus()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("设置")
        // This runs before the listeners below are set, and one of them calls loginWeChat on the
        // view model.
        viewModel.setActivityHandler(this)
        findViewById<FrameLayout>(R.id.flModifyPwd).setOnClickListener {
            PRouter.open(this, "/userCenter/modifyPwdByPhone")
        }
        findViewById<FrameLayout>(R.id.flBindPhone).setOnClickListener {
            PRouter.open(this, "/userCenter/bindPhone")
        }

        findViewById<FrameLayout>(R.id.flFeelBack).setOnClickListener {
            PRouter.open(this, "/userCenter/feedBack")
        }

        findViewById<FrameLayout>(R.id.flBindWeChat).setOnClickListener {
            // Without the WeChat client installed, only a toast is shown and loginWeChat is not
            // called.
            if (!UShare.isInstalled(this, Platform.Wechat)) {
                ToastUtil.showToast(this, "您还未安装微信客户端")
            } else {
                viewModel.loginWeChat()
            }
        }
        findViewById<FrameLayout>(R.id.flClearData).setOnClickListener {
            CacheUtils().clearCache()
            val cacheSize: TextView = findViewById(R.id.tvCacheSize)
            // The label is set to 0KB directly instead of being re-measured with getCacheSize.
            cacheSize.text = "0KB"
        }
        findViewById<Button>(R.id.llLoginOut).setOnClickListener {
            performLogout()
        }

        findViewById<FrameLayout>(R.id.flBackList).setOnClickListener {
            PRouter.open(this, "/userCenter/BlackListActivity")
        }
        findViewById<FrameLayout>(R.id.fmDelete).setOnClickListener {
            PRouter.open(this, "/userCenter/deleteAccount")
        }
        findViewById<FrameLayout>(R.id.fmNetTest).setOnClickListener {
            // The host URL, user id and app id are all passed to the diagnostic tool as strings.
            WoodpeckerManager.start(this, EnvironmentConfig.HOST_URL, UserInfoManager.getUserId().toString(), BaseApplication.getAppId().toString())
        }
        findViewById<FrameLayout>(R.id.fmAboutMe).setOnClickListener {
            PRouter.open(this, "/userCenter/aboutMe")
        }
        findViewById<FrameLayout>(R.id.teenMode).setOnClickListener {
            PRouter.open(this, "/Youth/YouthStartActivity")
        }

    }

    /**
     * The order is: clear session state, finish every activity known to ActivityManager, open the
     * login page, then finish this activity as well.
     */
    private fun performLogout() {
        EnvironmentConfig.onLogout()
        ActivityManager.getInstance().finishAllActivity()
        PRouter.open(this, "/login/login")
        finish()
    }


    private fun applyUpdate(model: UpDataModel) {
        val code = model.code
        // Example: with versionCode 5, an offered code of "6" starts the update, while "5" or
        // lower shows the no-update toast.
        if ((code.toInt() > versionCode)) {
            val updateHelper = UpdateHelper(this, "$packageName.fileProvider")
            updateHelper.startUpdate(model, true)
        } else {
            val toast = Toast.makeText(this, R.string.tips_no_updata, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

}
