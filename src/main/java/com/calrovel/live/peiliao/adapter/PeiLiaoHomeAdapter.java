package com.calrovel.live.peiliao.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.peiliao.model.GirlsModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PeiLiaoHomeAdapter extends CommonAdapter<GirlsModel.ListBean> {

    private int displayMode;

    private ViewGroup.LayoutParams headerLayoutParams;

    public PeiLiaoHomeAdapter(Context mContext, int mItemLayoutId, List<GirlsModel.ListBean> mDatas,int displayMode) {
        super(mContext, mItemLayoutId, mDatas);
        this.displayMode=displayMode;
    }


    @Override
    protected void convert(ViewHolder holder, GirlsModel.ListBean bean, int position) {
        if (displayMode == 1) {
            headerLayoutParams = holder.getView(R.id.iv_header_img).getLayoutParams();
            headerLayoutParams.height = ScreenUtils.dp2px(mContext, 60.0F);
            headerLayoutParams.width = ScreenUtils.dp2px(mContext, 60.0F);
            holder.getView(R.id.iv_header_img).setLayoutParams(headerLayoutParams);
            GlideHelper.load((ImageView) holder.getView(R.id.iv_header_img), bean.getPic(), R.drawable.defult_crop);
        } else {
            headerLayoutParams = holder.getView(R.id.iv_header_img).getLayoutParams();
            headerLayoutParams.height = ScreenUtils.getWindowWidth(mContext) / 2;
            headerLayoutParams.width = ScreenUtils.getWindowWidth(mContext) / 2;
            holder.getView(R.id.iv_header_img).setLayoutParams(headerLayoutParams);
            GlideHelper.load((ImageView) holder.getView(R.id.iv_header_img), bean.getPic(), R.drawable.defult_crop, 30);
        }
        holder.setText(R.id.tv_nick_name, bean.getNickname());
        holder.setText(R.id.tv_level, "LV" + bean.getLevel());
        if (bean.getCity() != null && !bean.getCity().isEmpty()) {
            holder.setText(R.id.tv_address, bean.getCity());
            holder.setVisible(R.id.tv_address,true);
        }else{
            holder.setVisible(R.id.tv_address,false);
        }
        if (bean.getHowPay() != null && !bean.getHowPay().isEmpty()) {
            holder.setText(R.id.tv_money_time, bean.getHowPay() + "金币/分钟");
            holder.setVisible(R.id.tv_money_time,true);

        }else{
            holder.setVisible(R.id.tv_money_time,false);
        }
        holder.setText(R.id.tv_sign_context, bean.getSignature());
        if (bean.getStatus().equals("0")) {
            holder.setVisible(R.id.tv_host_state,true);
            holder.setText(R.id.tv_host_state, "离线");
            holder.setBackgroundRes(R.id.tv_host_state, R.drawable.peiliao_host_state_9b9b9b);
        } else if (bean.getStatus().equals("1")) {
            holder.setVisible(R.id.tv_host_state,true);
            holder.setText(R.id.tv_host_state, "空闲");
            holder.setBackgroundRes(R.id.tv_host_state, R.drawable.peiliao_host_state_27ce38);
        } else if (bean.getStatus().equals("2")) {
            holder.setVisible(R.id.tv_host_state,true);
            holder.setText(R.id.tv_host_state, "忙碌");
            holder.setBackgroundRes(R.id.tv_host_state, R.drawable.peiliao_host_state_d92b2b);
        }else{
            holder.setVisible(R.id.tv_host_state,false);
        }

    }


}
