/*
 * Lays out the followed rooms as a grid on the shared refresh-list layout and passes each tapped
 * room to the view model. The view model's answers come back to gotoRoom through the base page's
 * observers, and both the first show and each pull load the list under the tag "gz".
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.utils.RandomMemu
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import kotlinx.android.synthetic.main.layout_refresh_list.*

/**
 * The followed page of the home screen: the live rooms of the anchors the user follows.
 */
class FocusonFragment : BaseHomeSubPage<HomeSubPageViewModel>() {
    private lateinit var adapter: HotAnchorAdapter

    override fun requestLayoutId(): Int = R.layout.layout_refresh_list

    override fun initView(rootView: View?) {
        // The base initView calls createAdapter, which stores adapter, so this call has to come
        // before adapter is bound below.
        super.initView(rootView)
        recycler_view.layoutManager = GridLayoutManager(context, RandomMemu.getHotSpan())
        recycler_view.addItemDecoration(GridItemDecoration())
        adapter.bindToRecyclerView(recycler_view)
        adapter.setOnItemClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, _: View, i: Int ->
            viewModel.onLiveClicked(adapter.data[i])
        }
        // The adapter now hears the fragment's pause and resume: covers stop loading while the
        // page is paused and are reloaded when it resumes.
        lifecycle.addObserver(adapter)
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> = HotAnchorAdapter().also { adapter = it }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadGuanzhuList(getFromType(), 1)
    }

    override fun refreshData() {
        lazyFetcher(null)
    }

    override fun getFromType(): String = "gz"

    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // The rooms listed now go along with the entry, so the live room can be swiped through
        // them.
        openRoom(data, adapter.data)
    }
}
