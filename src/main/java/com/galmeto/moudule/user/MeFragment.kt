/*
 * Shows the signed-in user's profile page. initView wires each tappable row to a router path, a
 * web page or a customer-service chat, and sets up a horizontal rank list; refreshUserInfo then
 * fills the views from the user cached in UserInfoManager. refreshUserInfo runs from setViewData,
 * when the fragment becomes visible with its views ready, and whenever the view model's user
 * LiveData emits a non-null value. onResume asks the view model to reload the user so that an
 * emission can follow, and each refresh requests the wallet, whose result is written by its own
 * observer. Several rows first send a statistics call with the user id and a short code, then
 * navigate without waiting for it.
 */
package com.galmeto.moudule.user

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.imageloader.ImageLoader
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.constants.AuthType
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.fansrank.MyFansRankActivity

import kotlinx.android.synthetic.main.fragment_me.*

import com.calrovel.live.activity.WebActivity

class MeFragment : BaseFragment<MeViewModel>() {

    /**
     * Created at the end of initView. setUserVisibleHint checks isInitialized so it cannot run
     * refreshUserInfo, which may hand data to this adapter, before the views are bound.
     */
    private lateinit var rankTopAdapter: MyRankTopAdapter
    /**
     * Set by refreshUserInfo when the growth fund row is shown and read when that row is tapped.
     * It stays empty until such a refresh.
     */
    var growthFundUrl: String = ""

    override fun requestLayoutId(): Int {
        return R.layout.fragment_me
    }

    /**
     * Nothing is read from the arguments. The page takes its data from UserInfoManager and the
     * view model.
     */
    override fun initData(argments: Bundle?) {
    }

