/*
 * Binds each withdrawal record to a row with its amount, time and status text, exactly as the
 * model gives them, with no formatting and no click handling.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.WithdrawalsModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The withdrawal record's rows: amount, time and state.
 */
public class WithdrawalsAdapter extends CommonAdapter<WithdrawalsModel> {
    public WithdrawalsAdapter(Context context, int layoutId, List<WithdrawalsModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, WithdrawalsModel item, int position) {
        // The amount is shown in the coins field.
        holder.setText(R.id.strCoins, item.getMoney());
        holder.setText(R.id.content, item.getTime());
        holder.setText(R.id.strState, item.getStatus());
    }
}
