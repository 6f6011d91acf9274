package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player (not served): told of an animation's steps (a(frame, percent)),
 * its end (a()) and, unused here, its pause (b()).
 */
public interface SVGACallback {
    void a(int frame, double percentage);

    void b();

    void a();
}
