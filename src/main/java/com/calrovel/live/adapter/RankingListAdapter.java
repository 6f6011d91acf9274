package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.RankingListModel;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The rows of a ranking after its top three: place, avatar, name, level (the family level on the
 * family board) and value. The list sits below the refresh header and the top-three header, so
 * adapter position 2 is the fourth place.
 */
public class RankingListAdapter extends CommonAdapter<RankingListModel> {
    private final String rankType;

    public RankingListAdapter(Context context, int layoutId, List<RankingListModel> rows, String rankType) {
        super(context, layoutId, rows);
        this.rankType = rankType;
    }

    @Override
    protected void convert(ViewHolder holder, RankingListModel row, int position) {
        holder.setText(R.id.strRankTop, String.valueOf(position + 2));
        holder.setText(R.id.nickname, row.getNickname());
        holder.setText(R.id.content, Utility.formatCount(row.getNumval()));
        Glide.with(mContext).load(row.getAvatar()).error(R.drawable.defult_crop)
                .bitmapTransform(new CropCircleTransformation(mContext)).into((ImageView) holder.getView(R.id.headImg));
        String level = "family".equals(rankType) ? "family/" + row.getFamilyLevel() : "level/" + row.getLevel();
        Glide.with(mContext).load("file:///android_asset/" + level + ".png").into((ImageView) holder.getView(R.id.icon_lv));
    }
}
