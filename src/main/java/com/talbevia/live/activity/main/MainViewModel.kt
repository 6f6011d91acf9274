package com.talbevia.live.activity.main

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MiddleButtonConfig
import com.galmeto.base.bean.SignModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SocketIOUtilsNew
import com.galmeto.base.bean.UpDataModel
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.renovace2.RenovaceException
import com.pince.ut.AppUtil
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * The main screen's work: the update check, the sign-in, activity and first-push popups, the
 * unread count, the middle button, the signed-in user's profile and the socket that the backend
 * asks for while the screen shows.
 */
class MainViewModel(application: Application) : BaseViewModel(application) {
    private val updateLiveData = MutableLiveData<UpDataModel>()
    private val unSignSuccess = MutableLiveData<SignModel>()
    val signLiveData = MutableLiveData<SignModel>()
    val signList = MutableLiveData<SignModel>()
    val firstPush = MutableLiveData<LiveModel>()
    val getLuckAni = MutableLiveData<HomeSubPageViewModel.EnterRoomWrap>()
    val activeLiveData = MutableLiveData<ActiveModel>()
    val unReadCount = MutableLiveData<Int>()
    val middleButtonConfig = MutableLiveData<MiddleButtonConfig>()
    val socketState = MutableLiveData<Boolean>()

    /** Requests of the shown screen, dropped when it pauses. */
    private val whileShown = CompositeDisposable()

    private val uid get() = UserInfoManager.getUserId()

    fun updata() = updateLiveData

    fun getUnSignSuccess() = unSignSuccess

    @SuppressLint("CheckResult")
    fun checkUpdate() {
        getService(ConfigReposity::class.java).getVersion("android", "new")
            .subscribe(Consumer { if ((it.code?.toIntOrNull() ?: 0) > AppUtil.getVersionCode(getContext())) updateLiveData.value = it }, Consumer { it.printStackTrace() })
    }

    /** Forgets the cached values of the last session; the backend sends them again. */
    fun clearCache() {
        ConstantCacha.isXBCharge = false
        ConstantCacha.isReCharge = false
    }

    /** The home tabs are fixed (followed, hot, newest): there are no live categories to load. */
    fun loadLiveCategories() {
    }

    @SuppressLint("CheckResult")
    fun loadUnreadMessages() {
        getService(UserReposity::class.java).unreadCount(uid)
            .subscribe(Consumer { unReadCount.value = it }, Consumer { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun loadMiddleButtonConfig() {
        getService(UserReposity::class.java).middleButtonConfig()
            .subscribe(Consumer { middleButtonConfig.value = it }, Consumer { it.printStackTrace() })
    }

    /** Offers the sign-in while today is not signed. */
    @SuppressLint("CheckResult")
    fun loadSignList() {
        getService(UserReposity::class.java).signInfo(uid)
            .subscribe(Consumer { if (!it.isTodaySign) signList.value = it }, Consumer { it.printStackTrace() })
    }

    /** The recharge flags, and the activity popup when there is one. */
    @SuppressLint("CheckResult")
    fun loadActive() {
        getService(UserReposity::class.java).active(uid)
            .subscribe(Consumer {
                ConstantCacha.isXBCharge = it.isXBCharge
                ConstantCacha.isReCharge = it.isReCharge
                if (!it.image.isNullOrEmpty()) activeLiveData.value = it
            }, Consumer { it.printStackTrace() })
    }

    /** Enters a room offered by a popup: the entry is posted to [getLuckAni]. */
    @SuppressLint("CheckResult")
    fun enterRoom(liveModel: LiveModel) {
        getService(LiveReposity::class.java).getEntenModel(liveModel.host.uid, liveModel.avRoomId, "", uid)
            .subscribe(Consumer {
                getLuckAni.value = HomeSubPageViewModel.EnterRoomWrap(liveModel, it)
            }, Consumer {
                toastData.value = if (it is RenovaceException && it.code == 10004) "直播已结束" else Utility.getErrMsg(it.message)
            })
    }

    /** Whether the backend wants the socket: it is opened here and closed by the state's observer. */
    fun resume() {
        whileShown.add(getService(ConfigReposity::class.java)
            .getSwitchs(uid, "ws", AppUtil.getVersionCode(getContext()).toString())
            .subscribe(Consumer {
                if (it.isOpen) SocketIOUtilsNew.getInstance().connect(EnvironmentConfig.HOST_URL)
                socketState.value = it.isOpen
            }, Consumer { it.printStackTrace() }))
    }

    /** The signed-in user's profile, and a room the backend recommends once. */
    fun refresh() {
        whileShown.add(getService(UserReposity::class.java).getUserInfo(uid)
            .subscribe(Consumer { UserInfoManager.setUserInfo(it) }, Consumer { it.printStackTrace() }))
        whileShown.add(getService(LiveReposity::class.java).firstPush(uid)
            .subscribe(Consumer { if (it.host != null) firstPush.value = it }, Consumer { it.printStackTrace() }))
    }

    fun pause() {
        whileShown.clear()
    }
}
