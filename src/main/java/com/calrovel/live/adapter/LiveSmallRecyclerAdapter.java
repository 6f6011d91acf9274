/*
 * Binds live-room tiles in a RecyclerView. Each tile has a square cover sized to half the screen
 * width, an optional address, the host's avatar and name, a lock icon and a watch count. The type
 * string chosen at construction switches the styling: "rm" adds medals and colored top-three bands
 * by position, and "sy" shows a voice icon. Avatar taps reach the AdapterCallBack with the host
 * uid when both the callback and the host exist.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class LiveSmallRecyclerAdapter extends CommonAdapter<LiveModel> {

    private Context context;

    /**
     * Compared with equals on every bind, so it must not be null.
     */
    private String type;//列表类型，如 "rm"、"sy"


    public LiveSmallRecyclerAdapter(Context context, int layoutId, List<LiveModel> datas, String type, AdapterCallBack callBack) {
        super(context, layoutId, datas);
        this.context = context;
        this.type = type;
        this.callBack = callBack;
    }

    /**
     * Optional, and checked before each use in the avatar click handler.
     */
    private AdapterCallBack callBack;

    @Override
    protected void convert(ViewHolder holder, final LiveModel model, int position) {
        // The cover is made square at half the screen width, so a screen 1080 pixels wide gives a
        // 540x540 cover.
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.live_cover).getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth(context)/2;
        layoutParams.width=ScreenUtils.getScreenWidth(context)/2;
        holder.getView(R.id.live_cover).setLayoutParams(layoutParams);
        // A model type of "1" hides the watch count and any other value shows it. The type must be
        // non-null for equals to run.
        if (model.getType().equals("1")) {
            holder.setVisible(R.id.lookNum, false);
        } else {
            holder.setVisible(R.id.lookNum, true);
        }
        // override is called twice, and the later 450x450 call replaces the earlier 300x300, so
        // the cover is requested at 450x450.
        Glide.with(holder.getView(R.id.live_cover).getContext())
                .load(model.getCover()).override(300,300)
                .diskCacheStrategy(DiskCacheStrategy.ALL).override(450,450)
                .into((ImageView) holder.getView(R.id.live_cover));

        // With no lbs, strAddress is hidden. When lbs is present, getAddress() must be
        // non-null for isEmpty.
        if (model.getLbs() != null) {
            if (model.getLbs().getAddress().isEmpty()) {
                holder.setVisible(R.id.strAddress, false);

            } else {

                holder.setText(R.id.strAddress, model.getLbs().getAddress());
                holder.setVisible(R.id.strAddress, true);
            }
        } else {
            holder.setVisible(R.id.strAddress, false);
        }


        // The avatar and nickname are filled only when the model has a host.
        if (model.getHost() != null) {
            final String imageuri = model.getHost().getAvatar();
            Glide.with(holder.getView(R.id.headImg).getContext())
                    .load(imageuri)
                    .bitmapTransform(new CropCircleTransformation(holder.getView(R.id.headImg).getContext()))
                    .error(R.drawable.defult_crop).placeholder(R.drawable.defult_crop).diskCacheStrategy(DiskCacheStrategy.ALL).override(80,80)
                    .into((ImageView) holder.getView(R.id.headImg));
            holder.setText(R.id.nickname, model.getHost().getUsername());

        }
        // The lock icon follows isSecret. The voice icon is hidden here on every bind and shown
        // again below only for "sy" lists.
        holder.setVisible(R.id.roomLock, model.isSecret());
        holder.setText(R.id.lookNum, context.getString(R.string.watchpop)+model.getWatchCount());
        holder.setVisible(R.id.iconVoice, false);

        // In "rm" lists, positions up to 5 show a medal asset in place of the avatar, using the
        // position minus one. For example, position 2 loads medal_1.png and position 5 loads
        // medal_4.png. headImg becomes INVISIBLE rather than GONE, so it still takes its space.
        if (type.equals("rm")) {
            if(position<=5)
            {
                Glide.with(holder.getView(R.id.rankImg).getContext())
                        .load("file:///android_asset/medal/medal_" + (position-1) + ".png")
                        .into((ImageView) holder.getView(R.id.rankImg));
                holder.getView(R.id.rankImg).setVisibility(View.VISIBLE);
                holder.getView(R.id.headImg).setVisibility(View.INVISIBLE);
            }else{

                holder.getView(R.id.rankImg).setVisibility(View.GONE);
                holder.getView(R.id.headImg).setVisibility(View.VISIBLE);
            }
            // The watch count and nickname are turned white only in "rm" lists. Other types keep
            // whatever color the view already has.
            holder.setTextColor(R.id.lookNum, context.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.nickname, context.getResources().getColor(R.color.white));
            // Positions 2, 3 and 4 get the top1, top2 and top3 badges, each with its own gradient
            // background. Every other position hides img_top, and the background is set only in
            // these three cases.
            switch (position) {
                case 2:
                    holder.setVisible(R.id.img_top, true);
                    holder.setBackgroundRes(R.id.relativeLayout5, R.drawable.gradient_ff1451_ff80a1);
                    holder.setImageResource(R.id.img_top, R.drawable.top1);
                    break;
                case 3:
                    holder.setVisible(R.id.img_top, true);
                    holder.setBackgroundRes(R.id.relativeLayout5, R.drawable.gradient_0090ff_75c3ff);
                    holder.setImageResource(R.id.img_top, R.drawable.top2);
                    break;
                case 4:
                    holder.setVisible(R.id.img_top, true);
                    holder.setBackgroundRes(R.id.relativeLayout5, R.drawable.gradient_c65aff_e0a6ff);
                    holder.setImageResource(R.id.img_top, R.drawable.top3);
                    break;
                default:
                    holder.setVisible(R.id.img_top, false);
                    break;
            }
        } else if (type.equals("sy")) {
            holder.setVisible(R.id.iconVoice, true);
        }


        // The tap does nothing unless both the callback and the model's host are present.
        holder.setOnClickListener(R.id.headImg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (callBack != null && model.getHost() != null) {
                    callBack.onUidClick(model.getHost().getUid());

                }
            }
        });

    }


}
