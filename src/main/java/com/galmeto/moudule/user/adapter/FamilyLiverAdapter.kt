/*
 * Binds each member of an agent's family to a row holding an avatar, a nickname and a living mark.
 */
package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.FamilyBean
import com.galmeto.moudule.user.R
import com.pince.imageloader.ImageLoader

/**
 * The livers of an agent's family on the agent's home page, those live marked.
 */
class FamilyLiverAdapter : BaseQuickAdapter<FamilyBean, BaseViewHolder>(R.layout.item_family_liver) {
    override fun convert(helper: BaseViewHolder, item: FamilyBean) {
        // The small round default serves both while the image loads and when it fails.
        ImageLoader.with(helper.itemView.context).load(item.avatar)
            .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
            .into(helper.getView<ImageView>(R.id.ivLiverAvatar))
        // The living mark's visibility follows item.isIs_live through setGone.
        helper.setText(R.id.tvLiverName, item.nickname).setGone(R.id.tvLiving, item.isIs_live)
    }
}
