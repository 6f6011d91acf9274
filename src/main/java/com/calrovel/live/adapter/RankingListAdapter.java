package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.RankingListModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The rows of a ranking after its top three: place, name and value.
 */
public class RankingListAdapter extends CommonAdapter<RankingListModel> {
    public RankingListAdapter(Context context, int layoutId, List<RankingListModel> rows, String rankType) {
        super(context, layoutId, rows);
    }

    @Override
    protected void convert(ViewHolder holder, RankingListModel row, int position) {
        holder.setText(R.id.tv_rank_name, row.getNickname());
        holder.setText(R.id.tv_rank_value, row.getNumval());
    }
}
