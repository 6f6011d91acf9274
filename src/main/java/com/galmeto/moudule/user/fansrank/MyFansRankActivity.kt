package com.galmeto.moudule.user.fansrank

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.MyRankTopAdapter
import com.galmeto.moudule.user.R
import com.pince.frame.mvvm.architecture.BaseViewModel

/**
 * The signed-in user's fans ranking: their top contributors.
 */
class MyFansRankActivity : BaseActivity<BaseViewModel>() {
    override fun requestLayoutId() = R.layout.activity_my_fans_rank

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("粉丝榜")
        val adapter = MyRankTopAdapter()
        findViewById<RecyclerView>(R.id.rcyRank).apply {
            layoutManager = LinearLayoutManager(this@MyFansRankActivity)
            this.adapter = adapter
        }
        val investers = UserInfoManager.getUserInfo()?.invester.orEmpty()
        adapter.setNewData(ArrayList(investers))
        findViewById<View>(R.id.tvRankEmpty).visibility = if (investers.isEmpty()) View.VISIBLE else View.GONE
    }
}
