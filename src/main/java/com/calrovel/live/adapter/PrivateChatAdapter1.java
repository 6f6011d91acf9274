/*
 * Binds private chat messages in a list view. It loads the avatar into the own-side or the
 * other-side image depending on whether the message is from the current user, and wires both
 * avatars to report the message's user id. The rest of the row is left to the message's own
 * showMessage.
 */
package com.calrovel.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.fragment.privateChat.Message;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PrivateChatAdapter1  extends CommonAdapter<Message> {

    private List<Message> messages;
    private ClickListener clickListener;
    /**
     * The activity passed in; Glide requests made with it follow that activity's lifecycle.
     */
    Context context;

    public PrivateChatAdapter1(Activity activity, int layoutId, List<Message> messages, ClickListener clickListener) {
        super(activity, layoutId, messages);
        this.messages = messages;
        this.clickListener =clickListener;
        this.context=activity;
    }

    @Override
    protected void convert(final ViewHolder holders, final Message message, int position) {
        String headurl = message.getAvatarUrl();
        // Only one of the two avatar views gets an image per bind, and which of them is visible is
        // not set here.
        if (message.isSelf()) {
            Glide.with(context).load(headurl).placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).bitmapTransform(new CropCircleTransformation(context)).thumbnail(0.1F)
                    .into((ImageView) holders.getView(R.id.ivMeAvatar));
        } else {
            Glide.with(context).load(headurl).placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).bitmapTransform(new CropCircleTransformation(context)).thumbnail(0.1F)
                    .into((ImageView) holders.getView(R.id.ivOtherAvatar));
        }
        // Both listeners send message.getUserId(), so tapping either avatar reports the user id of
        // the message in that row.
        holders.getView(R.id.ivOtherAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(message.getUserId());
                }
            }
        });
        holders.getView(R.id.ivMeAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(message.getUserId());
                }
            }
        });
        // Runs last, after the avatars and listeners are set, using the same holder and context.
        message.showMessage(holders, context);
    }

    /**
     * Receives the user id of a tapped avatar. The adapter's listener may be null, in which case
     * taps are ignored.
     */
    public interface ClickListener {
        void onClick(String user_id);
    }
}
