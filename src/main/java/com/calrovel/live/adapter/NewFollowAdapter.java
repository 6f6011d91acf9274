/*
 * Shows each suggested follow as a nickname, a circular avatar and a check icon that reflects the
 * item's isChoice flag. The adapter only reads that flag and never changes it.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.NewFollowModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NewFollowAdapter extends CommonAdapter<NewFollowModel> {

    public NewFollowAdapter(Context context, int layoutId, List<NewFollowModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holders, NewFollowModel newFollowModel, int position) {
        holders.setText(R.id.nickname,newFollowModel.getNickname());
        String url = newFollowModel.getAvatar();
        // The avatar loads at 60x60, cropped to a circle, with a tenth-size thumbnail shown first.
        Glide.with(holders.getView(R.id.headImg).getContext())
                .load(url)
                .placeholder(R.drawable.defult_crop)
                .error(R.drawable.defult_crop)
                .override(60, 60)
                .bitmapTransform(new CropCircleTransformation(holders.getView(R.id.headImg).getContext()))
                .thumbnail(0.1F)
                .into((ImageView) holders.getView(R.id.headImg));
        // Both branches set a drawable, so a recycled row never keeps the icon of the item it
        // showed before.
        if(newFollowModel.isChoice()){
            holders.setImageDrawable(R.id.choiceType, ContextCompat.getDrawable(mContext,R.drawable.follow_selecter_per));
        }else{
            holders.setImageDrawable(R.id.choiceType, ContextCompat.getDrawable(mContext,R.drawable.follow_selecter));
        }
    }
}
