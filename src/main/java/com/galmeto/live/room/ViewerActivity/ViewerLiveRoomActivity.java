/*
 * Plays the anchor's stream in the video view through a RoomActivityPresenter and puts a
 * ViewerLiveRoomFragment over it for the room's interface. initView starts playback and adds the
 * fragment. switchRoom first fetches a new entry state, then tears down the presenter, builds a
 * fresh one for the new room, and tells the same fragment to reset and load it. The presenter's
 * callbacks arrive through the two implemented interfaces and mostly end in toasts, log lines or
 * the cover's visibility, while the lifecycle methods pause, resume and release the presenter.
 */
package com.galmeto.live.room.ViewerActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.NewChatRoomView;
import com.galmeto.live.room.listener.ViewerActivityInterface;
import com.galmeto.live.room.presenter.RoomActivityPresenter;
import com.galmeto.live.view.TCVideoView;
import com.pince.frame.mvvm.architecture.BaseViewModel;
import com.pince.frame.mvvm.architecture.ReposityManager;
import com.pince.logger.LogUtil;
import com.pince.toast.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The viewer's live room: the anchor's stream under the room (ViewerLiveRoomFragment). Started
 * with the room (liveModel), the viewer's state in it (entenModel) and the list it was picked from
 * (ROOM_LIST).
 */
@Route(path = "/liveroom/ViewerLiveRoomActivity")
public class ViewerLiveRoomActivity extends BaseActivity<BaseViewModel> implements ViewerActivityInterface, NewChatRoomView {
    private TCVideoView videoView;
    private View cover;
    /**
     * play creates a new presenter every time, so switchRoom releases the old one before calling
     * play.
     */
    private RoomActivityPresenter presenter;
    /**
     * The same fragment instance is kept across switchRoom; it is reset and reloaded rather than
     * replaced.
     */
    private ViewerLiveRoomFragment fragment;
    private LiveModel liveModel;
    private ArrayList<LiveModel> roomList;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_viewer_live_room;
    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(View rootView) {
        videoView = rootView.findViewById(R.id.videoView);
        cover = rootView.findViewById(R.id.ivCover);
        Bundle extras = getIntent().getExtras();
        liveModel = (LiveModel) extras.get("liveModel");
        EntenModel entenModel = (EntenModel) extras.get("entenModel");
        Serializable list = extras.getSerializable("ROOM_LIST");
        // Falls back to an empty list when ROOM_LIST is missing or is not an ArrayList.
        roomList = list instanceof ArrayList ? (ArrayList<LiveModel>) list : new ArrayList<>();
        // A missing entry state is taken as an ended live: the activity toasts and finishes before
        // any playback or fragment is set up, leaving presenter null, which the lifecycle methods
        // check for.
        if (entenModel == null) {
            ToastUtil.show(this, getString(R.string.room_live_ended));
            finish();
            return;
        }
        // Playback starts before the fragment is committed, and both receive the same liveModel.
        play(liveModel);
        fragment = new ViewerLiveRoomFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveModel", liveModel);
        args.putSerializable("entenModel", entenModel);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.flRoom, fragment).commit();
    }

    /**
     * Builds a presenter in the audience role for the room's host, attaches the player to
     * videoView and starts the room's stream URL.
     */
    private void play(LiveModel room) {
        presenter = new RoomActivityPresenter(this, this, TCChatRoomMgr.getInstance(), room.getHost().getUid(),
                RoomActivityPresenter.ROLE_AUDIENCE);
        presenter.setupMainPlayer(videoView);
        presenter.startMainPlay(room.getSteamurl());
    }

    /** The rooms of the list this room was picked from. */
    public ArrayList<LiveModel> getRoomList() {
        return roomList;
    }

    @SuppressLint("CheckResult")
    @Override
    public void switchRoom(LiveModel room) {
        // Teardown waits for the new entry state, so if this request fails the current room keeps
        // playing and only a toast shows.
        ReposityManager.getInstance().getReposity(LiveReposity.class)
                .getEntenModel(room.getHost().getUid(), room.getAvRoomId(), "", UserInfoManager.INSTANCE.getUserId())
                .subscribe(entenModel -> {
                    // Order: leave and release the old presenter, reset the fragment, point
                    // liveModel at the new room, show the cover until onPlayBegin hides it, start
                    // playback, then load the fragment with the new entry state.
                    presenter.leaveRoom2(false);
                    presenter.releaseAll();
                    fragment.resetRoom(true);
                    liveModel = room;
                    cover.setVisibility(View.VISIBLE);
                    play(room);
                    fragment.initRoomData(room, entenModel);
                }, e -> ToastUtil.show(this, e.getMessage()));
    }

    @Override
    public void startLinkMic() {
        presenter.requestLinkMic();
    }

    @Override
    public void onBackPressed() {
        // Back leaves through the presenter's exitRoom instead of finishing directly; the default
        // back runs only when no presenter was ever created.
        if (presenter != null) {
            presenter.exitRoom();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // presenter is null when initView finished early for a missing entry state, which is why
        // each lifecycle method checks it.
        if (presenter != null) {
            presenter.pauseAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resumeAll();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.releaseAll();
        }
        super.onDestroy();
    }

    @Override
    public void onPlayBegin() {
        // The cover is shown at startup and again on each switchRoom, and stays visible until this
        // first-frame callback hides it.
        cover.setVisibility(View.GONE);
    }

    @Override
    public void onPlayEnd() {
        // The cover returns when the stream ends, together with the anchor-away toast.
        cover.setVisibility(View.VISIBLE);
        ToastUtil.show(this, getString(R.string.room_anchor_away));
    }

    @Override
    public void onPlayNetDisconnect() {
        ToastUtil.show(this, getString(R.string.room_net_disconnect));
    }

    @Override
    public void onResolutionChanged(int width, int height) {
        LogUtil.d("resolution " + width + "x" + height);
    }

    @Override
    public void onPushNetDisconnect() {
        ToastUtil.show(this, getString(R.string.room_net_disconnect));
    }

    @Override
    public void onLeaveRoom() {
        // Reads liveModel, which switchRoom updates, so the log names the current room's host.
        LogUtil.d("left room " + liveModel.getHost().getUid());
    }

    @Override
    public void onLinkMicRequest(String userId) {
        LogUtil.d("link mic request from " + userId);
    }

    @Override
    public void onLinkMicAccepted() {
        ToastUtil.show(this, getString(R.string.room_link_mic_accepted));
    }

    @Override
    public void onLinkMicRejected(String reasonJson) {
        // The toast falls back to empty text when reasonJson is null or not a JSON object. For
        // example, {"reason":"busy"} shows busy, and an object without a reason key shows empty
        // text because optString then returns "".
        String reason = "";
        try {
            reason = new JSONObject(reasonJson).optString("reason");
        } catch (JSONException | NullPointerException e) {
            LogUtil.e("link mic refused: " + reasonJson);
        }
        ToastUtil.show(this, reason);
    }

    @Override
    public void onLinkMicMemberJoin(String userId) {
        LogUtil.d("link mic joined " + userId);
    }

    @Override
    public void onLinkMicEnded() {
        ToastUtil.show(this, getString(R.string.room_link_mic_ended));
    }

    @Override
    public void onLinkMicPushStarted() {
        LogUtil.d("link mic push started");
    }

    @Override
    public void onLinkMicPushStopped() {
        LogUtil.d("link mic push stopped");
    }

    @Override
    public void onLinkMicPlayStopped() {
        LogUtil.d("link mic play stopped");
    }

    @Override
    public void onLinkMicPlayerStopped() {
        LogUtil.d("link mic player stopped");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }
}
