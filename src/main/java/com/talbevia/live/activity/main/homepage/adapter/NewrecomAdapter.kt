package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.pince.imageloader.ImageLoader
import com.talbevia.live.R

/**
 * The row of new and recommended anchors on the hot page: cover and anchor.
 */
class NewrecomAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_newrecom) {

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        helper.setText(R.id.tvAnchorName, item.host?.username ?: "")
        val cover = helper.getView<ImageView>(R.id.ivCover)
        ImageLoader.with(cover.context).load(item.cover).into(cover)
    }
}
