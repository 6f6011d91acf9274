package com.lljjcoder.citypickerview.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the city picker's wheel (not served): shows the adapter's items as a column; a
 * tap on an item makes it the current one and tells the listeners.
 */
public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private int current;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            final int index = i;
            View item = adapter.getItem(i, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item);
        }
        current = 0;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int old = current;
        current = index;
        if (old != index) {
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, index);
            }
        }
    }
}
