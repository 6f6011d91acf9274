/*
 * Fills a ListView row for each hot-ranking entry with the avatar, an asset-based level badge, the
 * username, the entry's rank index and its total after a label. Taps on the avatar go to an
 * optional callback with that entry's uid.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.model.HotrankModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class HotRankAdapter extends CommonAdapter<HotrankModel.ListBean> {

    public HotRankAdapter(Context context, int layoutId, List<HotrankModel.ListBean> datas, CallBack callBack) {
        super(context, layoutId, datas);
       this.callBack=callBack;
    }
    /**
     * May be null, in which case avatar taps are ignored.
     */
    private CallBack callBack;
    @Override
    protected void convert(ViewHolder holder, final HotrankModel.ListBean model, int position) {
        GlideHelper.loadImage((ImageView) holder.getView(R.id.iv_current_rank_head), model.getAvatar());
        // The badge path follows the level number, so level 3 loads level/3.png. The rank index
        // below is concatenated into a String because setText needs text.
        Glide.with(mContext).load("file:///android_asset/level/" + model.getLevel() + ".png")
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into((ImageView) holder.getView(R.id.iv_current_rank_level));

        ((TextView) holder.getView(R.id.tv_current_rank_name)).setText(model.getUsername());
        ((TextView) holder.getView(R.id.tv_current_rank)).setText(model.getMyinx()+"");
        ((TextView) holder.getView(R.id.tv_huoli)).setText("活力值："+model.getTotal());
        // Rebound on every bind, so the listener captures the model of the row currently shown
        // rather than one from a recycled view.
        holder.setOnClickListener(R.id.iv_current_rank_head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack!=null){
                    callBack.onUidClick(model.getUid());
                }
            }
        });
    }

    public interface CallBack{
        void onUidClick(String uid);
    }
}
