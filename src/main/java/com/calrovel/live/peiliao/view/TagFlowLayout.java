package com.calrovel.live.peiliao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A flow of tags that the user selects by tapping, up to a maximum count; a tap on a selected tag
 * unselects it. Each change tells the listener the selected positions.
 */
public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selected = new LinkedHashSet<>();
    private int maxSelectCount = -1;
    private OnSelectListener listener;

    /** Told of the selected positions after each change. */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, tag);
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position, View tag) {
        if (selected.remove(position)) {
            tag.setSelected(false);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
            tag.setSelected(true);
        } else {
            return;
        }
        if (listener != null) {
            listener.onSelected(new LinkedHashSet<>(selected));
        }
    }
}
