/*
 * Binds each member item in a RecyclerView grid to two images: a circle-cropped avatar and a
 * second header image. When the member is flagged as a guarder, the header image is a fixed
 * bundled drawable. Otherwise it is whatever the item's image field points to.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.model.MamberModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GridViewAdapter1 extends CommonAdapter<MamberModel> {


	public GridViewAdapter1(Context context, int layoutId, List<MamberModel> datas) {

		super(context, layoutId, datas);
	}

	@Override
	protected void convert(ViewHolder holder, final MamberModel item, int position) {

		// The avatar is decoded at 80x80 and cropped to a circle. The 0.1 thumbnail shows a
		// tenth-size preview first, and the same placeholder drawable also stands in when loading
		// fails.
		Glide.with(holder.getView(R.id.headImg).getContext()).load(item.getAvatar())
				.placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
				.bitmapTransform(new CropCircleTransformation(mContext)).thumbnail(0.1F).override(80, 80)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into((ImageView) holder.getView(R.id.headImg));
		// Both branches load into the same headImage view, so a recycled holder always has its
		// header image replaced and never keeps the previous member's.
		if (item.isIsguarder()) {
			Glide.with(holder.getView(R.id.headImage).getContext())
					.load(R.drawable.icon_header_img).diskCacheStrategy(DiskCacheStrategy.ALL)
					.into((ImageView) holder.getView(R.id.headImage));
		} else {
			Glide.with(holder.getView(R.id.headImage).getContext()).load(item.getImg())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into((ImageView) holder.getView(R.id.headImage));
		}
	}
}
