/*
 * MainActivity is the main screen: a two-page ViewPager (home and personal page) with a bottom tab
 * bar and a middle button, plus start-up work such as the push alias, permission requests, IM
 * setup and a chain of dialogs. setViewData starts the view-model loads, and their results come
 * back through the LiveData observers registered in observeLiveData, which open dialogs, navigate
 * or update views. isRefreshing and rotationAnimator are shared by the home fragment's refresh
 * listener, the tab clicks and the EventBus handler. The fragments list must keep HomeFragment at
 * index 0, because the home tab click and onRestart cast that entry directly.
 */
package com.talbevia.live.activity.main

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import cn.jpush.android.api.JPushInterface

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.AnchorProposeDialog
import com.talbevia.live.dialog.FirstPushDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.game.GameImManager
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.ut.AppCache
import com.pince.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.calrovel.live.fragment.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.utils.Utility
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.im.IMManager
import com.galmeto.im.UserinfoProvider
import com.galmeto.moudule.user.MeFragment

import kotlinx.android.synthetic.main.activity_main.*

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.calrovel.live.activity.WebActivity

@Route(path = "/main/main")
@SuppressLint("CheckResult")
@NBSInstrumented
class MainActivity : BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {

    /**
     * Built in initView from fragments and the support fragment manager, then attached to
     * mainPager.
     */
    private lateinit var pageAdapter: CommonPagerAdapter
    /**
     * Written only by the home fragment's refresh listener, and only while page 0 is showing; when
     * true, tapping the home tab refreshes the current home page instead of only switching to it.
     */
    var isRefreshing = false

    override fun isToolBarEnable(): Boolean {
        return false
    }


    /**
     * Fresco is initialized as a side effect of supplying the layout id, so it runs each time the
     * base class asks for the layout.
     */
    override fun requestLayoutId(): Int {
        Fresco.initialize(this)
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the trace also covers the base class's creation
        // work.
        NBSTraceEngine.startTracing(MainActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // On API 21 and above, content is laid out behind a transparent status bar; older versions
        // fall back to the full-screen window flag.
        if (Build.VERSION.SDK_INT >= 21) {
            var decorView = getWindow().getDecorView()
            var option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.setSystemUiVisibility(option)
            window.setStatusBarColor(Color.TRANSPARENT)
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        GameImManager.start()
        //消除过渡绘制
        getWindow().setBackgroundDrawable(null)
        // The push alias is the user id, sent with a random sequence number; the !! throws if no
        // login model exists, so this screen assumes a logged-in user.
        JPushInterface.setAlias(this, Random().nextInt(), UserInfoManager.getLoginModel()!!.uid.toString())
        // Asks for storage and phone-state permissions, each with a user-facing description;
        // PermissionListener handles the result.
        getPermissionHelper().requestPermissons(mutableMapOf(
            Pair(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "文件读写权限"
            ),
            Pair(Manifest.permission.READ_PHONE_STATE, "读取手机状态")
        ), PermissionListener())
        tvHome.text = RandomMemu.getLive()
        tvMe.text = RandomMemu.getMy()
        // The home page's refresh callback: true switches the tab label and calls refreshHotPage,
        // false restores the label, cancels the rotation and updates the hot page.
        val  homeFragment = HomeFragment().apply {
            refreshListener = object: HomeFragment.RefreshListener{
                override fun onRefresh(refresh: Boolean) {
                    val vpMain = this@MainActivity.mainPager
                    // For example, while the personal page is showing (currentItem 1), refresh
                    // events are dropped and isRefreshing keeps its old value.
                    if (vpMain.currentItem != 0) return
                    this@MainActivity.isRefreshing = refresh
                    if (refresh){
                        this@MainActivity.tvHome.text = "刷新"
                        refreshHotPage()
                    }else{
                        this@MainActivity.tvHome.text = "直播"
                        this@MainActivity.rotationAnimator?.cancel()
                        this@apply.updateHotHomePage()

                    }
                }

            }
        }
        // The order here fixes the page indexes: 0 is home and 1 is the personal page, and
        // updateTabs and the click handlers rely on that.
        fragments.add(homeFragment)
        fragments.add(MeFragment())
        // A limit equal to the page count (2) keeps both pages alive when the user swipes between
        // them.
        mainPager.offscreenPageLimit = fragments.size
        pageAdapter = CommonPagerAdapter(fragments, supportFM)
        mainPager.adapter = pageAdapter
        mainPager.currentItem = 0
        //这里只需要设置初始资源即可，点击切换的时候，直接加载资源就行了
        ivHome.loadRes(R.drawable.hot_home)
        ivMe.loadRes(R.drawable.me_back)
        ivMe.setAutoPlay(true)
        updateTabs(0)

        mainPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                updateTabs(position)
            }
        })

