package com.talbevia.live.activity.main.homepage.adapter

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.pince.imageloader.ImageLoader
import com.talbevia.live.R

/**
 * The anchor cards of the home lists: cover, anchor, title and viewers. The type sets the card's
 * size (0 the large top cards, 1 the grid below them, 2 the main list). While paused (the page
 * refreshing or not shown) covers are not loaded; resuming loads them.
 */
class HotAnchorAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_hot_anchor), LifecycleObserver {
    private var type = 2
    private var paused = false

    fun setType(type: Int) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        helper.setText(R.id.tvAnchorName, item.host?.username ?: "")
            .setText(R.id.tvLiveTitle, item.title ?: "")
            .setText(R.id.tvOnline, item.online.toString())
        val cover = helper.getView<ImageView>(R.id.ivCover)
        val density = cover.resources.displayMetrics.density
        cover.layoutParams.height = ((if (type == 0) 180 else 120) * density).toInt()
        if (!paused) {
            ImageLoader.with(cover.context).load(item.cover).into(cover)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        if (paused) {
            paused = false
            notifyDataSetChanged()
        }
    }
}
