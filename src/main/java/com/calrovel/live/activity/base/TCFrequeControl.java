package com.calrovel.live.activity.base;

import java.util.ArrayDeque;

/**
 * Lets an action through at most a number of times within a period, e.g. init(2, 1): two a
 * second; check() says whether one more may happen now and counts it if so.
 */
public class TCFrequeControl {
    private final ArrayDeque<Long> times = new ArrayDeque<>();
    private int counts;
    private long periodMillis;

    public void init(int counts, int seconds) {
        this.counts = counts;
        this.periodMillis = seconds * 1000L;
        times.clear();
    }

    public boolean check() {
        long now = android.os.SystemClock.uptimeMillis();
        while (!times.isEmpty() && now - times.peekFirst() >= periodMillis) {
            times.pollFirst();
        }
        if (times.size() >= counts) {
            return false;
        }
        times.addLast(now);
        return true;
    }
}
