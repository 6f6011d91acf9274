/*
 * Backs a user-action dialog. Each public method calls a guild or user repository, using the
 * current user's id from UserInfoManager, and subscribes to the result. Outcomes are reported
 * through toasts and through LiveData fields that the dialog observes. Successful report,
 * blacklist and guild-removal calls all post to dissMissLiveData, so one observer can close the
 * dialog for any of them. Removing a member also sends a group message through the IM SDK after
 * the server confirms the removal.
 */
package com.galmeto.moudule.user.dialog

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.GuildLeaveMessage
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

class BlackReportViewModel constructor(application: Application) : BaseViewModel(application) {

    /**
     * Carries Unit rather than data, because observers only need the signal that an action
     * succeeded.
     */
    val dissMissLiveData by lazy { MutableLiveData<Unit>() }
    val unforbiddenLiveData by lazy { MutableLiveData<Any>() }
    val bannedTalkData by lazy { MutableLiveData<BannedTalkBean>() }

    @SuppressLint("CheckResult")
    fun unforbidTalk(bannedId: String) {
        GuildReposity::class.java.getRepo()
                .unforbiddenTalk(UserInfoManager.getUserId(), bannedId)
                .subscribe({
                    unforbiddenLiveData.value = it
                    asToast("解禁成功", mContext)
                }, {
                    it.message?.let { asToast(it, mContext) }
                })
    }

    @SuppressLint("CheckResult")
    fun reportUser(reason: String, targetId: Int) {
        UserReposity::class.java.getRepo()
                .reportUser(UserInfoManager.getUserId(), targetId, reason)
                .withShowLoading(this)
                .subscribe({
                    dissMissLiveData.value = Unit
                    asToast("举报成功", mContext)
                }, {
                    it.message?.let { asToast(it, mContext) }
                    it.printStackTrace()
                })
    }

    /**
     * Builds the leave notice and sends it to the group conversation whose id comes from
     * GuildInfoManager, the same id that is placed inside the message.
     */
    private fun sendLeaveMessage(leaveUid: String, name: String) {
        val guildLeaveMessage = GuildLeaveMessage(leaveUid, name, GuildInfoManager.getGroupId())
        val conversation =
            TIMManager.getInstance().getConversation(TIMConversationType.Group, GuildInfoManager.getGroupId())
        // Both callback bodies are empty, so neither a failed nor a successful send changes any
        // state or shows a toast.
        conversation.sendMessage(guildLeaveMessage.buildTimMsg(), object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess(timMessage: TIMMessage?) {
            }
        })
    }

    /**
     * 检测被禁言用户的禁言状态
     */
    @SuppressLint("CheckResult")
    fun checkIsForbidden2(memberId: String) {
        GuildReposity::class.java.getRepo()
                .checkIsForbidden(memberId)
                .subscribe({
                    // Publishes the ban status for memberId; on failure bannedTalkData keeps its
                    // previous value.
                    bannedTalkData.value = it
                }, {
                    it.message?.let { asToast(it, mContext) }
                })
    }

    @SuppressLint("CheckResult")
    fun addToBlackList(targetId: Int) {
        UserReposity::class.java.getRepo()
                .optionBlackList(UserInfoManager.getUserId(), targetId, "add")
                .withShowLoading(this)
                .subscribe({
                    dissMissLiveData.value = Unit
                    asToast("拉黑成功", mContext)
                }, {
                    // This server error text counts as a duplicate. The user gets a friendlier
                    // toast, the stack trace is skipped, and dissMissLiveData is not posted, so
                    // the dialog stays open.
                    if (it.message == "Err_SNS_BlackListAdd_Already_Exist") {
                        asToast("该用户已被拉黑", mContext)
                        return@subscribe
                    }
                    it.message?.let { asToast(it, mContext) }
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun leaveOrganize(leaveUid: String, name: String) {
        GuildReposity::class.java.getRepo()
                .leaveOrganizeMember(UserInfoManager.getUserInfo()!!.uid, leaveUid, "organize")
                .subscribe({
                    // Runs only in the success branch, so no group notice is sent when the server
                    // call fails; the notice goes out before the dialog is dismissed.
                    sendLeaveMessage(leaveUid, name)
                    dissMissLiveData.value = Unit
                    asToast("已请离工会", mContext)
                }, {
                    it.message?.let { asToast(it, mContext) }
                })
    }
}
