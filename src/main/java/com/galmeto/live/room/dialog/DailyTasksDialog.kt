/*
 * Bottom-anchored, cancelable dialog that lists daily and once tasks in a DailyTaskAdapter fed by
 * DailyTasksViewModel. init reads watchTime and wapurl from the arguments that newInstance stores,
 * then builds the adapter. The adapter's button callbacks either navigate to the screen for a task
 * or ask the view model to claim the award. Two LiveData observers push the merged, sorted list
 * into the adapter and mark claimed tasks. Dismissal is reported to an optional CloseCallback.
 */
package com.galmeto.live.room.dialog

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.pince.prouter.PRouter
import com.galmeto.base.bean.DailyTask
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import com.galmeto.live.room.adapter.DailyTaskAdapter
import java.util.Collections

class DailyTasksDialog : BaseDialogFragment() {

    private lateinit var dailyTasksViewModel: DailyTasksViewModel
    private lateinit var dailyTaskAdapter: DailyTaskAdapter

    /**
     * These keep their defaults when the dialog has no arguments.
     */
    private var watchTime: Long = 0
    private var wapurl: String = ""

    /**
     * Left unset until registerCallBack is called, which onDismiss checks before using it.
     */
    lateinit var callBack: CloseCallback

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun createViewModelAndObserveLiveData() {
        dailyTasksViewModel = ViewModelProviders.of(this)[DailyTasksViewModel::class.java]
        // Each emission replaces the whole adapter list with dailyTask followed by onceTask, with
        // every once task flagged through setOnceTask(true).
        dailyTasksViewModel.getDailyTaskLiveData().observe(this, Observer {
            it?.let {
                val tasksData = ArrayList<DailyTask.DailyTaskBean>()
                tasksData.addAll(it.dailyTask)
                it.onceTask?.forEach {
                    it.setOnceTask(true)
                }
                tasksData.addAll(it.onceTask)
                // Claimable tasks first, then unfinished, then claimed
                Collections.sort(tasksData, Comparator { bean1, bean2 ->
                    when {
                        // Status 1 always sorts before 0, and other pairs sort ascending. The
                        // resulting order is 1, then 0, then 2, then any higher status.
                        bean1.status == 0 && bean2.status > 0 && bean2.status < 2 -> 1
                        bean1.status > 0 && bean1.status < 2 && bean2.status == 0 -> -1
                        bean1.status > bean2.status -> 1
                        bean1.status < bean2.status -> -1
                        else -> 0
                    }
                })
                dailyTaskAdapter.setNewData(tasksData)
            }
        })

        // The emitted bean is set to claimed in place and every row is re-bound. The change shows
        // only if that bean is one of the adapter's own items.
        dailyTasksViewModel.getReceivedTaskLiveData().observe(this, Observer {
            it?.let {
                it.status = 2
                dailyTaskAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_daily_task
    }

    override fun init() {
        arguments?.let {
            // This has to happen before the adapter is built, because the adapter keeps the
            // watchTime it receives at construction.
            watchTime = it.getLong("watchTime")
            wapurl = it.getString("wapurl")
        }
        dailyTaskAdapter = DailyTaskAdapter(watchTime).apply {
            // Routes a flag to its screen, and flags not listed do nothing. Flag "1" arrives here
            // only from a task whose type is "Recharge", since other status 0 rows with that flag
            // keep their button disabled.
            onActionClick = {
                when (it) {
                    "nick" -> {
                        PRouter.navigate(context, "/userCenter/UserInfoEditActivity")
                    }
                    "cellphone" -> {
                        PRouter.navigate(context, "/userCenter/bindPhone")
                    }
                    "1" -> {
                        PRouter.navigate(context, "/userCenter/myWallet")
                    }
                    "guarder" -> {
                        DialogTaskHost().show(childFragmentManager)
                    }
                    "recharge" -> {
                        WebActivity.startWebActivity(context, WebTransportModel().apply {
                            url = wapurl
                            title = "首充"
                        })
                    }
                }
            }
            // Hands the bean to the view model. The row turns claimed only when
            // getReceivedTaskLiveData emits it.
            onTaskClick = {
                dailyTasksViewModel.receiveTaskAward(it)
            }
            setEnableLoadMore(false)
        }
        // This requires the dialog's view to exist already, because view!! throws otherwise.
        val recyTasks = view!!.findViewById<RecyclerView>(R.id.recyTasks)
        recyTasks.layoutManager = LinearLayoutManager(this.context)
        recyTasks.adapter = dailyTaskAdapter
    }

    override fun onDismiss(dialog: DialogInterface) {
        // callBack is lateinit, so it is notified only once registerCallBack has set it.
        if (this::callBack.isInitialized) callBack.onDismiss()
        super.onDismiss(dialog)
    }

    fun registerCallBack(callBack: CloseCallback) {
        this.callBack = callBack
    }

    companion object {

        /**
         * The keys written here must match the ones init reads.
         */
        fun newInstance(watchTime: Long, wapurl: String): DailyTasksDialog {
            val args = Bundle()
            args.putLong("watchTime", watchTime)
            args.putString("wapurl", wapurl)
            val fragment = DailyTasksDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Invoked from onDismiss each time the dialog is dismissed.
     */
    interface CloseCallback {
        fun onDismiss()
    }

}
