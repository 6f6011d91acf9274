/*
 * Binds live-room items to a grid cell: the host's circle-cropped avatar, a bundled badge chosen
 * by the item's flag, and the host's username. The host object is read for both the avatar and the
 * name, so every item bound here needs a non-null host.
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

public class GridViewAdapter3 extends CommonAdapter<LiveModel> {


	public GridViewAdapter3(Context context, int layoutId, List<LiveModel> datas) {

		super(context, layoutId, datas);
	}

	@Override
	protected void convert(ViewHolder holder, final LiveModel item, int position) {

		Glide.with(holder.getView(R.id.headImg).getContext()).load(item.getHost().getAvatar())
				.placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
				.bitmapTransform(new CropCircleTransformation(mContext)).thumbnail(0.1F)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into((ImageView) holder.getView(R.id.headImg));
		// One of the two bundled drawables is loaded on every bind, so a recycled cell never keeps
		// the badge of the row it showed before.
		if (item.isIstj()) {
			Glide.with(holder.getView(R.id.headImage).getContext())
					.load(R.drawable.home_bg_tj)
					.into((ImageView) holder.getView(R.id.headImage));
		} else {
			Glide.with(holder.getView(R.id.headImage).getContext())
					.load(R.drawable.home_bg_follow)
					.into((ImageView) holder.getView(R.id.headImage));
		}
		holder.setText(R.id.name,item.getHost().getUsername());
	}
}
