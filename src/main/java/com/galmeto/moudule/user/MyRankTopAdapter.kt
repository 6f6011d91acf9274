package com.galmeto.moudule.user

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.UserInfo
import com.pince.imageloader.ImageLoader

/**
 * The avatars of the users who spent most on the signed-in user.
 */
class MyRankTopAdapter : BaseQuickAdapter<UserInfo.InvesterBean, BaseViewHolder>(R.layout.item_rank_top) {

    override fun convert(helper: BaseViewHolder, item: UserInfo.InvesterBean) {
        val avatar = helper.getView<ImageView>(R.id.ivRankAvatar)
        ImageLoader.with(avatar.context).load(item.avatar).placeholder(R.drawable.default_circle_small).into(avatar)
    }
}
