/*
 * Lists the exchange offers, each row showing the shell amount and the coins it buys. The exchange
 * button hands the offer's id to the CallBack, which carries out the request.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.model.Shell2coinListModel;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * The exchange offers; a row's button asks for that offer.
 */
public class Shell2coinListAdapter extends CommonAdapter<Shell2coinListModel> {
    /**
     * Implemented by the screen that performs the exchange; it receives the chosen offer's id.
     */
    public interface CallBack {
        void onExchangeSelected(String id);
    }

    private final CallBack callBack;

    public Shell2coinListAdapter(Context context, int layoutId, List<Shell2coinListModel> datas, CallBack callBack) {
        super(context, layoutId, datas);
        this.callBack = callBack;
    }

    @Override
    protected void convert(ViewHolder holder, final Shell2coinListModel item, int position) {
        holder.setText(R.id.strShell, item.getShell());
        holder.setText(R.id.strCoins, item.getCoin());
        holder.setOnClickListener(R.id.btnExchange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so the adapter needs a non-null callback once rows
                // can be tapped.
                callBack.onExchangeSelected(item.getId());
            }
        });
    }
}
