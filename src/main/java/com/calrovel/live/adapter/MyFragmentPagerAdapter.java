/*
 * Serves a caller-owned fragment list to a ViewPager. Pages that leave the window are hidden with
 * a transaction instead of detached, and are shown again when the pager instantiates them.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager rebuild all
 * pages, and the base class finds the existing fragments by tag.
 */
package com.calrovel.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (fragments.size() > position) {
            fragment = fragments.get(position);// 从集合中缓存的fragment中拿出
            if (fragment != null) {
                return fragment;
            }
        }
        // A position past the end pads the list with nulls until it is in range, and null is
        // returned. With two fragments and position 4, three nulls are added, the list size
        // becomes 5, and getCount grows with it.
        while (position >= fragments.size()) {
            fragments.add(null);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets this run after the host has saved its state, where a plain
        // commit would throw.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The fragment is looked up by position, so the list must still hold that index when the
        // page is destroyed. super is not called, so the fragment stays attached and is only
        // hidden.
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
