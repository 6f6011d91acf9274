/*
 * Hosts one live room, either for a broadcaster who streams from the camera (`is_live` true, given
 * only an AV room id) or for a viewer who swipes vertically through a list of rooms. One container
 * view holds the video views, cover image and link-mic controls. It is inflated once and
 * re-parented: into the broadcaster root, or into whichever pager page has just settled.
 * `switchToPage` then leaves the previous room, shows the cover and posts `playRoomTask`, which
 * hands an `.flv` URL to `NewRoomPresenter`. The presenter drives playback, pushing and link-mic
 * and reports back through the `NewChatRoomView` callbacks here. Chat-room and peer-message events
 * are forwarded to `chatRoomListener` whenever it has been set.
 */
package com.calrovel.live.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.adapter.PagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.application.AppManager;
import com.calrovel.live.fragment.BeautyFragment;
import com.calrovel.live.fragment.EndLiveFragment;
import com.calrovel.live.fragment.WatchFragment;
import com.calrovel.live.fragment.newChatRoom.ChatRoomListener;
import com.calrovel.live.fragment.newChatRoom.RoomFragment;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.StartLiveModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.presenter.NewRoomPresenter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.CustomVerticalViewPager;
import com.calrovel.live.view.LinkMacDialog;
import com.calrovel.live.view.LoadingDialog;
import com.calrovel.live.view.TCVideoView;
import com.calrovel.live.viewfeatures.NewChatRoomView;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the listener for both the group chat manager and the peer (C2C) chat manager, and as the
 * view the presenter calls back. Viewer rooms are kept in `roomList`. When it holds more than
 * three rooms, a placeholder is added at each end so the pager can wrap around.
 */
