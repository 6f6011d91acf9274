/*
 * Wraps an upstream Observable in takeUntil on a filtered lifecycle-event stream, so only the
 * single event given at construction ends it and other events pass by.
 */
package com.galmeto.base;

import android.arch.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Ends a stream when its screen reaches the given lifecycle event.
 */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {
    private final Observable<Lifecycle.Event> lifecycle;
    private final Lifecycle.Event event;

    public LifecycleTransformer(Observable<Lifecycle.Event> lifecycle, Lifecycle.Event event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // The first matching event completes downstream and disposes upstream; if the lifecycle
        // stream completes without it, the stream runs on.
        return upstream.takeUntil(lifecycle.filter(e -> e == event));
    }
}
