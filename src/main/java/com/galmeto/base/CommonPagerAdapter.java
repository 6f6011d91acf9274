package com.galmeto.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their titles.
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public CommonPagerAdapter(List<? extends Fragment> fragments, FragmentManager fm, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
