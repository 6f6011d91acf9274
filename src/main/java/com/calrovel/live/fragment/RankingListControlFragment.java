/*
 * Hosts three leaderboard pages (consume, spend and family, each starting on its daily tab) in a
 * ViewPager with three text tabs and a back button that finishes the activity. Tab clicks and page
 * swipes both end in onPageChanged, which greys every tab and marks the current one. Page indexes
 * 0, 1 and 2 match tvStar, tvSpend and tvFamily.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.utils.MyOnPageChangeListener;

import java.util.ArrayList;

public class RankingListControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener {

	@BindView(R.id.tv_back)
	TextView tv_back;

	@BindView(R.id.tv_star)
	TextView tvStar;

	@BindView(R.id.tv_spend)
	TextView tvSpend;

	@BindView(R.id.tv_family)
	TextView tvFamily;

	@BindView(R.id.vp_rank_view_pager)
	ViewPager vp_rank_view_pager;

	private MyOnPageChangeListener pageListener;
	@SuppressLint("StaticFieldLeak") public static int currentPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rank_list_control, container, false);
		unbinder = ButterKnife.bind(this, view);
		initPages();
		return view;
	}

	/**
	 * Page order here fixes the indexes the tab clicks and onPageChanged rely on.
	 */
	private void initPages() {
		ArrayList<Fragment> fragmentsList = new ArrayList<>();

		RankingDetailsFragment consumeFragment = RankingDetailsFragment.newInstance("consume","daily");
		RankingDetailsFragment spendFragment = RankingDetailsFragment.newInstance("spend","daily");
		RankingDetailsFragment familyFragment = RankingDetailsFragment.newInstance("family","daily");
		fragmentsList.add(consumeFragment);
		fragmentsList.add(spendFragment);
		fragmentsList.add(familyFragment);
		tvStar.setOnClickListener(this);
		tvSpend.setOnClickListener(this);
		tvFamily.setOnClickListener(this);
		tv_back.setOnClickListener(this);

		pageListener = new MyOnPageChangeListener("RankingListControlFragment",this);
		pageListener.initIndicator(null, getActivity());
		vp_rank_view_pager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		vp_rank_view_pager.setCurrentItem(0);
		// Called directly because the listener is added only on the next line, so
		// setCurrentItem(0) never notifies it.
		pageListener.onPageSelected(0);
		vp_rank_view_pager.addOnPageChangeListener(pageListener);
	}

	/**
	 * Each tab resets colours, notifies the page listener, then moves the pager; the back button
	 * finishes the host activity.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.tv_star:
				resetTabColors();
				pageListener.onPageSelected(0);
				vp_rank_view_pager.setCurrentItem(0);
				break;
			case R.id.tv_spend:
				resetTabColors();
				pageListener.onPageSelected(1);
				vp_rank_view_pager.setCurrentItem(1);
				break;
			case R.id.tv_family:
				resetTabColors();
				pageListener.onPageSelected(2);
				vp_rank_view_pager.setCurrentItem(2);
				break;
			default:
				break;
		}
	}

	private void resetTabColors() {
		tvStar.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9a9a9a));
		tvSpend.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9a9a9a));
		tvFamily.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9a9a9a));
	}

	@Override
	public void onPageChanged(int position) {
		resetTabColors();
		if (position == 0) {
			tvStar.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
		} else if (position == 1) {
			tvSpend.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
		} else if (position == 2) {
			tvFamily.setTextColor(ContextCompat.getColor(getContext(), R.color.font_b));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
