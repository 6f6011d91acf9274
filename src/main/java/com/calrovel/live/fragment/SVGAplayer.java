/*
 * Queues entrance effects and plays them one at a time in a single SVGAImageView. play turns
 * chat-line JSON into an asset path and adds it to the queue. next starts the head of the queue
 * unless one is playing. onFinished (also reached on a decode error) hides the view and moves on
 * to the next. The playing flag and the queue are the state they share, and clear empties both and
 * stops any animation.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.utils.JsonUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayDeque;

/**
 * Plays the room's entrance effects one after another: a vip's entrance (a chat line whose msg
 * is the vip level) plays that level's animation.
 */
public class SVGAplayer extends Fragment implements SVGACallback {
    /**
     * Asset paths waiting to play, in arrival order.
     */
    private final ArrayDeque<String> queue = new ArrayDeque<>();
    private SVGAImageView imageView;
    /**
     * Set while an item is decoding or animating, so only one runs at a time.
     */
    private boolean playing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new SVGAImageView(getContext());
        // Stays hidden until a decoded animation starts, and hides again when each one ends.
        imageView.setVisibility(View.GONE);
        imageView.setCallback(this);
        return imageView;
    }

    public void play(String json) {
        ChatLineModel line = JsonUtil.getInstance().fromJson(json, ChatLineModel.class);
        // Lines that fail to parse or have no msg are dropped.
        if (line != null && line.msg != null) {
            // A msg of "3" becomes "svga/vip_3.svga", loaded from the app's assets.
            queue.add("svga/vip_" + line.msg + ".svga");
            next();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    private void next() {
        // Before onCreateView, imageView is null, so items wait in the queue; they start with the
        // next play call after the view exists.
        if (playing || queue.isEmpty() || imageView == null) {
            return;
        }
        // Set before decoding starts, so a play arriving during the decode only queues.
        playing = true;
        new SVGAParser(getContext()).decodeFromAssets(queue.poll(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(new SVGADrawable(entity));
                imageView.startAnimation();
            }

            @Override
            public void onError() {
                // A failed decode goes through the same path as a finished one, so the queue keeps
                // moving.
                SVGAplayer.this.onFinished();
            }
        });
    }

    public void clear() {
        queue.clear();
        if (imageView != null) {
            imageView.stopAnimation(true);
            imageView.setVisibility(View.GONE);
        }
        // Reset so the next play starts at once instead of waiting for a callback.
        playing = false;
    }

    @Override
    public void onStep(int frame, double percentage) {
    }

    /**
     * Part of the callback interface; nothing is needed here.
     */
    @Override
    public void b() {
    }

    @Override
    public void onFinished() {
        // Hide, release the flag, then start whatever is queued.
        imageView.setVisibility(View.GONE);
        playing = false;
        next();
    }
}
