/*
 * Shows four beauty panels, skin, shape, filter and mask, as pages of a ViewPager and keeps them
 * in step with a radio group. initPages builds one BeautyItemView per panel and adds their root
 * views as pages in that order. It then wires two listeners: a swipe checks the matching button,
 * and checking a button moves the pager to its page. The listeners call each other, but the chain
 * ends because checking the button that is already checked raises no new event. showRoot and
 * hideRoot show or hide the whole panel.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.fragment.FaceView.CustomerPageAdapter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.view.BeautyItemView;

import java.util.ArrayList;
import java.util.List;

public class BeautyFragment extends BaseLazyFragment {

	@BindView(R.id.rb_shape)
	RadioButton rbShape;
	@BindView(R.id.rb_skin)
	RadioButton rbSkin;
	@BindView(R.id.rb_filter)
	RadioButton rbFilter;
	@BindView(R.id.rb_mask)
	RadioButton rbMask;
	@BindView(R.id.rg_beauty)
	RadioGroup rgBeauty;
	@BindView(R.id.vp_beauty)
	ViewPager vpBeauty;
	@BindView(R.id.rl_root)
	RelativeLayout rlRoot;

	BeautyItemView skinView, shapeView, filterView, maskView;

	CustomerPageAdapter pagerAdapter;
	List<View> pageViews = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.beauty_fragment, container, false);
		unbinder = ButterKnife.bind(this, view);
		initPages();
		return view;
	}

	private void initPages() {
		// The index given to each BeautyItemView matches its page position: 0 skin, 1 shape, 2
		// filter, 3 mask. Both listeners below rely on this order.
		skinView = new BeautyItemView(getActivity(), 0);
		shapeView = new BeautyItemView(getActivity(), 1);
		filterView = new BeautyItemView(getActivity(), 2);
		maskView = new BeautyItemView(getActivity(), 3);
		// pageViews outlives the view, so it is cleared before a recreated view adds its pages
		// again; otherwise the pages would be duplicated.
		pageViews.clear();
		pageViews.add(skinView.getRootView());
		pageViews.add(shapeView.getRootView());
		pageViews.add(filterView.getRootView());
		pageViews.add(maskView.getRootView());

		pagerAdapter = new CustomerPageAdapter(getActivity(), pageViews);
		vpBeauty.setAdapter(pagerAdapter);

		vpBeauty.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				DebugLogs.log("onPageSelected" + position);
				// Positions outside 0 to 3 check nothing, since the pager holds only four pages.
				switch (position) {
					case 0:
						rgBeauty.check(rbSkin.getId());
						break;
					case 1:
						rgBeauty.check(rbShape.getId());
						break;
					case 2:
						rgBeauty.check(rbFilter.getId());
						break;
					case 3:
						rgBeauty.check(rbMask.getId());
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		rgBeauty.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				DebugLogs.log("onCheckedChanged-checkedId" + checkedId);
				if (checkedId == rbSkin.getId()) {
					vpBeauty.setCurrentItem(0);
				} else if (checkedId == rbShape.getId()) {
					vpBeauty.setCurrentItem(1);
				} else if (checkedId == rbFilter.getId()) {
					vpBeauty.setCurrentItem(2);
				} else if (checkedId == rbMask.getId()) {
					vpBeauty.setCurrentItem(3);
				}
			}
		});
		// Checked after both listeners are set, so if skin isn't already checked, the check
		// listener also moves the pager to page 0.
		rgBeauty.check(rbSkin.getId());
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}


	public void showRoot() {
		// Toggles only rlRoot's visibility; the pages and their state stay as they are.
		rlRoot.setVisibility(View.VISIBLE);
	}

	public void hideRoot() {
		rlRoot.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views; the listeners and pageViews are rebuilt when onCreateView runs
		// again.
		unbinder.unbind();
	}
}
