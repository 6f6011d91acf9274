package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.BeautyBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The beauty items of one category; the chosen one is marked.
 */
public class BeautyItemAdapter extends CommonAdapter<BeautyBean> {
    public BeautyItemAdapter(Context context, int layoutId, List<BeautyBean> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void convert(ViewHolder holder, BeautyBean item, int position) {
        holder.setText(R.id.tv_beauty_name, item.getName());
        holder.getConvertView().setSelected(item.isSelected());
    }
}
