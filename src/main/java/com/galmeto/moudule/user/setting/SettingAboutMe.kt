package com.galmeto.moudule.user.setting

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.pince.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UpDataModel
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.moudule.user.R

import com.calrovel.live.activity.WebActivity

@Route(path = "/userCenter/aboutMe")
class SettingAboutMe : BaseActivity<SettingViewModel>() {

    override fun requestLayoutId() = R.layout.activity_setting_about_me

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // The year is fixed text; only the app name comes from resources.
        findViewById<TextView>(R.id.tvName).text = "\u00a9Copyright 2019 " + getString(R.string.app_name)
    }

    // Installed version code, compared against the code of an available update
    private var versionCode = 0
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("关于我们")
        var versionName = packageManager.getPackageInfo(packageName, 0).versionName
        // This is set before the check-version listener below exists, so any update result is
        // compared against the installed code rather than the initial 0.
        versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        findViewById<TextView>(R.id.tvVersionNum).text = "Ver${versionName}"
        findViewById<FrameLayout>(R.id.flRegisterInfor).setOnClickListener {
            val model = WebTransportModel()
            model.title = "用户协议"
            // Only a locale country of exactly CN picks the Ch page; every other country,
            // including an empty one, gets the Hk page.
            if (this.resources.configuration.locale.country == "CN") {
                model.url = WebUrlConfig.lanprotocolscCh
            } else {
                model.url = WebUrlConfig.lanprotocolscHk
            }
            WebActivity.startWebActivity(this, model)
        }
        findViewById<FrameLayout>(R.id.flUserPrivacyInfor).setOnClickListener {
            val model = WebTransportModel()
            model.title = "隐私政策"
            if (this.resources.configuration.locale.country == "CN") {
                model.url = WebUrlConfig.privacyscCh
            } else {
                model.url = WebUrlConfig.privacyscHk
            }
            WebActivity.startWebActivity(this, model)
        }
        findViewById<FrameLayout>(R.id.flCheckVersion).setOnClickListener {
            viewModel.checkUpdata()
        }

        findViewById<FrameLayout>(R.id.flFeedBack).setOnClickListener {
            PRouter.open(this, "/userCenter/feedBack")
        }

    }

    override fun observeLiveData() {
        viewModel.updataLiveData.observe(this, Observer {
            // Null emissions are ignored, so they produce neither a toast nor an update.
            if (it != null)
                applyUpdate(it)
        })
    }


    private fun applyUpdate(model: UpDataModel) {
        val code = model.code
        // Example: with installed code 12, an offered code of "13" starts the update, and "12" or
        // "11" shows the toast; the model's code is parsed with toInt before comparing.
        if ((code.toInt() > versionCode)) {
            // The authority passed to UpdateHelper is the package name followed by .fileProvider.
            val updateHelper = UpdateHelper(this, "$packageName.fileProvider")
            updateHelper.startUpdate(model, true)
        } else {
            val toast = Toast.makeText(this, R.string.tips_no_updata, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

}
