/*
 * Plays one video chosen from a list passed in the intent, and holds a Wi-Fi lock while the screen
 * is in the foreground. onCreate binds the views with ButterKnife, reads the parcelable list under
 * videoInfo and the index under fragmentType, takes a full Wi-Fi lock and gives the chosen video's
 * path to the player. onPause stops all players and releases the lock, onResume takes the lock
 * back, and onDestroy releases it if it is still held. The back button only finishes the screen.
 */
package com.calrovel.live.peiliao.avtivity;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrovel.live.R;
import com.calrovel.live.activity.BaseActivity;
import com.calrovel.live.peiliao.model.GirlInfoModel;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

public class VideoViewActivity extends BaseActivity {
    private WifiManager.WifiLock wifiLock;
    private ArrayList<GirlInfoModel.DataBean.VideoBean> videoList;
    private int fragmentType;
    @BindView(R.id.videoview)
    JCVideoPlayer videoview;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideState(Color.TRANSPARENT);
        setContentView(R.layout.activity_videoview);
        ButterKnife.bind(this);
        videoList = new ArrayList<GirlInfoModel.DataBean.VideoBean>();
        videoList = getIntent().getParcelableArrayListExtra("videoInfo");
        // Used as the index into videoList, so it must be below the list size; it defaults to 0,
        // the first video.
        fragmentType = getIntent().getIntExtra("fragmentType", 0);
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A full Wi-Fi lock keeps Wi-Fi up while streaming; it is released in onPause and onDestroy.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock");
        wifiLock.acquire();
        // The player uses the normal, not full-screen, layout and an empty title.
        videoview.setUp(videoList.get(fragmentType).getPath(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
    }

    @OnClick(R.id.iv_back)
    public void setIvBack() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseAllVideos stops every player, so nothing keeps playing while the screen is
        // hidden.
        JCVideoPlayer.releaseAllVideos();
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isHeld checks keep acquire and release balanced across pause and resume cycles. A
        // WifiLock is reference-counted by default, so an extra acquire would need an extra
        // release.
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
