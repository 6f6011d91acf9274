package com.galmeto.base.utils;

/**
 * Helpers of the live video settings.
 */
public class TCUtils {

    /** A value of a 0..range scale brought to the 0..max scale of the beauty filter; e.g. (9, 100, 50) gives 4. */
    public static int filtNumber(int max, int range, int value) {
        return value * max / range;
    }
}
