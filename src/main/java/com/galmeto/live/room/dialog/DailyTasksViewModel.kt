/*
 * Loads the signed-in user's task list as soon as the view model is created and lets a task's
 * reward be claimed. Observers get read-only LiveData, and errors in both calls become toast text.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.pince.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/**
 * The viewer's tasks, loaded when made, and the claiming of a done task's reward.
 */
class DailyTasksViewModel(application: Application) : BaseViewModel(application) {
    private val dailyTaskLiveData = MutableLiveData<DailyTask>()
    /**
     * Holds the last task whose reward was claimed; the value is the bean passed in, not data from
     * the answer.
     */
    private val receivedTaskLiveData = MutableLiveData<DailyTask.DailyTaskBean>()

    init {
        loadTasks()
    }

    fun getDailyTaskLiveData(): LiveData<DailyTask> = dailyTaskLiveData

    fun getReceivedTaskLiveData(): LiveData<DailyTask.DailyTaskBean> = receivedTaskLiveData

    @SuppressLint("CheckResult")
    fun loadTasks() {
        getRepo(RoomReposity::class.java).taskList(UserInfoManager.getUserId())
            .subscribe(Consumer { dailyTaskLiveData.value = it }, Consumer { toastData.value = it.message })
    }

    @SuppressLint("CheckResult")
    fun receiveTaskAward(bean: DailyTask.DailyTaskBean) {
        // On success the claimed bean is posted with a fixed toast; the task list is not reloaded
        // here.
        getRepo(RoomReposity::class.java).receiveTask(UserInfoManager.getUserId(), bean.id)
            .subscribe(Consumer {
                receivedTaskLiveData.value = bean
                toastData.value = "领取成功"
            }, Consumer { toastData.value = it.message })
    }
}
