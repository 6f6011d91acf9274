/*
 * Keeps a FIFO queue of items and a list of lanes. Each new item and each lane's finish calls
 * next, which gives queued items to free lanes in lane order.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues the items of its lanes and hands each to the first free lane.
 */
public class DanmuManager<T> {
    /**
     * Lane order sets priority: earlier lanes are offered items first.
     */
    private final List<DanmuChannel<T>> channels = new ArrayList<>();
    /**
     * Items wait here while every lane is busy.
     */
    private final ArrayDeque<T> queue = new ArrayDeque<>();

    public void addChannel(DanmuChannel<T> channel) {
        channels.add(channel);
    }

    protected void add(T item) {
        queue.add(item);
        // Items are queued before dispatch, so with a free lane the oldest waiting item shows
        // first.
        next();
    }

    /**
     * For example, with two lanes, the first busy and three items queued, only the second lane
     * takes one and two stay queued.
     */
    void next() {
        for (DanmuChannel<T> channel : channels) {
            if (queue.isEmpty()) {
                // Stops as soon as nothing is left, even if later lanes are free.
                return;
            }
            if (!channel.isBusy()) {
                channel.show(queue.poll());
            }
        }
    }
}
