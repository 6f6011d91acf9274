/*
 * Lists a room's managers in a RecyclerView. Each row shows a nickname, a circle-cropped avatar
 * and a role label. The row whose uid matches the signed-in user gets the owner label and a
 * visible manage button, and every other row gets the manager label. Three buttons per row open
 * FragmentMgrActivity, passing a fragment name and the row's uid as extras.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.model.MangerModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class LiveRoomAdapter extends CommonAdapter<MangerModel> {

	public LiveRoomAdapter(Context context, int layoutId, List<MangerModel> datas) {

		super(context, layoutId, datas);

	}

	@Override
	protected void convert(ViewHolder holder, final MangerModel model, int position) {
		holder.setText(R.id.nickname, model.getNickname());
		final String imageuri = model.getAvatar();
		Glide.with(holder.getView(R.id.headImg).getContext()).load(imageuri)
				.placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
				.override(60, 60).bitmapTransform(new CropCircleTransformation(holder.getView(R.id.headImg)//头像裁剪为圆形
						.getContext())).thumbnail(0.1F)
				.into((ImageView) holder.getView(R.id.headImg));

		// Compares with the current user held in App.userInfo, so a null uid on the model throws
		// here. With a signed-in uid of "42", only the row whose uid is "42" shows btnManager.
		if (model.getUid().equals(App.userInfo.uid)) {
			holder.setText(R.id.content, mContext.getString(R.string.roomManager_owner));
			holder.setVisible(R.id.btnManager, true);
		} else {
			holder.setVisible(R.id.btnManager, false);
			holder.setText(R.id.content,mContext.getString(R.string.roomManager_manager));
		}

		holder.setOnClickListener(R.id.btnGag, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(mContext, FragmentMgrActivity.class);
				// The gag button opens ManagerFragment1, with the row's uid under "fragmentData".
				intent.putExtra("FRAGMENTNAME", "ManagerFragment1");
				intent.putExtra("fragmentData", model.getUid());
				// mContext is the adapter's context, and it has to be able to start an activity
				// from here.
				mContext.startActivity(intent);
			}
		});
		holder.setOnClickListener(R.id.btnBlackList, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(mContext, FragmentMgrActivity.class);
				// The blacklist button opens ManagerFragment2 with the same uid extra.
				intent.putExtra("FRAGMENTNAME", "ManagerFragment2");
				intent.putExtra("fragmentData", model.getUid());
				mContext.startActivity(intent);
			}
		});
		holder.setOnClickListener(R.id.btnManager, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(mContext, FragmentMgrActivity.class);
				// ManagerFragment3 opens from btnManager, which is shown only on the current
				// user's own row.
				intent.putExtra("FRAGMENTNAME", "ManagerFragment3");
				intent.putExtra("fragmentData", model.getUid());
				mContext.startActivity(intent);
			}
		});

	}
}
