package com.lljjcoder.citypickerview.widget.wheel;

/** Replacement for the city picker's wheel (not served): told when the wheel's item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
