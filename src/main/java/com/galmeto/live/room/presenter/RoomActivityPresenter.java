/*
 * Runs one live room's audio and video for either the anchor or a viewer. It drives the live SDK's
 * pushers and players and answers link-mic signalling from the shared TCLinkMicMgr. The anchor
 * pushes the main stream through mainPusher. A viewer plays that stream through mainPlayer, and
 * while linked it pushes its own camera through linkMicPusher, which the anchor plays through
 * linkMicPlayer. A separate pkPlayer plays another anchor's stream. The flags linking,
 * handlingRequest, pendingLinkUser and rejectedUsers are shared by the request handlers, the
 * response handlers and the SDK callbacks. Each setup method must run before its matching start
 * method: setupMainPusher before startPush, setupMainPlayer before startMainPlay, initLinkMic
 * before the link-mic start calls, and setupPkPlayer before playPk.
 */
package com.galmeto.live.room.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pince.frame.mvvm.architecture.ReposityManager;
import com.pince.logger.LogUtil;
import com.pince.toast.ToastUtil;
import com.pince.ut.AppCache;
import com.pince.ut.MainThreadHelper;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.TCUtils;
import com.calrovel.live.utils.SocketIOUtils;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.im.TCLinkMicMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.NewChatRoomView;
import com.galmeto.live.view.TCVideoView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements the link-mic listener so that requests, responses, ends and member joins from
 * TCLinkMicMgr arrive as callbacks on this presenter, which then updates its flags and the
 * NewChatRoomView.
 */
@NBSInstrumented
public class RoomActivityPresenter implements TCLinkMicMgr.TCLinkMicListener {
    /**
     * Role values compared by isAnchor; the constructor stores its roomCreator argument straight
     * into role, so callers must pass one of these two constants.
     */
    public static final int ROLE_ANCHOR = 0;
    public static final int ROLE_AUDIENCE = 1;
    /**
     * 是否正在连麦中
     */
    private boolean linking = false;
    /**
     * 播放地址
     */
    private String playUrl;
    /**
     * 推流地址
     */
    public static String pushUrl;
    /**
     * 连麦推流地址
     */
    private String linkMicPushUrl;
    /**
     * 主播被拒绝的用户
     */
    private ArrayList<String> rejectedUsers = new ArrayList<>();

    /**
     * 主播当前待处理的连麦用户
     */
    private String pendingLinkUser = "";
    /**
     * 角色 ,主播还是观众
     */
    private int role = ROLE_ANCHOR;
    /**
     * Serves as the Context for every pusher and player created here, as the thread used by
     * runOnUiThread, as the source of string resources, and as the screen closed by leaveRoom2.
     */
    BaseActivity activity;
    /**
     * 正在连麦的用户
     */
    String linkMicUser;
    /**
     * 房间的id，一般来说和创建房间的主播id相同
     */
    String roomId;

    /**
     * 是否正在处理连麦请求
     */
    private boolean handlingRequest = false;
    /**
     * 视频推流器,推视频流用的就是TXLivePusher,拉视频流用的是TXLivePlayer
     */
    private TXLivePusher mainPusher;
    /**
     * 连麦推流器
     */
    private TXLivePusher linkMicPusher;
    /**
     * 主播播放器
     */
    private TXLivePlayer mainPlayer;
    /**
     * 连麦播放器
     */
    private TXLivePlayer linkMicPlayer;
    /**
     * pk 播放连麦主播
     */
    TXLivePlayer pkPlayer;
    /**
     * 是否被拒绝
     */
    boolean blocked;
    /**
     * socket 新消息回调
     */
    private NewChatRoomView chatRoomView;
    /**
     * 是否正在推流
     */
    boolean pushing;
    /**
     * 主播Id
     */
    String hostId;
    /**
     * pk 播放的 url
     */
    String pkPlayUrl;
    /**
     * 个人信息
     */
    public UserInfo userInfo;
    /**
     * 推流是否是镜像模式
     */
    private boolean mirror = true;

    /**
     * 连麦信令管理
     */
    private TCLinkMicMgr linkMicMgr;

    /**
     * socket 信息处理器
     */
    private TCChatRoomMgr chatRoomMgr;

    /**
     * 主播推流参数
     */
    TXLivePushConfig mainPushConfig;
    /**
     * 连麦推流参数
     */
    TXLivePushConfig linkMicPushConfig;
    /**
     * 播放回调
     */
    MainPlayListener mainPlayListener;
    /**
     * pk 播放回调
     */
    PKPlayListener pkPlayListener;
    /**
     * 连麦时，播放回调
     */
    LinkMicPlayListener linkMicPlayListener;

