package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player (not served): plays its SVGADrawable's animation in time, nothing
 * drawn: startAnimation() starts it, each frame is reported to the callback, and after the last one the
 * callback's onFinished() tells its end; stopAnimation stops it early.
 */
public class SVGAImageView extends ImageView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private int frame = -1;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return frame >= 0;
    }

    /** Starts the animation of the drawable that is set. */
    public void startAnimation() {
        main.removeCallbacks(step);
        if (getDrawable() instanceof SVGADrawable) {
            frame = 0;
            main.post(step);
        }
    }

    /** Pauses: the animation stays where it is. */
    public void pauseAnimation() {
        main.removeCallbacks(step);
    }

    public void stopAnimation(boolean clear) {
        main.removeCallbacks(step);
        frame = -1;
        if (clear) {
            setImageDrawable(null);
        }
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            SVGACallback target = callback;
            if (frame < SVGAVideoEntity.FRAMES) {
                if (target != null) {
                    target.onStep(frame, (frame + 1) / (double) SVGAVideoEntity.FRAMES);
                }
                frame++;
                main.postDelayed(this, 1000 / SVGAVideoEntity.FPS);
            } else {
                frame = -1;
                if (target != null) {
                    target.onFinished();
                }
            }
        }
    };
}
