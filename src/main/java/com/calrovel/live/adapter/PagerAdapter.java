package com.calrovel.live.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrovel.live.model.LiveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the room pager, one empty frame per room; each page's id is its position, so the
 * screen can tell which page holds the room it plays.
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    private final List<LiveModel> rooms = new ArrayList<>();
    private final SparseArray<View> pages = new SparseArray<>();

    public PagerAdapter(List<LiveModel> rooms) {
        setData(rooms);
    }

    public void setData(List<LiveModel> rooms) {
        if (rooms != this.rooms) {
            this.rooms.clear();
            if (rooms != null) {
                this.rooms.addAll(rooms);
            }
        }
        notifyDataSetChanged();
    }

    /** Gives each page shown its position as id. */
    public void updatePages() {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setId(pages.keyAt(i));
        }
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        page.setId(position);
        pages.put(position, page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (pages.get(position) == object) {
            pages.remove(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
