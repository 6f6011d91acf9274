/*
 * Plays a frame-by-frame upgrade animation on an ImageView by posting one delayed step per frame.
 * A badge and a label stay visible while it runs, and all three views are hidden after the last
 * frame. start() makes the views visible and begins the chain. Each step sets the next background
 * and schedules the following one until lastFrame is reached.
 */
package com.calrovel.live.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;

public class BackpackUptoAnimation {

    private ImageView frameView;
    private ImageView badgeView;
    private TextView labelView;
    private int       frameDelay;//每帧动画时长

    /**
     * Frames in display order; the final entry is shown last, just before hide().
     */
    private int[] frameResIds = {
            R.drawable.upgrade1, R.drawable.upgrade2, R.drawable.upgrade3,
            R.drawable.upgrade4, R.drawable.upgrade5, R.drawable.upgrade6, R.drawable.upgrade7,
            R.drawable.upgrade8, R.drawable.upgrade9, R.drawable.upgrade10, R.drawable.upgrade11,
            R.drawable.upgrade12, R.drawable.upgrade13, R.drawable.upgrade14,
            R.drawable.upgrade15, R.drawable.upgrade16, R.drawable.upgrade17,
            R.drawable.upgrade18, R.drawable.upgrade19, R.drawable.upgrade20,
            R.drawable.upgrade21, R.drawable.upgrade22, R.drawable.upgrade23,
            R.drawable.upgrade24, R.drawable.upgrade25, R.drawable.upgrade26,
            R.drawable.upgrade27, R.drawable.upgrade28, R.drawable.upgrade29,
            R.drawable.upgrade30, R.drawable.upgrade31, R.drawable.upgrade32,
            R.drawable.upgrade33, R.drawable.upgrade34, R.drawable.upgrade35,
            R.drawable.upgrade36, R.drawable.upgrade37, R.drawable.upgrade38,
            R.drawable.upgrade39, R.drawable.upgrade40, R.drawable.upgrade41,
            R.drawable.upgrade42, R.drawable.upgrade43, R.drawable.upgrade44,
            R.drawable.upgrade45, R.drawable.upgrade46, R.drawable.upgrade47,
            R.drawable.upgrade48, R.drawable.upgrade49, R.drawable.level_now};

    private int lastFrame;


    public BackpackUptoAnimation(ImageView imageView, ImageView badgeView,
                                 TextView labelView, int frameDelay) {
        this.frameView = imageView;
        this.frameDelay = frameDelay;
        this.badgeView = badgeView;
        this.labelView = labelView;
    }

    public void start() {
        frameView.setVisibility(View.VISIBLE);
        badgeView.setVisibility(View.VISIBLE);
        labelView.setVisibility(View.VISIBLE);
        frameView.setBackgroundResource(frameResIds[0]);

        // With 50 entries lastFrame is 49. At a frameDelay of 40 ms the chain runs about 50 × 40 =
        // 2000 ms before hide().
        lastFrame = frameResIds.length-1;
        showFrame(0);
    }

    /**
     * Each call posts one Runnable on frameView after frameDelay. The Runnable shows the given
     * frame, then either hides the views or recurses with the next index, so frames advance one
     * per delay.
     */
    private void showFrame(final int frame) {
        if(frameView!=null) {
            frameView.postDelayed(new Runnable() {
                @Override public void run() {
                    if(frameResIds!=null) {
                        frameView.setBackgroundResource(frameResIds[frame]);

                        if (frame == lastFrame) {
                            hide();
                        } else {
                            showFrame(frame + 1);
                        }
                    }
                }
            }, frameDelay);
        }
    }

    /**
     * Hides all three views; it also runs on its own when the last frame is reached.
     */
    public void hide() {
        frameView.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
        labelView.setVisibility(View.GONE);
    }
}