    /**
     * The room id doubles as the host id at construction, and setHostRoom keeps the two equal
     * afterwards. The user info is read once here, so later reads of userInfo see this snapshot
     * rather than a fresh lookup.
     */
    public RoomActivityPresenter(BaseActivity activity,
                                 NewChatRoomView chatRoomView,
                                 TCChatRoomMgr chatRoomMgr,
                                 String roomId,
                                 int roomCreator) {
        this.chatRoomView = chatRoomView;
        this.activity = activity;
        this.roomId = roomId;
        this.hostId = roomId;
        this.role = roomCreator;
        userInfo = UserInfoManager.INSTANCE.getUserInfo();
        linkMicMgr = TCLinkMicMgr.getInstance();
        // Registers this presenter with the shared link-mic manager; releaseAll clears the
        // registration by passing null.
        linkMicMgr.setLinkMicListener(this);
        this.chatRoomMgr = chatRoomMgr;
        // The three play listeners are created once and reattached on every start, so they keep
        // reading the current presenter fields, such as pkPlayUrl and chatRoomView, when their
        // events fire.
        mainPlayListener = new MainPlayListener();
        pkPlayListener = new PKPlayListener();
        linkMicPlayListener = new LinkMicPlayListener();
    }

    /**
     * 设置连麦推流地址
     *
     * @param pushUrl
     */
    public void setLinkMicPushUrl(String pushUrl) {
        // Stored only so that LinkMicPushListener can report it to the host in
        // notifyLinkMicPushStarted once the link-mic push has begun.
        this.linkMicPushUrl = pushUrl;
    }

    public void setHostRoom(String roomId) {
        this.hostId = roomId;
        this.roomId = roomId;
    }

