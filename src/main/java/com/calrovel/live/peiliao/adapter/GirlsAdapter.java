package com.calrovel.live.peiliao.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.peiliao.model.GirlsModel;
import com.calrovel.live.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GirlsAdapter extends CommonAdapter<GirlsModel.ListBean>{


    protected GirlsAdapter() {
        super(null, 0, null);
    }

    @Override
    protected void convert(ViewHolder holder, GirlsModel.ListBean s, int position) {
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.live_cover).getLayoutParams();
        layoutParams.width=ScreenUtils.getWindowWidth(mContext)-32;
        layoutParams.height=ScreenUtils.getWindowWidth(mContext)-100;
        holder.getView(R.id.live_cover).setLayoutParams(layoutParams);
        holder.getView(R.id.iv_mask).setLayoutParams(layoutParams);
        Glide.with(holder.getView(R.id.live_cover).getContext())
                .load(s.getPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.defult_item_bg)
                .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(holder.getView(R.id.live_cover).getContext(), 30, 0, RoundedCornersTransformation.CornerType.ALL)})
                .dontAnimate()
                .into((ImageView)holder.getView(R.id.live_cover));
        holder.setText(R.id.tv_girl_name,s.getNickname());
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_content);
        linearLayout.removeAllViews();
        for (int i = 0; i < s.getTab().size(); i++) {
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.label_item, null);
            linearLayout.addView(inflate);
            TextView textView= (TextView) inflate.findViewById(R.id.tv_tab);
            textView.setText(s.getTab().get(i));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inflate.getLayoutParams();
            params.rightMargin=20;
            inflate.setLayoutParams(params);
        }
        holder.setVisible(R.id.iv_living_status,true);
        if(s.getStatus().equals("0")){
            holder.setImageResource(R.id.iv_living_status,R.drawable.off_line);
        }else if(s.getStatus().equals("1")){
            holder.setImageResource(R.id.iv_living_status,R.drawable.waitting);
        }else if(s.getStatus().equals("2")){
            holder.setImageResource(R.id.iv_living_status,R.drawable.busying);
        }else{
            holder.setVisible(R.id.iv_living_status,false);
        }
        holder.setText(R.id.tv_sign,s.getSignature());
        holder.setText(R.id.tv_coin,s.getHowPay());

    }
}
