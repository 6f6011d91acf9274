/*
 * Runs the media side of a live room: one pusher sends the host's camera, one player plays the
 * room stream for the audience, and a second pusher and player pair handles link-mic
 * (co-streaming). Link-mic messages from TCLinkMicMgr come back through the listener methods. Host
 * and audience each move through request, response, join, and exit or hang-up. The shared state
 * for this is inLinkMic, handlingRequest, linkUid, playUrl and rejectedUsers. Calls must come in
 * order: startPreview before startPush, initPlayer before switchPlayUrl, and initLinkMic before
 * startLinkMicPush or the link-mic player calls. URLs fetched over HTTP are handed to the view
 * (showTip, showError, showWarning), not started here directly.
 */
package com.calrovel.live.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.faceunity.FUManager;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCLinkMicMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.PushUrlModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.TCUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.viewfeatures.NewChatRoomView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 介质操控
 *
 */
public class NewRoomPresenter implements TCLinkMicMgr.TCLinkMicListener {

    /**
     * Read on the video processing thread by videoProcessListener for every frame; written only by
     * enableBeauty and disableBeauty.
     */
    private boolean beautyEnabled;
    //主界面推流器
    private TXLivePusher mainPusher;
    //连麦推流器
    private TXLivePusher linkMicPusher;
    //主播的拉流器
    private TXLivePlayer mainPlayer;
    //连麦者拉流器
    private TXLivePlayer linkMicPlayer;
    //推流
    TXLivePushConfig mainPushConfig;
    /**
     * Created together with linkMicPusher in initLinkMic and reused by startLinkMicPush, which
     * calls setConfig again after changing it.
     */
    TXLivePushConfig linkMicPushConfig;
    private NewRoomActivity activity;
    private HttpAction httpAction;
    private TCLinkMicMgr linkMicMgr;
    private TCChatRoomMgr chatRoomMgr;
    /**
     * Shared by requestHostPlayUrl and requestLinkPlayUrl, whichever finished last.
     * LinkMicPushListener sends it in the join message once the link-mic push begins.
     */
    private String playUrl;
    /**
     * Kept as fields so switchPlayUrl and startLinkMicPlayer can re-attach the same instances
     * after stopMainPlay or stopLinkMicPlay set the listener to null.
     */
    MainPlayListener mainPlayListener;
    LinkMicPlayListener linkMicPlayListener;
    /**
     * Loaded once from the cache here. enterChatRoom exits the room when it is null, and closeRoom
     * sends it with the leave message.
     */
    public UserInfoDBModel userInfo;
    private NewChatRoomView chatRoomView;

    /**
     * 是否正在连麦
     */
    private boolean inLinkMic = false;

    /**
     * 黑名单
     */
    private ArrayList<String> rejectedUsers = new ArrayList<>();

    /**
     * 请求连麦id
     */
    private String linkUid = "";

    /**
     * TCLinkMicMgr is obtained through getInstance, and this presenter registers itself as its
     * listener. Link-mic callbacks reach this presenter until release sets the listener to null.
     */
    public NewRoomPresenter(NewRoomActivity activity, NewChatRoomView chatRoomView, HttpAction httpAction, TCChatRoomMgr chatRoomMgr) {
        this.activity = activity;
        this.chatRoomView = chatRoomView;
        this.httpAction = httpAction;
        userInfo = CacheDataManager.getInstance().loadUser();
        linkMicMgr = TCLinkMicMgr.getInstance();
        linkMicMgr.setLinkMicListener(this);
        this.chatRoomMgr = chatRoomMgr;
        mainPlayListener = new MainPlayListener();
        linkMicPlayListener = new LinkMicPlayListener();
    }

    /**
     * 视频美颜处理,处理的贴图需要在opengl线程里面操作
     */
    private TXLivePusher.VideoCustomProcessListener videoProcessListener = new TXLivePusher.VideoCustomProcessListener() {
        @Override
        public int onTextureCustomProcess(int textureId, int width, int height) {
            // When beauty is on, FUManager draws the frame and its returned texture id is what
            // gets pushed. Otherwise the incoming texture is returned unchanged.
            if (beautyEnabled) {
                FUManager mFURenderer = FUManager.getInstance(activity);
                return mFURenderer.onDrawFrame(textureId, width, height, 0);
            }
            return textureId;
        }

        @Override
        public void onDetectFacePoints(float[] facePoints) {
        }

        @Override
        public void onTextureDestoryed() {
        }
    };

