package com.talbevia.live.activity.main.homepage.pages

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.widget.LoadingDialog
import com.pince.prouter.PRouter
import com.talbevia.live.R
import org.greenrobot.eventbus.EventBus

/**
 * A page of the home screen: a room list under pull to refresh. Its data is fetched the first
 * time it shows (lazyFetcher) and again on refresh (refreshData). Rooms arrive through the view
 * model: a list, a failure, a blacklist refusal, a secret room's password question, or an entry,
 * which the page turns into the live room route (gotoRoom).
 */
abstract class BaseHomeSubPage<VM : HomeSubPageViewModel> : BaseFragment<VM>() {

    /** Hears the page's refresh state: refreshing, or scrolled away from its top. */
    interface RefreshListener {
        fun onRefresh(openTimer: Boolean)

        /** Scrolled away from the top (or back): the home tab then offers a refresh. */
        fun onScrolledAway(away: Boolean) = onRefresh(away)
    }

    companion object {
        private var rotating = false

        /** Set when the home tab's refresh starts; the next arrival of data stops it. */
        @JvmStatic
        fun setRotating(rotating: Boolean) {
            this.rotating = rotating
        }
    }

    @JvmField
    protected var refreshListener: RefreshListener? = null
    private lateinit var listAdapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    private var fetched = false

    fun setRefreshListener(listener: RefreshListener) {
        refreshListener = listener
    }

    abstract fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder>

    abstract fun lazyFetcher(savedInstanceState: Bundle?)

    abstract fun refreshData()

    /** The tag the live room is told the user came from. */
    abstract fun getFromType(): String

    abstract fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap)

    open fun onValueChanged(value: String) {}

    private val refreshLayout get() = view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)

    override fun initView(rootView: View?) {
        listAdapter = createAdapter()
        refreshLayout?.setOnRefreshListener { refreshData() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchOnFirstShow()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        fetchOnFirstShow()
    }

    private fun fetchOnFirstShow() {
        if (!fetched && userVisibleHint && view != null) {
            fetched = true
            lazyFetcher(null)
        }
    }

    /** Refreshes from the top, as a pull would. */
    fun refresh() {
        if (view == null) return
        view!!.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        refreshLayout?.isRefreshing = true
        refreshData()
    }

    private fun loaded(message: String?) {
        LoadingDialog.getInstance().cancelLoadingDialog()
        refreshLayout?.isRefreshing = false
        view?.findViewById<TextView>(R.id.tvEmpty)?.let {
            it.text = message
            it.visibility = if (message == null) View.GONE else View.VISIBLE
        }
        if (rotating) {
            rotating = false
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        }
    }

    override fun observeLiveData() {
        viewModel.anchorLiveData.observe(this, Observer {
            if (it != null) {
                listAdapter.setNewData(it)
                loaded(if (it.isEmpty()) getString(R.string.home_list_empty) else null)
            }
        })
        viewModel.anchorErrorLiveData.observe(this, Observer { loaded(getString(R.string.home_list_failed)) })
        viewModel.entenModelLiveData.observe(this, Observer { it?.let { wrap -> gotoRoom(wrap) } })
        viewModel.blackDialogLiveData.observe(this, Observer {
            CommonTipDialog.TipBuild().setTittle("提示").setContent(getString(R.string.home_room_blacklisted))
                .isNeedCancelBtn(false).build().show(childFragmentManager)
        })
        viewModel.showSecretDialogLiveModel.observe(this, Observer { it?.let { room -> askPassword(room) } })
    }

    private fun askPassword(liveModel: LiveModel) {
        val input = EditText(context)
        input.hint = getString(R.string.home_room_password)
        AlertDialog.Builder(context!!)
            .setTitle(liveModel.title)
            .setView(input)
            .setNegativeButton(R.string.dialog_btn_cancel, null)
            .setPositiveButton(R.string.home_room_enter) { _, _ -> viewModel.enterRoom(liveModel, input.text.toString()) }
            .show()
    }

    /** The live room route with the room, its entry, where the user came from and the rooms to swipe through. */
    protected fun openRoom(data: HomeSubPageViewModel.EnterRoomWrap, rooms: List<LiveModel>) {
        PRouter.navigate(
            context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                .withSerializable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.entenModel)
                .withSerializable("fromType", getFromType())
                .withSerializable("ROOM_LIST", ArrayList(rooms))
        )
    }
}
