/*
 * Joins the current user to a family by code through the user repository, with a loading state
 * shown while the request runs. A success stores the returned model in joinfamilyLiveData and
 * shows a fixed confirmation toast, and a failure toasts the error message.
 */
package com.galmeto.moudule.user.family

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.widget.Toast
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.JoinFamilyModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R

class FamilyViewModel (application: Application): BaseViewModel(application){
    /**
     * The LiveData object is created only on first access of joinfamilyLiveData, through this lazy
     * delegate.
     */
    private val joinfamilyLiveDataDelegate = lazy { MutableLiveData<JoinFamilyModel>() }
    val joinfamilyLiveData: MutableLiveData<JoinFamilyModel> by joinfamilyLiveDataDelegate

    @SuppressLint("CheckResult")
    fun joinFamily(code: String) {
        // The user id always comes from UserInfoManager, so the code is the only input a caller
        // supplies.
        UserReposity::class.java.obtainRepository().joinfamily(UserInfoManager.userId,code)
                .withShowLoading(this)
                .subscribe({
                    joinfamilyLiveData.value = it
                    Toast.makeText(getApplication<Application>(), R.string.tips_inform_family, Toast.LENGTH_SHORT).show()
                }, {
                    // A failure whose message is null shows nothing.
                    it.message?.asToast(getApplication<Application>())
                })
    }
}
