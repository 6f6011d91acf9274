/*
 * Shows four pages of achievements in a ViewPager driven by a MagicIndicator tab strip, plus a
 * count of medals. setViewData builds the pages and the tabs, then asks the view model to load.
 * The observer registered in observeLiveData hands the single AchievementModel to every page with
 * a page key from "0" to "3" and shows how many medals have process "1". The tab adapter reads
 * titles on each call, so titles must be assigned before the navigator is given that adapter.
 */
package com.galmeto.moudule.user.achievement

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.pince.ut.ScreenUtil
import com.pince.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.moudule.user.R

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_my_achievement.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 功能：我的成就
 */
@Route(path = "/userCenter/myAchievement")
class MyAchievementActivity : BaseActivity<MyAchievementViewModel>() {

    /**
     * Tab captions; their count sets the number of tabs, and they line up with the four fragments
     * by position.
     */
    private lateinit var titles: List<String>
    private lateinit var achievementFragment1: AchievementFragment
    private lateinit var achievementFragment2: AchievementFragment
    private lateinit var achievementFragment3: AchievementFragment
    private lateinit var achievementFragment4: AchievementFragment
    /**
     * Medals from each loaded model are appended here and then counted for the header number.
     */
    private val medalItems = ArrayList<AchievementModel.MedalsItemsBean.ItemsBean>()
    private val mFragments = ArrayList<AchievementFragment>()

    override fun observeLiveData() {
        // Data only arrives after loadAchievements, which is called from setViewData once the four
        // lateinit fragments exist; a null value is skipped by the safe call.
        viewModel.achievementLiveData.observe(this, Observer {
            it?.run {
                // All four pages get the same model, told apart only by the key, which follows tab
                // order.
                achievementFragment1.setData(this, "0")
                achievementFragment2.setData(this, "1")
                achievementFragment3.setData(this, "2")
                achievementFragment4.setData(this, "3")
                medalItems.addAll(this.medalsItems.items)
                // Count the medals whose process is "1"
                Observable.create(ObservableOnSubscribe<String> {
                    var medalCount = 0
                    for (i in 0 until medalItems.size) {
                        var model = medalItems[i]
                        // Example: items with process "1", "0", "1" give a count of 2, shown as
                        // "2".
                        if (model.process == "1") {
                            medalCount += 1
                        }
                    }
                    it.onNext(medalCount.toString())
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe({
                    tvAchievementNum.text = it
                }, { it.printStackTrace() })
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_my_achievement
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        titles = listOf("会员贵族", "荣耀", "直播", "特殊")
        setTitle("我的成就")
        setTitleTextColor(Color.parseColor("#FFFFFF"))
        this.toolbar.setBackgroundColor(Color.BLACK)
        this.toolbar.setNavigationIcon(R.drawable.pub_btn_back_w)
        achievementFragment1 = AchievementFragment()
        achievementFragment2 = AchievementFragment()
        achievementFragment3 = AchievementFragment()
        achievementFragment4 = AchievementFragment()

        mFragments.add(achievementFragment1)
        mFragments.add(achievementFragment2)
        mFragments.add(achievementFragment3)
        mFragments.add(achievementFragment4)

        val achievementAdapter = CommonPagerAdapter(mFragments, supportFM, titles)
        // A limit equal to the page count (4) keeps every page retained while swiping between
        // tabs.
        vpAchievement.offscreenPageLimit = mFragments.size
        vpAchievement.adapter = achievementAdapter
        vpAchievement.currentItem = 0

        var commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.7f)
        // The adapter is created as a property when the activity is constructed, but it only reads
        // titles when asked, which works because titles was assigned above.
        commonNavigator.setAdapter(commonNavigatorAdapter)
        achievementTabs.setNavigator(commonNavigator)
        // Binding keeps the selected tab in step with pager scrolls and page changes.
        ViewPagerHelper.bind(achievementTabs, vpAchievement)
        // Loading starts last, so the fragments the observer writes to are already assigned.
        viewModel.loadAchievements()
    }

    private var commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getIndicator(context: Context?): IPagerIndicator? {
            // Returning null means no indicator is drawn under the tabs.
            return null
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            var commonPagerTitleView = ScaleTransitionPagerTitleView(context)
            // Each tab takes a quarter of the screen so the four fill its width; for example, a
            // 1080 px screen gives 270 px per tab.
            commonPagerTitleView.width = ScreenUtil.getScreenWidth() / 4
            commonPagerTitleView.text = titles[index]
            commonPagerTitleView.textSize = 16f
            val padding = ViewUtil.dp2px(4f)
            commonPagerTitleView.setPadding(padding, 0, padding, 0)
            commonPagerTitleView.setNormalColor(resources.getColor(R.color.color_5b5b5b))
            commonPagerTitleView.setSelectedColor(resources.getColor(R.color.white))
            commonPagerTitleView.setOnClickListener({
                // index is the tab position, which equals the page position because titles and
                // mFragments share the same order.
                vpAchievement.currentItem = index
            })
            return commonPagerTitleView
        }
    }

}