    /**
     * 开启本地预览画面
     *
     * @param videoView
     */
    public void startPreview(TXCloudVideoView videoView) {
        // The pusher is created once and then reused. The listener, quality, mirror and a fresh
        // config are applied on every call, so a repeat call replaces the earlier config.
        if (mainPusher == null) {
            mainPusher = new TXLivePusher(activity);
        }

        mainPusher.setPushListener(new LivePushListener());
        mainPusher.setVideoQuality(2, false, false);
        mainPusher.setMirror(true);
        mainPushConfig = new TXLivePushConfig();
        mainPushConfig.enableScreenCaptureAutoRotate(false);
        //推送默认图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decoded as ARGB_8888 and set as the pause image, which pause() reaches through
        // pausePusher.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.star_go_out, options);
        mainPushConfig.setPauseImg(bmp);
        mainPushConfig.setPauseFlag(3);
        mainPusher.setConfig(mainPushConfig);
        // Attached before startCameraPreview, so frames go through the beauty hook from the first
        // preview frame.
        mainPusher.setVideoProcessListener(videoProcessListener);
        mainPusher.startCameraPreview(videoView);

    }


    public void enableBeauty() {
        // The renderer is enabled before the flag turns on. In disableBeauty the flag turns off
        // before the renderer is disabled. With this order the flag is only true while
        // enableRender is in effect.
        FUManager.getInstance(activity).enableRender();
        beautyEnabled = true;
    }

    public void disableBeauty() {
        beautyEnabled = false;
        FUManager.getInstance(activity).disableRender();
    }

    /**
     * 开始推流
     *
     * @param url
     */
    public void startPush(String url) {
        // Does nothing until startPreview has created mainPusher.
        if (mainPusher != null) {
            mainPusher.startPusher(url);
        }
    }

    /**
     * 对播放器进行初始化
     *
     * @param videoView
     */
    public void initPlayer(TXCloudVideoView videoView) {
        // Only sets up the player; playback starts in switchPlayUrl.
        if (mainPlayer == null) {
            mainPlayer = new TXLivePlayer(activity);
        }
        mainPlayer.setPlayerView(videoView);
        mainPlayer.setRenderRotation(0);
        mainPlayer.setRenderMode(0);
        mainPlayer.setPlayListener(mainPlayListener);

        //构建播放配置文件
        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        //播放器参数设置
        playConfig.setAutoAdjustCacheTime(true);
        // The main player's cache time adjusts within 1 to 5. The link-mic player in initLinkMic
        // pins both ends to 1.
        playConfig.setMinAutoAdjustCacheTime(1);
        playConfig.setMaxAutoAdjustCacheTime(5);
        mainPlayer.setConfig(playConfig);
    }

    /**
     * 移除成员
     *
     * @param uid
     */
    public void removeMember(String uid) {
        // Removal goes through the chat room manager only; no stream is stopped here.
        chatRoomMgr.kickMember(uid);
    }


    /**
     * 发起连麦初始化,这里主要是初始化连麦推流器和连麦播放器,只是做参数上的设置而已
     *
     * @param videoView
     */
    public void initLinkMic(TXCloudVideoView videoView) {
        // All link-mic setup runs only while linkMicPusher is null. It runs once per presenter,
        // and again only after release has set linkMicPusher to null, which also rebuilds
        // linkMicPlayer.
        if (linkMicPusher == null) {
            linkMicPusher = new TXLivePusher(activity);
            linkMicPushConfig = new TXLivePushConfig();

            //推送默认图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.star_go_out, options);
            linkMicPushConfig.setPauseImg(bmp);
            linkMicPushConfig.setPauseImg(30, 5);
            linkMicPushConfig.setPauseFlag(3);

            //回声消除与硬件加速
            linkMicPushConfig.enableAEC(true);
            linkMicPushConfig.setHardwareAcceleration(1);
            linkMicPushConfig.setAudioSampleRate(48000);

            linkMicPushConfig.setVideoResolution(6);
            linkMicPushConfig.setMinVideoBitrate(100);
            linkMicPushConfig.setMaxVideoBitrate(300);
            //调整码率
            linkMicPushConfig.setAutoAdjustBitrate(true);

            //美颜设置
            linkMicPusher.setBeautyFilter(0, TCUtils.computeRatio(9, 100, 50), TCUtils.computeRatio(3, 100, 0), 0);

            linkMicPusher.setPushListener(new LinkMicPushListener());
            linkMicPusher.setConfig(linkMicPushConfig);
            linkMicPusher.setMicVolume(2);


            //连麦播放器
            linkMicPlayer = new TXLivePlayer(activity);
            TXLivePlayConfig playConfig = new TXLivePlayConfig();
            playConfig.setAutoAdjustCacheTime(true);
            playConfig.setMinAutoAdjustCacheTime(1);
            playConfig.setMaxAutoAdjustCacheTime(1);
            playConfig.enableAEC(true);
            linkMicPlayer.setConfig(playConfig);
            linkMicPlayer.setPlayListener(linkMicPlayListener);
            linkMicPlayer.enableHardwareDecode(false);
            linkMicPlayer.setPlayerView(videoView);
            DebugLogs.debug("----initLinkMic--success->" + linkMicPlayer);

        }
    }


