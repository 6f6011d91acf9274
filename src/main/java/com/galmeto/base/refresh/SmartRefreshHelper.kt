package com.galmeto.base.refresh

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Paged list loading: pull to refresh loads the first page, scrolling to the end loads the next
 * one while the last page came full; the empty view shows while the list is empty. The loader is
 * asked for a page index and answers through [onFetchDataFinish] or [onFetchDataError].
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    recyclerView: RecyclerView,
    private val refreshLayout: SwipeRefreshLayout,
    private val emptyView: View,
    private val pageSize: Int,
    private val firstPage: Int,
    private val loadMoreEnable: Boolean,
    private val loader: (Int) -> Unit
) {
    private var page = firstPage
    private var loading = false
    private var hasMore = true
    private var refreshPending = false

    init {
        refreshLayout.setOnRefreshListener { refresh() }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                val manager = view.layoutManager as? LinearLayoutManager ?: return
                if (loadMoreEnable && hasMore && !loading && manager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                    loading = true
                    loader(++page)
                }
            }
        })
    }

    fun refresh() {
        if (loading) {
            refreshPending = true
            refreshLayout.isRefreshing = true
            return
        }
        page = firstPage
        loading = true
        refreshLayout.isRefreshing = true
        loader(page)
    }

    fun onFetchDataFinish(list: List<T>) {
        if (page == firstPage) adapter.setNewData(list.toMutableList()) else adapter.addData(list)
        hasMore = list.size >= pageSize
        finish()
    }

    fun onFetchDataError() {
        if (page > firstPage) page--
        finish()
    }

    private fun finish() {
        loading = false
        if (refreshPending) {
            refreshPending = false
            refresh()
            return
        }
        refreshLayout.isRefreshing = false
        emptyView.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
