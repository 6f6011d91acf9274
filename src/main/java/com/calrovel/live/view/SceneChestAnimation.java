/*
 * Loops a 21-frame chest animation on an ImageView's background, one frame every delayMs, then
 * waits 20000 ms before starting over. Each frame posts the next through the view, and a
 * CountDownTimer supplies the pause. release stops both by clearing frames and cancelling the
 * timer.
 */
package com.calrovel.live.view;

import android.os.CountDownTimer;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.utils.DebugLogs;

public class SceneChestAnimation {
    private ImageView imageView;
    private int delayMs;
    private int[] frames;
    private int lastFrameIndex;
    private CountDownTimer timer;

    public SceneChestAnimation(ImageView imageView, int delayMs) {
        this.imageView = imageView;
        this.delayMs = delayMs;
        // The last entry repeats the first image, so each pass ends on the resting frame;
        // lastFrameIndex is therefore 20.
        frames = new int[] {
                R.drawable.sc_01,R.drawable.sc_02,R.drawable.sc_03,R.drawable.sc_04,R.drawable.sc_05,
                R.drawable.sc_06,R.drawable.sc_07,R.drawable.sc_08,R.drawable.sc_09,R.drawable.sc_10,
                R.drawable.sc_11,R.drawable.sc_12,R.drawable.sc_13,R.drawable.sc_14,R.drawable.sc_15,
                R.drawable.sc_16,R.drawable.sc_17,R.drawable.sc_18,R.drawable.sc_19,R.drawable.sc_20,
                R.drawable.sc_01
        };

        lastFrameIndex = frames.length-1;
        // 播完一轮后等待再重新开始
        timer = new CountDownTimer(20*100*10,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                showFrame(0);
            }
        };
    }

    public void start() {
        // The first frame is set at once so the view is not blank during the first delay;
        // showFrame(0) then sets it again after delayMs.
        imageView.setBackgroundResource(frames[0]);
        showFrame(0);
    }

    private void showFrame(final int index) {
        try {
            if (null != frames && frames.length > 0 && null != imageView) {
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After release, frames is null, so a runnable that was already posted
                        // stops here without posting another.
                        if (null != frames) {
                            imageView.setBackgroundResource(frames[index]);

                            if (index == lastFrameIndex) {
                                // Cancelling before start restarts the 20-second wait from zero.
                                timer.cancel();
                                timer.start();
                            } else {
                                int nextIndex = index + 1;
                                showFrame(nextIndex);
                            }
                        }
                    }
                },delayMs);
            }
        } catch (Exception ex) {
            DebugLogs.log("");
        }

    }

    public void release() {
        frames = null;
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
