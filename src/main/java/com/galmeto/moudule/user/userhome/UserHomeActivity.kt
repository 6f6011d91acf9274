/*
 * Shows one user's profile page, with a follow button, private chat, report options and a row of
 * family anchors, and opens live rooms from it. The routed uid is injected in setViewData, and
 * each onResume reloads that uid through the view model. The page fills itself only from
 * view-model LiveData results: profile data goes through bindUserInfo, and follow, room-entry and
 * dialog events each have their own observer. pageModel holds the last profile that was bound, and
 * the click handlers read it. Until the first load it is null, so those handlers do nothing or
 * fall back to defaults.
 */
package com.galmeto.moudule.user.userhome

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.imageloader.ImageLoader
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.FamilyBean
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.birthDayAgeFormat
import com.galmeto.base.helper.CommonTipDialogHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FamilyLiverAdapter
import com.galmeto.moudule.user.dialog.BlackReporDialog
import com.tencent.imsdk.TIMConversationType

import kotlinx.android.synthetic.main.activity_user_home_actvity.*

import java.io.Serializable

import kotlin.jvm.JvmField

/**
 * 用户主页
 */
@Route(path = "/userCenter/userHome")
class UserHomeActivity : BaseActivity<UserHomeViewModel>() {
    /**
     * Filled by ARouter.inject in setViewData from the route extra "uid". It stays 0 until then,
     * so every comparison with the signed-in user's id must run after the inject.
     */
    @Autowired(required = true)
    @JvmField
    var uid: Int = 0
    private lateinit var familyLiverAdapter: FamilyLiverAdapter
    /**
     * The profile last passed to bindUserInfo. The follow observer keeps its isMyconcern flag
     * current.
     */
    private var pageModel: UserHomePageModel? = null

