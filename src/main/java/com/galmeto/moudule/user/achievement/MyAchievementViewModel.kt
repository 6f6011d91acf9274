/*
 * Fetches the current user's achievements and changes which medal is worn, both through
 * UserReposity, and publishes the results in LiveData for observers. A successful wear change is
 * followed by a fresh user info request, whose result is stored in UserInfoManager. lastBeen is
 * plain state held for callers and is not read by the other methods here.
 */
package com.galmeto.moudule.user.achievement

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class MyAchievementViewModel(application: Application) : BaseViewModel(application) {

    val achievementLiveData by lazy { MutableLiveData<AchievementModel>() }
    val onWearLiveData by lazy { MutableLiveData<AchievementModel.MedalsItemsBean.ItemsBean>() }
    /**
     * Last medal passed in by a caller; null until one is set.
     */
    private var lastBeen: AchievementModel.MedalsItemsBean.ItemsBean? = null
    /**
     * 加载我的奖状列表
     */
    @SuppressLint("CheckResult")
    fun loadAchievements() {
        getRep(UserReposity::class.java).getAchievement(UserInfoManager.getUserId().toString())
            .subscribe(Consumer {
                // On error only a stack trace is printed, so observers get no value when loading
                // fails.
                achievementLiveData.value = it
            }, Consumer { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun wearMedal(medal: AchievementModel.MedalsItemsBean.ItemsBean) {
        // A medal that is already worn sends "unweare" to take it off; otherwise its field selects
        // the medal to wear.
        val fieldStr = if (medal.isOnWeared) {
            "unweare"
        } else {
            medal.field
        }
        getRep(UserReposity::class.java).getWearMedals(UserInfoManager.getUserId().toString(), fieldStr
        ).subscribe({
            // Publishes the argument itself rather than a server reply; isOnWeared is not changed
            // here.
            onWearLiveData.value = medal
            // Runs only after the wear call succeeds, so the stored user info is refetched after
            // the change.
            requestUserInfo()
        }, { it.printStackTrace() })
    }

    fun updateLastBeen(lastBeen: AchievementModel.MedalsItemsBean.ItemsBean) {
        this.lastBeen = lastBeen
    }

    /**
     * 获取用户信息
     */
    @SuppressLint("CheckResult")
    private fun requestUserInfo() {
        getRep(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe(Consumer {
                UserInfoManager.updateUserInfo(it)
            }, Consumer { it.printStackTrace() })
    }

    fun getLastBeen(): AchievementModel.MedalsItemsBean.ItemsBean? {
        return lastBeen
    }

    fun setLastBeen(lastBeen: AchievementModel.MedalsItemsBean.ItemsBean?) {
        this.lastBeen = lastBeen
    }
}
