package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player (a vector animation renderer, not served): a parsed animation, known
 * by its source and length; nothing is drawn.
 */
public class SVGAVideoEntity {
    /** Frames per second and frames of every animation the stand-in "parses". */
    static final int FPS = 20;
    static final int FRAMES = 40;
    final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }
}