    /**
     * Has no cancel button, so the user can only close it. It is shown whenever
     * blackDialogLiveData emits.
     */
    private fun showProhibitDialog() {
        CommonTipDialog.TipBuild().setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false).build().show(supportFM)
    }

    /**
     * Profile results can belong to another user, because tapping a live family anchor loads that
     * anchor's page through the same LiveData.
     */
    override fun observeLiveData() {
        viewModel.homePageLiveData.observe(this, Observer<UserHomePageModel> {
            it?.let {
                // Only the page's own uid is bound. A different uid means a family-anchor lookup,
                // so the app joins that anchor's room if they are live and otherwise opens their
                // own profile page.
                if (it.uid == uid) {
                    bindUserInfo(it)
                } else {
                    //主播直播中
                    if (it.isIsLive) {
                        viewModel.enterRoom(it.onLiving)
                    } else {
                        PRouter.navigate(this@UserHomeActivity, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", it.uid))
                    }
                }
            }
        })

        viewModel.entenModelLiveData.observe(this, Observer<UserHomeViewModel.EnterRoomWrap> {
            it?.let {
                // The live room gets the room and entry models plus an empty ROOM_LIST.
                PRouter.navigateWithCallback(this, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").withSerializable("liveModel", it.liveModel).withSerializable("entenModel", it.entenModel).withSerializable("ROOM_LIST", ArrayList<Any>() as Serializable), null)
            }
        })

        viewModel.blackDialogLiveData.observe(this, Observer {
            showProhibitDialog()
        })

        viewModel.showSecretDialogLiveModel.observe(this, Observer<LiveModel> {
            it?.let {
                showSecretDialog(it)
            }
        })
        // The follow result repeats the follow-state rendering from bindUserInfo and updates
        // pageModel too. The next toggle reads tvFollow.isSelected, so that flag must stay in
        // step.
        viewModel.followLiveData.observe(this, Observer<Boolean> {
            pageModel?.isMyconcern = it!!
            tvFollow.text = if (it!!) "已关注" else "关注"
            tvFollow.isSelected = it
            ivFollow.visibility = if (it) View.GONE else View.VISIBLE
        })
        // Only a non-null emission shows the medals dialog.
        viewModel.showYaMedalsLiveData.observe(this, Observer<Unit?> {
            it?.let {
                CommonTipDialogHelper.showYaMedalsDialog(this, supportFM, "花心")
            }

        })
        viewModel.familyLiverLiveData.observe(this, Observer<List<FamilyBean>> {
            familyLiverAdapter.setNewData(it)
        })
    }


    /**
     * Does nothing when supportFM is null. A positive click passes the entered text to
     * enterRoomWithSecret, and a value that is not a String is ignored.
     */
    private fun showSecretDialog(liveModel: LiveModel) {
        supportFM?.let {
            val secretDialog = SecretDialog()
            secretDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, str: Any) {
                    if (str is String)
                        viewModel.enterRoomWithSecret(liveModel, str)
                }

            })
            secretDialog.show(it)
        }
    }

    /**
     * The type sent to the follow list is 1 for the people this user follows and 0 for their fans,
     * as the tvFollows and tvFans handlers show.
     */
    private fun openFansFollow(type: Int) {
        PRouter.navigate(this, ARouter.getInstance().build("/userCenter/FansFollow")
                .withInt("type", type).withInt("uid", uid))
    }

    /**
     * The page reloads on every resume, so the counts and follow state refresh after returning
     * from other screens.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadUserHomePage(uid)
    }


    /**
     * Fresco is initialized here, just before the layout id is returned.
     */
    override fun requestLayoutId(): Int {
        Fresco.initialize(this)
        return R.layout.activity_user_home_actvity
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before any use of uid below.
        ARouter.getInstance().inject(this)
        var layoutManage = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcyLiver.layoutManager = layoutManage
        familyLiverAdapter = FamilyLiverAdapter()
        rcyLiver.adapter = familyLiverAdapter
        ivBack.setOnClickListener {
            onBackPressed()
        }
        simpleWebpView.loadRes(R.drawable.profile_icon_liveing)
        simpleWebpView.setAutoPlay(true)
        // On the user's own profile the bottom bar is hidden and the title button becomes the
        // entry to editing the profile.
        if (uid == UserInfoManager.getUserId()) {
            ffBottomBar.visibility = View.GONE
            tvTitle.text = "编辑资料"
        }

        // For someone else's profile it opens the block/report dialog. If the profile has not
        // loaded yet, the nickname falls back to "" and the organize-auth flag to false.
        tvTitle.setOnClickListener {
            if (uid == UserInfoManager.getUserId()) {
                PRouter.openPath(this, "/userCenter/UserInfoEditActivity")
                return@setOnClickListener
            }
            BlackReporDialog.newInstance(uid, pageModel?.nickname ?: "", pageModel?.isIs_organize_auth()
                    ?: false).show(supportFM)
        }

        llInLiving.setOnClickListener {
            pageModel?.let {
                viewModel.enterRoom(it.onLiving)
            }

        }
        llFollow.setOnClickListener {
            pageModel?.let {
                // It asks for the opposite of the current button state. The UI changes only when
                // followLiveData reports the result.
                viewModel.followAnchor(!tvFollow.isSelected, it.uid)
            }
        }
        llPrivate.setOnClickListener {
            // The chat opens only if the repository check between the signed-in user and this uid
            // succeeds. A failure shows its message as a toast.
            ReposityManager.getInstance().obtainReposity(RoomReposity::class.java).isPrivateMsgAndLinkMac(UserInfoManager.getUserId(), uid, 1).subscribe({
                PRouter.navigate(this, ARouter.getInstance().build("/message/private_chat")
                        .withSerializable("conv_type", TIMConversationType.C2C).withString("conv_peer", uid.toString()))
            }, {
                it.printStackTrace()
                ToastUtil.show(this, it.message)
            })

        }
        // A live anchor goes through loadUserHomePage, and the uid mismatch in observeLiveData
        // then routes into their room. An anchor who is not live gets their own profile page.
        familyLiverAdapter.setOnItemClickListener { adapter, view, position ->
            val familyBean = familyLiverAdapter.data[position]
            if (familyBean.isIs_live) {
                viewModel.loadUserHomePage(familyBean.uid)
            } else {
                PRouter.navigate(this, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", familyBean.uid))
            }
        }
        ivAvatar.setOnClickListener {
            pageModel?.let {
                // The avatar is wrapped as a single-item list for the photo viewer route.
                val thumbnail = ImgWatchWrap()
                thumbnail.setThumbnail(it.avatar)
                val dataList = ArrayList<ImgWatchWrap>(1)
                dataList.add(thumbnail)
                PRouter.navigate(this, ARouter.getInstance().build("/ImgList/photoList").withSerializable("img_lists", dataList))
            }
        }
        tvCopy.setOnClickListener {
            // This local uid shadows the field and copies the text that is shown, which
            // bindUserInfo set from the loaded profile.
            val uid = tvUid.text.toString()
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setText(uid)
            ToastUtil.show(this@UserHomeActivity, "已复制到剪贴板")
        }
        tvFollows.setOnClickListener {
            openFansFollow(1)
        }
        tvFans.setOnClickListener {
            openFansFollow(0)
        }

    }


    /**
     * This is the only method that sets pageModel. Family anchors are loaded only for agents.
     */
    private fun bindUserInfo(uInfo: UserHomePageModel) {
        pageModel = uInfo
        ImageLoader.with(this).url(uInfo.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(ivAvatar)
        if (uInfo.is_agent) {
            llFamily.visibility = View.VISIBLE
            viewModel.loadFamilyAnchors(uInfo.uid)
        } else {
            llFamily.visibility = View.GONE
        }
        tvName.text = uInfo.nickname
        tvFans.text = "粉丝 ${uInfo.fans}"
        tvFollows.text = "关注 ${uInfo.concern}"
        tvSign.text = uInfo.sign
        tvUid.text = uInfo.uid.toString()
        var clInfoLayoutParams = clInfo.layoutParams as LinearLayout.LayoutParams
        // The live banner appears only when this user is live, has an onLiving room and is not the
        // viewer. The banner takes space, so the info block shifts up by 55dp instead of 90dp.
        if (uInfo.isIsLive && UserInfoManager.getUserId() != uid && uInfo.onLiving != null) {
            clInfoLayoutParams.topMargin = ScreenUtils.dip2px(this, -55f)
            llInLiving.visibility = View.VISIBLE

        } else {
            clInfoLayoutParams.topMargin = ScreenUtils.dip2px(this, -90f)
            llInLiving.visibility = View.GONE
        }
        clInfo.layoutParams = clInfoLayoutParams

        // The auditing label is shown only on the viewer's own profile while is_check is set.
        if (uInfo.uid == UserInfoManager.getUserId()) {
            if (uInfo.is_check)
                tvAuditing.visibility = View.VISIBLE
            else
                tvAuditing.visibility = View.GONE
        } else {
            tvAuditing.visibility = View.GONE
        }
        // Organization activity stats appear only for another user who has an organization with a
        // non-empty name. A null online status shows the default offline text.
        if (uInfo.organizeInfo != null && !TextUtils.isEmpty(uInfo.organizeInfo.name) && uInfo.uid != UserInfoManager.getUserId()) {
            tvStatusTip.visibility = View.VISIBLE
            tvStatus.visibility = View.VISIBLE
            tvTodayLiveTip.visibility = View.VISIBLE
            tvTodayLive.visibility = View.VISIBLE
            tvAllLiveTip.visibility = View.VISIBLE
            tvAllLive.visibility = View.VISIBLE
            tvStatus.text = uInfo.online_status ?: "未在线"
            tvTodayLive.text = uInfo.today_activity
            tvAllLive.text = uInfo.all_activity
        } else {
            tvStatusTip.visibility = View.GONE
            tvStatus.visibility = View.GONE
            tvTodayLiveTip.visibility = View.GONE
            tvTodayLive.visibility = View.GONE
            tvAllLiveTip.visibility = View.GONE
            tvAllLive.visibility = View.GONE
        }
        // A birth date such as "1995-03-21" splits into three parts, so the constellation comes
        // from month "03" and day "21". Any other shape leaves the constellation text unchanged.
        var ss = uInfo.age.split("-")
        if (ss.size == 3) {
            tvConstellation.text = ss[1].getConstellationStr(ss[2])
        }
        tvSex.text = uInfo.sex

        if (!TextUtils.isEmpty(uInfo.age))
            tvOld.text = uInfo.age.birthDayAgeFormat().toString()
        tvFollow.text = if (uInfo.isMyconcern) "已关注" else "关注"
        tvFollow.isSelected = uInfo.isMyconcern
        ivFollow.visibility = if (uInfo.isMyconcern) View.GONE else View.VISIBLE
        // The level badge shows only for levels above 0.
        if (uInfo.level > 0) {
            ivLevel.setLevel(uInfo.level.toString())
            ivLevel.visibility = View.VISIBLE
        } else {
            ivLevel.visibility = View.GONE
        }
        // The VIP badge is made visible first. Codes "1" and "3" through "8" pick one of seven
        // icons and return from bindUserInfo at once. Any other code, or a null one, falls through
        // to hiding it. Code placed after this block runs only in that fall-through case.
        ivVipLevel.visibility = View.VISIBLE
        uInfo.vip_level?.let {
            when (it) {
                "1" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_1)
                    return
                }
                "3" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_2)
                    return
                }
                "4" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_3)
                    return
                }
                "5" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_4)
                    return
                }
                "6" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_5)
                    return
                }
                "7" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_6)
                    return
                }
                "8" -> {
                    ivVipLevel.setImageResource(R.drawable.flag_icon_noble_small_7)
                    return
                }

            }
        }
        ivVipLevel.visibility = View.GONE
    }


}
