/*
 * Binds conversation list rows: a circular avatar, the user name, the last message, a relative
 * time and an unread badge.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PrivateChatListAdapter extends CommonAdapter<PrivateChatListModel> {

    public PrivateChatListAdapter(Context context, int layoutId, List<PrivateChatListModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holders, PrivateChatListModel obj, int position) {
        final PrivateChatListModel privateChatListModel = obj;
        Glide.with(holders.getView(R.id.headImg).getContext()).load(privateChatListModel.faceUrl).placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).bitmapTransform(new CropCircleTransformation(holders.getView(R.id.headImg).getContext())).thumbnail(0.1F)
                .into((ImageView) holders.getView(R.id.headImg));
        holders.setText(R.id.nickname,privateChatListModel.userName);
        holders.setText(R.id.content,privateChatListModel.message);
        long time = privateChatListModel.getTime();
        // A time of zero leaves the label empty instead of formatting the epoch.
        if (time == 0) {
            holders.setText(R.id.time, "");
        } else {
            holders.setText(R.id.time, Utility.formatRelativeTime(time));
        }
        // Counts of 100 or more show as 99+, so 150 shows 99+ while 42 shows 42.
        if(privateChatListModel.unreadMessageNum>=100){
            holders.setText(R.id.unreadNum, "99+");
        }else{
            holders.setText(R.id.unreadNum, String.valueOf(privateChatListModel.unreadMessageNum));
        }
        // The badge is hidden when the count is zero or negative, or when the conversation is
        // marked read, even if the count is positive.
        if (privateChatListModel.unreadMessageNum <= 0 || privateChatListModel.isRead()) {
            holders.setVisible(R.id.unreadNum,false);
        } else {
            holders.setVisible(R.id.unreadNum,true);
        }
    }
}
