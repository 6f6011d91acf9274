package com.galmeto.moudule.user

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.BaseViewModel

/**
 * The "me" page's data: the signed-in user, fetched again and cached, and the wallet.
 */
class MeViewModel(application: Application) : BaseViewModel(application) {
    private val userInfoData = MutableLiveData<UserInfo>()
    private val walletData = MutableLiveData<MyWalletModel>()

    fun getUserInfoData(): LiveData<UserInfo> = userInfoData

    fun getWalletData(): LiveData<MyWalletModel> = walletData

    @SuppressLint("CheckResult")
    fun loadUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
            .subscribe({
                UserInfoManager.updateUserInfo(it)
                userInfoData.value = it
            }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun loadWallet() {
        getRepo(UserReposity::class.java).myWallet(UserInfoManager.getUserId())
            .subscribe({ walletData.value = it }, { it.printStackTrace() })
    }
}
