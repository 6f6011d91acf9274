/*
 * Drives the profile edit screen. It loads a user's home page into homePageLiveData, uploads a new
 * avatar as a multipart request, and submits text profile fields through the user repository.
 * After a successful avatar upload or profile save, the new value is pushed to the IM profile
 * through TCUserInfoMgr. loadUserInfo then refetches the current user so that the cached
 * UserInfoManager copy follows the server. The avatar reply arrives on a listener callback, so the
 * parsed outcome is posted to the main thread before LiveData and toasts are touched.
 */
package com.galmeto.moudule.user.edit

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.pince.renovace2.request.upload.UploadListener
import com.pince.renovace2.request.upload.UploadRequest
import com.pince.toast.ToastUtil
import com.pince.ut.MainThreadHelper
import com.pince.ut.helper.ActivityManager
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.constants.AuthType
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.TCUserInfoMgr

import java.io.File

import okhttp3.MediaType
import okhttp3.Response

class UserInfoEditViewModel(application: Application) : BaseViewModel(application) {

    val homePageLiveData by lazy { MutableLiveData<UserHomePageModel>() }

    val uploadAvatarLiveData by lazy { MutableLiveData<Boolean>() }

    @SuppressLint("CheckResult")
    private fun loadUserInfo() {
        UserReposity::class.java.getRepo()
                .getUserInfo(UserInfoManager.getUserId())
                .subscribe({
                    UserInfoManager.setUserInfo(it)
                }, {
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun loadHomePage(targetId: Int) {
        UserReposity::class.java.getRepo()
                .userHomePage(targetId, UserInfoManager.getUserId())
                .subscribe({
                    homePageLiveData.value = it
                }, {
                    it.printStackTrace()
                    ToastUtil.show(mContext, it.message)
                })
    }

    /**
     * 头像上传
     */
    fun uploadAvatar(avatar: String) {
        asToast("头像上传中", mContext)
        // The upload bypasses the repository. It posts the file under the form field avatar, with
        // the uid as a plain parameter, and onResponse parses the JSON reply by hand.
        UploadRequest(UploadHttpConfig::class.java)
                .url("${EnvironmentConfig.HOST_URL}/q100/updateUserInfo")
                .addFile(UploadRequest.FileInput(File(avatar), "avatar", MediaType.parse("image/jpeg; charset=utf-8")))
                .addParam("uid", UserInfoManager.getUserId().toString())
                .upload(object : UploadListener() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        e?.message?.let { asToast(it, mContext) }
                    }

                    override fun onResponse(response: Response?) {
                        val result = response?.body()?.string()?.trim()
                        LogUtil.d("updateUserInfo$result")
                        val json = NBSJSONObjectInstrumentation.init(result)
                        // optInt returns 0 when code is absent, so any reply without an explicit
                        // 200 takes the failure branch.
                        val code = json.optInt("code")
                        // LiveData.value must be set on the main thread, so all result handling is
                        // posted there.
                        MainThreadHelper.post(Runnable {
                            if (code == 200) {
                                val data = json.getJSONObject("data")
                                val newAvatar = data.optString("avatar")
                                // Users whose authStatus equals AuthType.OK get a pending-review
                                // message instead of the success message. The new avatar is still
                                // pushed to the IM profile in both cases.
                                if (UserInfoManager.getUserInfo()?.authStatus == AuthType.OK.type) {
                                    asToast("提交成功，运营人员正在加紧审核", mContext)
                                } else {
                                    asToast("头像修改成功", mContext)
                                }
                                // Only the avatar argument is filled here; updateProfile fills
                                // only the nickname.
                                TCUserInfoMgr.getInstance().updateUserInfo(null, newAvatar)
                                loadUserInfo()
                                uploadAvatarLiveData.value = true
                            } else {
                                json.optString("message")?.let { asToast(it, mContext) }
                                uploadAvatarLiveData.value = false
                            }
                        })
                    }
                })
    }

    /**
     * 提交用户信息
     */
    @SuppressLint("CheckResult")
    fun updateProfile(nickname: String, age: String, sign: String, sex: String, constellation: String) {
        // 性别文字转为接口值：男 -> 1，女 -> 2
        var tempSex = sex
        // Only the exact strings 男 and 女 are mapped, to 1 and 2. Any other value, including an
        // input already given as 1 or 2, is sent unchanged.
        if (sex == "男")
            tempSex = "1"
        if (sex == "女")
            tempSex = "2"
        UserReposity::class.java.getRepo()
                .updateUserInfo(
                        UserInfoManager.getUserId(),
                        nickname,
                        age,
                        sign, tempSex,
                        constellation
                )
                .subscribe({
                    asToast("修改成功", mContext)
                    TCUserInfoMgr.getInstance().updateUserInfo(nickname, null)
                    loadUserInfo()
                    // The screen closes as soon as the save succeeds; loadUserInfo runs
                    // asynchronously and is not awaited first.
                    ActivityManager.getInstance().finishCurrentActivity()
                }, {
                    it.printStackTrace()
                    ToastUtil.show(mContext, it.message)
                })
    }
}
