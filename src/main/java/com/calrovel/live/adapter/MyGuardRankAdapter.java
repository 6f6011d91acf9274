/*
 * Binds guard ranking rows: a level badge read from the app's assets, the nickname, the remaining
 * guard time, a circular avatar and a rank number taken from the adapter position.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.model.MyGuardRank;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyGuardRankAdapter extends CommonAdapter<MyGuardRank> {


    public MyGuardRankAdapter(Context context, int layoutId, List<MyGuardRank> datas) {
        super(context, layoutId, datas);
        this.mContext=context;
    }

    @Override
    protected void convert(ViewHolder holders, MyGuardRank model, int position) {

        Glide.with(holders.getView(R.id.icon_lv).getContext())
                .load("file:///android_asset/level/" + model.getLevel() + ".png")
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into((ImageView) holders.getView(R.id.icon_lv));

        holders.setText(R.id.nickname,model.getNickname());
        // Utility turns the expire time into remaining-days text, which is shown after the fixed
        // label.
        String time = Utility.formatRemainingDays(model.getExpire_time());
        holders.setText(R.id.content,"剩余守护时长："+time);
        String url = model.getAvatar();
        // The avatar is sized to 80x80 and cropped to a circle, with both source and result kept
        // in the disk cache.
        Glide.with(holders.getView(R.id.headImg).getContext())
                .load(url)
                .override(80, 80)
                .bitmapTransform(new CropCircleTransformation(holders.getView(R.id.headImg).getContext()))
                .error(R.drawable.defult_crop)
                .placeholder(R.drawable.defult_crop)
                .thumbnail(0.1F)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) holders.getView(R.id.headImg));
        // The rank text is the adapter position itself; the list's refresh header is row 0, so the first guard shows "1".
        holders.setText(R.id.strRankTop,String.valueOf(position));
    }
}