    /**
     * A null or empty URL returns early and keeps the previous playUrl. The stored URL lets the
     * viewer side of endLinkMic resume the anchor stream. mainPlayer is used directly, so
     * setupMainPlayer must have run first. The listener is reattached here because stopMainPlay
     * detaches it.
     */
    public void startMainPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.playUrl = url;
        mainPlayer.setPlayListener(mainPlayListener);
        mainPlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);

    }

    /**
     * The URL is kept in a static field, so it is shared by every instance. Setting pushing to
     * true is what lets sendCustomTexture and sendCustomVideo forward frames. If mainPusher is
     * still null, only the URL is stored.
     */
    public void startPush(String pushUrl) {
        RoomActivityPresenter.pushUrl = pushUrl;
        if (this.mainPusher != null) {
            pushing = true;
            int netStatus = this.mainPusher.startPusher(pushUrl);

            // A return of -5 produces a toast and a fresh setLicence call using the
            // EnvironmentConfig values; the push itself is not started again here.
            if (netStatus == -5) {
                ToastUtil.show(AppCache.getContext(), "腾讯云证书过期！");
                TXLiveBase.getInstance().setLicence(AppCache.getContext(), EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY);
            }

            LogUtil.print("startPusher--->" + netStatus);
        }

    }

    /**
     * Stops the main player, the link-mic pusher and player, and the PK player, and detaches from
     * the link-mic manager. mainPusher is left untouched; stopMainPush and closeRoom handle it.
     */
    public void releaseAll() {
        if (mainPlayer != null) {
            this.mainPlayer.stopPlay(true);
        }
        if (linkMicPusher != null) {
            linkMicPusher.stopPusher();
            linkMicPusher.setPushListener(null);
            linkMicPusher = null;
        }
        if (linkMicPlayer != null) {
            linkMicPlayer.setPlayListener(null);
            linkMicPlayer.stopPlay(true);
        }
        if (linkMicMgr != null) {
            linkMicMgr.setLinkMicListener(null);
        }
        stopPkPlay();
    }

    /**
     * 暂停直播
     */
    public void pauseAll() {
        // For the anchor this calls the onLinkStopped hook, whose body is empty here.
        if (isAnchor()) {
            onLinkStopped();
        }

        if (mainPlayer != null) {
            mainPlayer.pause();
        }
        // The link-mic player and pusher are paused only while linking is true, so after a link
        // ends only the main pieces are paused.
        if (linkMicPlayer != null && linking) {
            linkMicPlayer.pause();
        }
        if (mainPusher != null) {
            mainPusher.pausePusher();
        }
        if (linkMicPusher != null && linking) {
            linkMicPusher.pausePusher();
        }
    }

    /**
     * 恢复直播
     */
    public void resumeAll() {
        // The main player is resumed only when no link is active. The link-mic player and pusher
        // are resumed only when one is active.
        if (mainPlayer != null && !linking) {
            mainPlayer.resume();
        }
        if (linkMicPlayer != null && linking) {
            linkMicPlayer.resume();
        }
        if (mainPusher != null) {
            mainPusher.resumePusher();
        }
        if (linkMicPusher != null && linking) {
            linkMicPusher.resumePusher();
        }
        isAnchor();
    }

    /**
     * Forwards to the onLinkStarted hook. That hook and onLinkStopped both have empty bodies here,
     * so these calls do nothing.
     */
    public void onActivityStart() {
        onLinkStarted();
    }

    // 空实现
    public void onLinkStarted() {

    }

    // 空实现
    public void onLinkStopped() {
    }

    /**
     * 观众连麦
     */
    public void requestLinkMic() {
        // Refuses a second request while linking. The request goes to hostId, and the anchor's
        // answer comes back through onReceiveLinkMicResponse.
        if (linking) {
            LogUtil.print("当前正在连麦中");
            ToastUtil.show(activity, "当前正在连麦中");
            return;
        }
        linkMicMgr.sendLinkMicRequest(hostId);
    }

    /**
     * 停止连麦播放
     */
    public void stopLinkMicPlayer() {
        if (linkMicPlayer != null) {
            // Posted to the UI thread so it can be called from SDK callbacks. The player is
            // stopped before its listener is removed, and the view is told only after the stop has
            // run.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    linkMicPlayer.stopPlay(true);
                    linkMicPlayer.setPlayListener(null);
                    chatRoomView.onLinkMicPlayerStopped();
                }
            });
        }


    }

    /**
     * 停止连麦 推流
     */
    public void stopLinkMicPush() {
        // The camera preview is stopped before the push. The pusher object is kept, so
        // startLinkMicPush can reuse it without another initLinkMic.
        if (linkMicPusher != null) {
            linkMicPusher.stopCameraPreview(true);
            linkMicPusher.stopPusher();
            chatRoomView.onLinkMicPushStopped();

        }
    }

    /**
     * 停止主播推流
     */
    public void stopMainPush() {
        // pushing is cleared first so that custom frames stop being forwarded. The listeners are
        // detached before stopPusher, so the stop does not report events back to LivePushListener
        // or the video process listener.
        if (mainPusher != null) {
            pushing = false;
            mainPusher.setVideoProcessListener(null);
            mainPusher.stopCameraPreview(false);
            mainPusher.stopScreenCapture();
            mainPusher.setPushListener(null);
            mainPusher.stopPusher();
        }
    }

    /**
     * 停止pk 播放
     */
    public void stopPkPlay() {
        // Only stops playback. pkPlayer and pkPlayUrl are kept, so playPk can start again on the
        // same player.
        if (pkPlayer != null) {
            pkPlayer.stopPlay(true);
        }
    }


    /**
     * 停止主播的摄像头预览
     */
    public void stopMainPreview() {
        if (mainPusher != null) {
            mainPusher.stopCameraPreview(true);
        }

    }

    /**
     * 切换前后置摄像头
     */
    public void switchCamera() {
        if (mainPusher != null) {
            mainPusher.switchCamera();
        }
    }

    /**
     * 设置主播推流参数
     */
    public void setupMainPusher(boolean isLinkMicEnable) {
        // The pusher is created only once and reused on later calls. With isLinkMicEnable false
        // the whole main push config is applied. With true, only the current config of a pusher
        // that is already pushing is changed.
        if (mainPusher == null) {
            this.mainPusher = new TXLivePusher(activity);
        }
        if (!isLinkMicEnable) {
            this.mainPusher.setPushListener(new LivePushListener());
            this.mainPusher.setMirror(mirror);

            // The config object is created once and kept, so calling setup again writes the same
            // values onto the same object.
            if (mainPushConfig == null) {
                this.mainPushConfig = new TXLivePushConfig();
            }
            // The drawable is decoded as ARGB_8888 and set as the pause image of the main push.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(this.activity.getResources(), R.drawable.star_go_out, options);
            mainPushConfig.setPauseImg(bmp);
            //推流设置
            mainPushConfig.setVideoFPS(15);
            mainPushConfig.enableAEC(false);//回声消除
            mainPushConfig.setAutoAdjustBitrate(true);//设置是否开启动态码率控制
            mainPushConfig.setMinVideoBitrate(400);//视频码率下限
            mainPushConfig.setMaxVideoBitrate(800);//视频码率上限
            mainPushConfig.setVideoResolution(1);//设置视频分辨率
            int flag = 3;
            mainPushConfig.setPauseFlag(flag);//设置暂停标志位
            mainPushConfig.setCustomModeType(2);
            this.mainPusher.setConfig(mainPushConfig);
        } else {
            // Does nothing unless the pusher is already pushing. It reads the live config, changes
            // the resolution, turns echo cancellation on and writes the config back.
            if (mainPusher.isPushing()) {
                TXLivePushConfig pushConfig = mainPusher.getConfig();
                pushConfig.setVideoResolution(13);
                pushConfig.enableAEC(true);//回声消除
                mainPusher.setConfig(pushConfig);
            }
        }
    }

    /**
     * 画面镜像方式设置
     *
     * @param enable 是否镜像
     */
    public void setMirror(boolean enable) {
        // The flag is stored so that a later setupMainPusher applies it through setMirror. On a
        // pusher that already exists, the encoder X-mirror setting of its current config is
        // changed instead.
        mirror = enable;
        if (mainPusher != null) {
            TXLivePushConfig config = mainPusher.getConfig();
            config.setVideoEncoderXMirror(mirror);
            mainPusher.setConfig(config);
        }

    }

    /**
     * 设置主播播放参数
     */
    public void setupMainPlayer(TXCloudVideoView videoView) {
        // Any earlier player is stopped before its reference is replaced, so it stops playing into
        // its view. The cache time adjusts automatically between 1 and 5 seconds.
        if (mainPlayer != null) {
            mainPlayer.stopPlay(true);
        }
        this.mainPlayer = new TXLivePlayer(activity);
        mainPlayer.setPlayerView(videoView);
        mainPlayer.setRenderRotation(0);
        mainPlayer.setRenderMode(0);//设置画面尺寸模式
        mainPlayer.setPlayListener(mainPlayListener);
        TXLivePlayConfig config = new TXLivePlayConfig();//默认配置
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(1.0f);
        config.setMaxAutoAdjustCacheTime(5.0f);
        mainPlayer.setConfig(config);
    }

    /**
     * 设置pk 播放参数
     */
    public void setupPkPlayer(TXCloudVideoView videoView) {
        // A new player is created on every call, with PKPlayListener attached so that errors
        // trigger the restart logic in that listener.
        pkPlayer = new TXLivePlayer(activity);
        pkPlayer.setPlayListener(pkPlayListener);
        TXLivePlayConfig config_pk = new TXLivePlayConfig();
        //key:音视频播放失败会收到-2301错误，通过onPlayEvent回调
        config_pk.setAutoAdjustCacheTime(true);
        config_pk.setMinAutoAdjustCacheTime(1.0f);
        config_pk.setMaxAutoAdjustCacheTime(5.0f);
        config_pk.enableAEC(true);
        pkPlayer.setConfig(config_pk);
        pkPlayer.setPlayerView(videoView);
    }

    /**
     * 主播通知服务器，拒绝连麦
     *
     * @param userId 被拒绝连麦的用户id
     */
    public void rejectLinkMic(String userId) {
        // Clears the link flags and adds the user to rejectedUsers, so onReceiveLinkMicRequest
        // turns away that user's later requests on its own. Response type 2 carries the reason
        // built by buildReasonJson.
        linking = false;
        handlingRequest = false;
        rejectedUsers.add(userId);
        linkMicMgr.sendLinkMicResponse(userId, 2, buildReasonJson(2, "主播拒绝了您的连麦请求!"));
    }

    public boolean isLinking() {
        return linking;
    }

    /**
     * 离开房间
     */
    public void leaveRoom2(boolean isFinished) {
        // Leaves the socket room with the current user's id and the host id, then tells the view
        // before any playback or group teardown happens.
        SocketIOUtils.getInstance().leaveRoom(roomId, UserInfoManager.INSTANCE.getUserId() + "", hostId);
        chatRoomView.onLeaveRoom();
        // The leave message, type 262, is sent while still a group member, because quitGroup
        // follows it.
        new MessageSender().sendMessage(chatRoomMgr.getConversation(), 262, userInfo, "离开了", null);
        stopMainPlay(true);
        chatRoomMgr.quitGroup(roomId);
        // finish() does not stop this method, so release still runs after it.
        if (isFinished) {
            activity.finish();
        }
        chatRoomMgr.release(roomId);
    }

    /**
     * 停止主播播放
     *
     * @param isNeedClear
     */
    public void stopMainPlay(boolean isNeedClear) {
        // Posted to the UI thread. The listener is detached before stopPlay, so events caused by
        // the stop never reach mainPlayListener. isNeedClear is passed through to stopPlay.
        if (mainPlayer != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainPlayer.setPlayListener(null);
                    mainPlayer.stopPlay(isNeedClear);
                }
            });

        }
    }

    /**
     * Same response as rejectLinkMic, but the user is not added to rejectedUsers, so that user can
     * ask again.
     */
    public void refuseLinkMic(String pendingLinkUser) {
        linking = false;
        handlingRequest = false;
        linkMicMgr.sendLinkMicResponse(pendingLinkUser, 2, buildReasonJson(2, "主播拒绝了您的连麦请求!"));

    }

    public boolean isAnchor() {
        return role == ROLE_ANCHOR;
    }

    /**
     * 结束连麦
     */
    public void endLinkMic(boolean isAnchor) {
        // Returns at once unless linking. Otherwise it first asks RoomReposity to cancel the mixed
        // stream, using the linked user's id for the anchor or the viewer's own uid; subscribe()
        // sends the request without handling its result.
        if (!linking) {
            return;
        }
        if (isAnchor) {
            ReposityManager.getInstance().getReposity(RoomReposity.class).mixlmstream("cancel", roomId, linkMicUser).subscribe();
        } else {
            ReposityManager.getInstance().getReposity(RoomReposity.class).mixlmstream("cancel", roomId, userInfo.getUid()).subscribe();
        }
        // The flags are cleared before the player is stopped. Any endLinkMic call coming from
        // LinkMicPlayListener during teardown then returns at the guard instead of running twice.
        handlingRequest = false;
        linking = false;
        chatRoomView.onLinkMicEnded();
        stopLinkMicPlayer();
        // The anchor path tells the manager the link has ended and sets the main pusher's video
        // quality back. The viewer path tells the host, stops its own push and resumes the anchor
        // stream from playUrl.
        if (isAnchor) {
            linkMicMgr.endLinkMicByAnchor(pendingLinkUser);
            mainPusher.setVideoQuality(2, false, false);
        } else {
            linkMicMgr.endLinkMicByAudience(hostId, "" + userInfo.getUid());
            stopLinkMicPush();
            startMainPlay(playUrl);
        }

    }

    /**
     * Only the anchor destroys the socket room, through SocketIOUtilsNew. Both roles then stop the
     * main push and the PK play and delete and release the group.
     */
    public void closeRoom() {
        if (isAnchor()) {
            SocketIOUtilsNew.getInstance().destroyRoom(roomId);
        }
        stopMainPush();
        stopPkPlay();
        chatRoomMgr.deleteGroup(roomId);
        chatRoomMgr.release(roomId);
    }

    public TCLinkMicMgr getLinkMicMgr() {
        return this.linkMicMgr;
    }

    public void removeRoomUser(String data) {
        chatRoomMgr.removeRoomUser(data);
    }

    /**
     * 退出直播间
     */
    public void exitRoom() {
        // Runs before the room is closed or left. It does nothing unless a link is active.
        endLinkMic(isAnchor());
        if (isAnchor()) {
            closeRoom();
        } else {
            leaveRoom2(true);
        }

    }

    /**
     * The URL is stored even when pkPlayer is null, so PKPlayListener can reconnect to it later. A
     * running stream is stopped before the view is rebound and the new URL is played.
     */
    public void playPk(TXCloudVideoView videoView, String pkPlayUrl) {
        this.pkPlayUrl = pkPlayUrl;
        if (pkPlayer != null) {
            pkPlayer.stopPlay(true);
            pkPlayer.setPlayerView(videoView);
            pkPlayer.startPlay(pkPlayUrl, 5);
        }
    }

    /**
     * If there is no user info or no uid, the user leaves the room through exitRoom instead of
     * sending.
     */
    public void sendRoomMessage(String content, String type) {
        if (this.userInfo == null || this.userInfo.getUid() == null) {
            exitRoom();
        } else {
            chatRoomMgr.sendMessage(content, type);
        }
    }

    /**
     * 主播播放连麦观众的视频数据
     *
     * @param playUrl
     */
    public void playLinkMicStream(String playUrl, TXCloudVideoView videoView) {
        // Works only while linking and after initLinkMic. The URL is trimmed, and any current
        // stream is stopped first, so calling again switches the anchor to the new stream.
        if (linkMicPlayer != null && linking) {
            LogUtil.printf("主播播放观众的小画面url--->" + playUrl, new Object[0]);
            linkMicPlayer.stopPlay(true);
            linkMicPlayer.setPlayListener(linkMicPlayListener);
            linkMicPlayer.startPlay(playUrl.trim(), 5);
        }
    }

    /**
     * Mutes only the main pusher; the link-mic pusher is not affected.
     */
    public void setMute(boolean bMute) {
        if (mainPusher != null) {
            mainPusher.setMute(bMute);
        }
    }

    /**
     * IM部分
     */
    /**
     * 主播同意连麦
     *
     * @param linkMicUser
     */
    public void startLinkMic(String linkMicUser) {
        // Records the accepted user, ends request handling and marks the link active. The anchor's
        // own id is sent as the payload of response type 1, and the viewer's
        // onReceiveLinkMicResponse needs a non-empty payload before it sets linking. mainPusher
        // must already exist.
        this.linkMicUser = linkMicUser;
        handlingRequest = false;
        linking = true;
        linkMicMgr.sendLinkMicResponse(linkMicUser, 1, UserInfoManager.INSTANCE.getUserId() + "");
        mainPusher.setVideoQuality(4, true, true);
    }

    public void sendCustomTexture(int texture, int frameWidth, int frameHeight) {
        // Frames are forwarded only while pushing. A non-zero result is logged, and the frame is
        // not sent again.
        if (mainPusher != null && pushing) {
            int ret = mainPusher.sendCustomVideoTexture(texture, frameWidth, frameHeight);
            if (ret != 0) {
                LogUtil.print("sendCustomVideoTexture--》"+ret);
            }
        }
    }

    public void sendCustomVideo(byte[] mediaData, int width, int height) {
        if (mainPusher != null && pushing) {
            // Same gating as sendCustomTexture, for raw byte frames passed with format code 5.
            int ret = mainPusher.sendCustomVideoData(mediaData, 5, width, height);
            if (ret != 0) {
                LogUtil.print("sendCustomVideoData--》"+ret);
            }
        }
    }

    /**
     * API回调接口
     */
    public class MainPlayListener implements ITXLivePlayListener {
        /**
         * Turns play events, named in the log text, into view callbacks. Reconnect warnings and
         * loading events are only logged, and events not listed here are ignored.
         */
        @Override
        public void onPlayEvent(int event, Bundle param) {
            switch (event) {
                case -2301://播放出现错误
                    LogUtil.printf("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT", new Object[0]);
                    chatRoomView.onPlayNetDisconnect();
                    break;
                case 2103:
                    LogUtil.print("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
                    break;
                case 2004:
                    LogUtil.printf("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN", new Object[0]);
                    //渲染首帧画面。
                    chatRoomView.onPlayBegin();

                    break;
                case 2007:
                    LogUtil.printf("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING" + Thread.currentThread().getId(), new Object[0]);
                    break;

                case 2006:
                    chatRoomView.onPlayEnd();
                    LogUtil.printf("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END", new Object[0]);
                    break;

                case 2009://分辨率变化
                    // Bundle.getInt returns 0 when a key is missing, so the view can receive 0 for
                    // width or height.
                    int width = param.getInt("EVT_PARAM1");
                    int height = param.getInt("EVT_PARAM2");
                    LogUtil.printf("分辨率变化 width " + width + "---height " + height, new Object[0]);
                    chatRoomView.onResolutionChanged(width, height);
                    break;

            }
        }

        @Override
        public void onNetStatus(Bundle status) {

        }
    }


    /**
     * An error or end event on the linked stream tells the view and then ends the link for the
     * current role. Once linking is false, later events from the same stream return at
     * endLinkMic's guard.
     */
    public class LinkMicPlayListener implements ITXLivePlayListener {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            switch (event) {
                case -2301://播放出现错误
                    chatRoomView.onLinkMicPlayStopped();
                    endLinkMic(isAnchor());
                    break;
                case 2004:
                    break;
                case 2006:
                    chatRoomView.onLinkMicPlayStopped();
                    endLinkMic(isAnchor());
                    break;

            }
        }

        @Override
        public void onNetStatus(Bundle status) {

        }
    }

    /**
     * Logs every event together with its EVT_MSG. An error or reconnect warning restarts pkPlayUrl
     * with a stop followed by a start, but only if a URL is set and the player exists.
     */
    public class PKPlayListener implements ITXLivePlayListener {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            LogUtil.printf("pk播放器状态码" + event + param.getString("EVT_MSG"), new Object[0]);
            if (event == -2301 || event == 2103) {
                if (!TextUtils.isEmpty(pkPlayUrl) && pkPlayer != null) {
                    pkPlayer.stopPlay(true);
                    pkPlayer.startPlay(pkPlayUrl, 5);
                }

            }

        }

        @Override
        public void onNetStatus(Bundle status) {

        }
    }


    /**
     * 连麦推流监听
     */

    class LinkMicPushListener implements ITXLivePushListener {
        /**
         * When the viewer's link-mic push begins, the host is told this user's id and
         * linkMicPushUrl. The mix-stream start request follows 1000 ms later on the main thread
         * and reads roomId and userInfo when it runs.
         */
        @Override
        public void onPushEvent(int event, Bundle param) {
            if (event == 1002) {//推流成功
                LogUtil.printf("--------->TXLiveConstants.PUSH_EVT_PUSH_BEGIN", new Object[0]);
                linkMicMgr.notifyLinkMicPushStarted(hostId, "" + UserInfoManager.INSTANCE.getUserId(), linkMicPushUrl);
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReposityManager.getInstance().getReposity(RoomReposity.class).mixlmstream("start", roomId, userInfo.getUid()).subscribe();
                    }
                }, 1000);

            } else if (event == -1307) {//网络断连
                LogUtil.printf("--------->TXLiveConstants.PUSH_ERR_NET_DISCONNECT", new Object[0]);
                chatRoomView.showMessage(activity.getString(R.string.toast_linkend_stream_stop));
                endLinkMic(isAnchor());
            } else if (event == -1301) {
                chatRoomView.showMessage(activity.getString(R.string.toast_permission_camera));
                endLinkMic(isAnchor());
            } else if (event == -1302) {
                chatRoomView.showMessage(activity.getString(R.string.toast_permission_mac));
                endLinkMic(isAnchor());

            } else if (event == 1103) {
                LogUtil.printf("当前机型不支持视频硬编码", new Object[0]);
            }
        }

        @Override
        public void onNetStatus(Bundle status) {

        }
    }


    /**
     * 直播推流监听
     */

    class LivePushListener implements ITXLivePushListener {

        /**
         * Main push events are only reported to the view or logged. None of them stops the push or
         * changes pushing or any link flag.
         */
        @Override
        public void onPushEvent(int event, Bundle param) {
            if (event == 1002) {//推流成功
                LogUtil.printf("--------->TXLiveConstants.PUSH_EVT_PUSH_BEGIN", new Object[0]);
            } else if (event == -1307) {//网络断连
                chatRoomView.onPushNetDisconnect();
            } else if (event == -1301) {
                chatRoomView.showMessage("开播打开摄像头失败，请检查是否有相应权限！");
            } else if (event == -1302) {
                chatRoomView.showMessage("开播打开麦克风失败，请检查是否有相应权限！");
            } else if (event == 1103) {
                LogUtil.print("--------->TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL 当前机型不支持视频硬编码");
            } else if (event == 3004) {
                LogUtil.print("--------->TXLiveConstants.PUSH_WARNING_SERVER_DISCONNECT 被服务器踢掉推流");
            }
        }

        @Override
        public void onNetStatus(Bundle status) {

        }
    }

    /**
     * Forwards to the onLinkStopped hook, which has an empty body here.
     */
    public void onLinkMicEnded() {
        onLinkStopped();
    }

    /**
     * 连麦时，初始化推流器
     *
     * @param preview
     */

    public void initLinkMic(TXCloudVideoView preview) {
        // Creates a new link-mic pusher and player on every call, replacing the earlier
        // references. The push config enables echo cancellation and a 48000 Hz sample rate, with
        // auto bitrate between 100 and 300.
        this.linkMicPusher = new TXLivePusher(activity);
        this.linkMicPushConfig = new TXLivePushConfig();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(this.activity.getResources(), R.drawable.star_go_out, options);
        linkMicPushConfig.setPauseImg(bmp);
        linkMicPushConfig.setPauseImg(30, 5);
        linkMicPushConfig.setPauseFlag(3);
        linkMicPushConfig.enableAEC(true);
        linkMicPushConfig.setHardwareAcceleration(1);
        linkMicPushConfig.setAudioSampleRate(48000);
        linkMicPushConfig.setVideoResolution(6);
        linkMicPushConfig.setMinVideoBitrate(100);
        linkMicPushConfig.setMaxVideoBitrate(300);
        linkMicPushConfig.setAutoAdjustBitrate(true);

        linkMicPusher.setBeautyFilter(0, TCUtils.filtNumber(9, 100, 50), TCUtils.filtNumber(3, 100, 0), 0);

        linkMicPusher.setPushListener(new LinkMicPushListener());
        linkMicPusher.setConfig(linkMicPushConfig);
        linkMicPusher.setMicVolume(2.0f);


        // Minimum and maximum cache time are both 1.0, so the linked stream keeps a fixed 1-second
        // cache instead of the 1 to 5 second range of the main player. Hardware decoding is turned
        // off.
        this.linkMicPlayer = new TXLivePlayer(activity);
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(1.0f);
        config.setMaxAutoAdjustCacheTime(1.0f);
        config.enableAEC(true);
        this.linkMicPlayer.setConfig(config);
        linkMicPlayer.setPlayListener(linkMicPlayListener);
        linkMicPlayer.enableHardwareDecode(false);
        linkMicPlayer.setPlayerView(preview);
        LogUtil.printf("----initLinkMic--success->" + linkMicPlayer, new Object[0]);

    }

    /**
     * 连麦时，开始推流
     */
    public void startLinkMicPush(TXCloudVideoView preview, String pushUrl) {
        // Requires initLinkMic first. The value 0 is View.VISIBLE. The config is applied again
        // after audio-only push is turned off, and the camera preview starts before the push. The
        // view is told right away; the actual push start is reported later through
        // LinkMicPushListener.
        if (linkMicPusher != null) {
            preview.setVisibility(0);
            linkMicPusher.setMirror(true);
            linkMicPushConfig.enablePureAudioPush(false);
            linkMicPusher.setVideoQuality(5, false, false);
            linkMicPusher.startCameraPreview(preview);
            linkMicPusher.setConfig(linkMicPushConfig);
            linkMicPusher.startPusher(pushUrl);
            chatRoomView.onLinkMicPushStarted();
        }
    }

    /**
     * 连麦时，开始播放
     */
    public void startLinkMicPlay(String playUrl, TXCloudVideoView videoView) {
        // Unlike playLinkMicStream, this neither stops an earlier stream nor trims the URL; it
        // only binds the view and starts playback while linking.
        if (linkMicPlayer != null && linking) {
            linkMicPlayer.setPlayerView(videoView);
            linkMicPlayer.setPlayListener(linkMicPlayListener);
            linkMicPlayer.startPlay(playUrl, 5);
        }
    }


    /**
     * 观众端结束连麦
     */
    @Override
    public void onAnchorEndLinkMic() {
        // Called on the viewer side when the anchor ends the link, so the viewer path of
        // endLinkMic runs: tell the host, stop the own push and resume the main play.
        endLinkMic(false);
    }

    /**
     * 主播端结束连麦
     *
     * @param conversationID 连麦用户的id
     */
    @Override
    public void onAudienceEndLinkMic(String conversationID) {
        // conversationID is not used. The anchor path of endLinkMic works from the presenter's own
        // fields.
        endLinkMic(true);
    }

    /**
     * 收到观众的连麦请求
     */
    @Override
    public void onReceiveLinkMicRequest(String conversationID, String userName) {
        // Three checks run in order: already linked, another request still pending, then
        // previously rejected. For example, while user A is pending, a request from user B gets
        // the wait reason. Once A has been turned down through rejectLinkMic, A's next request is
        // refused by the rejectedUsers check.
        LogUtil.print("收到连麦消息" + conversationID + userName);
        if (linking) {
            linkMicMgr.sendLinkMicResponse(conversationID, 2, buildReasonJson(2, "主播端连麦人数超过最大限制"));
            return;
        }
        //当前有连麦请求在处理中
        if (handlingRequest) {
            linkMicMgr.sendLinkMicResponse(conversationID, 2, buildReasonJson(2, "请稍后，主播正在处理其它人的连麦请求"));
            return;
        }
        // handlingRequest stays true until startLinkMic, rejectLinkMic, refuseLinkMic or
        // endLinkMic clears it. On the blocked path below it is cleared at once, so other users
        // are not held back.
        handlingRequest = true;
        this.pendingLinkUser = conversationID;
        blocked = false;
        for (String rejectId : this.rejectedUsers) {
            if (rejectId.equals(pendingLinkUser)) {
                blocked = true;
                linkMicMgr.sendLinkMicResponse(conversationID, 2, buildReasonJson(2, "主播拒绝了您的连麦请求"));
            }
        }
        if (blocked) {
            handlingRequest = false;
            return;
        }
        chatRoomView.onLinkMicRequest(pendingLinkUser);
    }

    @Override
    public void onMemberJoin(String conversationID, String userName) {
        // Joins with an empty id are ignored.
        if (TextUtils.isEmpty(conversationID)) {
            return;
        }
        chatRoomView.onLinkMicMemberJoin(conversationID);

    }

    /**
     * 通用拒绝原因
     */
    private String buildReasonJson(int code, String reason) {
        // Only code 2 adds the reason. For example, buildReasonJson(2, "x") yields {"reason":"x"},
        // while any other code yields a JSON object with no fields.
        JSONObject obj = new JSONObject();
        if (code == 2) {
            try {
                obj.put("reason", reason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return NBSJSONObjectInstrumentation.toString(obj);
    }

    //收到连麦请求回应，包括同意和拒绝
    @Override
    public void onReceiveLinkMicResponse(String conversationID, int responseType, final String jsonStr) {
        LogUtil.printf("---------收到连麦响应-->" + responseType, new Object[0]);
        // Responses from anyone other than hostId are dropped. An acceptance with an empty payload
        // is also ignored, which matches startLinkMic always sending the anchor's id. A rejection
        // passes the reason JSON to the view.
        if (!conversationID.equals(hostId)) return;
        switch (responseType) {
            case 1://同意连麦
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                linking = true;
                chatRoomView.onLinkMicAccepted();

                break;
            case 2://拒绝连麦
                chatRoomView.onLinkMicRejected(jsonStr);
                break;
        }
    }


    /**
     * Starts the anchor's camera preview only when both the pusher and the view exist.
     */
    public void startPreview(TCVideoView preview) {
        if (mainPusher != null && preview != null) {
            mainPusher.startCameraPreview(preview);
        }

    }

    /**
     * 快照
     */
    public void snapshot(TXLivePusher.ITXSnapshotListener snapshotListener) {
        // When mainPusher is null, no snapshot is taken and the listener is never called.
        if (mainPusher != null) {
            mainPusher.snapshot(snapshotListener);
        }
    }

}
