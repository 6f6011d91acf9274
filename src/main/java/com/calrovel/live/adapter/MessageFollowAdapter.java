package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Chat list row for PrivateChatListModel. Rows with a null message hide the text, time and unread
 * badge.
 */
public class MessageFollowAdapter  extends CommonAdapter<PrivateChatListModel> {

    public MessageFollowAdapter(Context context, int layoutId, ArrayList<PrivateChatListModel> models) {
        super(context, layoutId, models);
    }

    @Override
    protected void convert(ViewHolder holders, PrivateChatListModel privateChatListModel, int position) {

        String headurl = privateChatListModel.faceUrl;
        holders.setText(R.id.tv_private_chat_name, privateChatListModel.userName);
        // Pinned rows are marked only from position 2 on. Positions 0 and 1 always take the else
        // branch, even when pinned.
        if (privateChatListModel.getTopType() == 1 && position >= 2) {
            holders.setVisible(R.id.iv_private_chat_is_top, true);
            holders.setBackgroundColor(R.id.ll_root, -789513);
        } else {
            holders.setVisible(R.id.iv_private_chat_is_top, false);
            holders.setBackgroundColor(R.id.ll_root, -1);
        }
        Glide.with(holders.getView(R.id.fr_private_chat_head).getContext()).load(headurl).placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).bitmapTransform(new CropCircleTransformation(holders.getView(R.id.fr_private_chat_head).getContext())).thumbnail(0.1F)
        .into((ImageView) holders.getView(R.id.fr_private_chat_head));

        if (privateChatListModel.message != null) {
            holders.setText(R.id.tv_private_chat_msg, privateChatListModel.message);
            long time = privateChatListModel.time;
            if (holders.getView(R.id.tv_private_chat_time) != null) {
                // A time of 0 means no timestamp and shows an empty string instead of a relative
                // time.
                if (time == 0) {
                    holders.setText(R.id.tv_private_chat_time, "");
                } else {
                    holders.setText(R.id.tv_private_chat_time, Utility.formatRelativeTime(time));
                }
            }
            // The badge needs both an unread flag and a positive count. The count is not capped
            // here, so 150 shows "150".
            if (!privateChatListModel.isRead && privateChatListModel.unreadMessageNum > 0) {
                holders.setVisible(R.id.tv_private_chat_msg_count, true);
                holders.setText(R.id.tv_private_chat_msg_count, "" + privateChatListModel.unreadMessageNum);
            } else {
                holders.setVisible(R.id.tv_private_chat_msg_count, false);
            }
        } else {
            holders.setVisible(R.id.tv_private_chat_msg, false);
            holders.setVisible(R.id.tv_private_chat_time, false);
            holders.setVisible(R.id.tv_private_chat_msg_count, false);
        }
    }
}