    /**
     * True from acceptLinkMic (host) or an accepted response (audience) until endLinkMic clears
     * it.
     */
    public boolean isLinkMic() {
        return inLinkMic;
    }


    /**
     * 推流监听器
     */
    class LivePushListener implements ITXLivePushListener {
        /**
         * Only -1307, -1301 and -1302 reach the view. -1307 opens the follow dialog, and the other
         * two show permission prompts. Every other event is at most logged.
         */
        @Override
        public void onPushEvent(int evtID, Bundle param) {
            if (evtID == 1002) {
                DebugLogs.debug("--------->TXLiveConstants.PUSH_EVT_PUSH_BEGIN");
            } else if (evtID == -1307) {
                chatRoomView.showFollowDialog();
            } else if (evtID == -1301) {
                chatRoomView.showPrompt("开播打开摄像头失败，请检查是否有相应权限！");
            } else if (evtID == -1302) {
                chatRoomView.showPrompt("开播打开麦克风失败，请检查是否有相应权限！");
            } else if (evtID == 1103) {
                DebugLogs.error("--------->TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL 当前机型不支持视频硬编码");
            } else if (evtID == 3004) {
                DebugLogs.error("--------->TXLiveConstants.PUSH_WARNING_SERVER_DISCONNECT 被服务器踢掉推流");
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    }

    /**
     * Going by its log labels, end of play disables input and play begin enables it. A network
     * disconnect finishes the room, and a reconnect warning shows a toast. stopMainPlay detaches
     * this listener before stopping, so the stop itself raises none of these.
     */
    public class MainPlayListener implements ITXLivePlayListener {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            switch (event) {
                //播放结束
                case 2006:
                    chatRoomView.disableInput();
                    DebugLogs.error("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END");
                    break;
                //播放开始
                case 2003:
                    DebugLogs.error("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");
                    chatRoomView.enableInput();
                    break;
                case -2301:
                    DebugLogs.error("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT");
                    chatRoomView.finishRoom();
                    break;
                case 2007:
                    DebugLogs.error("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING" + Thread.currentThread().getId());
                    break;
                case 2103:
                    DebugLogs.error("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
                    ToastUtils.show(activity, "当前视频加载异常!");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    }

    /**
     * An error or end event on the link-mic stream hides loading and ends the link for the current
     * role (activity.isLive). Once inLinkMic is false, later events only log in endLinkMic.
     */
    public class LinkMicPlayListener implements ITXLivePlayListener {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            switch (event) {
                case -2301:
                    //播放出错
                    chatRoomView.hideLoading();
                    endLinkMic(activity.isLive);
                    break;
                case 2006:
                    chatRoomView.hideLoading();
                    endLinkMic(activity.isLive);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    }


    /**
     * 切换播放地址
     *
     * @param playUrl
     */
    public void switchPlayUrl(String playUrl) {
        // A null or empty URL is ignored. mainPlayer is used without a null check, so initPlayer
        // must have run. The listener is re-attached because stopMainPlay set it to null.
        if (!TextUtils.isEmpty(playUrl)) {
            mainPlayer.stopPlay(true);
            mainPlayer.setPlayListener(mainPlayListener);
            mainPlayer.startPlay(playUrl, 1);
        }
    }


    /**
     * 停止主播的视频播放
     *
     * @param isNeedClearLastImg
     */
    public void stopMainPlay(final boolean isNeedClearLastImg) {
        // Posted to the UI thread because it is also called from HTTP callbacks, such as
        // requestLinkMicPushUrl's. The listener is cleared before stopPlay.
        if (mainPlayer != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainPlayer.setPlayListener(null);
                    mainPlayer.stopPlay(isNeedClearLastImg);
                }
            });
        }
    }


    /**
     * 停止推流
     */
    public void stopPush() {
        // The processing hook and push listener are removed before stopPusher, so the stop does
        // not run the beauty hook or reach LivePushListener.
        if (mainPusher != null) {
            mainPusher.setVideoProcessListener(null);
            mainPusher.stopCameraPreview(false);
            mainPusher.stopScreenCapture();
            mainPusher.setPushListener(null);
            mainPusher.stopPusher();
        }
    }

    /**
     * 开启连麦推流
     *
     * @param videoView
     * @param pushUrl
     */
    public void startLinkMicPush(final TXCloudVideoView videoView, String pushUrl) {
        // Does nothing unless initLinkMic created the pusher. The view is made visible first, and
        // the changed config is applied again after the camera preview starts.
        if (linkMicPusher != null) {
            videoView.setVisibility(View.VISIBLE);
            linkMicPusher.setMirror(true);
            linkMicPushConfig.enablePureAudioPush(false);
            linkMicPusher.setVideoQuality(5, false, false);
            linkMicPusher.startCameraPreview(videoView);
            linkMicPusher.setConfig(linkMicPushConfig);
            linkMicPusher.startPusher(pushUrl);
            chatRoomView.resetView();
        }
    }

    /**
     * 停止连麦拉流
     */
    public void stopLinkMicPlay() {
        // Posted to the UI thread. It stops play, clearing the last image, then detaches the
        // listener and shows the send button again.
        if (linkMicPlayer != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    linkMicPlayer.stopPlay(true);
                    linkMicPlayer.setPlayListener(null);
                    chatRoomView.showSendButton();
                }
            });
        }
    }

    /**
     * 开始连麦拉流
     *
     * @param url
     * @param videoView
     */
    public void startLinkMicPlayer(final String url, final TXCloudVideoView videoView) {
        // Plays only while inLinkMic is true, so a URL arriving after endLinkMic is dropped. The
        // listener is re-attached because stopLinkMicPlay removed it.
        if (linkMicPlayer != null && inLinkMic) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    linkMicPlayer.setPlayerView(videoView);
                    linkMicPlayer.setPlayListener(linkMicPlayListener);
                    linkMicPlayer.startPlay(url, 5);
                }
            });
        }
    }

    /**
     * Same steps as startLinkMicPlayer, with the same inLinkMic guard.
     */
    public void restartLinkMicPlayer(final String linkPlayUrl, final TXCloudVideoView videoview) {
        if (linkMicPlayer != null && inLinkMic) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    linkMicPlayer.setPlayerView(videoview);
                    linkMicPlayer.setPlayListener(linkMicPlayListener);
                    linkMicPlayer.startPlay(linkPlayUrl, 5);
                }
            });
        }
    }

    /**
     * 连麦推流的监听器
     */
    class LinkMicPushListener implements ITXLivePushListener {
        /**
         * Push begin announces the join to the host with playUrl, so requestHostPlayUrl should
         * have filled it. Disconnect, camera and microphone errors each show a prompt and then end
         * the link.
         */
        @Override
        public void onPushEvent(int evtID, Bundle param) {
            if (evtID == 1002) {
                DebugLogs.debug("--------->TXLiveConstants.PUSH_EVT_PUSH_BEGIN");
                linkMicMgr.sendMemberJoinMessage(activity.currentLive.getHost().getUid(), App.loginUser.uid, playUrl);
            } else if (evtID == -1307) {
                DebugLogs.debug("--------->TXLiveConstants.PUSH_ERR_NET_DISCONNECT");
                chatRoomView.showPrompt(activity.getString(R.string.toast_linkend_stream_stop));
                endLinkMic(activity.isLive);
            } else if (evtID == -1301) {
                chatRoomView.showPrompt(activity.getString(R.string.toast_permission_camera));
                endLinkMic(activity.isLive);
            } else if (evtID == -1302) {
                chatRoomView.showPrompt(activity.getString(R.string.toast_permission_mac));
                endLinkMic(activity.isLive);
            } else if (evtID == 1103) {
                DebugLogs.debug("当前机型不支持视频硬编码");
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    }


    /**
     * Clears the preview view and stops the push. The push listener stays attached, and the pusher
     * is kept for the next startLinkMicPush.
     */
    public void stopLinkMicPush() {
        if (linkMicPusher != null) {
            linkMicPusher.stopCameraPreview(true);
            linkMicPusher.stopPusher();
            chatRoomView.hideKeyboard();
        }


    }


    /**
     * Read only by onReceiveLinkMicRequest to turn away a second request while one is pending.
     */
    private boolean handlingRequest = false;

    /**
     * 是否被屏蔽
     */
    boolean rejected;

    /**
     * 处理收到的连麦请求
     *
     * @param fromId
     * @param message
     */
    @Override
    public void onReceiveLinkMicRequest(String fromId, String message) {
        // Checked in order: a link already running gets a result-2 reply about the limit. A
        // pending request gets a "please wait" reply. Only otherwise is the sender checked against
        // the blacklist and looked up.
        DebugLogs.error("收到连麦消息" + fromId + message);
        if (inLinkMic) {
            linkMicMgr.sendLinkMicResponse(fromId, 2, buildReasonJson(2, "主播端连麦人数超过最大限制"));
        } else if (handlingRequest) {//正在处理其他人的连麦请求
            linkMicMgr.sendLinkMicResponse(fromId, 2, buildReasonJson(2, "请稍后，主播正在处理其它人的连麦请求"));
        } else {
            // Marks the host as busy so concurrent requests get the "please wait" reply. A
            // blacklist hit or a failed user lookup clears this at once; otherwise it stays set
            // until acceptLinkMic, rejectLinkMic, rejectAndBlock or endLinkMic clears it.
            handlingRequest = true;
            linkUid = fromId;
            // The loop does not stop at the first match, so a uid added twice by rejectAndBlock
            // gets two rejection replies.
            for (String str : rejectedUsers) {//黑名单里面的人，直接拒绝
                if (str.equals(linkUid)) {
                    rejected = true;
                    linkMicMgr.sendLinkMicResponse(fromId, 2, buildReasonJson(2, "主播拒绝了您的连麦请求"));
                }
            }
            if (!rejected) {
                // For a sender not on the blacklist, mutual-follow info is fetched, and on success
                // the view shows it so the host can accept or reject. Failure or a non-success
                // code clears handlingRequest.
                httpAction.queryMutualFollow(AppConfig.userInfoUrl, App.loginUser.uid, linkUid, App.loginUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        CommonParseModel<UinfoModel> model = (CommonParseModel<UinfoModel>) JsonUtil.getInstance().fromJson(result, new TypeToken<CommonParseModel<UinfoModel>>() {
                        }.getType());
                        if (model != null && HttpFunction.isSuccessCode(model.code)) {
                            if (!activity.isFinishing()) {
                                chatRoomView.showUserInfo(model, linkUid);
                            }
                        } else {
                            handlingRequest = false;
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> map) {
                        super.onFailure(map);
                        handlingRequest = false;
                    }
                });
            } else {
                // Reset here so the next request starts its scan with rejected false.
                rejected = false;
                handlingRequest = false;
            }
        }
    }

    /**
     * The reason is added only for result 2; any other result returns an empty JSON object.
     * Example: buildReasonJson(2, "x") gives {"reason":"x"}, while buildReasonJson(1, "x") gives
     * {}. The try block is there because JSONObject.put declares a checked JSONException.
     */
    private String buildReasonJson(int result, String reason) {
        JSONObject json = new JSONObject();
        if (result == 2) {
            try {
                json.put("reason", reason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    @Override
    public void onReceiveLinkMicResponse(String roomId, int reason, String reasonMsg) {
        DebugLogs.debug("---------收到连麦响应-->" + reason);
        // Audience side. Acceptance counts only with a non-empty reasonMsg; acceptLinkMic sends
        // the host's uid there, so an empty message leaves inLinkMic false. Rejection passes
        // reasonMsg to the view unchanged.
        switch (reason) {
            case 1://同意连麦
                if (!TextUtils.isEmpty(reasonMsg)) {
                    inLinkMic = true;
                    chatRoomView.showMemberCount();
                }
                break;
            case 2://拒绝连麦

                chatRoomView.showGiftTip(reasonMsg);
                break;
            default:
                break;
        }
    }

    /**
     * 连麦成员加入后，获取连麦拉流地址
     *
     * @param targetId
     * @param extra
     */
    @Override
    public void onMemberJoin(String targetId, String extra) {
        // Host side. An empty targetId is ignored. Otherwise the member's play URL is requested
        // for this host, and the result reaches the view through requestLinkPlayUrl.
        if (!TextUtils.isEmpty(targetId)) {
            requestLinkPlayUrl(AppConfig.rtmpAccUrl, activity.currentLive.getHost().getUid(), targetId, App.loginUser.uid, App.loginUser.token);
        }
    }

    /**
     * 获取主播的连麦拉流地址
     */
    public void requestHostPlayUrl(String method, String rid, String uid, String token) {

        // Audience side. Only a success code with the activity still open stores the URL and
        // passes it to showTip. A failed parse, a bad code or a network failure does nothing.
        httpAction.queryRelationByMuid(method, rid, uid, token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonParseModel<PushUrlModel> model = (CommonParseModel<PushUrlModel>) JsonUtil.getInstance().fromJson(result,
                        new TypeToken<CommonParseModel<PushUrlModel>>() {
                        }.getType());
                if (model != null && HttpAction.isSuccessCode(model.code)) {
                    if (!activity.isFinishing()) {
                        playUrl = model.data.playUrl;
                        chatRoomView.showTip(playUrl);
                    }
                }
            }
        });

    }

    public void requestLinkPlayUrl(String method, String rid, String suid, String uid, String token) {

        // Same parse and checks as requestHostPlayUrl, but the URL goes to showError. It also
        // overwrites the shared playUrl.
        httpAction.queryRelationBySuid(method, rid, suid, uid, token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonParseModel<PushUrlModel> model = (CommonParseModel<PushUrlModel>) JsonUtil.getInstance().fromJson(result,
                        new TypeToken<CommonParseModel<PushUrlModel>>() {
                        }.getType());
                if (model != null && HttpAction.isSuccessCode(model.code)) {
                    if (!activity.isFinishing()) {
                        playUrl = model.data.playUrl;
                        //拉起连麦播放地址
                        chatRoomView.showError(model.data.playUrl);
                    }
                }
            }
        });

    }

    /**
     * 连麦成员退出
     *
     * @param uid
     */
    @Override
    public void onMemberExit(String uid) {
        // A member leaving is handled on the host path of endLinkMic.
        endLinkMic(true);
    }

    /**
     * 挂断连麦
     */
    @Override
    public void onHangUp() {
        // A hang-up is handled on the audience path of endLinkMic, which stops the local link-mic
        // push and returns to the room stream.
        endLinkMic(false);
    }


    /**
     * The request goes to the current host's uid. The host answers through
     * onReceiveLinkMicRequest, and the answer returns here as onReceiveLinkMicResponse.
     */
    public void requestLinkMic(int retryTimeout) {
        if (inLinkMic) {
            DebugLogs.error("当前正在连麦中");
            ToastUtils.show(activity, "当前正在连麦中");
        } else {
            linkMicMgr.sendLinkMicRequest(activity.currentLive.getHost().getUid());
        }
    }


    /**
     * 获取连麦推流地址，并处理相应的回调
     */
    public void requestLinkMicPushUrl(String method, String rid, String uid, String token, int roomId) {
        httpAction.queryCrossRoom(method, rid, uid, token, roomId, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommonParseModel<PushUrlModel> model = (CommonParseModel<PushUrlModel>) JsonUtil.getInstance().fromJson(result,
                        new TypeToken<CommonParseModel<PushUrlModel>>() {
                        }.getType());
                // A response that fails to parse is ignored. No onFailure is overridden, so a
                // network failure leaves the link state as it was.
                if (model != null) {
                    if (!activity.isFinishing()) {
                        boolean success = HttpAction.isSuccessCode(model.code);
                        // data.pushUrl is read only on success. On success main play
                        // stops, the host play URL is requested, and the push URL goes to the
                        // view; on failure the link is ended on the audience path.
                        String linkPushUrl = success ? model.data.pushUrl : null;
                        if (success) {
                            stopMainPlay(true);
                            requestHostPlayUrl(AppConfig.rtmpAccUrl, activity.currentLive.getHost().getUid(), App.loginUser.uid, App.loginUser.token);
                            chatRoomView.showWarning(linkPushUrl);
                        } else {
                            ToastUtils.show(activity, "获取连麦推流地址失败");
                            endLinkMic(false);
                            DebugLogs.error("拉取连麦推流地址失败");
                        }
                    }
                }
            }
        });
    }


    /**
     * 结束连麦
     *
     * @param isLive
     */
    public void endLinkMic(boolean isLive) {
        // Does nothing but log when no link is running, so repeated calls from several callbacks
        // end the link only once. Both flags are cleared before teardown, so a new request can be
        // accepted afterwards.
        if (!inLinkMic) {
            DebugLogs.error("未在连麦");
        } else {
            handlingRequest = false;
            inLinkMic = false;
            chatRoomView.showEmpty();
            //关闭连麦播放器
            stopLinkMicPlay();
            // Host path: kicks the member saved in linkUid, announces the end and returns the main
            // pusher to quality 2, as set in startPreview, after acceptLinkMic raised it to 4.
            // mainPusher must exist here. Audience path: announces the exit, stops the local push
            // and restarts the main player on activity.streamUrl.
            if (isLive) {
                //主播关闭连麦
                linkMicMgr.kickOutLinkMic(linkUid);
                chatRoomMgr.notifyLinkMicEnd(activity.extraModel, "");
                //主播恢复推流画质
                mainPusher.setVideoQuality(2, false, false);

            } else {
                //观众关闭连麦
                linkMicMgr.sendMemberExitMessage(activity.currentLive.getHost().getUid(), App.loginUser.uid);
                chatRoomMgr.notifyLinkMicEnd(activity.currentLive.getHost().getUid(), "");
                //关闭连麦推流器
                stopLinkMicPush();
                switchPlayUrl(activity.streamUrl);
            }
        }
    }

    public void enterChatRoom(String roomId, String extra) {
        // A missing cached user exits the room. A missing login user returns without joining.
        if (userInfo == null || userInfo.uid == null) {
            exitRoom();
            return;
        }
        if (App.loginUser == null || App.loginUser.uid == null) {
            return;
        }
        chatRoomMgr.joinChatRoom(roomId, App.loginUser.uid);
    }


    /**
     * The main player resumes only outside a link, since requestLinkMicPushUrl stops main play
     * when a link starts. Link-mic parts resume only inside one. Beauty is turned back on only for
     * the host.
     */
    public void resume() {
        if (mainPlayer != null && !inLinkMic) {
            mainPlayer.resume();
        }
        if (linkMicPlayer != null && inLinkMic) {
            linkMicPlayer.resume();
        }
        if (mainPusher != null) {
            mainPusher.resumePusher();
        }
        if (linkMicPusher != null && inLinkMic) {
            linkMicPusher.resumePusher();
        }
        if (activity.isLive) {
            enableBeauty();
        }
    }

    /**
     * 暂停时关闭美颜，并暂停推拉流
     */
    public void pause() {
        // Beauty is turned off first, for the host only. Unlike resume, the main player is paused
        // whether or not a link is running.
        if (activity.isLive) {
            disableBeauty();
        }
        if (mainPlayer != null) {
            mainPlayer.pause();
        }
        if (linkMicPlayer != null && inLinkMic) {
            linkMicPlayer.pause();
        }
        if (mainPusher != null) {
            mainPusher.pausePusher();
        }
        if (linkMicPusher != null && inLinkMic) {
            linkMicPusher.pausePusher();
        }
    }


    /**
     * Stops main play, stops and drops the link-mic pusher, stops the link-mic player and
     * unregisters from TCLinkMicMgr. The main pusher is left to stopPush.
     */
    public void release() {
        if (mainPlayer != null) {
            mainPlayer.stopPlay(true);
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
    }

    /**
     * 退出房间
     */
    public void exitRoom() {
        // The audience ends its link before closeRoom finishes the activity. The endLinkMic below
        // is then the one that ends a host's link; for the audience it only logs, because
        // inLinkMic is already false.
        if (activity.isLive) {
            leaveRoom();
        } else {
            endLinkMic(false);
            //停止拉取的界面播放
            closeRoom(true);
        }
        endLinkMic(activity.isLive);
        chatRoomMgr.logout(false);

    }

    /**
     * 主播退出聊天室
     */
    public void leaveRoom() {
        // The socket room is left only when currentLive is set. The push and chat room are closed
        // either way.
        if (activity.currentLive != null) {
            SocketIOUtils.getInstance().leaveRoom(activity.currentLive.getChatRoomId(), App.loginUser.uid, App.loginUser.uid);
        }
        stopPush();
        chatRoomMgr.closeChatRoom(activity.extraModel);
    }

    /**
     * 关闭房间
     *
     * @param isCloseActivity
     */
    public void closeRoom(boolean isCloseActivity) {
        // Needs activity.currentLive, with no null check. It leaves the socket room under the
        // host's uid, reports the exit over HTTP with no callback, sends a leave message, stops
        // main play and quits the chat room. The activity is finished only when asked to.
        SocketIOUtils.getInstance().leaveRoom(activity.currentLive.getChatRoomId(), App.loginUser.uid, activity.currentLive.getHost().getUid());
        httpAction.queryRoom(AppConfig.outRoomUrl, activity.currentLive.getChatRoomId(), App.loginUser.uid, App.loginUser.token, null);
        //发送离开的消息
        chatRoomMgr.sendCustomMessage(262, "离开了", userInfo);

        stopMainPlay(true);

        chatRoomMgr.quitChatRoom(activity.currentLive.getChatRoomId());

        //关闭当前的activity
        if (isCloseActivity) {
            activity.finish();
        }
    }

    /**
     * 主播同意连麦
     */
    public void acceptLinkMic(String uid) {
        // Host side. Both flags change before the reply, so new requests get the "limit reached"
        // answer from then on. The reply message is the host's uid, which the audience must see
        // non-empty. The main pusher is switched to quality 4 until endLinkMic restores it.
        handlingRequest = false;
        inLinkMic = true;
        linkMicMgr.sendLinkMicResponse(uid, 1, App.loginUser.uid);
        mainPusher.setVideoQuality(4, true, true);

    }

    /**
     * 主播拒绝连麦
     *
     * @param uid
     */
    public void rejectLinkMic(String uid) {
        // Clears the busy flag so the next request can be handled, and replies with result 2 and a
        // reason.
        inLinkMic = false;
        handlingRequest = false;
        linkMicMgr.sendLinkMicResponse(uid, 2, buildReasonJson(2, "主播拒绝了您的连麦请求!"));
    }


    /**
     * 拒绝连麦并设置拉入黑名单
     *
     * @param uid
     */
    public void rejectAndBlock(String uid) {
        inLinkMic = false;
        handlingRequest = false;
        // The uid is added without a duplicate check. The list lives only in this presenter, so
        // blocks last until the presenter is discarded.
        rejectedUsers.add(uid);
        linkMicMgr.sendLinkMicResponse(uid, 2, buildReasonJson(2, "主播拒绝了您的连麦请求!"));
    }

    /**
     * 是否是镜像
     *
     * @param mirror
     */
    public void setMirror(boolean mirror) {
        // Only the main pusher is changed; the link-mic pusher sets its own mirror in
        // startLinkMicPush.
        if (mainPusher != null) {
            mainPusher.setMirror(mirror);
        }
    }

    public void switchCamera() {
        if (mainPusher != null) {
            mainPusher.switchCamera();
        }
    }

    /**
     * Same as disableBeauty; startBeauty below is likewise the same as enableBeauty.
     */
    public void stopBeauty() {
        disableBeauty();
    }

    public void startBeauty() {
        enableBeauty();

    }


    /**
     * 主播列表
     *
     * @param index
     * @param current
     */
    public void loadLiveList(final int index, final LiveModel current) {
        // Always requests page 1 of the "rm" list. index and current are only handed on to the
        // view. This uses HttpAction.getInstance() rather than the injected httpAction.
        int page = 1;

        String liveModel = "rm";

        HttpAction.getInstance().queryRoomPosition(AppConfig.liveListUrl, liveModel, App.loginUser.uid, App.loginUser.token, page, new HttpBusinessCallback() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                // A null result does nothing. Parsing runs on the UI thread. A failed parse or a
                // bad code still calls showLiveListAt, with null data.
                if (result != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            CommonListResult<LiveModel> liveResult = (CommonListResult<LiveModel>) JsonUtil.getInstance().fromJson(result, new TypeToken<CommonListResult<LiveModel>>() {
                            }.getType());

                            if (liveResult != null && HttpFunction.isSuccessCode(liveResult.code)) {

                                //显示直播列表
                                chatRoomView.showLiveListAt(liveResult.data, index, current);

                            } else {

                                chatRoomView.showLiveListAt(null, index, current);

                            }
                        }
                    });
                }
            }
        });

    }

}
