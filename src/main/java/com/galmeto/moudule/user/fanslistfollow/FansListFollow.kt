/*
 * Paged list of either a user's fans or the users they follow, chosen by the routed "type" extra.
 * initView injects the routed extras, builds the adapter and a SmartRefreshHelper, and starts the
 * first refresh. Each page request goes through loadPage to the view model, whose listener passes
 * results or errors back to the helper. Follow buttons ask the view model to change follow state,
 * and the row's flag flips only when followLiveData later reports the change.
 */
package com.galmeto.moudule.user.fanslistfollow

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pince.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FansFollowAdapter
import kotlinx.android.synthetic.main.fanslistfollow.*
import kotlin.jvm.JvmField

@Route(path = "/userCenter/FansFollow")
class FansListFollow : BaseActivity<FansListFollowViewModel>() {


    override fun requestLayoutId(): Int {
        return R.layout.fanslistfollow
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    private lateinit var smartRefreshHelper: SmartRefreshHelper<CpncernModel>
    private lateinit var listAdapter: FansFollowAdapter

    /**
     * With any value other than 0 or 1, loadPage neither sets a title nor requests a page.
     */
    @Autowired(name = "type")
    @JvmField
    var listType:Int = 0//0:粉丝；1：关注;

    /**
     * Optional; initView replaces 0 or a negative value with the logged-in user's id.
     */
    @Autowired(name = "uid", required = false)
    @JvmField
    var userId:Int = 0

    override fun observeLiveData() {
        // Passes the view model's fetch outcomes to smartRefreshHelper, so the helper must already
        // be built in initView when a callback arrives.
        viewModel.setListner(object :FansListFollowViewModel.FollowFansListner{
            override fun onFetchError() {
                smartRefreshHelper.onFetchDataError()
            }

            override fun onFetchFinish(listType: Int, list: List<CpncernModel>) {
                smartRefreshHelper.onFetchDataFinish(list)
            }
        })
        viewModel.followLiveData.observe(this, Observer {
            it?.let {
                // The changed model is found with indexOf, so it must equal an item in the
                // adapter's data. If it is no longer listed, nothing happens; otherwise its follow
                // flag is inverted and only that row is redrawn.
                it.let { fw ->
                    val index = listAdapter.data.indexOf(fw.model)
                    if (index < 0) return@let
                    listAdapter.data[index].apply {
                        isIs_concern = !isIs_concern
                    }
                    listAdapter.notifyItemChanged(index)

                }
            }
        })
    }

    /**
     * Sets the title on every page load, then requests fans for type 0 or followed users for type
     * 1 of userId at this offset.
     */
    fun loadPage(offset:Int){
        when(listType){
            0 ->{
                setTitle(getString(R.string.fans))
                viewModel.loadFansList(userId,offset)
            }
            1->{
                setTitle(getString(R.string.follow))
                viewModel.loadFollowList(userId,offset)
            }
        }
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Injection must run before the userId fallback and the first refresh, because both read
        // the routed values.
        ARouter.getInstance().inject(this)
        if (userId <=0){
            userId = UserInfoManager.userId
        }
        val manager = LinearLayoutManager(this)
        listAdapter =  FansFollowAdapter()
        recycler_view.layoutManager = manager
        recycler_view.adapter = listAdapter
        // The helper passes a zero-based page index, and loadPage receives index + 1, so index 0
        // requests offset 1.
        smartRefreshHelper = SmartRefreshHelper<CpncernModel>(listAdapter,
                recycler_view,
                refresh_layout,
                emptyView,
                10,
                0,
                true) { index ->
            loadPage(index + 1)
        }
        smartRefreshHelper.refresh()
        listAdapter.setOnItemChildClickListener({ adapter, view, position ->
            val cpncernModel = listAdapter.data[position]
            cpncernModel?.let {
                if(view.id == R.id.tvFollow){

                    // A row already followed sends "cancel" and any other row sends "follow". The
                    // flag itself is left unchanged here until followLiveData reports back.
                    val type = if (listAdapter.getData()[position].isIs_concern) "cancel" else "follow"
                    viewModel.changeFollow(listAdapter.data[position],type)
                }
                if(view.id == R.id.ivCover){
                    // The model's uid is narrowed to Int for the "uid" route extra that the user
                    // home screen receives.
                    PRouter.navigate(this, ARouter.getInstance().build("/userCenter/userHome").withInt("uid",cpncernModel.uid.toInt()))
                }
            }
        })
    }
}
