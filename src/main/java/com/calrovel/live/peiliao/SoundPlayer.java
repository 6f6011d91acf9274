package com.calrovel.live.peiliao;

import android.media.MediaPlayer;

import com.calrovel.live.R;
import com.calrovel.live.application.App;

/**
 * Process-wide singleton that plays the looping call sound.
 */
public class SoundPlayer {
    public static SoundPlayer instance;

    private SoundPlayer(){

    }

    public static SoundPlayer getInstance(){
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    MediaPlayer player;
    public void play(){
        if (player == null) {
            // Created once from the raw resource and reused. stop releases it, so the next play
            // creates a new one.
            player = MediaPlayer.create(App.getContext() ,R.raw.call_sound );  //根据资源创建MediaPlayer实例
        }
        //设置是否为循环模式
        player.setLooping(true);
        //播放音频
        player.start();
    }

    public void stop(){
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