    /**
     * Each time the fragment becomes visible with its view set up it re-reads the cached user;
     * becoming hidden does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A pager can set the hint before onCreateView, so both checks are needed to keep
        // refreshUserInfo off unbound views.
        if (isVisibleToUser && view != null && ::rankTopAdapter.isInitialized) refreshUserInfo()
    }

    override fun initView(rootView: View?) {
        // Opens whatever growthFundUrl holds at tap time, so the result depends on an earlier
        // refreshUserInfo.
        rlGrowthFund.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val model =
                        WebTransportModel()
                    model.url = growthFundUrl
                    model.title = "成长基金"
                    WebActivity.startWebActivity(
                        context,
                        model
                    )
                }
            })
        //跳转用户详情
        ivUserAvatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The avatar, edit icon, name and signature all build the same userHome postcard
                // with the current user id.
                var postcard: Postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
                PRouter.navigate(context, postcard)
            }
        })
        ivEditUserInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var postcard: Postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
                PRouter.navigate(context, postcard)
            }
        })
        tvUserName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var postcard: Postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
                PRouter.navigate(context, postcard)
            }
        })
        tvUserSign.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var postcard: Postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
                PRouter.navigate(context, postcard)
            }
        })
        // The follow label and count pass type 1, and the fans label and count pass type 0, to the
        // FansFollow page.
        tvFollow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openFansFollow(1)
            }
        })
        tvFollowNumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openFansFollow(1)
            }
        })
        tvFans.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openFansFollow(0)
            }
        })
        tvFansNumber.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openFansFollow(0)
            }
        })
        //跳转粉丝榜
        clFansRank.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The statistics call is subscribed without handlers and not awaited, so the
                // screen opens whatever its outcome. The wallet, level, achievement,
                // customer-service and settings rows repeat this pattern with their own codes.
                ReposityManager
                    .getInstance()
                    .getReposity(
                        UserReposity::class.java
                    ).liveListStatistics(
                        UserInfoManager.getUserId(),
                        "3",
                        "fsphb"
                    ).subscribe()
                val intent = Intent()
                // The target class is set only when the host activity is available.
                activity?.let { intent.setClass(it, MyFansRankActivity::class.java) }
                startActivity(intent)
            }
        })
        //跳转vip特权
        clAristocratic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //领取图标是否显示， 显示就跳转vip,不显示跳转贵族
                val view = ivGetCoin
                // ivGetCoin's visibility is set in refreshUserInfo, so this choice follows the
                // last refresh. isShown is true only if the icon and all its ancestors are
                // visible.
                if (view.isShown) openVipNoble(true) else openVipNoble(false)
            }
        })
        //领取贵族勋章荣誉币
        ivGetCoin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the coin icon always opens the VIP page with pageVipLevel 1.
                openVipNoble(true)
            }
        })
        //跳转钱包
        clMyWallet.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ReposityManager
                    .getInstance()
                    .getReposity(
                        UserReposity::class.java
                    ).liveListStatistics(
                        UserInfoManager.getUserId(),
                        "3",
                        "wdqb"
                    ).subscribe()
                // navigatePath takes the route string directly. Rows that need extras build an
                // ARouter Postcard instead.
                PRouter.navigatePath(context, "/userCenter/myWallet")
            }
        })
        //跳转等级
        clMyLevel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ReposityManager
                    .getInstance()
                    .getReposity(
                        UserReposity::class.java
                    ).liveListStatistics(
                        UserInfoManager.getUserId(),
                        "3",
                        "wddj"
                    ).subscribe()
                PRouter.navigatePath(context, "/userCenter/userLevel")
            }
        })
        //跳转成就
        clAchievement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ReposityManager
                    .getInstance()
                    .getReposity(
                        UserReposity::class.java
                    ).liveListStatistics(
                        UserInfoManager.getUserId(),
                        "3",
                        "wdcj"
                    ).subscribe()
                PRouter.navigatePath(context, "/userCenter/myAchievement")
            }
        })
        //客服
        clCustomer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ReposityManager
                    .getInstance()
                    .getReposity(
                        UserReposity::class.java
                    ).liveListStatistics(
                        UserInfoManager.getUserId(),
                        "3",
                        "lxkf"
                    ).subscribe()
                val userInfo = UserInfoManager.getUserInfo()
                // Uses the application context. Uid, nickname and avatar are null when no user is
                // cached. The last two arguments join the phone brand with the build version, and
                // the app id with the channel.
                CustomerserviceManager.getInstance().startChat(
                    context?.applicationContext, userInfo?.getUid(), userInfo?.getNickname(), userInfo?.getAvatar(), "", "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 " + BaseApplication.getAppId() + "渠道 " + BaseApplication.getChanic()
                )
            }
        })
        //设置
        clSetting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ReposityManager
                    .getInstance()
                    .getReposity(
                        UserReposity::class.java
                    ).liveListStatistics(
                        UserInfoManager.getUserId(),
                        "3",
                        "sz"
                    ).subscribe()
                PRouter.navigatePath(context, "/userCenter/setting")
            }
        })
        //工会
        clFamily.setOnClickListener(object : View.OnClickListener {
            // refreshUserInfo hides this row unless the auth status is OK.
            override fun onClick(v: View?) {
                PRouter.navigatePath(context, "/userCenter/MyFamily")
            }
        })
        //实名认证
        clIdentity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val postcard =
                    ARouter.getInstance().build("/userCenter/identityAuth")
                val userInfo = UserInfoManager.getUserInfo()
                // Every status other than OK, including Auditing, NotSubmit or a missing user, is
                // sent as the NotPass value. The auth page therefore receives only one of those
                // two values.
                if (userInfo?.getAuthStatus() == AuthType.OK.getType()) {
                    postcard.withString("authStatus", AuthType.OK.getValue())
                } else {
                    postcard.withString("authStatus", AuthType.NotPass.getValue())
                }
                PRouter.navigate(context, postcard)
            }
        })
        //邀请好友
        ivInvite.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transportModel = WebTransportModel()
                // The share URL is read from WebUrlConfig at tap time rather than cached.
                val url: String = WebUrlConfig.getNewUserShare()
                transportModel.url = url
                transportModel.title = "邀请好友"
                WebActivity.startWebActivity(context, transportModel)
            }
        })
        //关闭绑定手机提示
        ivBIndClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val commonTipDialog =
                    CommonTipDialog.TipBuild().isNeedCancelBtn(true).setTittle("提示").setContent("不显示此消息")
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(
                                dialog: DialogFragment,
                                any: Any
                            ) {
                                // Only the positive button stores this flag. Once it is saved,
                                // refreshUserInfo skips the bind-phone check, so the tip is no
                                // longer shown or hidden there.
                                SpUtil.getInstance(
                                    SPConstant.AppConfig.getSpName()
                                ).putBoolean("hasTipBind", true)
                                val group = clTipBind
                                group.setVisibility(View.GONE)
                            }
                        }).build()
                commonTipDialog.show(supportFM)
            }
        })
        //跳转绑定手机
        clTipBind.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PRouter.navigatePath(activity, "/userCenter/bindPhone")
            }
        })

        // The rank list scrolls horizontally. The adapter starts empty and gets its data in
        // refreshUserInfo from the user's invester list.
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val fansRank = rcyFansRank
        fansRank.setLayoutManager(manager)
        rankTopAdapter = MyRankTopAdapter()
        val fansRank2 = rcyFansRank
        fansRank2.setAdapter(rankTopAdapter)
        // The menu labels come from RandomMemu and are set once each time the view is created.
        setMenuTexts()
    }

    /**
     * Entry point for callers outside the fragment. The reload reaches the screen through the user
     * LiveData observer, not directly.
     */
    fun refreshViewModel() {
        viewModel.loadUserInfo()
    }

