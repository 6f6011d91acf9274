/*
 * Shows the agreement layout, and its back button closes the hosting activity.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.live.R;

/** The user agreement, as the start screen's link opens it. */
public class UserAgreementFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        return view;
    }

    /**
     * Back is the only view given this listener, so every click closes the hosting activity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        getActivity().finish();
    }
}
