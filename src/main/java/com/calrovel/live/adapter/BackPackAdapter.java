/*
 * Binds each backpack prop to a row showing its name and its remaining count prefixed with "x",
 * and marks at most one row as selected. setSelection stores the chosen position and redraws the
 * whole list, so convert compares every row's position against it.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.PackbackPropModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * One page of the backpack: each prop with how many are left; one may be selected.
 */
public class BackPackAdapter extends CommonAdapter<PackbackPropModel> {
    /**
     * -1 matches no adapter position, so no row is marked selected until setSelection is called.
     */
    private int selection = -1;

    public BackPackAdapter(Context context, int layoutId, List<PackbackPropModel> props, int pageIndex, int pageSize) {
        super(context, layoutId, props);
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelection(-1);
    }

    @Override
    protected void convert(ViewHolder holder, PackbackPropModel prop, int position) {
        holder.setText(R.id.tv_prop_name, prop.getProp());
        holder.setText(R.id.tv_prop_num, "x" + prop.getNum());
        holder.getConvertView().setSelected(position == selection);
    }
}
