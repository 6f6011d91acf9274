/*
 * Fragment for a "hot" live-room page: a scrolling grid whose header holds a banner, a two-column
 * top grid, a bottom grid and a horizontal recommendation row. initView builds that header and
 * binds one adapter to each list. observeLiveData copies the view model's lists into those
 * adapters. lazyFetcher, refreshData and the "refresh" EventBus message trigger reloads. Each item
 * click records which group it came from in tabType before asking the view model to open the room,
 * and gotoRoom later reads tabType to choose which adapters' data become the room list passed to
 * the viewer screen. A scroll listener fades the background and reports to changeListener whether
 * the list is still near its top.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.BannerHolderCreator
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.NewrecomAdapter
import com.talbevia.live.widght.MaxRecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calvetro.Banner
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.ut.ViewUtil
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.widget.LoadingDialog
import kotlinx.android.synthetic.main.layout_refresh_hot_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HotHomePageFragment : BaseHomeSubPage<HomeSubPageViewModel>() {


    private var banner: Banner? = null

    /**
     * Set by the click handlers: 0 for clicks in the top, bottom or main grids, 1 for the
     * horizontal recommendation row. gotoRoom reads it to build the room list, so it must be set
     * before viewModel.onLiveClicked is called.
     */
    private var tabType = 0

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        LoadingDialog.getInstance().showLoadingDialog(activity, "")
        val gridLayoutManager = GridLayoutManager(context, RandomMemu.getHotSpan())
        recycler_view.layoutManager = gridLayoutManager
        val headerView =
                LayoutInflater.from(context)
                        .inflate(R.layout.layout_hot_page_header, recycler_view, false)
        // The banner lives inside the header view, so hiding it in the bannerLiveData observer
        // only collapses that part of the header.
        banner = headerView.findViewById(R.id.bannerView)
        banner?.let {
            val params = it.getBannerLayoutParams()
            params.bottomMargin = ViewUtil.dpToPx(2.0f)
            it.setBannerLayoutParams(params)
        }

        // Container of the horizontal recommendation row; newrecomLiveData hides the whole block
        // when its list is empty.
        newrecomLayout = headerView.findViewById<View>(R.id.newrecomlayout) as ConstraintLayout
        recyclerTop = headerView.findViewById(R.id.recyclertop)


        webp_back?.loadRes(R.drawable.hot_back)
        webp_back?.setAutoPlay(true)

        //第一个list
        val gridLayoutManagerTop = GridLayoutManager(context, 2)
        // The top grid always has two columns, while the bottom and main grids take their column
        // count from RandomMemu.getHotSpan().
        recyclerTop?.layoutManager = gridLayoutManagerTop
        recyclerTop?.addItemDecoration(ReItemDecoration())
        adapterTop = HotAnchorAdapter()
        // Each HotAnchorAdapter gets a distinct type value: 0 for the top grid, 1 for the bottom
        // grid and 2 for the main grid.
        adapterTop.setType(0)
        adapterTop.bindToRecyclerView(recyclerTop)

        recyclerBottom = headerView.findViewById(R.id.recyclerbottom)
        val gridLayoutManagerBottom = GridLayoutManager(context, RandomMemu.getHotSpan())
        recyclerBottom?.layoutManager = gridLayoutManagerBottom
        recyclerBottom?.addItemDecoration(ReItemDecoration())
        adapterBottom = HotAnchorAdapter()
        adapterBottom.bindToRecyclerView(recyclerBottom)
        adapterBottom.setType(1)

        recycler = headerView.findViewById(R.id.recycler)
        recycler?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recycler?.addItemDecoration(NewRecomItemDecoration())
        newrecomAdapter = NewrecomAdapter()
        recycler?.adapter = newrecomAdapter



        banner?.setHolderCreator(BannerHolderCreator())

        // The header is added to the main adapter, so it occupies adapter position 0. The scroll
        // listener's pos != 0 and pos < 1 checks depend on this.
        adapter.addHeaderView(headerView)
        adapter.bindToRecyclerView(recycler_view)
        adapter.setType(2)
        recycler_view.addItemDecoration(GridItemDecoration())

        adapter.setOnItemClickListener { baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            val liveModel = adapter.data[i] as LiveModel
            tabType = 0
            viewModel.onLiveClicked(liveModel)
        }

        adapterTop.setOnItemClickListener { baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            val liveModel = adapterTop.data[i] as LiveModel
            tabType = 0
            // Only items at index 0 or 1 of the top grid are gated. The gate applies when
            // ConstantCacha.isXBCharge is on, isReCharge is off and the user is not a manager.
            // getUserInfo() must be non-null here or the !! throws. Gated clicks show
            // FirstChargeDialog and return without opening the room.
            if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && !UserInfoManager.getUserInfo()!!.isManager && (i == 0 || i == 1)) {
                //需要先充值
                val dialog = FirstChargeDialog()
                dialog.show(fragmentManager!!)
                return@setOnItemClickListener
            }
            viewModel.onLiveClicked(liveModel)

        }

        adapterBottom.setOnItemClickListener { baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            val liveModel = adapterBottom.data[i] as LiveModel
            tabType = 0
            viewModel.onLiveClicked(liveModel)
        }

        newrecomAdapter.setOnItemClickListener { baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            val liveModel = newrecomAdapter.data[i] as LiveModel
            tabType = 1
            viewModel.onLiveClicked(liveModel)
        }


        // The three grid adapters observe the fragment lifecycle. onDestroyView removes them again
        // in the same set.
        lifecycle.addObserver(adapterTop)
        lifecycle.addObserver(adapterBottom)
        lifecycle.addObserver(adapter)

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Estimates pixels scrolled as firstVisiblePosition * itemHeight - itemTop. For
            // example, position 0 with top -300 gives 300. GridLayoutManager extends
            // LinearLayoutManager, so this branch runs for recycler_view. Any other manager yields
            // 0.
            fun getScrollOffset(mRecyclerView: RecyclerView): Int {
                if (mRecyclerView.getLayoutManager() == null) {
                    return 0
                }
                var offset = 0
                if (mRecyclerView.getLayoutManager() is LinearLayoutManager) {
                    val linearLayoutManager = mRecyclerView.getLayoutManager() as LinearLayoutManager
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    val itemView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition)
                    offset = firstVisibleItemPosition * itemView.height - itemView.top

                }
                return offset
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                LogUtil.d("onScrolled--> dx$dx")
                if (recyclerView != null) {
                    val firstVisibleChildView = recyclerView.getLayoutManager().getChildAt(0)
                    if (firstVisibleChildView != null) {
                        val pos = recyclerView.getLayoutManager().getPosition(firstVisibleChildView)
                        refreshListener?.onScrolledAway(pos != 0)

                    }
                }
                if (recyclerView != null) {
                    val firstVisibleChildView = recyclerView.getLayoutManager().getChildAt(0)
                    if (firstVisibleChildView != null) {
                        val pos = recyclerView.getLayoutManager().getPosition(firstVisibleChildView)

                        refreshListener?.onScrolledAway(pos != 0)
                        val top = getScrollOffset(recyclerView)
                        LogUtil.d("onScrolled--> recyclerView" + top + " position--> " + pos)
                        // fade the background out over the first 1500px of scrolling
                        if (top <= 1500 && pos < 1) {
                            val alpha = 1 - top / 1500.0f
                            iv_back.alpha = alpha
                            webp_back.alpha = alpha

                            changeListener?.onTopChanged(0)
                        } else {
                            iv_back.alpha = 0f
                            webp_back.alpha = 0f
                            changeListener?.onTopChanged(1)
                        }
                    }
                }

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

            }
        })
    }

    interface ChangeListener {
        fun onTopChanged(type: Int)
    }

    /**
     * Besides returning the new adapter, this stores it in the adapter field. initView, gotoRoom
     * and onDestroyView use that field, so this must run before them.
     */
    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        return HotAnchorAdapter().let {
            adapter = it
            adapter
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()

        // A null emission is ignored and leaves the banner as it was. An empty list hides the
        // banner. Otherwise the banner is shown and given the data.
        viewModel.bannerLiveData.observe(this, Observer<List<BannerModel>?> {
            if (it != null) {
                if (it.isEmpty()) {
                    banner?.visibility = View.GONE
                } else {
                    banner?.visibility = View.VISIBLE
                    banner?.setData(it)
                }
            }
        })

        viewModel.shopSwitchLiveData.observe(this, Observer<Switch> {

        })

        // The list is passed through as is, including null, to setNewData.
        viewModel.topLiveData.observe(this, Observer<List<LiveModel>?> {
            adapterTop.setNewData(it)
        })

        viewModel.bottomLiveData.observe(this, Observer<List<LiveModel>?> {
            adapterBottom.setNewData(it)
        })

        viewModel.newrecomLiveData.observe(this, Observer<List<LiveModel>?> {
            if (it != null) {
                if (it.isEmpty()) {
                    newrecomLayout?.visibility = View.GONE
                } else {
                    newrecomLayout?.visibility = View.VISIBLE
                    newrecomAdapter.setNewData(it)
                }
            }
        })

    }

    override fun refreshData() {
        lazyFetcher(null)
    }

    /**
     * Shows the loading dialog, then requests the shop switch and the merged lists, and announces
     * START_REFRESH_LIVE on the default EventBus. refreshData reuses this path with a null bundle.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        LoadingDialog.getInstance().showLoadingDialog(activity, "")
        viewModel.loadShopSwitch()
        viewModel.loadMergedLists()
        EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
    }

    /**
     * Receives 0 while the header is visible within the 1500px fade range, and 1 otherwise.
     * setChangeListener2 assigns it too.
     */
    var changeListener: HotHomePageFragment.ChangeListener? = null
    private lateinit var adapterTop: HotAnchorAdapter
    private lateinit var adapterBottom: HotAnchorAdapter
    private lateinit var adapter: HotAnchorAdapter
    private lateinit var newrecomAdapter: BaseQuickAdapter<LiveModel,BaseViewHolder>
    private var recyclerTop: MaxRecyclerView? = null
    private var recyclerBottom: MaxRecyclerView? = null
    private var recycler: MaxRecyclerView? = null
    private var newrecomLayout:ConstraintLayout?=null

    /**
     * Only the top and bottom grid adapters are paused and resumed here. The main grid adapter is
     * not touched.
     */
    fun pauseAdapters() {
        adapterBottom.pause()
        adapterTop.pause()
    }

    fun resumeAdapters() {
        adapterBottom.resume()
        adapterTop.resume()
    }

    fun setChangeListener2(childFragment: HotHomePageFragment.ChangeListener) {
        changeListener = childFragment
    }

    override fun requestLayoutId(): Int = R.layout.layout_refresh_hot_home

    private var pageTag = ""
    override fun onValueChanged(value: String) {
    }

    override fun getFromType(): String {
        return "rm"
    }

    /**
     * The room list is the concatenation of the top, bottom and main adapter data in that order
     * when tabType is 0. For example, 2 top, 4 bottom and 10 main items give 16 entries. When
     * tabType is 1, only the recommendation row's data is used.
     */
    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {

        var listData = arrayListOf<LiveModel>()
        if (tabType == 0) {
            listData.addAll(adapterTop.data)
            listData.addAll(adapterBottom.data)
            listData.addAll(adapter.data)
        } else if (tabType == 1) {
            listData.addAll(newrecomAdapter.data)
        }

        // The route path and the extra keys "liveModel", "entenModel", "fromType" and "ROOM_LIST"
        // are plain strings that the receiving screen must read with the same spelling.
        val callBack = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withSerializable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", getFromType())
            .withSerializable("ROOM_LIST", listData)

        PRouter.navigate(
            context, callBack, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy keeps this fragment subscribed
        // across view recreation, unlike the lifecycle observers tied to the view.
        registEventBus(this)
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // These removals pair with the addObserver calls in initView, so a recreated view does not
        // leave the old adapters registered.
        lifecycle.removeObserver(adapterTop)
        lifecycle.removeObserver(adapterBottom)
        lifecycle.removeObserver(adapter)
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(event: MessageEvent) {

        LogUtil.d("收到刷新消息1")

        // Only the exact message "refresh" reloads the merged lists. The START_REFRESH_LIVE
        // message that lazyFetcher posts reaches this subscriber too, but it does not match, so a
        // refresh cannot trigger itself.
        if(event.message.equals("refresh")){
            LogUtil.d("收到刷新消息2")
            viewModel.loadMergedLists()
        }
    }




}
