/*
 * Home screen that shows three sub-pages in a ViewPager under a scrollable tab strip:
 * FocusonFragment, HotHomePageFragment and NewestFragment, at indices 0 to 2. initData builds the
 * pages and wires up their callbacks, and initView attaches the adapter and indicator and opens on
 * index 1. Every page selection reports a statistics key. Depending on two ConstantCacha flags, it
 * may force the pager back to index 1 and show a first-charge dialog. It also picks a white or red
 * theme from the top value last reported by the hot page. EventBus events switch the page or
 * refresh the last-live-room banner, which onResume fills from shared preferences.
 */
package com.talbevia.live.activity.main.homepage

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.NewestFragment
import com.talbevia.live.event.EventCurrentFragment
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pince.json.JsonUtil
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.ut.SpUtil
import com.pince.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.widget.ScaleTransitionPagerTitleView

import kotlinx.android.synthetic.main.fragment_home.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class HomeFragment : BaseFragment<HomeSubPageViewModel>(), View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Held apart from pages because this fragment calls it directly to set the top-change listener
     * and to resume or pause its adapters.
     */
    lateinit var hotHomePageFragment: HotHomePageFragment

    fun getSelectedPage(): Int {
        return selectedPage
    }

    fun setSelectedPage(selectedPage: Int) {
        this.selectedPage = selectedPage
    }

    /**
     * Holds the last top value reported by the hot page, where 0 selects the white theme. It
     * starts at 1, so the red theme applies until the hot page reports 0.
     */
    private var selectedPage: Int = 1
    /**
     * Title views in the order getTitleView created them. The theme methods treat a view's
     * position in this list as its tab index.
     */
    var tabViews = arrayListOf<ScaleTransitionPagerTitleView>()

    var refreshListener: RefreshListener? = null

    /**
     * The title order must match the order of pages, because a tab's index is used directly as the
     * pager index.
     */
    private var titles: Array<String> = arrayOf(RandomMemu.getAttention(), RandomMemu.getHot(), RandomMemu.getNews())

    private val pages = arrayListOf<BaseHomeSubPage<*>>()

    override fun observeLiveData() {}

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v) {
            ivSearch -> {
                // While the first-charge flag is set and no recharge has been made, the search
                // button shows the first-charge dialog instead of opening search.
                if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                    FirstChargeDialog().show(fragmentManager!!)
                } else {
                    PRouter.route(context!!, "/search/search")
                }
            }
            ivMsg -> PRouter.route(activity!!, "/message/conversation")
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ivSearch.setOnClickListener(this)
        ivMsg.setOnClickListener(this)
    }

    override fun requestLayoutId(): Int = R.layout.fragment_home

    /**
     * The order of the adds fixes the pager indices. Sub-page refreshes are forwarded with
     * refreshListener!!, so attachRefreshListener must be called before any sub-page refreshes.
     */
    override fun initData(argments: Bundle?) {
        hotHomePageFragment = HotHomePageFragment()
        pages.add(FocusonFragment())
        pages.add(hotHomePageFragment)
        pages.add(NewestFragment())
        pages.forEach {
            if (it is BaseHomeSubPage<*>) {
                it.setRefreshListener(object : BaseHomeSubPage.RefreshListener {
                    override fun onRefresh(openTimer: Boolean) {
                        refreshListener!!.onRefresh(openTimer)
                    }

                })
            }
        }
        // Stores the reported top value so onPageSelected can use it later, and switches the theme
        // at once.
        hotHomePageFragment.setChangeListener2(object : HotHomePageFragment.ChangeListener {
            override fun onTopChanged(top: Int) {
                setSelectedPage(top)
                if (top == 0) {
                    applyWhiteTheme()
                } else {
                    applyRedTheme()
                }
            }
        })
        titles[0] = RandomMemu.getAttention()
        titles[1] = RandomMemu.getHot()
        titles[2] = RandomMemu.getNews()
    }


    override fun initView(rootView: View?) {
        // The limit equals the page count of 3, so no sub-page is destroyed and rebuilt while
        // swiping between tabs.
        vpHomePages.offscreenPageLimit = pages.size
        val adapter = CommonPagerAdapter(pages, supportFM)
        vpHomePages.adapter = adapter
        initMagicIndicator()
        ViewPagerHelper.bind(miHomeTabs, vpHomePages)
        // The initial item is set before this fragment registers as a page-change listener, so
        // opening on index 1 does not report statistics or run the theme logic.
        vpHomePages.currentItem=1
        vpHomePages.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Reports a fixed statistics key for each tab index, always with "1" as the second argument.
     */
    override fun onPageSelected(position: Int) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this)
        if (position == 0) {
            viewModel.reportListStatistics("gz", "1")
        } else if (position == 1) {
            viewModel.reportListStatistics("rm", "1")
        } else if (position == 2) {
            viewModel.reportListStatistics("zx", "1")
        } else if (position == 3) {
            viewModel.reportListStatistics("fj", "1")
            LogUtil.d("onPageSelected 11")
        }
        // Setting currentItem to 1 from another page fires onPageSelected(1) again. For example,
        // swiping to 0 reports its key, then snaps back to 1, whose nested call shows the dialog
        // and applies the theme. Setting it while already on 1 changes nothing.
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
            vpHomePages.currentItem = 1
                if (position == 1) {
                    FirstChargeDialog().show(fragmentManager!!)
                    if (selectedPage == 0) {
                        applyWhiteTheme()
                    } else {
                        applyRedTheme()
                    }
                }

        } else {
            // The white theme applies only when the hot page is showing and its last top value was
            // 0. Every other case gets the red theme.
            if (position == 1 && selectedPage == 0) {
                applyWhiteTheme()
            } else {
                applyRedTheme()
            }
        }
        NBSActionInstrumentation.onPageSelectedExit()
    }

    override fun onResume() {
        super.onResume()
        // The stored value is a LiveModel as JSON under key "room". An empty string, which is also
        // the default, hides the banner.
        val lastliveRoom = SpUtil.get("lastliveRoome").getString("room", "")
        LogUtil.d("lastLive $lastliveRoom")
        if (!TextUtils.isEmpty(lastliveRoom)) {
            lastLiverRoom.visibility = View.VISIBLE
            lastLiverRoom.bindData(JsonUtil.fromJson(lastliveRoom, LiveModel::class.java), supportFM)
        } else {
            lastLiverRoom.visibility = View.GONE
        }
    }


    fun initMagicIndicator() {
        // Emptied first because the adapter appends a view to tabViews each time it builds a
        // title.
        tabViews.clear()
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setScrollPivotX(0.7f)
        commonNavigator.setAdapter(navigatorAdapter)
        miHomeTabs.setNavigator(commonNavigator)
    }

    private val navigatorAdapter = object : CommonNavigatorAdapter() {
        // The tab count comes from titles, which has 3 entries.
        override fun getCount(): Int = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
            simplePagerTitleView.setText(titles[index])

            simplePagerTitleView.setTextSize(22f)
            val ignoreMarginValue = ViewUtil.dp2px(3f)
            simplePagerTitleView.setPadding(ignoreMarginValue, 0, ignoreMarginValue, 0)
            LogUtil.d("getTitleView indexv--> $index")
            // The theme methods rely on these views being created in index order.
            tabViews.add(simplePagerTitleView)
            simplePagerTitleView.setNormalColor(Color.parseColor("#FF9B9B9B"))
            simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFF5c91"))
            // This replaces the selected color set just above. Index 1, the hot tab, gets its own
            // selected color.
            if (index == 1) {
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFFFF"))
            } else {
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFF4444"))
            }

            simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    // Changing the pager item triggers onPageSelected, so tapping a tab follows
                    // the same statistics, dialog and theme path as swiping.
                    vpHomePages.currentItem = index
                    NBSActionInstrumentation.onClickEventExit()
                }
            })

            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setMode(2)
            indicator.setColors(Color.parseColor("#FFFF5c91"))
            indicator.setLineHeightDp(2f)
            return indicator
        }
    }

    /**
     * Switches both icons to their _n drawables. The tab at index 1 gets the selected color as its
     * text color, and every other tab gets the normal color.
     */
    fun applyWhiteTheme() {
        ivMsg.setImageResource(R.drawable.home_btn_message_n)
        ivSearch.setImageResource(R.drawable.home_btn_search_n)

        tabViews.forEach {
            if (tabViews.indexOf(it) == 1) {
                it.setTextColor(Color.parseColor("#FFFFFFFF"))
            } else {
                it.setTextColor(Color.parseColor("#B5FFFFFF"))
            }
            it.setNormalColor(Color.parseColor("#B5FFFFFF"))
            it.setSelectedColor(Color.parseColor("#FFFFFFFF"))
        }
    }

    fun applyRedTheme() {
        ivMsg.setImageResource(R.drawable.home_btn_message_s)
        ivSearch.setImageResource(R.drawable.home_btn_search_s)
        // Unlike the white theme, the highlighted tab here is whichever one the pager currently
        // shows, not always index 1.
        val currentPositon = vpHomePages.currentItem
        tabViews.forEach {
            if (tabViews.indexOf(it) == currentPositon) {
                it.setTextColor(Color.parseColor("#FFFF4444"))
            } else {
                it.setTextColor(Color.parseColor("#FF9B9B9B"))
            }
            it.setNormalColor(Color.parseColor("#FF9B9B9B"))
            it.setSelectedColor(Color.parseColor("#FFFF4444"))
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventCurrentFragment: EventCurrentFragment) {
        // EventBus stays registered between onCreate and onDestroy, longer than the view exists,
        // so events that arrive with no view are ignored.
        view?.let { vpHomePages.currentItem = eventCurrentFragment.position }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registEventBus(this)
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updateHotHomePage() {
        // Delegates to the hot page, resuming its adapters.
        hotHomePageFragment.resumeAdapters()
    }

    fun refreshHotPage() {
        // Delegates to the hot page, pausing its adapters.
        hotHomePageFragment.pauseAdapters()
    }

    fun attachRefreshListener(listener: RefreshListener) {
        refreshListener = listener
    }

    interface RefreshListener {
        fun onRefresh(isOnScreen: Boolean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLast(msg: MessageEvent) {
        // Only the "START_REFRESH_LIVE" message acts here, and the banner refreshes only while it
        // is shown on screen.
        if (msg.message.equals("START_REFRESH_LIVE")) {
            LogUtil.d("refresh_last")
            if (lastLiverRoom.isShown) {
                lastLiverRoom.refresh()
            }
        }
    }

    fun refreshCurrentPage() {
        // Falls back to -1 when there is no pager, and that value skips the refresh. Otherwise the
        // pager index selects the matching entry in pages.
        val currentPositon = vpHomePages?.currentItem ?: -1
        if (currentPositon >= 0)
            pages[currentPositon].refresh()
    }
}
