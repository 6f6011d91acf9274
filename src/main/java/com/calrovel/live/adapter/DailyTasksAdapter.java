/*
 * Binds each daily-task row. It shows the task description and reward, then sets the submitTask
 * button from the task's status: 0 is not yet reached, 1 is ready to claim and 2 is already
 * claimed. The click paths hand control back to the listener given at construction, which does the
 * actual work.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.model.DailyTasksModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DailyTasksAdapter extends CommonAdapter<DailyTasksModel.DataBean.DailyTaskBean> {

    /**
     * May be null; both click handlers check for null before calling it.
     */
    private submitLinstener listener;

    public interface submitLinstener {
        void onSubmit(DailyTasksModel.DataBean.DailyTaskBean bean, View view);

        void onFlagSubmit(String flag);
    }

    public DailyTasksAdapter(Context context, int layoutId, List<DailyTasksModel.DataBean.DailyTaskBean> datas, submitLinstener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }


    @Override
    protected void convert(ViewHolder holder, final DailyTasksModel.DataBean.DailyTaskBean bean, final int position) {
        holder.setText(R.id.condition, bean.getDesc());

        // The reward text falls back to the award value only when coin is null, so a task carrying
        // both shows the coin value.
        if (bean.getCoin() == null) {
            holder.setText(R.id.silverCoin, "奖励：" + bean.getAward());
        } else {
            holder.setText(R.id.silverCoin, "奖励：" + bean.getCoin());
        }

        // Only statuses 0, 1 and 2 are handled; any other value leaves the button text, background
        // and click handler as the recycled holder last had them.
        if (bean.getStatus() == 0) {
            holder.setText(R.id.submitTask, "未达成");
            holder.setBackgroundRes(R.id.submitTask, R.drawable.btn_click_bg_gray);

            // Switching on a String throws when it is null, so the flag must be non-null whenever
            // status is 0. The four listed flags get a go-to-complete button that reports the flag
            // to onFlagSubmit; any other flag keeps the not-reached text.
            switch (bean.getFlag()) {
                case "nick":
                case "cellphone":
                case "recharge":
                case "guarder":
                    holder.setText(R.id.submitTask, "去完成");
                    holder.setBackgroundRes(R.id.submitTask, R.drawable.btn_click_bg_gray);

                    holder.setOnClickListener(R.id.submitTask, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onFlagSubmit(bean.getFlag());
                        }
                    });
                    break;
                default:
                    holder.setText(R.id.submitTask, "未达成");
                    // Clearing the listener matters because holders are recycled: a row that
                    // earlier bound a clickable state would otherwise keep that click handler.
                    holder.setOnClickListener(R.id.submitTask, null);
                    holder.setBackgroundRes(R.id.submitTask, R.drawable.btn_click_bg_gray);
                    break;
            }

        } else if (bean.getStatus() == 1) {
            holder.setText(R.id.submitTask, "领取");
            holder.setBackgroundRes(R.id.submitTask, R.drawable.shape_dialog_item_btn);

            // The claim click passes the task and the row's R.id.view to onSubmit; that view is
            // looked up from the same holder at click time.
            holder.setOnClickListener(R.id.submitTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onSubmit(bean, holder.getView(R.id.view));
                }
            });
        } else if (bean.getStatus() == 2) {
            holder.setText(R.id.submitTask, "已领取");
            // Again cleared so a claimed row cannot still trigger a claim or flag handler left
            // from an earlier bind.
            holder.setOnClickListener(R.id.submitTask, null);
            holder.setBackgroundRes(R.id.submitTask, R.drawable.btn_click_bg_gray);

        }

    }
}
