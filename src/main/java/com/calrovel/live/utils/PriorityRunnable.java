/*
 * Wraps a Runnable with a RenderScript.Priority, using NORMAL when null is given, so
 * PausableThreadPoolExecutor's queue can order it.
 */
package com.calrovel.live.utils;

import android.renderscript.RenderScript;

public class PriorityRunnable implements Runnable {

    /**
     * Package-private; PausableThreadPoolExecutor.execute sets it.
     */
    long sequence;
    public final RenderScript.Priority priority;
    private final Runnable runnable;

    public PriorityRunnable(RenderScript.Priority priority, Runnable runnable) {
        this.priority = priority == null ? RenderScript.Priority.NORMAL : priority;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        runnable.run();
    }

}
