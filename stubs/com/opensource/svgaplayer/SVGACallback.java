package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player (not served): told of an animation's steps (onStep(frame, percent)),
 * its end (onFinished()) and, unused here, its pause (b()).
 */
public interface SVGACallback {
    void onStep(int frame, double percentage);

    void b();

    void onFinished();
}
