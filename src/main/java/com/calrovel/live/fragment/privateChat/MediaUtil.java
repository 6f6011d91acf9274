package com.calrovel.live.fragment.privateChat;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice message at a time.
 */
public class MediaUtil {
    private static final MediaUtil INSTANCE = new MediaUtil();
    private MediaPlayer player;

    public static MediaUtil getInstance() {
        return INSTANCE;
    }

    public void play(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
