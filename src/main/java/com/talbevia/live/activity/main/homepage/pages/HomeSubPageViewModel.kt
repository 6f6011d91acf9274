/*
 * Loads the home page's sub-tab data. Each load method asks a repository (LiveReposity,
 * ConfigReposity or UserReposity) and pushes the result into a lazily created MutableLiveData that
 * the UI observes. Several list loads share anchorLiveData and anchorErrorLiveData, so observers
 * of those two fields see whichever of loadTabList, loadMergedLists or loadGuanzhuList finished
 * last. Entering a room goes from onLiveClicked through checkBlacklistAndEnter (for non-managers)
 * to enterRoom, which publishes an EnterRoomWrap. Blacklist hits and secret rooms go to their own
 * dialog fields instead.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.renovace2.RenovaceException
import com.pince.ut.AppCache
import com.pince.ut.AppUtil
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.GpsTracker
import com.galmeto.base.utils.Utility
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Filled by loadTabList, loadGuanzhuList and loadMergedLists; the merged load posts only the
     * items after the eighth, or an empty list when there are none.
     */
    val anchorLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }

    val followPlayingLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    /**
     * Receives Unit when any load feeding anchorLiveData or nearbyLiveData fails, so observers
     * learn only that a failure happened, not which load or why.
     */
    val anchorErrorLiveData by lazy { MutableLiveData<Unit>() }

    val bannerLiveData by lazy {
        MutableLiveData<List<BannerModel>>()
    }
    /**
     * In loadMergedLists this takes up to the first four items of the first list.
     */
    val topLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }
    /**
     * Takes items five to eight of the first merged list; it is left unchanged when that list has
     * four items or fewer.
     */
    val bottomLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }

    /**
     * Receives the second list of loadMergedLists once the first has been handled.
     */
    val newrecomLiveData by lazy {
        MutableLiveData<List<LiveModel>>()
    }


    /**
     * Set only when the follow response's isData is true.
     */
    val followLiveData by lazy {
        MutableLiveData<LiveModel>()
    }

    val shopSwitchLiveData by lazy {
        MutableLiveData<Switch>()
    }
    val nearbyLiveData by lazy {
        MutableLiveData<List<NearbyModel>>()
    }
    val showYaMedalsLiveData by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * Set on a successful entry and also on the two handled failures in enterRoom, where the
     * EntenModel inside is null.
     */
    val entenModelLiveData by lazy {
        MutableLiveData<EnterRoomWrap>()
    }
    val blackDialogLiveData by lazy {
        MutableLiveData<Unit>()
    }
    /**
     * Gets a secret room's model after it passes the blacklist check, instead of entering it
     * directly.
     */
    val showSecretDialogLiveModel by lazy {
        MutableLiveData<LiveModel>()
    }


    @SuppressLint("CheckResult")
    fun loadTabList(tag: String) {
        // Two tags call dedicated endpoints that also send the GPS coordinates; any other tag goes
        // unchanged to liveList.
        if ("sjtj" == tag) {
            getRepo(LiveReposity::class.java)
                .newFollowList(
                    UserInfoManager.userId.toString(),
                    GpsTracker.longitude.toString(),
                    GpsTracker.latitude.toString())
                .subscribe(Consumer {
                    anchorLiveData.value = it
                }, Consumer {
                    anchorErrorLiveData.value = Unit
                })
        } else if ("fj" == tag) {
            getRepo(LiveReposity::class.java)
                .nearbyList(
                    UserInfoManager.userId.toString(),
                    GpsTracker.longitude.toString(),
                    GpsTracker.latitude.toString())
                .subscribe(Consumer {
                    // Nearby results have their own field, but failures still go to
                    // anchorErrorLiveData.
                    nearbyLiveData.value = it
                }, Consumer {
                    anchorErrorLiveData.value = Unit
                })
        } else {
            getRepo(LiveReposity::class.java)
                .liveList(UserInfoManager.userId.toString(), tag)
                .subscribe(Consumer {
                    anchorLiveData.value = it
                }, Consumer {
                    anchorErrorLiveData.value = Unit
                })
        }


    }

    fun onLiveClicked(liveModel: LiveModel) {
        // Nothing happens while user info is null or the room has no host. Managers skip the
        // blacklist check and enter with secret "1".
        if (liveModel.host == null) return
        UserInfoManager.userInfo?.let {
            if (it.isManager) {
                enterRoom(liveModel, "1")
            } else {
                // Either this posts to the blacklist or secret dialog fields, or it ends in
                // enterRoom with an empty secret.
                checkBlacklistAndEnter(liveModel)
            }
        }
    }


    private val bannerErrorHandler = Consumer<Throwable> {
    }


    @SuppressLint("CheckResult")
    fun loadBanner() {
        // Writes the same bannerLiveData field that loadMergedLists fills.
        getRepo(LiveReposity::class.java)
            .getHotLiveBanner(UserInfoManager.userId.toString())
            .subscribe(Consumer {
                bannerLiveData.value = it
            }, bannerErrorHandler)
    }

    @SuppressLint("CheckResult")
    fun loadFollowPlaying() {
        // Uses the same liveList call as a tab but posts to followPlayingLiveData, so
        // anchorLiveData is left alone.
        getRepo(LiveReposity::class.java)
            .liveList(UserInfoManager.userId.toString(), "gz")
            .subscribe(Consumer {
                followPlayingLiveData.value = it
            }, followingPlayingErrorHandler)
    }

    private val followingPlayingErrorHandler = Consumer<Throwable> {
    }

    @SuppressLint("CheckResult")
    fun loadShopSwitch() {
        // Sends the switch name together with the app's current version code as a string.
        getRepo(ConfigReposity::class.java)
            .getSwitchs(
                UserInfoManager.userId,
                "shopSwitch",
                AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe(Consumer {
                shopSwitchLiveData.value = it
            }, shopSwitchErrorHandler)
    }

    private val shopSwitchErrorHandler = Consumer<Throwable> {
    }

    // The first live list fills the top, bottom and anchor lists, the second the new list; banners go to the banner list
    @SuppressLint("CheckResult")
    fun loadMergedLists() {
        // Counts how many live lists have been handled. Concat emits its sources strictly in
        // order, so 0 means the current emission is the first list.
        var count = 0
        // Concat subscribes to the next source only after the previous one completes, and an error
        // in any source stops the rest.
        Observable.concat(
            getRepo(LiveReposity::class.java)
                .liveList(UserInfoManager.userId.toString(), "rm"),
            getRepo(LiveReposity::class.java)
                .liveList(UserInfoManager.userId.toString(), "xr"),
            getRepo(LiveReposity::class.java)
                .getHotLiveBanner(UserInfoManager.userId.toString())
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {

                if (it.isNotEmpty()) {
                    // The sources emit different element types, so the first element's runtime
                    // type decides where a list goes.
                    if (it[0] is LiveModel) {
                        if (count == 0) {
                            // Examples: 3 items all go to top and anchor gets an empty list; 10
                            // items give top 0–3, bottom 4–7 and anchor 8–9; 6 items give top 0–3
                            // and bottom 4–5.
                            if (it.size <= 4) {
                                topLiveData.value = it.subList(0, it.size) as List<LiveModel>
                                anchorLiveData.value =
                                    it.subList(0, 0) as List<LiveModel>
                            } else if (it.size > 8) {
                                topLiveData.value = it.subList(0, 4) as List<LiveModel>
                                bottomLiveData.value = it.subList(4, 8) as List<LiveModel>
                                anchorLiveData.value =
                                    it.subList(8, it.size) as List<LiveModel>
                            } else {
                                topLiveData.value = it.subList(0, 4) as List<LiveModel>
                                bottomLiveData.value =
                                    it.subList(4, it.size) as List<LiveModel>
                                anchorLiveData.value =
                                    it.subList(0, 0) as List<LiveModel>
                            }
                            count++
                        } else {
                            // Every non-empty live list after the first goes here.
                            newrecomLiveData.value = it as? List<LiveModel>
                        }
                    } else if (it[0] is BannerModel) {
                        // Banners never touch count, so they cannot shift which live list is
                        // treated as first.
                        bannerLiveData.value = it as? List<BannerModel>
                    }
                } else {
                    // An empty first list still clears anchorLiveData and advances count, so the
                    // next live list goes to newrecomLiveData; later empty lists are dropped.
                    if (count == 0 ) {
                        anchorLiveData.value =
                            it.subList(0, 0) as List<LiveModel>
                        count++
                    }
                }
            }, Consumer {
                // One failure from any of the three sources is reported as an anchor error.
                it.printStackTrace()
                anchorErrorLiveData.value = Unit
            })
    }


    @SuppressLint("CheckResult")
    fun loadGuanzhuList(tag: String, page: Int) {
        // The page number is forwarded as given; each successful page replaces anchorLiveData
        // rather than adding to it.
        getRepo(LiveReposity::class.java)
            .liveGuanzhuList(page, UserInfoManager.userId.toString(), tag)
            .subscribe(Consumer {
                anchorLiveData.value = it
            }, Consumer {
                anchorErrorLiveData.value = Unit
            })
    }


    @SuppressLint("CheckResult")
    fun followAnchor(liveModel: LiveModel) {
        // Sends the current user's id, the action "follow", the host's uid and an empty fourth
        // argument.
        getRepo(UserReposity::class.java)
            .followUser(
                UserInfoManager.userId,
                "follow",
                liveModel.host.uid,
                ""
            )
            .map { it as FollowResponse }
            .subscribe(Consumer<FollowResponse> {
                // The two flags are independent, so one response can trigger both fields.
                if (it.isYaMedals) {
                    showYaMedalsLiveData.value = Unit
                }
                if (it.isData) {
                    followLiveData.value = liveModel
                }

                //更新关注人数
                val concern = UserInfoManager.userInfo?.concern.run {
                    if (TextUtils.isEmpty(this)) {
                        0
                    } else {
                        this!!.toInt()
                    }
                }
                // Raises the cached follow count by one after any successful response, whether or
                // not isData was set.
                UserInfoManager.userInfo?.run userInfo@{
                    (concern + 1).run {
                        this@userInfo.concern = toString()
                    }
                }

            }, Consumer {
                it.printStackTrace()
                it.message?.asToast(getContext())
            })
    }


    @SuppressLint("CheckResult")
    private fun checkBlacklistAndEnter(liveModel: LiveModel) {
        // The host's uid is passed for both id arguments of the blacklist search, and
        // withShowLoading ties a loading indicator to the request.
        getRepo(LiveReposity::class.java)
            .getGroupManage(
                0,
                liveModel.host.uid,
                liveModel.host.uid,
                "blacklist",
                "search",
                UserInfoManager.userId)
            .withShowLoading(this)
            .subscribe(Consumer<CommonListResult<Any>> {
                // A count of 0 means the search found no blacklist entries for the current user in
                // this host's room.
                if (it.countNum == 0) {
                    if (liveModel.isSecret) {
                        showSecretDialogLiveModel.value = liveModel
                    } else {
                        enterRoom(liveModel, "")
                    }
                } else { //在黑名单中
                    blackDialogLiveData.value = Unit
                }
            }, Consumer {
                it.printStackTrace()
                it.message?.asToast(getContext())
            })
    }

    @SuppressLint("CheckResult")
    fun enterRoom(liveModel: LiveModel, secret: String) {
        getRepo(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.userId)
            .withShowLoading(this)
            .subscribe(Consumer {
                // For a secret room, the server's stream URL is written into the caller's
                // LiveModel, which is also the object wrapped and posted below.
                if (liveModel.isSecret) {
                    liveModel.steamurl = it.steamurl
                }
                entenModelLiveData.value = EnterRoomWrap(liveModel, it)
            }, Consumer<Throwable> {
                // Error code 10004 on a non-secret room, or an error message containing the given
                // text, still posts a wrap with a null EntenModel so observers can react.
                if (it is RenovaceException && it.code == 10004 && !liveModel.isSecret) {
                    entenModelLiveData.value = EnterRoomWrap(liveModel, null)
                } else if (it.message?.contains("直播已结束") == true) {
                    entenModelLiveData.value = EnterRoomWrap(liveModel, null)
                } else {
                    // Any other failure only shows a toast built from the message by
                    // Utility.getErrMsg; no LiveData is updated.
                    Utility.getErrMsg(it.message)?.asToast(getContext())
                }
            })
    }

    @SuppressLint("CheckResult")
    fun reportListStatistics(posi: String, type: String) {
        // Sends the list type and position for the current user and ignores the response.
        getRepo(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.userId, type, posi)
            .subscribe()
    }

    /**
     * Pairs the clicked room with the server's entry data; entenModel is null only on the handled
     * failures in enterRoom.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)
}
