/*
 * Hosts a ViewPager of three GuardianRankingFragment pages for the daily, week and month periods.
 * All three receive the same data string that was passed to newInstance. Tab taps and page swipes
 * lead to the same highlighting: resetTabs greys every tab, then the tab for the chosen index is
 * selected and colored red. MyOnPageChangeListener is called directly for the initial page and for
 * tab taps, and by the pager on swipes, which call back into onPageChanged. Views are bound in
 * onCreateView and released in onDestroyView.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.utils.MyOnPageChangeListener;

import java.util.ArrayList;

public class GuardianRankingControlFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.layout_bar)
    LinearLayout layoutBar;
    @BindView(R.id.mAbSlidingTabView)
    ViewPager mAbSlidingTabView;
    @BindView(R.id.tab_1)
    TextView tab1;
    @BindView(R.id.tab_2)
    TextView tab2;
    @BindView(R.id.tab_3)
    TextView tab3;
    @BindView(R.id.tab_4)
    TextView tab4;
    @BindView(R.id.iv_bottom_line)
    ImageView ivBottomLine;
    @BindView(R.id.L1)
    RelativeLayout L1;

    /**
     * Read from the "fragmentData" argument and forwarded unchanged to every ranking page, where
     * it becomes that page's user id.
     */
    private String data;
    public static int currentPage = 0;
    private MyOnPageChangeListener pageListener;


    /**
     * Stores the data string under "fragmentData", which onCreate reads back. Arguments are used
     * so the value is restored when the system recreates the fragment.
     */
    public static GuardianRankingControlFragment newInstance(String data) {
        GuardianRankingControlFragment guardianRankingControlFragment = new GuardianRankingControlFragment();
        Bundle args = new Bundle();
        args.putSerializable("fragmentData", data);
        guardianRankingControlFragment.setArguments(args);
        return guardianRankingControlFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, data stays null and null is passed on to the pages.
        if (arguments != null) {
            data = arguments.getString("fragmentData");
        }
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // If there is no activity or inflater, the method returns null without binding or building
        // any pages.
        if (getActivity() != null && inflater != null) {
            view = inflater.inflate(R.layout.fragment_guarding_control, container, false);
            // The Unbinder is kept in the field inherited from BaseFragment, and onDestroyView
            // releases it.
            unbinder = ButterKnife.bind(this, view);
            initPages();
        }
        return view;
    }

    private void initPages() {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        // The list order sets the page index (0 daily, 1 week, 2 month), and that index matches
        // tab1, tab2 and tab3 in onClick and onPageChanged. The pages are built anew each time the
        // view is created.
        GuardianRankingFragment upDayFragment = GuardianRankingFragment.newInstance(data, "daily");
        GuardianRankingFragment upWeekFragment = GuardianRankingFragment.newInstance(data, "week");
        GuardianRankingFragment upMonthFragment = GuardianRankingFragment.newInstance(data, "month");
        mFragmentList.add(upDayFragment);
        mFragmentList.add(upWeekFragment);
        mFragmentList.add(upMonthFragment);
        tab1.setText(R.string.str_rank_today);
        tab2.setText(R.string.str_rank_week);
        tab3.setText(R.string.str_rank_monthlyList);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        btnBack.setOnClickListener(this);

        // The listener gets this fragment as its callback target and the bottom-line image for its
        // indicator.
        pageListener = new MyOnPageChangeListener("GuardianRankingControlFragment", this);
        pageListener.initIndicator(ivBottomLine, getActivity());
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mAbSlidingTabView.setAdapter(pagerAdapter);
        // A limit of 2 keeps up to two pages on each side of the current page alive. From page 0,
        // pages 1 and 2 are both kept, so with three pages none of them is destroyed once created.
        mAbSlidingTabView.setOffscreenPageLimit(2);
        mAbSlidingTabView.setCurrentItem(0);
        // Called by hand because the listener is only added to the pager at the end of this
        // method, so setCurrentItem(0) above cannot notify it.
        pageListener.onPageSelected(0);

        tab1.setSelected(true);
        tab2.setSelected(false);
        tab3.setSelected(false);
        // Registered last, so the setup above does not fire page-change callbacks through it.
        mAbSlidingTabView.addOnPageChangeListener(pageListener);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's click handling runs before the tab switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // The back button finishes the whole hosting activity, not just this fragment.
                if (getActivity() != null)
                    getActivity().finish();
                break;
            case R.id.tab_1:
                // Each tab branch uses the same order: grey all tabs, notify the page listener,
                // move the pager, then select and color the tapped tab red.
                resetTabs();
                pageListener.onPageSelected(0);
                mAbSlidingTabView.setCurrentItem(0);

                tab1.setSelected(true);
                tab1.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
                break;
            case R.id.tab_2:
                resetTabs();
                pageListener.onPageSelected(1);
                mAbSlidingTabView.setCurrentItem(1);
                tab2.setSelected(true);
                tab2.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
                break;
            case R.id.tab_3:
                resetTabs();
                pageListener.onPageSelected(2);
                mAbSlidingTabView.setCurrentItem(2);
                tab3.setSelected(true);
                tab3.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
                break;
            case R.id.tab_4:
                resetTabs();
                pageListener.onPageSelected(3);
                mAbSlidingTabView.setCurrentItem(3);
                tab4.setSelected(true);
                tab4.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
                break;
            default:
                break;
        }

    }

    /**
     * 初始tab 为未选中状态
     */
    private void resetTabs() {
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);

        // Colors come from the context field inherited from BaseFragment, so this method needs the
        // fragment attached.
        tab1.setTextColor(ContextCompat.getColor(context, R.color.font_grey));
        tab2.setTextColor(ContextCompat.getColor(context, R.color.font_grey));
        tab3.setTextColor(ContextCompat.getColor(context, R.color.font_grey));
        tab4.setTextColor(ContextCompat.getColor(context, R.color.font_grey));
    }

    /**
     * Called back through MyOnPageChangeListener with the new page index. All tabs are reset, then
     * only the tab for that index is highlighted, so an index outside 0 to 3 leaves every tab
     * grey.
     */
    @Override
    public void onPageChanged(int position) {
        resetTabs();
        if (position == 0) {
            tab1.setSelected(true);
            tab1.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
        } else if (position == 1) {
            tab2.setSelected(true);
            tab2.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
        } else if (position == 2) {
            tab3.setSelected(true);
            tab3.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
        } else if (position == 3) {
            tab4.setSelected(true);
            tab4.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView and sets the bound view fields to null.
        unbinder.unbind();
    }

}
