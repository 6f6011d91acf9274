/*
 * Binds each beauty option to a row with its preview icon and name, and marks the row selected
 * from the bean's own flag. The adapter keeps no selection of its own, so the mark moves only when
 * the list is redrawn after a bean's flag changes.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.BeautyBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The items of a beauty panel: icon and name, the chosen one marked selected.
 */
public class BeautyItemAdapter extends CommonAdapter<BeautyBean> {

    public BeautyItemAdapter(Context context, int layoutId, List<BeautyBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BeautyBean bean, int position) {
        holder.setImageResource(R.id.iv_beauty_icon, bean.getPreviewImg());
        holder.setText(R.id.tv_beauty_name, bean.getName());
        holder.getConvertView().setSelected(bean.isSelected());
    }
}
