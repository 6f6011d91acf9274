/*
 * Hosts a two-page ViewPager, with private chats at index 0 and call history at index 1. A radio
 * group mirrors the pager in both directions. A red dot is visible while the missed-call count in
 * SharedPreferencesTool is above zero, and that count is cleared whenever the call-history page is
 * viewed or refreshed. Each page change also notifies an optional OnPageChangedListener.
 */
package com.calrovel.live.peiliao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.fragment.BaseLazyFragment;
import com.calrovel.live.fragment.NewChatPrivateFragment;
import com.calrovel.live.utils.SharedPreferencesTool;

import java.util.ArrayList;

public class MessageFragment extends BaseLazyFragment implements ViewPager.OnPageChangeListener {
    private View rootView;
    @BindView(R.id.vp_message)
    ViewPager vp_message;
    @BindView(R.id.rg_message)
    RadioGroup rg_message;
    @BindView(R.id.rb_private)
    RadioButton rb_private;
    @BindView(R.id.rb_call_history)
    RadioButton rb_call_history;
    @BindView(R.id.iv_pot)
    ImageView iv_pot;
    MyFragmentPagerAdapter pagerAdapter;
    NewChatPrivateFragment privateChatFragment;
    CallHistoryFragment callHistoryFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message,container,false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only while visible: on the call-history page the missed count is cleared first, so
        // updateRedDot then hides the dot.
        if(!isHidden()){
            int currentItem = vp_message.getCurrentItem();
            if(currentItem==1){
                SharedPreferencesTool.clearUnMissedPhone(getActivity());
            }
            updateRedDot();
        }
    }

    /**
     * Optional; it stays null unless set, and onPageSelected checks for that.
     */
    OnPageChangedListener pageChangedListener;

    public void setOnPageChangedListener(OnPageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    public interface OnPageChangedListener{
        void onPageChanged();
    }

    /**
     * The order of the list fixes the page indexes (0 chats, 1 call history) that the radio
     * handler, onPageSelected, onResume and refreshCurrentPage all rely on; the child fragment
     * manager makes these pages belong to this fragment.
     */
    private void initViews() {
        ArrayList<Fragment> list = new ArrayList<>();
        callHistoryFragment = new CallHistoryFragment();
        privateChatFragment = new NewChatPrivateFragment();
        list.add(privateChatFragment);
        list.add(callHistoryFragment);

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), list);
        vp_message.setAdapter(pagerAdapter);
        // Clearing first ensures this fragment is registered only once as the page listener.
        vp_message.clearOnPageChangeListeners();
        vp_message.addOnPageChangeListener(this);


        rg_message.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setCurrentItem is called only when the page differs. This stops the loop where a
                // page change checks a radio button and the radio callback sets the same page
                // again.
                if(checkedId == rb_private.getId()){
                    if (vp_message.getCurrentItem() != 0) {
                        vp_message.setCurrentItem(0);
                    }
                }else if (checkedId == rb_call_history.getId()) {
                    if (vp_message.getCurrentItem() != 1) {
                        vp_message.setCurrentItem(1);
                    }
                }
            }
        });
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Notified on every page selection, before the page-specific work.
        if(pageChangedListener!=null){
            pageChangedListener.onPageChanged();
        }
        if(position == 0){
            updateRedDot();
            rb_private.setChecked(true);
        }else if(position == 1){
            SharedPreferencesTool.clearUnMissedPhone(getActivity());
            updateRedDot();
            rb_call_history.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Page 0 reloads chats and system messages; page 1 reloads history and clears the missed
     * count. The dot is updated afterwards, so it reflects that clearing.
     */
    public void refreshCurrentPage() {
        if (vp_message.getCurrentItem() == 0) {
            privateChatFragment.refreshChats();
            privateChatFragment.loadSystemMessages();
        } else {
            callHistoryFragment.loadHistory();
            SharedPreferencesTool.clearUnMissedPhone(getActivity());
        }
        updateRedDot();
    }

    public void updateRedDot() {
        if(SharedPreferencesTool.getUnMissedPhone(getActivity()) > 0){
            iv_pot.setVisibility(View.VISIBLE);
        }else{
            iv_pot.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the call-history fragment's connection popup; does nothing before initViews has
     * created that fragment.
     */
    public void refreshCallHistory() {
        if(callHistoryFragment != null){
            callHistoryFragment.dismissConnectPup();
        }
    }

    /**
     * Reports whether the call-history fragment's connection popup is showing, and false before
     * that fragment exists.
     */
    public boolean hasCallHistory() {
        return callHistoryFragment != null?callHistoryFragment.isConnectPupShowing():false;
    }
}
