/*
 * Shows the honor tiers returned by the server as swipeable pages under a scrollable tab strip,
 * opening on the tier chosen by the caller. newInstance turns a tier title into a tab index kept
 * in the arguments. onCreateView reads that index and starts loadHonors, whose success callback
 * posts the parsed data to the fragment's handler under code 261. doHandler then rebuilds
 * honorList and titles and calls setupViews, which wires the pager and tabs, jumps to the saved
 * index and hides the loading dialog. The inner adapter reads both lists, so they must be filled
 * before it is created.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.ViphonorModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.view.LoadingDialog;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

public class MemberAriListControlFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    TextView tvBack;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View rootView;
    /**
     * Filled only after the server reply. titles is kept the same length and order as this list,
     * because the adapter counts pages from titles but builds them from honorList.
     */
    private List<ViphonorModel.ViphonorBean.HonorBean> honorList;
    private ViphonorModel viphonorModel;
    /**
     * Tab to open first, read from the arguments; stays 0 when none was given.
     */
    private int position;
    private ArrayList<String> titles = new ArrayList<>();

    public MemberAriListControlFragment() {

    }

    //选择第一个tab的位置

    public static MemberAriListControlFragment newInstance(String param1) {
        MemberAriListControlFragment fragment = new MemberAriListControlFragment();
        Bundle args = new Bundle();

        // A null or empty title stores no position, so onCreateView falls back to its default of
        // 0; this check also keeps indexOfTitle from receiving null.
        if (!TextUtils.isEmpty(param1)) {
            args.putInt("ARG_POSITION", indexOfTitle(param1));
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks the title for seven rank keywords in a fixed order and returns the index of the first
     * one it contains. For example, a title containing 公爵 gives 5, and a title containing none of
     * them gives 0, the same as the first keyword. The index is used directly as a pager position,
     * so it selects the intended page only if the server lists tiers in this same order.
     */
    public static int indexOfTitle(String title) {
        int index = 0;
        if (title.contains("骑士")) {
            index = 0;
        } else if (title.contains("男爵")) {
            index = 1;
        } else if (title.contains("子爵")) {
            index = 2;
        } else if (title.contains("伯爵")) {
            index = 3;
        } else if (title.contains("侯爵")) {
            index = 4;
        } else if (title.contains("公爵")) {
            index = 5;
        } else if (title.contains("君王")) {
            index = 6;
        }

        return index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_member_ari_conerol, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null)
            position = bundle.getInt("ARG_POSITION", 0);
        // Starts empty so that the size check in setupViews never sees null before the reply
        // arrives.
        honorList = new ArrayList<>();
        // The request is asynchronous: the view is returned at once with an empty pager, and setup
        // finishes when the handler delivers code 261.
        loadHonors();

        return rootView;
    }

    private void setupViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpage);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        tvBack = (TextView) rootView.findViewById(R.id.tv_back);
        // tvBack is found and gets its listener only here, so the back button responds only after
        // the honor list has loaded.
        tvBack.setOnClickListener(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(this);
        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager());
        // Tabs and pager are linked both ways: this listener moves the tab indicator when the user
        // swipes, and onTabSelected moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(myAdapter);
        viewPager.setAdapter(myAdapter);
        // Guards against an index past the loaded tiers; for example, position 6 with only 5 tiers
        // leaves the pager on page 0.
        if (position < honorList.size())
            viewPager.setCurrentItem(position);
        // Closes the dialog opened in loadHonors once the pages are in place.
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v==tvBack){
            getActivity().finish();
        }
    }

    private void loadHonors() {
        try {
            LoadingDialog.getInstance().show(getActivity());
            // Requests the tier data for the current user. If App.userInfo is null, reading uid
            // throws NullPointerException, which the catch below handles by closing the dialog.
            HttpAction.getInstance().queryAccount(AppConfig.newVipHonorUrl, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    CommonParseModel<ViphonorModel> model = (CommonParseModel<ViphonorModel>) JsonUtil.getInstance()
                            .fromJson(result, new TypeToken<CommonParseModel<ViphonorModel>>() {
                            }.getType());

                    // Only a parsed reply with a success code is forwarded; in any other case
                    // nothing is posted.
                    if (model != null && HttpFunction.isSuccessCode(model.code)) {
                        // Hands the data to doHandler through the handler under code 261, instead
                        // of touching views inside the callback.
                        handler.obtainMessage(261, model.data).sendToTarget();
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
            LoadingDialog.getInstance().dismiss();
        }

    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Skips the reply if the fragment is no longer attached, since setupViews needs the child
        // fragment manager and the activity.
        if (this.isAdded())
            switch (msg.what) {
                case 261:
                    try {
                        viphonorModel = (ViphonorModel) msg.obj;
                        if (honorList != null) {
                            honorList.clear();
                            // A null viphonor or honor list in the reply throws
                            // NullPointerException here; the catch below still closes the dialog.
                            honorList.addAll(viphonorModel.getViphonor().getHonor());
                        }
                        titles.clear();
                        for (ViphonorModel.ViphonorBean.HonorBean honorBean : honorList)
                            titles.add(honorBean.getHonor());
                        // Runs on each successful reply and creates a fresh adapter over the
                        // refreshed lists.
                        setupViews(rootView);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                    break;
            }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Pages are created through the child fragment manager. Each page holds one tier plus the
     * whole reply model.
     */
    private class MyAdapter extends FragmentPagerAdapter {


        private MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the full model along so that each page can compare its tier with the user's
            // current one.
            return MemberAriListFragment.newInstance(honorList.get(position), viphonorModel);
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }

}
