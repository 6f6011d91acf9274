/*
 * Backs a user's home page: it loads the profile and the family's anchors, follows or unfollows an
 * anchor, and controls entry into that user's live room, publishing every result through the
 * LiveData fields for the view to observe. Room entry is a chain. enterRoom sends managers
 * straight to enterRoomWithSecret with "1". Everyone else goes through checkBlacklist, which
 * either signals a blocked dialog, hands a secret room back to the view for a password, or enters
 * with an empty secret. The view calls enterRoomWithSecret again once it has a password.
 */
package com.galmeto.moudule.user.userhome

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.FamilyBean
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class UserHomeViewModel(application: Application) : BaseViewModel(application) {
    val homePageLiveData: MutableLiveData<UserHomePageModel> by lazy { MutableLiveData<UserHomePageModel>() }
    val familyLiverLiveData: MutableLiveData<List<FamilyBean>> by lazy { MutableLiveData<List<FamilyBean>>() }
    val followLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Unit-typed fields are one-shot signals: setting Unit only tells the observer to show a
     * dialog.
     */
    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    /**
     * Carries the entry result paired with its room; a null EntenModel inside means the live has
     * ended.
     */
    val entenModelLiveData: MutableLiveData<EnterRoomWrap> by lazy { MutableLiveData<EnterRoomWrap>() }
    val blackDialogLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val showSecretDialogLiveModel: MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }

    @SuppressLint("CheckResult")
    fun loadFamilyAnchors(familyId: Int) {
        getRepository(UserReposity::class.java).familyAnchorList(familyId)
            .subscribe(
                Consumer { familyBeans ->
                    familyLiverLiveData.value = familyBeans
                },
                Consumer { t ->
                    t.printStackTrace()
                }
            )
    }

    @SuppressLint("CheckResult")
    fun loadUserHomePage(targetUid: Int) {
        getRepository(UserReposity::class.java).userHomePage(targetUid, UserInfoManager.getUserId())
            .subscribe(
                Consumer { userHomePageModel ->
                    homePageLiveData.value = userHomePageModel
                },
                Consumer { t ->
                    t.printStackTrace()
                    // A failure is printed, and its message, when there is one, is shown as a
                    // toast; a null message shows nothing.
                    t.message?.asToast(getContext())
                }
            )
    }

    @SuppressLint("CheckResult")
    private fun checkBlacklist(liveModel: LiveModel) {
        // Without a host there is no uid to query, so the view gets no signal at all.
        if (liveModel.host == null) {
            return
        }
        // Searches the host's "blacklist" for the current user id; a countNum of zero means the
        // user is not listed.
        getRepository(LiveReposity::class.java)
            .getGroupManage(
                0,
                liveModel.host.uid,
                liveModel.host.uid,
                "blacklist",
                "search",
                UserInfoManager.getUserId()
            )
            .withShowLoading(this)
            .subscribe(
                Consumer {
                    // No blacklist entry found for the current user
                    if (it.countNum == 0) {
                        // A secret room is not entered here; the model goes back to the view so it
                        // can ask for a password.
                        if (liveModel.isSecret) {
                            showSecretDialogLiveModel.value = liveModel
                        } else {
                            enterRoomWithSecret(liveModel, "")
                        }
                    } else {
                        blackDialogLiveData.value = Unit
                    }
                },
                Consumer { t ->
                    t.printStackTrace()
                    t.message?.asToast(getContext())
                }
            )
    }


    @SuppressLint("CheckResult")
    fun followAnchor(follow: Boolean, anchorId: Int) {
        // The action is "follow" or "cancel" depending on the flag. The response is cast to
        // FollowResponse, so any other type fails inside map and reaches the error consumer.
        getRepository(UserReposity::class.java).followUser(
            UserInfoManager.getUserId(),
            if (follow) "follow" else "cancel",
            anchorId.toString(),
            ""
        ).map { it as FollowResponse }
            .subscribe(
                Consumer { bol ->
                    if (bol.isYaMedals) {
                        // The medal signal fires whether or not the follow itself succeeded.
                        showYaMedalsLiveData.value = Unit
                    }
                    if (bol.isData) {
                        // Publishes the requested state rather than a server value, and only when
                        // isData is true; otherwise the observer keeps its previous state.
                        followLiveData.value = follow
                    }
                },
                Consumer { t ->
                    t.printStackTrace()
                    t.message?.asToast(getContext())
                }
            )
    }


    fun enterRoom(liveModel: LiveModel) {
        val userInfo = UserInfoManager.getUserInfo()
        // With no stored user info nothing happens, not even the blacklist check.
        userInfo?.let {
            if (it.isManager) {
//            管理员进房
                enterRoomWithSecret(liveModel, "1")
            } else {
                checkBlacklist(liveModel)
            }
        }

    }

    @SuppressLint("CheckResult")
    fun enterRoomWithSecret(liveModel: LiveModel, secret: String) {
        if (liveModel.host == null) {
            return
        }
        getRepository(LiveReposity::class.java).getEntenModel(
            liveModel.host.uid,
            liveModel.avRoomId,
            secret,
            UserInfoManager.getUserId()
        )
            .withShowLoading(this)
            .subscribe(
                Consumer { entenModel ->
                    entenModelLiveData.value = EnterRoomWrap(liveModel, entenModel)
                },
                Consumer { t ->
                    if (t.message?.contains("直播已结束") == true) {
//                         显示直播结束
                        entenModelLiveData.value = EnterRoomWrap(liveModel, null)
                    } else {
                        t.message?.asToast(getContext())
                    }

                })
    }

    /**
     * Keeps the LiveModel next to the entry response, so the observer knows which room the result
     * belongs to.
     */
    class EnterRoomWrap(
        val liveModel: LiveModel,
        val entenModel: EntenModel?
    )

}
