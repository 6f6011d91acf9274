/*
 * Binds guardian ranking rows in a RecyclerView. Each row gets a level badge from assets, the
 * nickname, a contribution total formatted by Utility.formatCount, and a circle-cropped avatar
 * whose display size depends on the row position. The rank number shown is the adapter position
 * plus two.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.model.GuardianModel;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GuardianRankAdapter extends CommonAdapter<GuardianModel> {


	public GuardianRankAdapter(Context context, int layoutId, List<GuardianModel> datas) {

		super(context, layoutId, datas);
		this.mContext = context;
	}

	@Override
	protected void convert(ViewHolder holder, GuardianModel item, int position) {
		Glide.with(holder.getView(R.id.icon_lv).getContext())
				.load("file:///android_asset/level/" + item.getLevel() + ".png")
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into((ImageView) holder.getView(R.id.icon_lv));
		holder.setText(R.id.nickname, item.getNickname());
		holder.setText(R.id.content,mContext.getString(R.string.contribution) + Utility.formatCount(item.getNumval()));
		final String imageuri = item.getAvatar();
		// Clears any pending request on the recycled avatar view before the new load starts, so an
		// earlier row's image cannot arrive late and overwrite this row.
		Glide.clear((View) holder.getView(R.id.headImg));
		Glide.with(holder.getView(R.id.headImg).getContext())
				.load(imageuri)
				.override(80,80)
				.bitmapTransform(new CropCircleTransformation(holder.getView(R.id.headImg).getContext()))
				.error(R.drawable.defult_crop)
				.placeholder(R.drawable.defult_crop).thumbnail(0.1F).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into((ImageView) holder.getView(R.id.headImg));

		((ImageView)holder.getView(R.id.rankTop)).setImageBitmap(null);
		// The rankTop image was cleared just above. Positions 0 and 1 get a 64dp avatar and later
		// positions get 40dp, converted to pixels. The size is written on every bind, so a
		// recycled view never keeps the size from its previous position.
		ViewGroup.LayoutParams layoutParams = holder.getView(R.id.headImg).getLayoutParams();
		if (position > 1) {
			int width= ScreenUtils.dp2px(mContext,40);
            layoutParams.width=width;
            layoutParams.height=width;
        }else{

			int width= ScreenUtils.dp2px(mContext,64);
            layoutParams.width=width;
            layoutParams.height=width;
		}
		holder.getView(R.id.headImg).setLayoutParams(layoutParams);
		// The displayed rank is the position plus two, so position 0 shows "2" and position 3
		// shows "5".
		holder.setText(R.id.strRankTop, String.valueOf(position + 2));
	}
}
