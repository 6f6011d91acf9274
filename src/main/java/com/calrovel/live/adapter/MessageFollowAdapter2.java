/*
 * Fills a follow-list row with each item's nickname and a circular avatar.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.model.CpncernModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MessageFollowAdapter2 extends CommonAdapter<CpncernModel> {
    private List<CpncernModel> models;

    public MessageFollowAdapter2(Context context, int layoutId, List<CpncernModel> models) {
        super(context, layoutId, models);
        this.b=context;
        this.models=models;
    }

    @Override
    protected void convert(ViewHolder holders, CpncernModel pc, int position) {
        holders.setText(R.id.tv_private_follow_name, pc.getNickname());
        // Clearing the ImageView first cancels any Glide request still running for a recycled row,
        // so an earlier item's avatar cannot arrive after this one starts.
        Glide.clear((ImageView) holders.getView(R.id.fr_private_follow_head));
        // DiskCacheStrategy.ALL keeps both the downloaded source and the circle-cropped result on
        // disk.
        Glide.with(holders.getView(R.id.fr_private_follow_head).getContext()).load(pc.getAvatar()).placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).bitmapTransform(new CropCircleTransformation(holders.getView(R.id.fr_private_follow_head).getContext())).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) holders.getView(R.id.fr_private_follow_head));
    }
}