public class NewRoomActivity extends BaseActivity implements TCChatRoomMgr.TCChatRoomListener, TCPrivateChatMgr.C2CListener,
        NewChatRoomInterface, WatchFragment.PushListener, NewChatRoomView {
    /**
     * Request type passed to `presenter.loadLiveList` and handed back to `showLiveListAt`. This
     * one means "reload, then step to a neighbouring page"; `requestEnterRoom` means "reload, then
     * jump to the given room".
     */
    private final int requestSwitchRoom = 1001;
    private final int requestEnterRoom = 1002;
    NewRoomPresenter presenter;
    private RelativeLayout roomContainer;
    private ImageView coverView;
    CustomVerticalViewPager roomPager;
    private RelativeLayout liverRootLayout;
    private TCVideoView videoView;
    private TCVideoView smallVideoView;
    /**
     * Index of the page being shown. `onPageScrolled` updates it on every scroll frame, and
     * `adjustPageIndex` and `switchToRoom` rewrite it directly.
     */
    private int currentPage;
    /**
     * Replaced from the launch bundle in `initData`, and rebuilt in place by `showLiveListAt`. It
     * is set to null in `onDestroy`, so a list that arrives late is ignored.
     */
    private ArrayList<LiveModel> roomList = new ArrayList<>();
    public boolean isLive;
    public String chatAvRoomId;
    /**
     * Page whose room is currently attached and playing. It starts at -1 so the first page to
     * settle always loads, and it stops the page transformer from reloading the same page on
     * repeated frames.
     */
    private int loadedPage = -1;
    public ChatRoomListener chatRoomListener;
    private CustomDialog liveAlertDialog;
    private CustomDialog liveEndedDialog;
    private ImageView closeLinkMacView;
    CommDialog switchRoomDialog;
    PagerAdapter pagerAdapter;
    /**
     * Last `.flv` URL chosen by `playRoomTask`. `finishRoom`'s reconnect button replays it.
     */
    public String streamUrl = null;
    public RoomFragment roomFragment;
    FrameLayout roomRootLayout;
    RelativeLayout bigVideoLayout;
    RelativeLayout audioLinkMicLayout;
    ImageView audioLinkMicBgView;
    ImageView audioLinkMicView;
    ImageView closeAudioLinkMacView;
    BeautyFragment beautyFragment;
    View hideBeautyView;
    public LiveModel currentLive;
    public EntenModel extraModel;
    /**
     * Set true by `onLiveStarted`. While true, `exitRoom` stops the live timer, and on a user exit
     * it asks for confirmation first.
     */
    public boolean isLiveStarted = false;
    public boolean isSecret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar and screen flags are applied before `setContentView`. `initData` must run
        // before `initViews`, because `initViews` reads `isLive`, `roomList`, `currentLive` and
        // `presenter`.
        super.onCreate(savedInstanceState);
        // On API 21 and later the layout is drawn under a black status bar. On older devices the
        // status bar is hidden with `FLAG_FULLSCREEN` instead.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Turns the screen on when the activity is shown and keeps it on while the activity is
        // visible, so a long stream does not dim the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_play);
        initData();
        initViews();
    }

    /**
     * Broadcaster entry point. An empty or null room id only logs an error, and no activity is
     * started.
     */
    public static void startWithAvRoomId(Context context, String avRoomId) {
        if (TextUtils.isEmpty(avRoomId)) {
            DebugLogs.error("avRoomId==null");
        } else {
            Intent intent = new Intent(context, NewRoomActivity.class);
            intent.putExtra("is_live", true);
            intent.putExtra("chatAvRoomId", avRoomId);
            context.startActivity(intent);
        }
    }

    /**
     * Viewer entry point. When `liveModels` is non-null, that list itself is filtered and padded;
     * it is not copied. A null list becomes a one-room list holding `liveModel`. A null context or
     * room returns without starting anything.
     */
    public static void startRoom(final Context context, LiveModel liveModel, EntenModel extra, ArrayList<LiveModel> liveModels) {
        if (liveModel == null || context == null) {
            DebugLogs.error("parcelableArrayList == null||liveModel==null||");
            return;
        }
        ArrayList<LiveModel> parcelableArrayList = liveModels;
        if (parcelableArrayList == null) {
            parcelableArrayList = new ArrayList<>();
            parcelableArrayList.add(liveModel);
        }
        Intent intent = new Intent(context, NewRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatRoomMsg", liveModel);
        bundle.putSerializable("entenModel", extra);
        // 过滤秘密房
        Iterator<LiveModel> it = parcelableArrayList.iterator();
        while (it.hasNext()) {
            LiveModel next = it.next();
            // Every secret room is dropped from the swipe list, whether or not it is the room
            // being opened.
            if (next.isSecret()) {
                it.remove();
            }
        }
        // 秘密房只保留自身，否则在首尾添加占位
        if (liveModel.isSecret()) {
            parcelableArrayList.clear();
            parcelableArrayList.add(liveModel);
            intent.putExtra("is_secret", true);
        } else if (parcelableArrayList.size() > 3) {
            parcelableArrayList.add(0, createPlaceholderRoom());
            parcelableArrayList.add(createPlaceholderRoom());
        }
        // This can happen when the given list held only secret rooms and the target room is
        // public. The target is then restored as the single page.
        if (parcelableArrayList.isEmpty()) {
            parcelableArrayList.add(liveModel);
        }
        AppManager.getInstance().clearActivityClass(NewRoomActivity.class);
        bundle.putParcelableArrayList("roomList", parcelableArrayList);
        intent.putExtra("is_live", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds a padding room with no stream. Its ids come from the calling thread's CPU time, and
     * the placeholder flag is what `isFirstPlaceholder` tests.
     */
    private static LiveModel createPlaceholderRoom() {
        LiveModel empty = new LiveModel();
        empty.setAvRoomId("" + SystemClock.currentThreadTimeMillis());
        empty.setChatRoomId("" + SystemClock.currentThreadTimeMillis());
        empty.setPlaceholder(true);
        return empty;
    }

    private void initData() {
        chatRoomMgr = TCChatRoomMgr.getInstance();
        chatRoomMgr.setListener(this);
        privateChatMgr = TCPrivateChatMgr.getInstance();
        privateChatMgr.addC2CListener(this);
        String noticeText = "直播已结束!";
        liveEndedDialog = new CustomDialog(this);
        liveEndedDialog.setTitle("直播提示");
        liveEndedDialog.setMessage(noticeText);
        liveEndedDialog.hideCancelButton();
        // The confirm button depends on the role. A broadcaster exits with `onError` true, which
        // skips the end-live confirmation. A viewer reloads the room list and moves to a
        // neighbouring room.
        liveEndedDialog.setOnClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (isLive) {
                    exitRoom(true);
                } else {
                    enterRoom(null);
                }
            }
        });
        liveAlertDialog = new CustomDialog(this);
        // The presenter shares `chatRoomMgr` with this activity and reports back through the
        // `NewChatRoomView` methods.
        presenter = new NewRoomPresenter(this, this, httpAction, chatRoomMgr);
        Intent intent = getIntent();
        isLive = intent.getBooleanExtra("is_live", false);
        isSecret = intent.getBooleanExtra("is_secret", false);

        Bundle bundle = intent.getExtras();
        // Without extras, `roomList` keeps its empty default and `currentLive` stays null.
        if (bundle == null) {
            return;
        }
        if (isLive) {
            chatAvRoomId = intent.getStringExtra("chatAvRoomId");
        } else {
            currentLive = (LiveModel) bundle.getSerializable("chatRoomMsg");
            roomList = bundle.getParcelableArrayList("roomList");
            extraModel = (EntenModel) bundle.getSerializable("entenModel");
        }
    }

    private void initViews() {
        // Inflated with no parent so that it can later be attached to the broadcaster root or to
        // any pager page.
        roomContainer = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.view_room_container, null);
        hideBeautyView = roomContainer.findViewById(R.id.view_hide_beauty);
        coverView = (ImageView) roomContainer.findViewById(R.id.iv_cover);
        videoView = (TCVideoView) roomContainer.findViewById(R.id.video_view);
        smallVideoView = (TCVideoView) roomContainer.findViewById(R.id.small_video_view);
        closeLinkMacView = (ImageView) roomContainer.findViewById(R.id.ivCloseLinkMac);
        roomRootLayout = (FrameLayout) roomContainer.findViewById(R.id.fm_room_root);
        bigVideoLayout = (RelativeLayout) roomContainer.findViewById(R.id.rl_big_video);
        audioLinkMicLayout =  (RelativeLayout) roomContainer.findViewById(R.id.rl_audio_linkmic);
        audioLinkMicBgView = (ImageView) roomContainer.findViewById(R.id.iv_audio_linkmic_bg);
        audioLinkMicView = (ImageView) roomContainer.findViewById(R.id.iv_audio_linkmic);
        closeAudioLinkMacView = (ImageView) roomContainer.findViewById(R.id.ivCloseAudioLinkMac);
        roomFragment = (RoomFragment) getSupportFragmentManager().findFragmentById(R.id.fm_room_fragment);
        beautyFragment = (BeautyFragment) getSupportFragmentManager().findFragmentById(R.id.fm_beauty);
        hideBeautyView.setOnClickListener(this);
        closeLinkMacView.setOnClickListener(this);
        closeAudioLinkMacView.setOnClickListener(this);
        liverRootLayout = (RelativeLayout) findViewById(R.id.rl_liver_root);
        roomPager = (CustomVerticalViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new PagerAdapter(roomList);

        // While dragging, `position` is the page at the top of the screen. `currentPage` therefore
        // follows the drag before the transformer tests `position == 0`.
        roomPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //记录最新的页数
                currentPage = position;
            }

        });
        roomPager.setSlideListener(new CustomVerticalViewPager.OnSlideListener() {
            @Override
            public void onSlide(boolean vertical) {
                // 连麦的时候有弹窗提示
                if (!vertical && presenter.isLinkMic() && !isLive && roomList != null && roomList.size() > 1) {
                    if (switchRoomDialog == null) {
                        switchRoomDialog = new CommDialog();
                        switchRoomDialog.build(NewRoomActivity.this, "提示", "切换房间会断开连麦！",
                                false, R.color.color_ff9600, "确认", "取消", new CommDialog.Callback() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onConfirm() {
                                        stopLinkMac();
                                    }
                                });
                    }
                    switchRoomDialog.showDialog();
                }
            }
        });
        // Called for every page on every scroll frame. A page's view id is compared with page
        // indices, so each page view's id must equal its position in the adapter.
        roomPager.setTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                pagerAdapter.updatePages();
                ViewGroup pageView = (ViewGroup) page;
                // A page scrolled above the screen that is not the current page has its room
                // container removed. Stale video views are then not left attached off-screen.
                if (position < 0 && pageView.getId() != currentPage) {
                    View pageRoom = pageView.findViewById(R.id.room_container);
                    if (pageRoom != null && pageRoom.getParent() != null && pageRoom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) pageRoom.getParent()).removeView(pageRoom);
                    }
                }
                // Loads the room only once the current page has fully settled (offset 0) and
                // differs from `loadedPage`. The shared container is detached from its old page
                // first, because a view can have only one parent.
                if (pageView.getId() == currentPage && position == 0 && currentPage != loadedPage) {
                    if (roomContainer.getParent() != null && roomContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) roomContainer.getParent()).removeView(roomContainer);
                    }
                    switchToPage(pageView, currentPage);
                }
            }
        });
        roomPager.setAdapter(pagerAdapter);
        // Moves the pager to the opened room by matching AV room ids. Placeholders never match,
        // and because the loop does not break, the last match wins.
        if (!isLive && roomList != null && (roomList.size() > 0) && currentLive.getAvRoomId() != null) {
            for (int i = 0; i < roomList.size(); i++) {
                if (roomList.get(i).getAvRoomId().equals(currentLive.getAvRoomId())) {
                    roomPager.setCurrentItem(i);
                }
            }
        }

        // The broadcaster has no pager page. The container goes into a dedicated root, and the
        // chat room is entered with the signed-in user's uid.
        if (isLive && App.userInfo != null) {
            liverRootLayout.setVisibility(View.VISIBLE);
            liverRootLayout.addView(roomContainer);
            presenter.enterChatRoom(chatAvRoomId, App.userInfo.uid);
        }

        // 根据不同模式启动直播
        if (isLive) {
            // If camera or microphone is missing, the preview is started later from
            // `onRequestPermissionsResult` or `onActivityResult`, both of which use request code
            // 1.
            if (requestPermissionsIfNeeded(1)) {
                // 如果有权限，开始直播
                presenter.startPreview(videoView);
            }
            roomFragment.hideCloseButton();
        } else {
            // The viewer player is only prepared here. Playback starts once the first page settles
            // and `playRoomTask` runs.
            presenter.initPlayer(videoView);
        }
    }

    /**
     * Reads only the first entry, so the list must not be empty. A placeholder at the head also
     * means one sits at the tail, because `startRoom` and `showLiveListAt` add them in pairs.
     */
    public boolean isFirstPlaceholder() {
        return roomList.get(0).isPlaceholder();
    }

    private void switchToPage(ViewGroup pageView, int page) {
        DebugLogs.debug("loadVideoAndChatRoom " + "当前房间号 " + page + " 总计 " + roomList.size());
        loadedPage = page;

        //首尾占位符的情况
        if (page == 0 && isFirstPlaceholder()) {
            roomPager.setCurrentItem(roomList.size() - 2);
        } else if (isFirstPlaceholder() && page == roomList.size() - 1) {
            roomPager.setCurrentItem(1);
        } else {
            // Cancelling the pending task means that after several quick swipes only the last
            // settled room starts playing.
            uiHandler.removeCallbacks(playRoomTask);
            roomJoined = false;
            coverView.setVisibility(View.VISIBLE);
            retryCount = 0;
            roomFragment.disableChatLink();
            // The previous room is left before `currentLive` is replaced, because the leave call
            // needs the old room's chat id and host uid.
            SocketIOUtils.getInstance().leaveRoom(currentLive.getChatRoomId(), App.userInfo.uid,
                    currentLive.getHost().getUid());
            stopLinkMac();
            resetRoomFragment();
            roomRootLayout.setVisibility(View.GONE);
            currentLive = roomList.get(loadedPage);
            // The cover image masks the change of room until `enableInput` hides it.
            Glide.with(this)
                    .load(currentLive.getCover())
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.bg_room_change)
                    .into(coverView);
            presenter.pause();
            pageView.addView(roomContainer);
            // Playback is delayed by 150 ms after the container is attached to the new page, so it
            // begins after the container is placed there.
            uiHandler.postDelayed(playRoomTask, 150);
        }
    }

    Runnable playRoomTask = new Runnable() {
        @Override
        public void run() {
            DebugLogs.debug("loadVideoAndChatRoom startPlay 2");
            // Takes the first URL that contains `.flv` after its first character. If no URL
            // matches, `streamUrl` keeps its previous value.
            for (String playUrl : currentLive.getSteamurl()) {
                if (playUrl.indexOf(".flv") > 0) {
                    streamUrl = playUrl;
                    break;
                }
            }
            presenter.switchPlayUrl(streamUrl);
        }
    };
    private final static String[] cameraAudioPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};
    List<String> pendingPermissions = new ArrayList<>();

    /**
     * Returns true only when both camera and microphone are already granted. Otherwise it asks for
     * just the missing ones under `requestCode` and returns false, and the caller resumes in
     * `onRequestPermissionsResult`. Code 1 is the broadcaster preview and code 2 is viewer
     * link-mic.
     */
    private boolean requestPermissionsIfNeeded(int requestCode) {
        pendingPermissions.clear();
        for (int i = 0; i < cameraAudioPermissions.length; i++) {
            if (PermissionChecker.checkSelfPermission(this, cameraAudioPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(cameraAudioPermissions[i]);
            }
        }
        if (pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[]{}), requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The handler stops at the first denied permission. If the system will no longer
                // show its prompt (the user has chosen not to be asked again), the settings dialog
                // is shown; otherwise the request is repeated. An empty result array, which means
                // the request was interrupted, also asks again.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                showPermissionDialog(1);
                            } else {
                                requestPermissionsIfNeeded(1);
                            }
                            return;
                        }
                    }
                    presenter.startPreview(videoView);
                } else {
                    requestPermissionsIfNeeded(1);
                }
                break;
            case 2:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                showPermissionDialog(2);
                            } else {
                                requestPermissionsIfNeeded(2);
                            }
                            return;
                        }
                    }
                    // Requests a link-mic push URL for this viewer against the current host,
                    // passing 0 as the last argument, and locks paging so a swipe cannot leave the
                    // room mid-link.
                    presenter.requestLinkMicPushUrl(AppConfig.smPushUrl, currentLive.getHost().getUid(), App.userInfo.uid, App.userInfo.token, 0);
                    roomPager.setScrollable(false);
                } else {
                    requestPermissionsIfNeeded(2);
                }
                break;
        }
    }

    /**
     * The positive button opens this app's system settings page with the same request code, so
     * `onActivityResult` can check again on return. The negative button closes the activity.
     * Dismissing the dialog does nothing.
     */
    public void showPermissionDialog(final int requestCode) {
        new AlertDialog.Builder(this).setMessage("获取摄像头和麦克风权限失败，请到设置页面手动授权")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                        startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewRoomActivity.this.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (requestPermissionsIfNeeded(1)) {
                    // 如果有权限，开始直播
                    presenter.startPreview(videoView);
                }
                break;
            case 2:
                if (requestPermissionsIfNeeded(2)) {
                    presenter.requestLinkMicPushUrl(AppConfig.smPushUrl, currentLive.getHost().getUid(), App.userInfo.uid, App.userInfo.token, 0);
                    roomPager.setScrollable(false);
                }
                break;
        }
    }

    /**
     * Undoes a viewer's link-mic attempt: paging is re-enabled, the small view is hidden, the main
     * video is shown again, and a "host refused" toast appears. It is posted to the UI thread
     * because the presenter may call it from another thread.
     */
    @Override
    public void hideLoading() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 恢复滑动翻页
                roomPager.setScrollable(true);
                //关闭小屏
                smallVideoView.setVisibility(View.GONE);
                showVideoViews();
                hideCloseLinkMac();
                Toast.makeText(getApplicationContext(), R.string.toast_linkmac_hostrefuse, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showEmpty() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isLive) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_endlive_stop2), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_endlive_stop), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == closeLinkMacView) {
            stopLinkMac();
        } else if (v == closeAudioLinkMacView) {
            stopLinkMac();
        } else if (v == hideBeautyView) {
            onBeautyHidden();
        }
    }

    public void hideCloseLinkMac() {
        if (closeLinkMacView != null) {
            closeLinkMacView.setVisibility(View.GONE);
        }
    }

    public void showCloseLinkMac() {
        // Stays hidden unless the presenter reports an active link-mic, so a late callback cannot
        // show the close button after the link has ended.
        if (closeLinkMacView != null && presenter.isLinkMic()) {
            closeLinkMacView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showTip(String url) {
        // Plays the given URL in the main video view, then shows the small view.
        presenter.startLinkMicPlayer(url, videoView);
        showSmallVideoLayout();
    }

    @Override
    public void showError(final String url) {
        // Restarts the link-mic player in the small view with the given URL.
        presenter.restartLinkMicPlayer(url, smallVideoView);
        showSmallVideoLayout();
    }

    @Override
    public void resetView() {
        showVideoViews();
    }

    @Override
    public void hideKeyboard() {
    }

    /**
     * Switches to video link-mic: the small view and close button are shown and the audio-only
     * layout is hidden. It does nothing if `uiHandler` is null.
     */
    public void showSmallVideoLayout() {
        if (uiHandler == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showCloseLinkMac();
                smallVideoView.setVisibility(View.VISIBLE);
                audioLinkMicLayout.setVisibility(View.GONE);
                closeAudioLinkMacView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showSendButton() {
        smallVideoView.setVisibility(View.GONE);
        hideCloseLinkMac();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter and both video views are resumed and paused together, so the player and
        // the view surfaces stay in step with the lifecycle.
        presenter.resume();
        if (videoView != null) {
            videoView.onResume();
        }
        if (smallVideoView != null) {
            smallVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();

        if (videoView != null) {
            videoView.onPause();
        }

        if (smallVideoView != null) {
            smallVideoView.onPause();
        }

    }

    @Override
    protected void onDestroy() {
        // `roomList` is set to null here so that a room list delivered after destroy returns early
        // in `showLiveListAt`.
        super.onDestroy();
        if (roomList != null) {
            roomList.clear();
            roomList = null;
        }
        presenter.release();
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (smallVideoView != null) {
            smallVideoView.onDestroy();
        }
        //离开IMUser监听
        privateChatMgr.removeC2CListener(this);
        // Disconnects the socket connection that `switchToPage` used for joining and leaving
        // rooms.
        SocketIOUtils.getInstance().disconnect();
        currentLive = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open chat panel. Otherwise it goes through `exitRoom`; the
                // key is not passed to the superclass, so leaving follows the role-specific flow
                // in `exitRoom`.
                if (roomFragment.chatLink.isAdded() && roomFragment.chatLink.isPanelOpen()) {
                    roomFragment.chatLink.closePanels();
                    res = true;
                } else {
                    // 退出直播
                    exitRoom(false);
                }
                break;
            default:
                res = super.onKeyDown(keyCode, event);
                break;
        }
        return res;
    }

    @Override
    public void showWarning(final String url) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                presenter.startLinkMicPush(smallVideoView, url);
            }
        });
    }

    @Override
    public void showUserInfo(final CommonParseModel<UinfoModel> uinfoModelCommonParseModel, final String linkUid) {
        if (uiHandler == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                new LinkMacDialog().showLinkDialog(NewRoomActivity.this, uinfoModelCommonParseModel.data,
                        linkUid, new LinkMacDialog.setListener() {
                            @Override
                            public void onAccept(String userId) {
                                presenter.initLinkMic(smallVideoView);
                                presenter.acceptLinkMic(userId);
                            }

                            @Override
                            public void onRefuse(String userId) {
                                presenter.rejectLinkMic(userId);
                            }

                            @Override
                            public void onProhibit(String userId) {
                                presenter.rejectAndBlock(userId);
                            }
                        });
            }
        });
    }

    @Override
    public void enableInput() {
        if (uiHandler == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            // Hides the cover once video is ready. If the chat room has not been joined by then,
            // it calls `removeMember` for the current room; `onRoomJoined` uses the same call as
            // its first retry.
            @Override
            public void run() {
                coverView.setVisibility(View.GONE);
                if (!roomJoined) {
                    presenter.removeMember(currentLive.getAvRoomId());
                }
                showVideoViews();
            }
        });
    }

    /**
     * The ended notice replaces any interruption alert. Video is hidden and both the room and the
     * link-mic are closed before the dialog appears.
     */
    @Override
    public void disableInput() {
        hideVideoViews();
        presenter.closeRoom(false);
        presenter.endLinkMic(isLive);
        liveAlertDialog.dismissDialog();
        liveEndedDialog.showDialog();
    }

    @Override
    public void onLiveInterrupted() {
        showFollowDialog();
    }

    @Override
    public void showFollowDialog() {
        // Shown only while the activity is not finishing and the ended notice is not up, so the
        // ended notice takes priority. Confirming exits with `onError` true, which skips the
        // end-live prompt.
        if (!isFinishing() && !liveEndedDialog.isDialogShowing()) {
            liveAlertDialog.setTitle("直播提示");
            liveAlertDialog.setMessage("直播意外结束了！请更换一个稳定的网络环境在尝试开播！");
            liveAlertDialog.hideCancelButton();
            liveAlertDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    exitRoom(true);
                }
            });
            liveAlertDialog.showDialog();
        }
    }

    @Override
    public void finishRoom() {
        hideVideoViews();
        if (!liveEndedDialog.isDialogShowing()) {
            liveAlertDialog.setTitle("提示");
            liveAlertDialog.setMessage("主播网络不佳，点击切换下一位主播");
            liveAlertDialog.setCancelText("重新连接");
            liveAlertDialog.showCancelButton();
            liveAlertDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    presenter.switchPlayUrl(streamUrl);
                }

                @Override
                public void onConfirm() {
                    enterRoom(null);
                }
            });
            liveAlertDialog.showDialog();
            httpAction.queryRoomAuth(currentLive.getHost().getUid(), currentLive.getAvRoomId(), App.userInfo.uid, App.userInfo.token, null);
        }
    }

    @Override
    public void enterRoom(final LiveModel liveModel) {
        LoadingDialog.getInstance().showLoading(this);
        if (liveModel == null) {
            presenter.loadLiveList(requestSwitchRoom, null);
        } else {
            presenter.loadLiveList(requestEnterRoom, liveModel);
        }
    }

    @Override
    public void showLiveListAt(List<LiveModel> liveModels, int type, LiveModel newModel) {
        LoadingDialog.getInstance().hideLoading();
        // An empty or failed list leaves no room to fall back to, so the user is taken out through
        // `exitRoom`.
        if (liveModels == null || liveModels.isEmpty()) {
            ToastUtils.showToast(this, "网络异常~");
            exitRoom(false);
            return;
        }
        // Null only after `onDestroy`.
        if (roomList == null) {
            return;
        }
        roomList.clear();
        roomList.addAll(liveModels);
        DebugLogs.debug("getLiveList+删密码房前" + roomList.size());
        // 过滤秘密房
        Iterator<LiveModel> it = roomList.iterator();
        while (it.hasNext()) {
            if (it.next().isSecret()) {
                it.remove();
            }
        }
        // Same padding rule as `startRoom`: more than three rooms gets a placeholder at each end.
        // Secret rooms are removed even when the current room is secret.
        if (roomList.size() > 3) {
            roomList.add(0, createPlaceholderRoom());
            roomList.add(createPlaceholderRoom());
        }
        DebugLogs.debug("getLiveList+删密码房后" + roomList.size());
        pagerAdapter.setData(roomList);
        // 切换到指定房间
        if (type == requestEnterRoom) {
            switchToRoom(newModel);
        }
        if (type == requestSwitchRoom) {
            adjustPageIndex(type);
        }
    }

    /**
     * Picks the page to move to after the list is reloaded. With 7 entries: page 8 is past the
     * end, so it becomes 7/2 + 1 = 4. Page 4 steps back to 3. Page 0 or 1 steps forward to 1 or 2.
     * A single-entry list shown at page 0 leaves the room entirely.
     */
    public void adjustPageIndex(int type) {
        if (type == requestSwitchRoom) {
            int total = roomList.size();
            if (total == 1 && currentPage == 0) {
                exitRoom(false);
            } else if (currentPage > total - 1) {
                currentPage = total / 2;
                currentPage++;
                roomPager.setCurrentItem(currentPage);
                DebugLogs.debug("getLiveList+定位到index：" + currentPage);

            } else if (currentPage != 0 && currentPage != 1) {
                currentPage--;
                roomPager.setCurrentItem(currentPage);
                DebugLogs.debug("getLiveList+定位到index：" + currentPage);
            } else {
                currentPage++;
                roomPager.setCurrentItem(currentPage);
                DebugLogs.debug("getLiveList+定位到index：" + currentPage);
            }
        }
    }

    @Override
    public void restartLinkMac() {
        // The broadcaster leaves the room while the viewer closes it; both then end the link-mic
        // with their role.
        if (isLive) {
            presenter.leaveRoom();
        } else {
            presenter.closeRoom(false);
        }
        presenter.endLinkMic(isLive);
    }

    @Override
    public void exitRoom(boolean onError) {
        // A broadcaster whose live has started is asked to confirm unless the exit comes from an
        // error. Either way the live timer is stopped through `chatRoomListener`, so that listener
        // must be set by then. A broadcaster who has not started yet exits and finishes at once. A
        // viewer only hands off to `presenter.exitRoom`.
        if (isLive) {
            if (isLiveStarted) {
                if (!onError) {
                    CustomDialog customDialog = new CustomDialog(this);
                    customDialog.setMessage("您的观众正在赶来的路上，请问您要结束直播吗？");
                    customDialog.setTitle("退出直播");
                    customDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            chatRoomListener.stopLiveTime();
                            presenter.exitRoom();
                            isLiveStarted = false;
                        }
                    });
                    customDialog.showDialog();
                } else {
                    chatRoomListener.stopLiveTime();
                    presenter.exitRoom();
                    isLiveStarted = false;
                }
            } else {
                presenter.exitRoom();
                finish();
            }

        } else {
            presenter.exitRoom();
        }
    }

    @Override
    public void showEndLiveFragment(final String watchCount, final EndLiveModel endLiveModel, final Chronometer liveTimer) {
        // Without a room, result, timer or watch count there is nothing to show, so the activity
        // exits and finishes directly.
        if (currentLive == null || endLiveModel == null || liveTimer == null || TextUtils.isEmpty(watchCount)) {
            presenter.exitRoom();
            finish();
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                EndLiveFragment endLiveFragment = new EndLiveFragment();
                fragmentTransaction.replace(R.id.fl_end_live_root, endLiveFragment, "EndLiveFragment");
                Bundle bundle = new Bundle();
                bundle.putSerializable("endLiveModel", endLiveModel);
                bundle.putSerializable("liveModel", currentLive);
                bundle.putString("liveTime", liveTimer.getText().toString());
                bundle.putString("watchCount", watchCount);
                endLiveFragment.setArguments(bundle);
                // Allows commit after the state has been saved, so the summary can still appear
                // when the live ends while the activity is in the background.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void showPrompt(final String content) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showMemberCount() {
        presenter.initLinkMic(smallVideoView);
        if (requestPermissionsIfNeeded(2)) {
            presenter.requestLinkMicPushUrl(AppConfig.smPushUrl, currentLive.getHost().getUid(), App.userInfo.uid, App.userInfo.token, 0);
            roomPager.setScrollable(false);
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewRoomActivity.this, R.string.toast_linkmac_starlink, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showGiftTip(final String tip) {
        if (!TextUtils.isEmpty(tip)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NewRoomActivity.this, tip, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * `INVISIBLE` rather than `GONE`, so hiding the video does not change the layout's size.
     */
    private void showVideoViews() {
        videoView.setVisibility(View.VISIBLE);
        bigVideoLayout.setVisibility(View.VISIBLE);
    }

    private void hideVideoViews() {
        videoView.setVisibility(View.INVISIBLE);
        bigVideoLayout.setVisibility(View.INVISIBLE);
    }

    public void stopLinkMac() {
        presenter.endLinkMic(isLive);
    }

    @Override
    public void onRoomStatus(int roomStatus) {
        presenter.requestLinkMic(roomStatus);
    }

    /***
     * 切换到新房间
     */
    @Override
    public void switchToRoom(LiveModel newLiveModel) {
        // Finds the room by AV room id. If it is not in the list, it is inserted just after the
        // current page: with `currentPage` 3 it goes in at 4. The pager then scrolls there, and
        // the page transformer loads the room once it settles.
        int status = -1;
        for (int i = 0; i < roomList.size(); i++) {
            if (roomList.get(i).getAvRoomId().equals(newLiveModel.getAvRoomId())) {
                status = i;
                break;
            }
        }
        //新增直播直接插队
        if (status == -1) {
            int index = currentPage + 1;
            DebugLogs.error("switchFamilyRoom--index < 0" + index);
            roomList.add(index, newLiveModel);
            pagerAdapter.setData(roomList);
            status = index;
        }
        currentPage = status;
        roomPager.scrollToItem(currentPage, true);
    }

    @Override
    public void resetRoomFragment() {
        if (roomFragment != null) {
            roomFragment.showCloseButton();
        }
    }

    @Override
    public void showRoomFragment() {
        if (roomFragment != null) {
            roomFragment.hideCloseButton();
        }
    }

    TCChatRoomMgr chatRoomMgr;
    TCPrivateChatMgr privateChatMgr;

    @Override
    public TCChatRoomMgr getChatRoomMgr() {
        return chatRoomMgr;
    }

    @Override
    public boolean isLiveMode() {
        return isLive;
    }

    @Override
    public boolean isSecretRoom() {
        return isSecret;
    }

    @Override
    public void onRoomCreated(final int code, String errMsg) {
        if (code == 0) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    roomRootLayout.setVisibility(View.VISIBLE);
                    if (roomFragment != null)
                        roomFragment.sendWatchNotice(chatAvRoomId);
                }
            });
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(NewRoomActivity.this, "创建房间失败，请重新关闭应用后重试");
                }
            });
        }
    }

    /**
     * Both are reset by `switchToPage` for each new room. `roomJoined` lets `enableInput` tell
     * whether the join finished before video appeared.
     */
    boolean roomJoined = false;
    int retryCount = 0;

    @Override
    public void onRoomJoined(int code, String msg, String avRoomId) {
        if (code == 0) {
            DebugLogs.debug("加入时房间" + avRoomId + "---当前房间"
                    + currentLive.getAvRoomId());
            // Join results for any room other than `currentLive` are ignored, because the user may
            // already have swiped on.
            if (currentLive.getAvRoomId().equals(avRoomId)) {
                roomRootLayout.setVisibility(View.VISIBLE);
                roomFragment.joinRoom(currentLive, extraModel);
                retryCount = 0;
                roomJoined = true;
            }
        } else {
            // 加入失败
            if (currentLive.getAvRoomId().equals(avRoomId)) {
                // The first failure retries through `removeMember` (`retryCount` 1 < 2). The
                // second failure gives up and moves to a neighbouring room.
                retryCount++;
                if (retryCount < 2) {
                    presenter.removeMember(currentLive.getAvRoomId());
                } else {
                    //进行房间切换加载
                    enterRoom(null);
                }
            }
        }
    }

    @Override
    public void onMessageSent(int code, TIMMessage msg) {
        if (msg == null) {
            return;
        }
        if (code == 0) {
            // Only the first element's type is checked, for the log message. Nothing else happens
            // on success or failure.
            if (msg.getElement(0).getType() == TIMElemType.Text) {
                DebugLogs.debug("onSendTextMsgsuccess:" + msg);
            } else {
                DebugLogs.debug("onSendMsgSuccess:");
            }

        } else {
            DebugLogs.debug("onSendMsgfail:" + code + " msg:" + msg.getMsgId());
        }
    }

    @Override
    public void onPeerMessage(int code, String socketId, TIMUserProfile receivedProfile, String text) {
        // Chat events are forwarded only after `chatRoomListener` has been set; events that arrive
        // earlier are dropped.
        if (chatRoomListener != null) {
            chatRoomListener.onPeerMessage(code, socketId, receivedProfile, text);
        }
    }

    @Override
    public void onRoomClosed(String avRoomId) {
        // Only viewers react. A null `currentLive` counts as a match, so the ended notice is still
        // shown.
        if (!isLive) {
            if (currentLive == null || avRoomId.equals(currentLive.getAvRoomId())) {
                if (chatRoomListener != null) {
                    chatRoomListener.onMessageReceived(avRoomId);
                }
                presenter.closeRoom(false);
                presenter.endLinkMic(isLive);
                liveAlertDialog.dismissDialog();
                liveEndedDialog.showDialog();
            }
        }
    }

    @Override
    public void onRoomMessage(String data) {
        if (chatRoomListener != null) {
            chatRoomListener.onCustomMessage(data);
        }
    }

    @Override
    public void onRoomEvent(int code) {
        if (chatRoomListener != null) {
            chatRoomListener.onConnectionChanged(code);
        }
    }

    @Override
    public void onNewMessage(TIMMessage timMessage) {
        if (chatRoomListener != null) {
            chatRoomListener.onPrivateMessage(timMessage);
        }
    }

    public void showBeautyPanel() {
        beautyFragment.showRoot();
    }

    public void hideBeautyPanel() {
        beautyFragment.hideRoot();
    }

    @Override
    public void onPushStarted() {
        presenter.switchCamera();
    }

    @Override
    public void onLinkAllowed(boolean started) {
        presenter.setMirror(started);
    }

    /**
     * Starts beauty processing and shows the panel together with the full-screen touch catcher
     * that closes it.
     */
    @Override
    public void onBeautyShown() {
        presenter.startBeauty();
        hideBeautyView.setVisibility(View.VISIBLE);
        showBeautyPanel();
    }

    /**
     * 隐藏美颜控制台
     */
    public void onBeautyHidden() {
        hideBeautyView.setVisibility(View.GONE);
        hideBeautyPanel();
    }

    @Override
    public void onLinkPending() {
        presenter.stopBeauty();
    }

    @Override
    public void onShowCloseLinkMac() {
        this.showCloseLinkMac();
    }

    @Override
    public void onHideCloseLinkMac() {
        this.hideCloseLinkMac();
    }

    @Override
    public void onPushUrlReceived(String pushUrl) {
        presenter.startPush(pushUrl);
    }

    @Override
    public void onBackClicked() {
        this.exitRoom(false);
    }

    @Override
    public void onLiveStarted(LiveModel liveModel, StartLiveModel startLiveModel) {
        isLiveStarted = true;
        resetRoomFragment();
        isSecret = liveModel.isSecret();
        roomFragment.showLiveRoom(liveModel, startLiveModel);
        roomFragment.showCloseButton();
        currentLive = liveModel;
    }

    @Override
    public void onMirrorChanged(boolean enabled) {
        presenter.setMirror(enabled);
    }

    @Override
    public void onCameraSwitched() {
        presenter.switchCamera();
    }

    @Override
    public void onRootClicked() {
        showBeautyPanel();
    }


    @Override
    public void onBeautyClicked() {
        this.hideBeautyPanel();
    }
}
