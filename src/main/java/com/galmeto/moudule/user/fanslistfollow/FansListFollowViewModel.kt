/*
 * Pages through a user's fans or follows for the list screen and changes the signed-in user's
 * follow of a row's user. Loaded pages go back through the FollowFansListner callback, tagged with
 * their list type. Follow changes go out through followLiveData.
 */
package com.galmeto.moudule.user.fanslistfollow

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.BaseViewModel

/**
 * Loads the pages of a user's fans or follows, and follows or unfollows a user of the list.
 */
class FansListFollowViewModel(application: Application) : BaseViewModel(application) {

    /**
     * onFetchFinish carries the list type (0 fans, 1 follows), so one listener can serve both
     * lists.
     */
    interface FollowFansListner {
        fun onFetchError()

        fun onFetchFinish(listType: Int, list: List<CpncernModel>)
    }

    /** A follow ("follow") or unfollow ("cancel") of the row's user that the server took. */
    class FollowResult(val model: CpncernModel, val type: String)

    val followLiveData by lazy { MutableLiveData<FollowResult>() }
    private var listner: FollowFansListner? = null

    fun setListner(listner: FollowFansListner) {
        this.listner = listner
    }

    /**
     * Type 0 requests "fans" and type 1 requests "follow"; the signed-in user's id is sent along
     * with the listed user's id and the page.
     */
    fun loadFansList(userId: Int, page: Int) = load(0, userId, page)

    fun loadFollowList(userId: Int, page: Int) = load(1, userId, page)

    @SuppressLint("CheckResult")
    private fun load(listType: Int, userId: Int, page: Int) {
        getRepo(UserReposity::class.java)
            .concernList(UserInfoManager.getUserId(), userId, if (listType == 0) "fans" else "follow", page)
            .subscribe({ listner?.onFetchFinish(listType, it) }, {
                // On failure any error message is toasted and the listener is told, so the screen
                // can stop loading.
                it.message?.asToast(mContext)
                listner?.onFetchError()
            })
    }

    @SuppressLint("CheckResult")
    fun changeFollow(model: CpncernModel, type: String) {
        getRepo(UserReposity::class.java).followUser(UserInfoManager.getUserId(), type, model.uid, "")
            .subscribe({ if (it.isData) followLiveData.value = FollowResult(model, type) }, {
                it.message?.asToast(mContext)
            })
    }
}
