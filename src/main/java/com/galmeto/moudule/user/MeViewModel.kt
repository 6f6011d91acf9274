/*
 * Loads the signed-in user's profile and wallet from UserReposity and publishes each through its
 * own LiveData for the page to observe. The profile is also stored in UserInfoManager, so other
 * screens read the same data, such as the fans ranking. Errors are only printed, and the LiveData
 * then keeps its last value.
 */
package com.galmeto.moudule.user

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/**
 * The me page's data: the signed-in user's profile (kept in UserInfoManager) and wallet.
 */
class MeViewModel(application: Application) : BaseViewModel(application) {
    private val userInfoData = MutableLiveData<UserInfo>()
    private val walletData = MutableLiveData<MyWalletModel>()

    fun getUserInfoData() = userInfoData

    fun getWalletData() = walletData

    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        // The request uses the id held by UserInfoManager, so it fetches whoever is signed in at
        // the time of the call.
        getService(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe(Consumer {
                // Stored before the LiveData is set, so an observer that reads UserInfoManager
                // sees the new profile.
                UserInfoManager.setUserInfo(it)
                userInfoData.value = it
            }, Consumer { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun loadWallet() {
        getService(UserReposity::class.java).myWallet(UserInfoManager.getUserId())
            .subscribe(Consumer { walletData.value = it }, Consumer { it.printStackTrace() })
    }
}
