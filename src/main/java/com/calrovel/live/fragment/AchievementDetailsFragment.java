/*
 * Shows, in a bare TextView, how many medal items are in the DataBean given to newInstance. The
 * bean travels in the fragment arguments under "data", which onCreateView reads back.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.model.AchievementModel;

/**
 * The summary page of the user's medals: how many there are.
 */
public class AchievementDetailsFragment extends Fragment {
    public static AchievementDetailsFragment newInstance(AchievementModel.DataBean data) {
        AchievementDetailsFragment fragment = new AchievementDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", data);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AchievementModel.DataBean data = (AchievementModel.DataBean) getArguments().getSerializable("data");
        TextView text = new TextView(getContext());
        // Falls back to 0 when no bean or no medalsItems came. Otherwise it shows the size of the
        // item list, so 4 items show "4".
        text.setText(String.valueOf(data == null || data.getMedalsItems() == null ? 0 : data.getMedalsItems().getItems().size()));
        return text;
    }
}
