/*
 * Shows the room's head bar and sends each of its taps to one listener. The child views are looked
 * up in onFinishInflate, so the setters work only after inflation has finished. setRoomData fills
 * in the host's name and avatar and then applies the follow state, and that state depends on
 * roomType, so setRoomType should come first. reset empties the bar when the room changes.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.R;
import com.pince.imageloader.ImageLoader;

import java.util.List;

/**
 * The room's head: the anchor (avatar, name), the follow button, the online count, the top six
 * viewers and the close button.
 */
public class LiveRoomHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * onClick calls exactly one of these for each tap, and none while no listener is set.
     */
    public interface HeadViewCallListener {
        void onAnchorClick();

        void onFollowClick();

        void onCloseClick();
    }

    private HeadViewCallListener listener;
    private int roomType;
    private ImageView avatar;
    private TextView name;
    private TextView follow;
    private TextView online;
    private TextView sixRank;

    public LiveRoomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children come from the layout this view is inflated with, so they exist only once
        // inflation ends; the close button needs no field because only its click is used.
        avatar = findViewById(R.id.ivAnchorAvatar);
        name = findViewById(R.id.tvAnchorName);
        follow = findViewById(R.id.tvFollow);
        online = findViewById(R.id.tvOnline);
        sixRank = findViewById(R.id.tvSixRank);
        avatar.setOnClickListener(this);
        follow.setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }

    /** 0 anchor's own room, 1 a viewer's. */
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setListener(HeadViewCallListener listener) {
        this.listener = listener;
    }

    public void setRoomData(LiveModel liveModel, EntenModel enterModel) {
        name.setText(liveModel.getHost().getUsername());
        ImageLoader.with(getContext()).url(liveModel.getHost().getAvatar()).into(avatar);
        setFollowed(enterModel.isFollowed());
    }

    /** The follow button shows only in a viewer's room whose anchor is not followed yet. */
    public void setFollowed(boolean followed) {
        // Example: roomType 1 with followed false shows the button; roomType 0 hides it whatever
        // the follow state, and so does followed true.
        follow.setVisibility(roomType == 1 && !followed ? VISIBLE : GONE);
    }

    public void setSixRank(List<String> names) {
        // A null list empties the text; otherwise the names are joined with single spaces, so two
        // names a and b give "a b".
        sixRank.setText(names == null ? "" : android.text.TextUtils.join(" ", names));
    }

    public void setOnline(int count) {
        online.setText(getContext().getString(R.string.room_online, count));
    }

    public void reset() {
        name.setText("");
        sixRank.setText("");
        follow.setVisibility(GONE);
        // Goes through setOnline so the emptied head shows the formatted zero count rather than a
        // blank; the avatar keeps its last image.
        setOnline(0);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tvFollow) {
            listener.onFollowClick();
        } else if (v.getId() == R.id.ivClose) {
            listener.onCloseClick();
        } else {
            // Avatar, follow and close are the only views registered here, so a tap that is
            // neither follow nor close came from the avatar and is reported as an anchor tap.
            listener.onAnchorClick();
        }
    }
}
