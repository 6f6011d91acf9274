package com.lljjcoder.citypickerview.widget.wheel.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Replacement for the city picker's wheel adapter (not served): one text row per item. */
public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int textColor = 0xFF585858;
    private int textSize = 18;
    private int padding;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getItemsCount() {
        return items.length;
    }

    public View getItem(int index, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setText(String.valueOf(items[index]));
        text.setTextColor(textColor);
        text.setTextSize(textSize);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }
}
