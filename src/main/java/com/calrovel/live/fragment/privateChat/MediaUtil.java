/*
 * A single shared player handles voice playback. play first stops whatever is playing, then,
 * unless the same path was just playing, prepares a new MediaPlayer and starts it, keeping the
 * player and its path in fields. stop is called directly or from the completion listener; it
 * releases the player and clears the path, so a second tap on the same message turns it off.
 */
package com.calrovel.live.fragment.privateChat;

import android.media.MediaPlayer;

import com.calrovel.live.utils.DebugLogs;

import java.io.IOException;

/**
 * Plays the chat's voice messages, one at a time.
 */
public class MediaUtil {
    /**
     * Eager singleton shared by every voice bubble, so at most one MediaPlayer is held at a time.
     */
    private static final MediaUtil INSTANCE = new MediaUtil();
    private MediaPlayer player;
    private String playing;

    public static MediaUtil getInstance() {
        return INSTANCE;
    }

    /** Plays the sound file; playing the one that plays stops it. */
    public void play(String path) {
        // Read before stop() clears playing: with "a.amr" playing, play("a.amr") sets again to
        // true, stops the sound and returns.
        boolean again = playing != null && playing.equals(path);
        stop();
        if (again) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            // prepare loads the file synchronously on the calling thread before start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The fields are set only after start succeeds, so a failure leaves player null and
            // playing null.
            player = mediaPlayer;
            playing = path;
        } catch (IOException | RuntimeException e) {
            // The failed player was never stored in player, so it has to be released here.
            mediaPlayer.release();
            DebugLogs.error("cannot play " + path + ": " + e);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // Cleared even when player is null, so a failed play never counts as the one playing.
        playing = null;
    }
}
