/*
 * Runs the local and remote video of a one-to-one call on the Agora RTC engine, with FaceUnity
 * beauty filtering between camera and encoder. startPreview or openLocalVideo builds a
 * GLSurfaceView driven by a CameraRenderer that calls back into this class. onPreviewFrame
 * requests a render, and onDrawFrame filters the NV21 frame and pushes it into the custom video
 * source that resume installs. Engine events, registered in startPreview, are moved onto the UI
 * thread and forwarded to the ChatRoomViewInterface. The expected order is startPreview, resume,
 * then pause or resume as the screen changes, and destroy last to unregister and leave the
 * channel.
 */
package com.calrovel.live.peiliao.presenter;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.faceunity.FURenderer;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.application.AgoraManager;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.beauty.CameraRenderer;
import com.calrovel.live.beauty.RtcEngineEventHandler;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.peiliao.mgr.TCPeiLiaoMgr;
import com.calrovel.live.peiliao.model.CoinPeilLiaoModel;
import com.calrovel.live.peiliao.viewFeature.ChatRoomViewInterface;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.telmevik.web.handle.HttpBusinessCallback;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class PeiLiaoPresenter implements Camera.PreviewCallback, CameraRenderer.OnRendererStatusListener, RtcEngineEventHandler{

    private RelativeLayout container;
    private Activity activity;
    private ChatRoomViewInterface roomView;
    private HttpAction httpAction;
    private TCChatRoomMgr chatRoomMgr;
    private String roomId;
    public UserInfoDBModel userInfo;
    GLSurfaceView glSurfaceView;
    FURenderer furRenderer;
    CameraRenderer cameraRenderer;
    /**
     * This flag is flipped by enableBeauty and disableBeauty and read on the GL thread in
     * onDrawFrame, so a change applies from the next frame.
     */
    boolean beautyEnabled = true;
    TCPeiLiaoMgr peiLiaoMgr;
    /**
     * Set when the engine initializes the custom source. It is only used while frameSourceStarted
     * is true, which the source's onStart and onStop control.
     */
    private IVideoFrameConsumer frameConsumer;
    /**
     * Updated by onCameraChange and passed along with every frame pushed to the engine.
     */
    private int frameHeight;
    private boolean frameSourceStarted;
    /**
     * Chooses the encoder profile, the uid suffix in joinChannel and which surface is marked as a
     * media overlay.
     */
    private boolean highQuality = false;

    /**
     * The cached user is loaded once here and never refreshed; exitRoom checks this snapshot.
     */
    public PeiLiaoPresenter(Activity activity, ChatRoomViewInterface roomView, HttpAction httpAction
            , boolean highQuality, TCChatRoomMgr chatRoomMgr, String roomId, RelativeLayout container){
        this.container = container;
        this.activity = activity;
        this.roomView = roomView;
        this.httpAction = httpAction;
        userInfo = CacheDataManager.getInstance().loadUser();
        peiLiaoMgr = TCPeiLiaoMgr.getInstance();
        this.chatRoomMgr = chatRoomMgr;
        this.highQuality = highQuality;
        this.roomId = roomId;
    }

    /**
     * This replaces the container's contents and joins the channel, but it does not start the
     * camera, so resume must follow. The handler is registered before joining so that early engine
     * events are not lost.
     */
    public void startPreview(RelativeLayout container, String channelName){
        glSurfaceView = new GLSurfaceView(activity);
        AgoraManager.getInstance().getRtcEngine().enableLocalVideo(true);

        // In low quality the local preview is the media overlay; in high quality the remote
        // SurfaceView gets that flag instead, in showRemoteVideo. So only one of the two surfaces
        // is stacked on top.
        if (highQuality == false){
            glSurfaceView.setZOrderMediaOverlay(true);
        }
        container.removeAllViews();
        container.addView(glSurfaceView);
        furRenderer = FURenderer.getInstance(activity);
        glSurfaceView.setEGLContextClientVersion(2);
        cameraRenderer = new CameraRenderer(activity, glSurfaceView, this);
        glSurfaceView.setRenderer(cameraRenderer);
        // Frames are drawn only on requestRender, which onPreviewFrame issues once per camera
        // frame, so drawing follows the camera rate.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        AgoraManager.getInstance().getEventHandler().addHandler(this);
        joinChannel(channelName);
    }


    public void showRemoteVideo(ViewGroup ll_surface_container, int uid){

        // A view is added only when the container is empty. Repeated decode or enable events
        // therefore do not stack surfaces, and a second remote user is not shown.
        if (ll_surface_container.getChildCount() < 1) {
            SurfaceView si = RtcEngine.CreateRendererView(activity);
            if (highQuality){
                si.setZOrderMediaOverlay(true);
            }
            ll_surface_container.addView(si);
            AgoraManager.getInstance().getRtcEngine().setupRemoteVideo(new VideoCanvas(si, 1, uid));
            si.setTag(uid);
        }
    }

    private void joinChannel(String channelName){
        if (highQuality){
            // High quality encodes 960x720 at 15 fps with a 1000 bitrate; low quality encodes
            // 480x360 at 15 fps with 400. Both are fixed to portrait.
            AgoraManager.getInstance().getRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_960x720, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,1000 , VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        }else {
            AgoraManager.getInstance().getRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_480x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 400,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        }
        // The uid is the channel name with "0" appended for high quality or "1" otherwise, so
        // channel "1234" gives 12340 or 12341. The name must be all digits and the result must fit
        // in an int, or Integer.valueOf throws NumberFormatException.
        int uid = Integer.valueOf(channelName+(highQuality ?"0":"1"));
        AgoraManager.getInstance().getWorkerThread().joinChannel(channelName, uid);
    }

    private void setupCustomVideoSource(){
        // The engine hands over the frame consumer in onInitialize and then calls onStart and
        // onStop. These calls toggle the flag that gates the pushes in onDrawFrame, and the
        // byte-array buffer type matches the NV21 arrays pushed there.
        IVideoSource videoSource = new IVideoSource() {
            @Override
            public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
                frameConsumer = iVideoFrameConsumer;
                return true;
            }

            @Override
            public boolean onStart() {
                frameSourceStarted = true;
                return true;
            }

            @Override
            public void onStop() {
                frameSourceStarted = false;
            }

            @Override
            public void onDispose() {
                frameSourceStarted = false;
            }

            @Override
            public int getBufferType() {
                return MediaIO.BufferType.BYTE_ARRAY.intValue();
            }
        };
        AgoraManager.getInstance().getWorkerThread().setVideoSource(videoSource);
    }

    public void sendChatMessage(String s) {
        // Passes s unchanged to chatRoomMgr.kickMember.
        chatRoomMgr.kickMember(s);
    }

    public void requestAvRoomId(){
        // This does nothing when no user is logged in. The reply's "data" field holds a second
        // JSON object that carries avRoomId, and a missing field gives "" to the view.
        if (App.currentUser != null){
            HttpAction.getInstance().queryNotify(App.currentUser, new HttpBusinessCallback(){
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    if (response != null){
                        try {
                            JSONObject obj = new JSONObject(response);
                            // optString returns a nested object as its JSON text, so data parses
                            // whether the server sends it as an object or as a string.
                            String data = obj.optString("data");
                            JSONObject obj2 = new JSONObject(data);
                            final String avRoomId = obj2.optString("avRoomId");
                            // The HTTP callback is not assumed to run on the UI thread, so the
                            // view update is posted there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    roomView.onRoomInfoUpdated(avRoomId);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        if (furRenderer != null){
        furRenderer.onSurfaceCreated();
    }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {

    }

    /**
     * This runs on the GL thread once per requested render. With beauty on, FURenderer writes the
     * filtered image into a new buffer the size of the camera frame and returns its texture. With
     * beauty off, the raw camera bytes are sent and 0 is returned. After closeLocalVideo,
     * furRenderer is null and nothing is sent.
     */
    @Override
    public int onDrawFrame(byte[] cameraNV21Byte, int cameraTextureId, int cameraWidth, int cameraHeight, float[] mtx, long timeStamp) {
        byte[] bufferForFrame = null;
        int fuTex = 0;
        if (furRenderer == null){return fuTex;}
        if (beautyEnabled) {
            bufferForFrame = new byte[cameraNV21Byte.length];

            fuTex = furRenderer.onDrawFrame(cameraNV21Byte, cameraTextureId, cameraWidth, cameraHeight, bufferForFrame, cameraWidth, cameraHeight);
        } else {
            fuTex = 0;
            bufferForFrame = cameraNV21Byte;
        }
        // Frames drawn before the source starts or after it stops are shown locally but never
        // reach the engine.
        if (frameSourceStarted) {
            frameConsumer.consumeByteArrayFrame(bufferForFrame, MediaIO.PixelFormat.NV21.intValue(), cameraWidth, cameraHeight, frameHeight, System.currentTimeMillis());
        }
        return fuTex;
    }

    @Override
    public void onSurfaceDestroy() {
        if (furRenderer != null){
        furRenderer.onSurfaceDestroyed();
    }
    }

    @Override
    public void onCameraChange(int w, int h) {
        if (furRenderer != null){
        furRenderer.onCameraChange(w, h);
    }
        frameHeight = h;
    }

    /**
     * The buffer goes back to the camera so it can be reused for the next frame. The render
     * request then leads to onDrawFrame on the GL thread.
     */
    @Override
    public void onPreviewFrame(byte[] nv21Byte, Camera camera) {
        camera.addCallbackBuffer(nv21Byte);
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    /**
     * Engine callbacks arrive off the UI thread. The remote view goes into the container given to
     * the constructor, not the one passed to startPreview.
     */
    @Override
    public void onRemoteVideoDecoded(final int uid, int elapsed, int width, int height) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRemoteVideo(container, uid);
            }
        });
    }

    @Override
    public void onFirstRemoteFrame(int uid, int width, int height, int elapsed) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                roomView.onRemoteVideoStarted();
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserOffline(int uid, final int reason) {
        DebugLogs.log("收到断线消息--》reason " + reason + " ---线程： "+ Thread.currentThread().getName());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any reason other than 0 tells the view the room was left; reason 0 is only
                // logged.
                if (reason != 0)
                    roomView.onRoomLeft();
            }
        });

    }

    @Override
    public void onUserStateChanged(int uid, int reason) {

    }

    @Override
    public void onRemoteVideoEnabled(int uid, final boolean enabled) {
        DebugLogs.log("其他用户启用/关闭本地视频--》 " + enabled);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Disabling clears the container, so on re-enable showRemoteVideo finds it
                    // empty and builds a fresh surface.
                    if (enabled){
                        showRemoteVideo(container, uid);
                    }else {
                        container.removeAllViews();
                    }
                    roomView.onRemoteVideoEnabled(enabled);
                }
            });
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // txQuality是你当前本地网络的状态
        // uid 为0代表你当前网络情况 否则是对方的网络情况
        if (uid == 0){
            if (txQuality > 5){
                showToast("网络有点差哦，请检查网络连接");
            }
        }else {
            if (txQuality > 5 || rxQuality > 5){
                showToast("对方网络有点差哦，请稍后");
            }
        }
    }


    /**
     * This can be called from any thread, because the toast is posted to the UI thread when an
     * activity exists.
     */
    public void showToast(final String msg) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    roomView.showToast(msg);
                }
            });
        }
    }

    /**
     * On success, remaining coins from the reply are stored under "coin" for the current user, and
     * callback.onSuccess gets "". A null parse, a non-success code or an HTTP failure all call
     * callback.onFailure with a null map, so callers get no error detail.
     */
    public void chargeCoin(String userId, String token, String coin, final HttpBusinessCallback callback){
        HttpAction.getInstance().queryFlagAuid(userId,token, coin, new HttpBusinessCallback(){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonParseModel<CoinPeilLiaoModel> model = JsonUtil.getInstance().fromJson(response,
                        new TypeToken<CommonParseModel<CoinPeilLiaoModel>>() {}.getType());
                if (model == null || !HttpFunction.isSuccessCode(model.code)) {
                    DebugLogs.log("扣费失败！");
                    callback.onFailure((Map<String, Object>) null);
                    return;
                }
                String coin = model.data.getCoin_remain();
                CacheDataManager.getInstance().update("coin", coin, App.currentUser.uid);
                callback.onSuccess("");
            }

            @Override
            public void onFailure(Map<String, ?> errorMap) {
                super.onFailure(errorMap);
                callback.onFailure((Map<String, Object>) null);
            }
        });
    }

    /**
     * The custom video source is installed on every resume, before the camera is started; the
     * renderer's onCreate also runs on each resume.
     */
    public void resume() {
        setupCustomVideoSource();
        if (cameraRenderer != null) {
            cameraRenderer.onCreate();
            cameraRenderer.onResume();
        }
    }

    /**
     * Only the camera stops; the channel and the video source stay as they are.
     */
    public void pause() {
        if (cameraRenderer != null){
            cameraRenderer.onPause();
        }
    }

    /**
     * The handler is removed first, so that no engine events reach this presenter while it leaves
     * the channel stored in the engine config.
     */
    public void destroy() {
        AgoraManager.getInstance().getEventHandler().removeHandler(this);
        AgoraManager.getInstance().getWorkerThread().leaveChannel(
                AgoraManager.getInstance().getEngineConfig().mChannel);
        if (cameraRenderer != null) {
            cameraRenderer.onDestroy();
        }
    }

    /**
     * This closes the chat room, leaves the channel and finishes the activity. Handler removal and
     * camera teardown happen only in destroy.
     */
    public void closeRoom(String msg) {
        chatRoomMgr.closeChatRoom(null);
        AgoraManager.getInstance().getWorkerThread().leaveChannel(
                AgoraManager.getInstance().getEngineConfig().mChannel);
        activity.finish();
    }

    public void leaveRoom(boolean isFinish, String msg){
        // msg is used as the group id to quit before exiting the chat manager.
        chatRoomMgr.quitGroup(msg);
        chatRoomMgr.exit(false);
        AgoraManager.getInstance().getWorkerThread().leaveChannel(
                AgoraManager.getInstance().getEngineConfig().mChannel);
        if (isFinish)
            activity.finish();
    }

    /**
     * Without a cached user, this falls back to closeRoom. Without a logged-in user it does
     * nothing. Otherwise it only quits the group userUid and stays in the channel.
     */
    public void exitRoom(String userUid) {
        if (userInfo == null || userInfo.uid == null) {
            closeRoom(userUid);
            return;
        }
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }
        chatRoomMgr.quitGroup(userUid);
    }

    public void updateState(boolean b) {

    }

    public void switchCamera() {
        if (cameraRenderer != null){
            cameraRenderer.switchCamera();
        }
    }

    public void turnOffBeauty() {
        disableBeauty();
    }


    /** Mutes or unmutes the user's microphone in the call. */
    public void setSpeakerEnabled(boolean muted) {
        AgoraManager.getInstance().getRtcEngine().muteLocalAudioStream(muted);
    }

    /** Mirrors the user's local video or not (Agora's mirror modes: 1 on, 2 off). */
    public void setMirror(boolean mirror) {
        AgoraManager.getInstance().getRtcEngine().setLocalVideoMirrorMode(mirror ? 1 : 2);
    }

    public void enableBeauty() {
        beautyEnabled = true;
    }

    public void disableBeauty(){
        beautyEnabled = false;
    }

    public void closeLocalVideo(RelativeLayout floatContainer) {
        // Both renderers are set to null, so onDrawFrame returns early and the surface callbacks
        // skip FURenderer until openLocalVideo rebuilds them.
        AgoraManager.getInstance().getRtcEngine().enableLocalVideo(false);
        if (cameraRenderer != null){
            cameraRenderer.onDestroy();
        }
        floatContainer.removeAllViews();
        cameraRenderer = null;
        furRenderer = null;
    }

    /**
     * This matches the view setup in startPreview but starts the camera at once, and it neither
     * joins a channel nor registers the event handler. It pairs with closeLocalVideo.
     */
    public void openLocalVideo(RelativeLayout floatContainer) {
        AgoraManager.getInstance().getRtcEngine().enableLocalVideo(true);
        glSurfaceView = new GLSurfaceView(activity);
        if (highQuality == false){
            glSurfaceView.setZOrderMediaOverlay(true);
        }
        floatContainer.removeAllViews();
        floatContainer.addView(glSurfaceView);
        furRenderer = FURenderer.getInstance(activity);
        glSurfaceView.setEGLContextClientVersion(2);
        cameraRenderer = new CameraRenderer(activity, glSurfaceView, this);
        glSurfaceView.setRenderer(cameraRenderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        cameraRenderer.onCreate();
        cameraRenderer.onResume();
    }
}
