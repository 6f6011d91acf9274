/*
 * Lists the field of each medal item given to newInstance, one plain row per item. newInstance
 * stores the kind and the items in the arguments, and onCreateView reads back only the items.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrovel.live.model.AchievementModel;

import java.util.ArrayList;

/**
 * One page of the user's medals: those of a kind ("1", "2", "3"), each by its name (field).
 */
public class AchievementListFragment extends Fragment {
    public static AchievementListFragment newInstance(String kind, ArrayList<AchievementModel.DataBean.MedalsItemsBean.ItemsBean> items) {
        AchievementListFragment fragment = new AchievementListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("kind", kind);
        arguments.putSerializable("items", items);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> names = new ArrayList<>();
        // Expects the arguments set by newInstance. The rows keep the list's order, so item 0
        // becomes the top row.
        for (AchievementModel.DataBean.MedalsItemsBean.ItemsBean item
                : (ArrayList<AchievementModel.DataBean.MedalsItemsBean.ItemsBean>) getArguments().getSerializable("items")) {
            names.add(item.getField());
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        return list;
    }
}
