/*
 * Lists the signed-in user's top contributors by name with their rank, reading them from the
 * profile held in UserInfoManager instead of loading them. The list is whatever the last stored
 * profile had.
 */
package com.galmeto.moudule.user.fansrank

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R

/**
 * The signed-in user's fans ranking: the users who spent most on them, in order.
 */
class MyFansRankActivity : BaseActivity<MeViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_fans_rank

    override fun initView(rootView: View?) {
        title = "粉丝榜"
        val list = findViewById<RecyclerView>(R.id.rvFansRank)
        list.layoutManager = LinearLayoutManager(this)
        val adapter = object : BaseQuickAdapter<UserInfo.InvesterBean, BaseViewHolder>(R.layout.item_fans_rank) {
            override fun convert(helper: BaseViewHolder, item: UserInfo.InvesterBean) {
                // The rank is the 1-based index of the first equal item in the adapter's data, so
                // the third entry shows "3. " before the name.
                helper.setText(R.id.tvRankName, (data.indexOf(item) + 1).toString() + ". " + item.nickname)
            }
        }
        list.adapter = adapter
        // A missing profile or a null contributor list both give an empty list.
        adapter.setNewData(UserInfoManager.getUserInfo()?.invester ?: emptyList())
    }

    /**
     * The list is already filled in initView, so nothing remains to set here.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
    }
}
