/*
 * One shared player decodes an SVGA animation from assets and plays it in a given SVGAImageView,
 * reporting start and step progress to one registered SSVAGCallback. The parser is created once
 * from the application context. The view and the listener are single fields, so later calls
 * replace what earlier playbacks report to.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGAPlayUtil {

    private static SVGAPlayUtil instance;

    public static SVGAPlayUtil getInstance() {
        if (instance == null) {
            synchronized (SVGAPlayUtil.class) {
                if (instance == null) {
                    instance = new SVGAPlayUtil();
                }
            }
        }
        return instance;
    }

    private SVGAPlayUtil() {
    }

    private SSVAGCallback callback;

    /**
     * Replaces any earlier listener; null is allowed, since every use checks for it.
     */
    public void setCallback(SSVAGCallback callback) {
        this.callback = callback;
    }

    private SVGAParser parser;
    private SVGAImageView imageView;

    public void play(Context context, SVGAImageView svgaImageView, String url) {
        if (parser == null) {
            parser = new SVGAParser(context.getApplicationContext());
        }
        // Each call replaces the shared view, so svgaCallback's pause and finish steps act on the
        // most recently passed view.
        this.imageView = svgaImageView;
        this.imageView.clearAnimation();
        // When decoding succeeds, onComplete makes the view visible, starts it and attaches
        // svgaCallback, and only then reports onStart.
        parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(drawable);
                imageView.startAnimation();
                imageView.setCallback(svgaCallback);
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onStep(int i, double v) {
            if (callback != null) {
                callback.onProgress(i, v);
            }
        }

        @Override
        public void b() {
            imageView.pauseAnimation();
        }

        @Override
        public void onFinished() {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
            if (callback != null) {
                // The finish is reported as onProgress(1000, 0), so listeners must treat those
                // values as the end of playback.
                callback.onProgress(1000, 0);
            }
        }
    };

    public interface SSVAGCallback {
        void onStart();

        void onProgress(int i, double v);
    }

}