        // Switches to home with a short scale animation; if a refresh is pending, it also sets the
        // rotating flag and reloads the home fragment's current page.
        llHome.setOnClickListener {
            mainPager.currentItem = 0
            animateView(llHome)
            if (this.isRefreshing){
                BaseHomeSubPage.setRotating(true)
                LogUtil.d("旋转开始")
                (fragments[0] as HomeFragment).refreshCurrentPage()
            }
        }

        // Leaving for the personal page cancels any running rotation.
        llMe.setOnClickListener {
            mainPager.currentItem = 1
            animateView(llMe)
            rotationAnimator?.cancel()
        }
        // The middle button config is fetched again on every tap. A web page opens only when href
        // and title are non-empty and outside_url is "1". Missing config or a failed request opens
        // customer service instead; valid config with another outside_url does nothing.
        middleWebView.setOnClickListener {
            ReposityManager.getInstance().getRepository(UserReposity::class.java).middleButtonConfig()
                .subscribe({
                    if (it != null && it.href != null && it.href.isNotEmpty() && it.title.isNotEmpty()) {
                        if (it.outside_url.equals("1")) {
                            val model = WebTransportModel()
                            model.url = it.href
                            model.title = it.title
                            WebActivity.startWebActivity(this, model)
                        }
                    } else {
                        openCustomerService()
                    }
                }, {
                    openCustomerService()
                })
        }

        val loginModel = UserInfoManager.getLoginModel()
        // When the login model carries the lucky-draw flag, a web dialog is shown with the
        // lucky-toast URL passed under the "fragmentData" argument.
        if (loginModel != null && loginModel.isIsluckydraw) {
            var dailog = WebViewDailog()
            var bundle = Bundle()
            bundle.putString("fragmentData",WebUrlConfig.LUCKY_TOAST)
            dailog.arguments = bundle
            dailog.show(supportFM, "WebViewDailog")
        }

        middleWebView.loadRes(R.drawable.botmenu_btn_start_live_n1_ispt)
        middleWebView.setAutoPlay(true)
        // The youth-mode dialog appears at most once per calendar day. The stored yyyy-MM-dd
        // string is compared with today's, and today's date is written back before the comparison
        // is used, so a second launch on the same day goes straight to the else branch.
        val SP_YOUTH_MODE = "youth"
        val SP_YOUTH_MODE_OPEN_TIME_KEY = "openTime"
        val lastOpen = SpUtil.get(SP_YOUTH_MODE)
            .getString(SP_YOUTH_MODE_OPEN_TIME_KEY, "2019-11-28")
        val todayTime = SimpleDateFormat("yyyy-MM-dd").format(Date())
        LogUtil.d("lastOpen ${lastOpen}  todayTime $todayTime")
        SpUtil.get(SP_YOUTH_MODE)
            .putString(SP_YOUTH_MODE_OPEN_TIME_KEY, todayTime)
        if (lastOpen != todayTime) {
            val youthModeDialog = YouthModeDialog.create()
            youthModeDialog.show(supportFM)
            // The anchor proposal follows the youth dialog's dismissal, or is shown at once when
            // that dialog is skipped; either way it appears only if isNewAnchorTJ is false.
            youthModeDialog.setClickDismiss(object : YouthModeDialog.ClickDismiss {
                override fun ClickDismiss() {
                    if (!UserInfoManager.getLoginModel()!!.isNewAnchorTJ) {
                        AnchorProposeDialog.create().show(supportFM)
                    }
                }
            })
        } else {
            if (!UserInfoManager.getLoginModel()!!.isNewAnchorTJ) {
                AnchorProposeDialog.create().show(supportFM)
            }
        }


