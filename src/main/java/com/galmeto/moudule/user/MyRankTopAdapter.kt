/*
 * Binds each of the user's top contributors to one avatar cell of the me page's row, loading the
 * avatar into ivRankAvatar.
 */
package com.galmeto.moudule.user

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.UserInfo
import com.pince.imageloader.ImageLoader

/**
 * The avatars of the user's top contributors on the "me" page.
 */
class MyRankTopAdapter : BaseQuickAdapter<UserInfo.InvesterBean, BaseViewHolder>(R.layout.item_rank_top) {
    override fun convert(helper: BaseViewHolder, item: UserInfo.InvesterBean) {
        // The small round default shows while the image loads and stays if loading fails.
        ImageLoader.with(helper.itemView.context).load(item.avatar)
            .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
            .into(helper.getView<ImageView>(R.id.ivRankAvatar))
    }
}
