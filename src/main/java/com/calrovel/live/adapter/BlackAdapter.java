/*
 * Lists the blacklisted users with nickname and round-cropped avatar. Tapping a row's confirm
 * button passes that user's uid to the callback, which does the unblocking; the adapter never
 * changes its own list.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.BlackListModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The blacklisted users; a row's button takes that user off the list.
 */
public class BlackAdapter extends CommonAdapter<BlackListModel.ListBean> {
    private final AdapterCallBack callBack;

    public BlackAdapter(Context context, int layoutId, List<BlackListModel.ListBean> datas, AdapterCallBack callBack) {
        super(context, layoutId, datas);
        this.callBack = callBack;
    }

    @Override
    protected void convert(ViewHolder holder, final BlackListModel.ListBean item, int position) {
        holder.setText(R.id.nickname, item.getNickname());
        // The default picture shows while the avatar loads and also when it fails to load.
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.drawable.defult_crop)
                .error(R.drawable.defult_crop).into((ImageView) holder.getView(R.id.headImg));
        holder.setOnClickListener(R.id.btnConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final so the listener reports this row's own entry; callBack is called
                // without a null check, so a callback is required whenever rows can be tapped.
                callBack.onUnblock(item.getUid());
            }
        });
    }
}