        // Clears the stored last-room value each time the view is initialized.
        SpUtil.get("lastliveRoome").putString("room", "")

    }

    @SuppressLint("CheckResult")
    override fun observeLiveData() {

        // Update info is passed to UpdateHelper together with the file-provider authority built as
        // packageName + ".fileProvider".
        viewModel.updata().observe(this, Observer {
            it?.let {
                var updateHelper = UpdateHelper(this, packageName + ".fileProvider")
                updateHelper?.requestUpdate(it, false)
            }
        })


        viewModel.signLiveData.observe(this, Observer {
            it?.let {
                var signDialog = SignDialog.create(it)
                signDialog.show(supportFM)
            }
        })
        viewModel.firstPush.observe(this, Observer {
            it?.let {
                FirstPushDialog.create(it)
                    .show(supportFM)
            }
        })
        viewModel.signList.observe(this, Observer {
            it?.let {
                SignDialog.create(it)
                    .show(supportFM)
            }
        })
        // Opens the viewer live room with the model and entry data from the view model and an
        // empty room list.
        viewModel.getLuckAni.observe(this, Observer {
            it?.let {
                val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withSerializable("liveModel", it.liveModel)
                    .withSerializable("entenModel", it.entenModel)
                    .withSerializable("ROOM_LIST",ArrayList<LiveModel>() as  Serializable)
                PRouter.navigate(this@MainActivity, postcard, null)
            }
        })

        //活动弹窗
        viewModel.activeLiveData.observe(this, Observer {
            it?.let {
                ActiveDialog.create(it)
                    .show(supportFM)
            }
        })

        viewModel.getUnSignSuccess().observe(this, Observer {
            it?.let {
                SignDialog.create(it)
                    .show(supportFM)
            }
        })

        viewModel.unReadCount.observe(this, Observer {
            // The !! throws on a null count; any count above zero shows the unread badge.
            vUnReadMsg.visibility = if (it!! > 0) View.VISIBLE else View.GONE
        })

        // The server image replaces the local middle-button animation only when its URL contains
        // "webp"; any other URL leaves the local resource in place.
        viewModel.middleButtonConfig.observe(this, Observer {
            it?.let {
                if (it.image!=null && it.image.isNotEmpty()){
                    if (it.image.contains("webp")){
                        middleWebView.loadNet(it.image)
                        middleWebView.setAutoPlay(true)
                    }
                }
            }
        })

        // Socket state changes go to SocketStateObserver, which closes the socket when the flag is
        // false.
        viewModel.socketState.observe(this, SocketStateObserver())
    }



    /**
     * The shown code only cancels this animator: when a refresh ends, on the personal tab and on
     * the "stopRotation" event. Because of ?., each cancel does nothing while the animator is
     * null.
     */
    var rotationAnimator:ObjectAnimator? = null

    /**
     * The pager's pages, filled in initView; index 0 is cast to HomeFragment elsewhere.
     */
    private var fragments: ArrayList<Fragment> = arrayListOf()
    /**
     * Starts the view-model loads whose results reach the observers in observeLiveData. The
     * EventBus registration here is paired with the unregister in onDestroy.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.checkUpdate()
        viewModel.clearCache()
        viewModel.loadLiveCategories()
        viewModel.loadUnreadMessages()
        viewModel.loadMiddleButtonConfig()
        viewModel.loadSignList()
        viewModel.loadActive()
        EventBus.getDefault().register(this)
        RoomStartCheckHelper(this).check()
    }


    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
        super.onDialogNegativeClick(dialog, any)
    }

    override fun onDismiss(dialog: DialogFragment, any: Any) {
        super.onDismiss(dialog, any)
    }

    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        // Only a positive click from FirstPushDialog that carries a LiveModel enters a room; all
        // other dialogs are ignored here.
        if (dialog is FirstPushDialog && any is LiveModel) {
            viewModel.enterRoom(any)
        }
    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.d("MainActivity --- onActivityCreateStart")
        // The listener and the user-info provider are set before init. Each provider getter reads
        // the current user on every call, returning an empty string when data is missing, or level
        // 1 when there is no user info.
        IMManager.setImListener(ImListener())
        IMManager.setUserinfoProvider(object : UserinfoProvider {
            override fun getSig(): String {
               return  UserInfoManager.getLoginModel()?.sig ?: ""
            }

            override fun getAvatar(): String {
                return UserInfoManager.getUserInfo()?.avatar ?: ""
            }

            override fun getNickname(): String {
                return UserInfoManager.getUserInfo()?.nickname ?: ""
            }

            override fun getUserId(): String {
                return UserInfoManager.getUserId().toString()
            }

            override fun getStaticUrl(): String {
                return EnvironmentConfig.STATIC
            }

            override fun getLevel(): Int {
                return UserInfoManager.getUserInfo()?.getLevel() ?: 1
            }

        })
        IMManager.getInstance().init(getApplicationContext())
    }

    override fun onBackPressed() {
        // Back sends the task to the background instead of finishing the main screen.
        moveTaskToBack(true)
    }

    /**
     * 更新Tab状态
     */
    private fun updateTabs(checkedIndex: Int) {
        // Reloads both tab icons and swaps the highlight colour; indexes other than 0 and 1 change
        // nothing.
        when (checkedIndex) {
            0 -> {
                ivHome.loadRes(R.drawable.hot_home)
                ivHome.setAutoPlay(true)
                tvHome.setTextColor(resources.getColor(R.color.color_ff4444))
                tvMe.setTextColor(resources.getColor(R.color.color_bcbcbc))
                ivMe.loadRes(R.drawable.botmenu_btn_me_n)
                ivMe.setAutoPlay(true)
            }
            1 -> {
                ivMe.loadRes(R.drawable.me_back)
                ivMe.setAutoPlay(true)
                tvMe.setTextColor(resources.getColor(R.color.color_ff4444))
                tvHome.setTextColor(resources.getColor(R.color.color_bcbcbc))
                ivHome.loadRes(R.drawable.botmenu_btn_live_n)
                ivHome.setAutoPlay(true)
            }
        }
    }

    private fun animateView(view: View) {

        // Both axes scale from 0.8 to 1.0 together over 500 ms, giving a short pop on the tapped
        // tab.
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f)
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorX).with(animatorY)
        animatorSet.setDuration(500)
        animatorSet.start()
    }

    /**
     * 打开官方客服
     */
    private fun openCustomerService() {
        // Customer service opens only once user info is loaded; the session carries the phone
        // brand and build version, plus the app id and channel.
        if (UserInfoManager.getUserInfo() != null) {
            CustomerserviceManager.getInstance().open(
                AppCache.getApplication(),
                UserInfoManager.getUserId().toString(),
                UserInfoManager.getUserName(),
                UserInfoManager.getUserInfo()?.avatar,
                "",
                "官方客服",
                Utility.getPhoneBrand() + Utility.getBuildVersion(),
                "平台 " + BaseApplication.getAppId() + "渠道 " + BaseApplication.getChanic()
            )
        }
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainActivity::class.java.getName())
        super.onResume()
        viewModel.resume()
        viewModel.refresh()
        // The active popup is reloaded on resume only when isXBCharge is set and isReCharge is
        // not.
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
            viewModel.loadActive()
        }
        val model = UserInfoManager.getLoginModel()
        // The !! throws when there is no login model; with adolescent mode on, every resume
        // redirects to the youth-mode page.
        if (model?.isOpenAdolescent!! ) {
            // 开启了未成年人模式，跳转到未成年模式页面
            PRouter.open(this, "/Youth/YouthModeActivity")
        }
        LogUtil.d("生命周期 onResume")
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
        LogUtil.d("生命周期 onPause")
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainActivity::class.java.getName())
        super.onRestart()
        (fragments[0] as HomeFragment).refreshCurrentPage()
        LogUtil.d("生命周期 onRestart")
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity while it is torn
        // down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        GameImManager.stop()
        LogUtil.d("生命周期 onDestroy")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MainActivity::class.java.getName());
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MainActivity::class.java.getName());
        super.onStart()
        LogUtil.d("生命周期 onStart")
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainActivity::class.java.getName());
        super.onStop()
        LogUtil.d("生命周期 onStop")
    }
    lateinit var traceUnit: NBSTraceUnit
    /**
     * Runs on the main thread; only the exact message "stopRotation" cancels the rotation, and all
     * other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon(messageEvent: MessageEvent){
        if (messageEvent.getMessage()=="stopRotation"){
            //停止旋转
            LogUtil.d("停止旋转")
            rotationAnimator?.cancel()

        }

    }
}
