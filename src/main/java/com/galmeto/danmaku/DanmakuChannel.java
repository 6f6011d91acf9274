package com.galmeto.danmaku;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * One lane of danmaku over the room: items wait in line and each shows in the lane's text view
 * for a while, then the next; the lane hides when the line is empty.
 */
public class DanmakuChannel<T> {
    /** How an item reads in the lane. */
    public interface Formatter<T> {
        CharSequence format(T item);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Queue<T> queue = new ArrayDeque<>();
    private final long showMillis;
    private TextView lane;
    private Formatter<T> formatter;
    private T current;
    private final Runnable next = this::showNext;

    public DanmakuChannel(TextView lane, long showMillis, Formatter<T> formatter) {
        this.lane = lane;
        this.showMillis = showMillis;
        this.formatter = formatter;
        lane.setVisibility(View.GONE);
    }

    public void add(T item) {
        queue.add(item);
        if (current == null) {
            showNext();
        }
    }

    /** The item in the lane now, or null. */
    public T getCurrent() {
        return current;
    }

    private void showNext() {
        if (lane == null) {
            return;
        }
        current = queue.poll();
        if (current == null) {
            lane.setVisibility(View.GONE);
            return;
        }
        lane.setText(formatter.format(current));
        lane.setVisibility(View.VISIBLE);
        handler.postDelayed(next, showMillis);
    }

    /** Empties the line and the lane. */
    public void clear() {
        handler.removeCallbacks(next);
        queue.clear();
        current = null;
        if (lane != null) {
            lane.setVisibility(View.GONE);
        }
    }

    public void stop() {
        clear();
    }

    /** Lets go of the lane's view; the channel shows nothing more. */
    public void release() {
        clear();
        lane = null;
        formatter = null;
    }
}
