/*
 * Binds each task bean to a row with its title, reward text, a progress bar with a percentage and
 * a status button. convert sets the reward text first. It then takes a progress value from
 * calculateProgress and chooses the button's label, enabled state and listener from status. Last,
 * it writes one shown value to both the bar and the label.
 */
package com.galmeto.live.room.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.DailyTask
import com.galmeto.live.R
import kotlinx.android.synthetic.main.item_daily_task.view.*

class DailyTaskAdapter(val watchTime: Long) :
    BaseQuickAdapter<DailyTask.DailyTaskBean, BaseViewHolder>(R.layout.item_daily_task, ArrayList()) {

    // Set by the owner and invoked with the bean when a claimable row's button is pressed.
    var onTaskClick: ((DailyTask.DailyTaskBean) -> Unit)? = null
    // Invoked with the bean's flag when a status 0 row's button is pressed, but that button is
    // enabled only for the flags listed under status 0 or a "Recharge" type.
    var onActionClick: ((String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: DailyTask.DailyTaskBean) {
        with(helper.itemView) {
            tvTittle.text = item.desc
            if (item.coin != null) {
                // When coin is present, flags "2", "3", "4", "5" and "8" show the exp value, and
                // every other flag shows the coin value.
                if (item.flag == "2" || item.flag == "3" || item.flag == "4" || item.flag == "5" || item.flag == "8") {
                    helper.setText(R.id.tvTaskDesc, Html.fromHtml("奖励：<font color='#FF4444'>${item.exp}经验</font>"))
                } else {
                    helper.setText(R.id.tvTaskDesc, Html.fromHtml("奖励：<font color='#FF4444'>${item.coin}金币</font>"))
                }
            } else {
                // Without coin, the award value is shown, with the coin suffix only for the
                // "cellphone" flag.
                if (item.flag == "cellphone") {
                    helper.setText(R.id.tvTaskDesc, Html.fromHtml("奖励：<font color='#FF4444'>${item.award}金币</font>"))
                } else {
                    helper.setText(R.id.tvTaskDesc, Html.fromHtml("奖励：<font color='#FF4444'>${item.award}</font>"))
                }
            }


            val currentProgress = calculateProgress(item)
            // Claimable and claimed tasks show full progress
            var shownProgress = 100

            when (item.status) {
                // Unfinished task: the row shows its real progress, and the button sends the flag
                // to onActionClick.
                0 -> {
                    when {
                        item.flag == "nick" || item.flag == "cellphone" || item.flag == "recharge" ||
                                item.flag == "guarder" || item.type == "Recharge" -> {
                            btnStatus.text = "去完成"
                            btnStatus.isEnabled = true
                        }
                        else -> {
                            btnStatus.isEnabled = false
                            btnStatus.text = "未达成"
                        }
                    }
                    btnStatus.setOnClickListener {
                        onActionClick?.invoke(item.flag)
                    }
                    shownProgress = currentProgress
                }
                1 -> {
                    btnStatus.text = "领取"
                    btnStatus.isEnabled = true
                    btnStatus.setOnClickListener {
                        onTaskClick?.invoke(item)
                    }
                }
                2 -> {
                    btnStatus.text = "已领取"
                    btnStatus.isEnabled = false
                }
                else -> {
                    if (currentProgress == 100) {
                        btnStatus.text = "领取"
                        btnStatus.isEnabled = true
                        btnStatus.setOnClickListener {
                            onTaskClick?.invoke(item)
                        }
                    } else {
                        btnStatus.isEnabled = false
                        btnStatus.text = "未达成"
                        shownProgress = currentProgress
                    }
                }
            }

            pbTaskProgress.progress = shownProgress
            tvTaskProgress.text = "$shownProgress%"
        }
    }

    // Tasks 4, 5 and 8 measure progress against the watch time
    private fun calculateProgress(bean: DailyTask.DailyTaskBean): Int {
        // Integer division truncates and values are capped at 100. For example, flag "4" with
        // watchTime 300 gives 300 * 100 / 600 = 50.
        when (bean.flag) {
            "4" -> {
                return if (watchTime <= 600) ((watchTime * 100) / 600).toInt() else 100
            }
            "5" -> {
                return if (watchTime <= 1800) ((watchTime * 100) / 1800).toInt() else 100
            }

            "8" -> {
                return if (watchTime <= 3600) ((watchTime * 100) / 3600).toInt() else 100
            }
        }
        // A zero target would divide by zero, so it reads as 0 percent. Otherwise, for example,
        // complete 3 of target 2 gives 150, which is capped to 100.
        if (bean.target == 0) {
            return 0
        }
        val result = (bean.complete * 100) / bean.target
        return if (result > 100) 100 else result
    }
}
