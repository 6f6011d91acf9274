/*
 * Supplies the emoji pager with a single page, a FaceFragment wired to the EditText it types into,
 * and keeps live fragments by position so destroyed pages are dropped.
 */
package com.calrovel.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrovel.live.fragment.FaceView.FaceFragment;

public class EmotionAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the fragment last created for each position; destroyItem removes the entry, so only
     * pages the adapter still keeps appear here.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private EditText editText;

    public EmotionAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // With getCount fixed at 1, only position 0 is ever requested; any other position would
        // store and return null.
        Fragment item = null;
        switch (position) {
            case 0:
                // The EditText is read when the fragment is created, so setEditText must be called
                // before the pager first requests this page; a later call does not reach an
                // existing FaceFragment.
                item = new FaceFragment();
                ((FaceFragment) item).setEditText(editText);
                break;
                 }
        fragments.put(position, item);
        return item;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments.indexOfKey(position) >= 0) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = "经典";

        return tabTitle;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