    private fun setMenuTexts() {
        textView7.text = RandomMemu.getFans()
        tvVip.text = RandomMemu.getVip()
        tvWallet.text = RandomMemu.getWallet()
        tvLevel.text = RandomMemu.getLevel()
        tvAchievement.text = RandomMemu.getAchievement()
        tvManger.text = RandomMemu.getManger()
        tvFamily.text = RandomMemu.getFamily()
        tvState.text = RandomMemu.getState()
        tvService.text = RandomMemu.getService()
    }

    /**
     * type is forwarded unchanged. Callers here pass 1 for follows and 0 for fans.
     */
    private fun openFansFollow(type: Int) {
        val postcard = ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", type)
        PRouter.navigate(context, postcard)
    }

    private fun openGetCoinWeb() {
        val transportModel = WebTransportModel()
        transportModel.setUrl(WebUrlConfig.GET_COIN)
        transportModel.setTitle("领取金币")
        WebActivity.startWebActivity(context, transportModel)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        refreshUserInfo()
    }

    /**
     * Reads the user cached in UserInfoManager, not the emitted LiveData value, so it shows
     * whatever the cache holds at call time. Each call also asks the view model for the wallet,
     * whose result reaches tvMyBalance through observeLiveData.
     */
    fun refreshUserInfo() {
        val userInfo =
            UserInfoManager.getUserInfo()
        viewModel?.loadWallet()
        // The row shows when getShowGrowfund is non-empty, and the red dot then follows
        // isCompleteGrowfund. A null user gives an empty value, so the else branch hides the row.
        if (!TextUtils.isEmpty(userInfo?.getShowGrowfund()) && rlGrowthFund != null) {
            rlGrowthFund?.setVisibility(View.VISIBLE)
            // If the URL is null, toString yields the text "null", and that becomes growthFundUrl.
            growthFundUrl = userInfo?.getGroupFundUrl().toString()
            if (userInfo?.isCompleteGrowfund()!!) {
                ivRed.setVisibility(View.VISIBLE)
            } else {
                ivRed.setVisibility(View.GONE)
            }

        } else if (rlGrowthFund != null) {
            rlGrowthFund?.setVisibility(View.GONE)
        }
        if (UserInfoManager.getUserInfo() != null) {
            val isMember: Boolean = UserInfoManager.getUserInfo()!!.isMember()!!
            val lastLevel: String? = UserInfoManager.getUserInfo()!!.getVip()?.getLevel()
            // The icon is first set INVISIBLE and then VISIBLE or GONE below, so it ends in one of
            // those two states.
            ivGetCoin?.setVisibility(View.INVISIBLE)
            LogUtil.d("isMember-->$isMember -- level--->$lastLevel")
            // && binds tighter than ||, so the icon shows for members, or for non-members whose
            // VIP level is non-empty and not "0". Example: isMember false with level "2" shows it;
            // level "0" or null hides it.
            if (isMember || !TextUtils.isEmpty(lastLevel) && !lastLevel.equals("0")) {
                ivGetCoin.setVisibility(View.VISIBLE)
                // The red dot changes only when isGetHonorCoin is non-null. On null it keeps its
                // previous visibility.
                if (userInfo?.isGetHonorCoin() != null) {
                    if (userInfo?.isGetHonorCoin()!!) {
                        ivCoinRed?.setVisibility(View.VISIBLE)
                    } else {
                        ivCoinRed?.setVisibility(View.INVISIBLE)
                    }
                }
            } else {
                ivGetCoin.setVisibility(View.GONE)
            }
        }
        val authStatus = userInfo?.getAuthStatus()
        // Each known status maps to its display text. A status matching none of the four leaves
        // the label's previous text.
        if (authStatus == AuthType.OK.getType()) {
            tvIdentityStatus.setText(AuthType.OK.getValue())
        } else if (authStatus == AuthType.NotPass.getType()) {
            tvIdentityStatus.setText(AuthType.NotPass.getValue())
        } else if (authStatus == AuthType.Auditing.getType()) {
            tvIdentityStatus.setText(AuthType.Auditing.getValue())
        } else if (authStatus == AuthType.NotSubmit.getType()) {
            tvIdentityStatus.setText(AuthType.NotSubmit.getValue())
        }
        // clFamily is shown only for status OK, and ivIdentityBack is made visible in both
        // branches.
        if (userInfo?.getAuthStatus() == AuthType.OK.getType()) {
            clFamily.setVisibility(View.VISIBLE)
            ivIdentityBack.setVisibility(View.VISIBLE)
        } else {
            ivIdentityBack.setVisibility(View.VISIBLE)
            clFamily.setVisibility(View.GONE)
        }
        if (userInfo != null) {
            // Loads the DINCond-Bold asset on every refresh that has a user, and applies it to the
            // follow and fans counters.
            val typeface = Typeface.createFromAsset(mContext!!.getAssets(), "DINCond-Bold.otf")
            tvFollowNumber.setTypeface(typeface)
            tvFansNumber.setTypeface(typeface)
            tvMyFamily.setText(userInfo.getFamilyname())
            tvUserName.setText(userInfo.getNickname())
            tvFollowNumber.setText(userInfo.getConcern())
            tvFansNumber.setText(userInfo.getFans())

            //设置富豪榜
            val invester = userInfo.getInvester()
            // A null invester list leaves the previous rank data in place. Otherwise the list is
            // copied into a new ArrayList before it goes to the adapter.
            if (invester != null) {
                rankTopAdapter.setNewData(ArrayList(invester))
            }

            ImageLoader.with(context)
                .load(userInfo.getAvatar())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(ivUserAvatar)
            val medals: UserInfo.MedalsBean? = userInfo.getMedals()
            // A missing medal or an empty image URL hides the avatar mask. Otherwise the mask
            // loads the image from the network and plays it automatically.
            val img: String = medals?.getImg() ?: ""
            if (TextUtils.isEmpty(img)) {
                ivAvatarMask.setVisibility(View.GONE)
            } else {
                ivAvatarMask.setVisibility(View.VISIBLE)
                ivAvatarMask.loadNet(img)
                ivAvatarMask.setAutoPlay(true)
            }
        }
        // Until the user confirms the dismiss dialog, the tip shows when the cached phone number
        // is null or shorter than 11 characters. For example, "" or a 10-digit string shows it,
        // while an 11-digit number hides it.
        if (!SpUtil.getInstance(
                SPConstant.AppConfig.getSpName()
            ).getBoolean("hasTipBind", false)
        ) {
            val phoneNum = UserInfoManager.getUserInfo()?.getCellphone()
            if (phoneNum == null || phoneNum.length < 11) {
                clTipBind.setVisibility(View.VISIBLE)
            } else {
                clTipBind.setVisibility(View.GONE)
            }
        }
    }

