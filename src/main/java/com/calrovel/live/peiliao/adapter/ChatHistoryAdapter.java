package com.calrovel.live.peiliao.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.peiliao.model.ChatHistoryModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ChatHistoryAdapter extends CommonAdapter<ChatHistoryModel.DataBean> {
    public ChatHistoryAdapter(Context mContext, int mItemLayoutId, List<ChatHistoryModel.DataBean> mDatas) {
        super(mContext, mItemLayoutId, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, ChatHistoryModel.DataBean bean, int position) {
        GlideHelper.load((ImageView) holder.getView(R.id.iv_cover), bean.getAvatar());
        holder.setText(R.id.tv_name, bean.getNickname());
        holder.setText(R.id.tv_time, bean.getInit_time());
        if (bean.getStatus().equals("0")) {
            holder.setTextColor(R.id.tv_call_state, mContext.getResources().getColor(R.color.color_D92B2B));
            holder.setText(R.id.tv_call_state, "呼出未接听");
        } else if(bean.getStatus().equals("1")){
            holder.setTextColor(R.id.tv_call_state, mContext.getResources().getColor(R.color.color_D92B2B));
            holder.setText(R.id.tv_call_state, "呼入未接听");
        }else if(bean.getStatus().equals("2")){
            holder.setTextColor(R.id.tv_call_state, mContext.getResources().getColor(R.color.color_9B9B9B));
            holder.setText(R.id.tv_call_state, "已接通");
        }
    }
}
