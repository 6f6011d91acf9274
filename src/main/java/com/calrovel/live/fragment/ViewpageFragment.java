/*
 * Hosts an auto-scrolling banner carousel built from a list passed in the arguments. Tapping a
 * banner opens its link in WebActivity, tagged with the user string that is also read from the
 * arguments.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.ImagePagerAdapter;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.view.CarouselViewPager;

import java.util.ArrayList;

public class ViewpageFragment extends BaseFragment {

    @BindView(R.id.id_viewpager)
    CarouselViewPager idViewpager;

    /**
     * Empty by default, so the adapter still gets a list when no arguments were set.
     */
    private ArrayList<BannerModel> bannerList = new ArrayList<>();

    private String userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lunbo, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The click listener reads the userInfo field each time a banner is tapped, so the value
        // from the arguments is what gets sent.
        Bundle bundle = getArguments();
        if(bundle != null) {
            bannerList = bundle.getParcelableArrayList("fragmentData");
            userInfo = bundle.getString("userinfo");
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(), idViewpager, bannerList, new ImagePagerAdapter.setOnClickListener() {
            @Override
            public void onClick(BannerModel model) {
                WebTransportModel transportModel = new WebTransportModel();
                transportModel.url = model.getHref();
                transportModel.title = model.getTitle();
                transportModel.auid=userInfo;
                WebActivity.startWebActivity(getContext(), transportModel);
            }
        });
        // Keeps three pages on each side of the current one alive.
        idViewpager.setOffscreenPageLimit(3);
        idViewpager.setAdapter(adapter);
        idViewpager.setTimeOut(3);
        idViewpager.setHasData(true);
        idViewpager.startAutoScroll();

        return rootView;
    }

    /**
     * Inverted flag: true hides the pager and false shows it. It does nothing before binding or
     * after onDestroyView, when the field is null.
     */
    public void setViewVisible(boolean flag) {
        if (idViewpager != null) {
            idViewpager.setVisibility(flag ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
