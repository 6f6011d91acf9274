/*
 * Binds followed or follower users to rows with nickname, circular avatar and signature, and shows
 * the star badge views only for users whose xanchor is "1".
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.CpncernModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FollowOrFansRecyclerAdapter extends CommonAdapter<CpncernModel> {
    public FollowOrFansRecyclerAdapter(Context context, int layoutId, List<CpncernModel> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, CpncernModel bindBlankUserInfo, int position) {
        holder.setText(R.id.nickname,bindBlankUserInfo.getNickname());
        String pic = bindBlankUserInfo.getAvatar();
        // The avatar is cropped to a circle and sized to 80 by 80 pixels, with defult_crop as
        // placeholder and on failure.
        Glide.with(mContext)
                .load(pic).bitmapTransform(new CropCircleTransformation(mContext))
                .override(80, 80)
                .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                .into((ImageView) holder.getView(R.id.headImg));

        holder.setText(R.id.content,bindBlankUserInfo.getSign());

        // equals is called on xanchor itself, so a null value throws; both star views are set in
        // each branch so a recycled row never keeps another user's badge.
        if(bindBlankUserInfo.getXanchor().equals("1")){
            holder.setVisible(R.id.starBg,true);
            holder.setVisible(R.id.iconStar,true);
        }else{
            holder.setVisible(R.id.starBg,false);
            holder.setVisible(R.id.iconStar,false);
        }
    }
}
