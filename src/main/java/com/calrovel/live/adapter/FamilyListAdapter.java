/*
 * Binds a list of live rooms to rows showing each host's name and round avatar, and gives the room
 * whose host is the current user a different status icon from the others.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.model.LiveModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FamilyListAdapter extends CommonAdapter<LiveModel> {

    /**
     * Compared with each host uid, and equals is called on it, so it must be non-null.
     */
    private String currentUid;

    public FamilyListAdapter(Context context, int layoutId, List<LiveModel> datas,String currentUid) {
        super(context, layoutId, datas);
        this.currentUid=currentUid;
    }

    @Override
    protected void convert(ViewHolder holder, final LiveModel liveModel, final int position) {
        holder.setText(R.id.nickname,liveModel.getHost().getUsername());

        // Glide loads the avatar at 80 by 80 pixels, cropped to a circle, shows a tenth-size
        // thumbnail first, caches source and result on disk, and uses defult_crop while loading
        // and on error.
        Glide.with(holder.getView(R.id.headImg).getContext()).load(liveModel.getHost().getAvatar())
                .override(80, 80)
                .bitmapTransform(new CropCircleTransformation(holder.getView(R.id.headImg).getContext()))
                .error(R.drawable.defult_crop).placeholder(R.drawable.defult_crop)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) holder.getView(R.id.headImg));

        // The watch icon marks the current user's own room; every other host gets the living icon.
        if (currentUid.equals(liveModel.getHost().getUid())){
            holder.setBackgroundRes(R.id.icon_static,R.drawable.icon_room_watch);
        }else {
            holder.setBackgroundRes(R.id.icon_static,R.drawable.icon_room_living);
        }
    }
}