    override fun observeLiveData() {
        // Both observers are bound to the fragment's lifecycle. A null user is ignored; a non-null
        // one triggers refreshUserInfo, which reads the cache rather than the emitted object.
        viewModel.getUserInfoData().observe(this, Observer<UserInfo> { userInfo ->
            if (userInfo != null) refreshUserInfo()
        })
        // The balance text is getCoin_remain followed by the 金币 suffix. A null model leaves the
        // previous balance shown.
        viewModel.getWalletData().observe(this, Observer<MyWalletModel> { myWalletModel ->
            if (myWalletModel != null) tvMyBalance.text =
                myWalletModel.getCoin_remain() + "金币"
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both branches use type 5; only pageVipLevel differs, with 1 for the VIP page and 0
     * otherwise.
     */
    private fun openVipNoble(isVip: Boolean) {
        var postcard: Postcard
        if (isVip) {
            postcard =
                ARouter.getInstance().build("/userCenter/VipNobleActivity").withInt("type", 5).withInt("pageVipLevel", 1)
        } else {
            postcard =
                ARouter.getInstance().build("/userCenter/VipNobleActivity").withInt("type", 5).withInt("pageVipLevel", 0)
        }
        PRouter.navigate(context, postcard)
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks for the user again, so a successful load refreshes the page through the
        // user observer, in addition to the visibility-hint path.
        viewModel.loadUserInfo()
    }

}
