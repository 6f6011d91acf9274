/*
 * Shows the summary after a live broadcast ends, using values passed in the fragment arguments,
 * and closes the activity when the confirm button is tapped. onCreateView reads two strings and
 * two serialized models and passes them to showLiveSummary, which fills the views only when the
 * end-of-live model is present.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.LiveModel;

public class EndLiveFragment extends BaseFragment {

    /**
     * Becomes true once showLiveSummary has filled the views, and stays false when the arguments
     * or the end-of-live model are missing.
     */
    private boolean dataBound = false;

    @BindView(R.id.strLiveTime)
    TextView strLiveTime;
    @BindView(R.id.strCountTime)
    TextView strCountTime;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.strCoins)
    TextView strCoins;
    @BindView(R.id.todayCoins)
    TextView todayCoins;
    @BindView(R.id.maxMember)
    TextView maxMember;
    @BindView(R.id.watchPeople)
    TextView watchPeople;
    @BindView(R.id.str)
    TextView str;
    @BindView(R.id.strUid)
    TextView strUid;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_endlive, container, false);
        unbinder = ButterKnife.bind(this, v);
        // The fragment itself is the click listener, and onClick routes by view id.
        btnConfirm.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String liveTime = bundle.getString("liveTime");
            String watchCount = bundle.getString("watchCount");
            LiveModel liveModel = (LiveModel) bundle.getSerializable("liveModel");
            EndLiveModel endLiveModel = (EndLiveModel) bundle.getSerializable("endLiveModel");
            showLiveSummary(liveModel, endLiveModel, liveTime, watchCount);
        }

        return v;
    }


    private void showLiveSummary(LiveModel liveModel, EndLiveModel endLiveModel, String liveTime, String watchCount) {
        // In this branch liveModel supplies the cover, host uid and host name, and endLiveModel
        // supplies the remaining figures.
        if (endLiveModel != null) {
            strLiveTime.setText(liveTime);
            // Today's time span is turned into text with String.valueOf; the share count goes into
            // the todayCoins view and new fans into maxMember, so these view names do not match
            // their contents.
            strCountTime.setText(String.valueOf(endLiveModel.getTodayTimeSpan()));
            strCoins.setText(endLiveModel.getCurrentLiveGain());
            // Glide loads the cover into background, resized to 500 by 500.
            Glide.with(background.getContext()).load(liveModel.getCover()).override(500, 500).into(background);
            todayCoins.setText(endLiveModel.getShareNum());
            maxMember.setText(endLiveModel.getNewFans());
            watchPeople.setText(watchCount);
            strUid.setText(liveModel.getHost().getUid());
            str.setText(liveModel.getHost().getUsername());
            dataBound = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnConfirm:
                // Finishing is skipped when the fragment is no longer added or has no activity.
                if (isAdded() && getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
