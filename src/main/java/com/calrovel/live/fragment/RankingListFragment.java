/*
 * Shows a four-page ranking screen in which every page is a detail list for the same ranking
 * category, split by period: daily, week, month and total. The category comes from the "position"
 * argument in onCreate, so it must be set before onCreateView calls setupTabs to build the pages.
 * Four tab labels above the pager mirror the current page. Swiping reaches pageChangeListener
 * through the pager, and a tab tap runs resetTabs, moves the pager and calls the same listener
 * directly, so both routes share one styling path. Bound views exist only between bind in
 * onCreateView and unbind in onDestroyView.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 排行榜
 */
public class RankingListFragment extends BaseFragment {
    @BindView(R.id.iv_bottom_line)
    ImageView ivBottomLine;
    @BindView(R.id.tab_1)
    TextView tab1;
    @BindView(R.id.tab_2)
    TextView tab2;
    @BindView(R.id.tab_3)
    TextView tab3;
    @BindView(R.id.tab_4)
    TextView tab4;
    @BindView(R.id.mAbSlidingTabView)
    ViewPager mAbSlidingTabView;
    @BindView(R.id.L1)
    RelativeLayout L1;

    /**
     * Ranking category handed to every page. It is "recharge" when the arguments lack the
     * "position" key or map it to null, and stays null when the fragment has no arguments bundle
     * at all.
     */
    private String rankPosition;

    /**
     * The one place that styles the tabs for a page index. The chosen tab gets the selected state,
     * the btn_click_bg_ffffff drawable and font_b text, and the other three get a transparent
     * background and white text. Indices outside 0..3 change nothing.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Scroll progress is ignored; tabs are restyled only once a page is selected.
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                tab1.setSelected(true);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(false);

                tab1.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_click_bg_ffffff));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tab4.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

                tab1.setTextColor(ContextCompat.getColor(context, R.color.font_b));
                tab2.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab3.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab4.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (arg0 == 1) {
                tab1.setSelected(false);
                tab2.setSelected(true);
                tab3.setSelected(false);
                tab4.setSelected(false);

                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tab2.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_click_bg_ffffff));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tab4.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

                tab1.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab2.setTextColor(ContextCompat.getColor(context, R.color.font_b));
                tab3.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab4.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (arg0 == 2) {
                tab1.setSelected(false);
                tab2.setSelected(false);
                tab3.setSelected(true);
                tab4.setSelected(false);

                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tab3.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_click_bg_ffffff));
                tab4.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

                tab1.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab2.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab3.setTextColor(ContextCompat.getColor(context, R.color.font_b));
                tab4.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (arg0 == 3) {
                tab1.setSelected(false);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(true);

                tab1.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tab2.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tab3.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tab4.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.btn_click_bg_ffffff));

                tab1.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab2.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab3.setTextColor(ContextCompat.getColor(context, R.color.white));
                tab4.setTextColor(ContextCompat.getColor(context, R.color.font_b));

            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no bundle was set, hence the check below.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            rankPosition = bundle.getString("position", "recharge");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_rank_list, container, false);
        // Binding must come before setupTabs, which touches the tab fields. The unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setupTabs();
        return view;
    }

    private void setupTabs() {
        ArrayList<Fragment> items = new ArrayList<>();
        // The order of the list fixes what each index means: 0 daily, 1 week, 2 month, 3 total.
        // tab1..tab4, onPageSelected and onClick all assume this mapping.
        RankingDetailsFragment rankingFragment1 = RankingDetailsFragment.newInstance(rankPosition, "daily");
        RankingDetailsFragment rankingFragment2 = RankingDetailsFragment.newInstance(rankPosition, "week");
        RankingDetailsFragment rankingFragment3 = RankingDetailsFragment.newInstance(rankPosition, "month");
        RankingDetailsFragment rankingFragment4 = RankingDetailsFragment.newInstance(rankPosition, "total");
        items.add(rankingFragment1);
        items.add(rankingFragment2);
        items.add(rankingFragment3);
        items.add(rankingFragment4);

        tab1.setText(getString(R.string.str_rank_today));
        tab2.setText(getString(R.string.str_rank_week));
        tab3.setText(getString(R.string.str_rank_monthlyList));
        tab4.setText(getString(R.string.str_rank_total));

        //设置tab的监听事件
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);

        // The child fragment manager is used because the pages are nested inside this fragment.
        MyFragmentPagerAdapter viewPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), items);
        mAbSlidingTabView.setAdapter(viewPagerAdapter);
        // The listener is not registered yet at this point, so this selection of the first page
        // produces no callback.
        mAbSlidingTabView.setCurrentItem(0);

        tab1.setSelected(true);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);

        // The listener is added only after the initial page is set. The explicit call below then
        // applies the full first-page styling, including the background and text colours that the
        // flags above do not set.
        mAbSlidingTabView.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(0);
    }

    /**
     * resetTabs clears the selection flags and text colours first. onPageSelected then restyles all
     * four tabs, including backgrounds, also when the tapped tab is already the current page.
     */
    @Override
    public void onClick(View view) {
        // Each case resets, moves the pager and restyles. When the page actually changes, the
        // pager also calls the listener, so styling may run twice for one tap; it sets the same
        // values both times.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tab_1:
                resetTabs();
                mAbSlidingTabView.setCurrentItem(0);
                pageChangeListener.onPageSelected(0);
                break;
            case R.id.tab_2:
                resetTabs();
                mAbSlidingTabView.setCurrentItem(1);
                pageChangeListener.onPageSelected(1);
                break;
            case R.id.tab_3:
                resetTabs();
                mAbSlidingTabView.setCurrentItem(2);
                pageChangeListener.onPageSelected(2);
                break;
            case R.id.tab_4:
                resetTabs();
                mAbSlidingTabView.setCurrentItem(3);
                pageChangeListener.onPageSelected(3);
                break;
        }
    }

    /**
     * Backgrounds are left unchanged here, so resetTabs alone leaves the old tab's drawable in
     * place until onPageSelected replaces it.
     */
    private void resetTabs() {
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        tab1.setTextColor(ContextCompat.getColor(context, R.color.white));
        tab2.setTextColor(ContextCompat.getColor(context, R.color.white));
        tab3.setTextColor(ContextCompat.getColor(context, R.color.white));
        tab4.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The next onCreateView binds again, and its setupTabs
        // creates a fresh set of pages and a new adapter.
        unbinder.unbind();
    }
}
