package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Stand-in for the SVGA player (not served): "parses" an animation by asset name or URL; nothing
 * is read or fetched, a non-empty source completes on the main thread, an empty one fails.
 */
public class SVGAParser {
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Told when a parse ends. */
    public interface ParseCompletion {
        default void onComplete(SVGAVideoEntity videoItem) {
        }

        default void onError() {
        }
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromAssets(final String source, final ParseCompletion completion) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (source == null || source.isEmpty()) {
                    completion.onError();
                } else {
                    completion.onComplete(new SVGAVideoEntity(source));
                }
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion completion) {
        decodeFromAssets(url == null ? null : url.toString(), completion);
    }
}
