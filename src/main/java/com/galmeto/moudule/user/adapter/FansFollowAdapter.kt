/*
 * Binds each fans or follow entry to a row. Taps on the follow button and on the avatar go to the
 * adapter's child click listener, which the list screen handles.
 */
package com.galmeto.moudule.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.CpncernModel
import com.galmeto.moudule.user.R
import com.pince.imageloader.ImageLoader

/**
 * Rows of a fans or follow list: avatar (opens the user's home), name, sign and the follow button.
 */
class FansFollowAdapter : BaseQuickAdapter<CpncernModel, BaseViewHolder>(R.layout.item_fans_follow) {
    override fun convert(helper: BaseViewHolder, item: CpncernModel) {
        ImageLoader.with(helper.itemView.context).load(item.avatar)
            .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
            .into(helper.getView<ImageView>(R.id.ivCover))
        // A null sign is shown as empty text, so a recycled row does not keep the sign of its last
        // user.
        helper.setText(R.id.tvName, item.nickname).setText(R.id.tvSign, item.sign ?: "")
        helper.getView<TextView>(R.id.tvFollow).apply {
            // isSelected follows the same flag as the label, so a state-list background can draw
            // the followed look.
            text = if (item.isIs_concern) "已关注" else "关注"
            isSelected = item.isIs_concern
        }
        // Registering these ids sends their taps to the adapter's OnItemChildClickListener instead
        // of the row click.
        helper.addOnClickListener(R.id.tvFollow).addOnClickListener(R.id.ivCover)
    }
}
