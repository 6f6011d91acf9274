/*
 * Hosts the room's horizontal pager inside NewRoomActivity, starting with a watch page and adding
 * the chat page once the user is in a room. init creates the NewChatLink and registers it as the
 * activity's chatRoomListener before any room data arrives. showLiveRoom and joinRoom give it room
 * data, append it as the second page only once, and switch the pager to it. The close button and
 * disableChatLink both lead to a room exit, through the activity or through the chat link.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.adapter.NewMyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.fragment.WatchFragment;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.StartLiveModel;
import com.calrovel.live.utils.DebugLogs;

import java.util.ArrayList;

//房间的布局
public class RoomFragment extends BaseFragment {
    private View view;
    private ViewPager viewPager;
    private NewMyFragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> list = new ArrayList<>();
    private NewRoomActivity activity;
    private Button close;
    /**
     * Public so other parts of the room screen, such as GiftViewFragment, can reach the chat link
     * through the activity.
     */
    public NewChatLink chatLink;
    private WatchFragment watchFragment;

    public RoomFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to a NewRoomActivity; any other host
        // throws ClassCastException.
        activity = (NewRoomActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_view, container, false);
        DebugLogs.log("init-->RoomFragment onCreateView");
        // init must run before intView, because the pager adapter is built from list, which init
        // fills with the watch page.
        init();
        intView();
        return view;
    }

    private void init() {
        chatLink = new NewChatLink();
        watchFragment = new WatchFragment();
        list.add(watchFragment);
        activity.chatRoomListener = chatLink;
    }

    private void intView() {
        viewPager = (ViewPager) view.findViewById(R.id.mAbSlidingTabView);
        close = (Button) view.findViewById(R.id.btn_Close);
        close.setOnClickListener(this);
        pagerAdapter = new NewMyFragmentPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // From API 21 the pager is pushed down by App.statusBarHeight, and its layout params are
        // replaced with wrap-content ones.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(0, App.statusBarHeight, 0, 0);
            viewPager.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showCloseButton() {
        if (close != null) {
            close.setVisibility(View.VISIBLE);
        }
    }

    public void hideCloseButton() {
        if (close != null) {
            close.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // If the activity reference is null it is only fetched again; an exit with exitRoom(false)
        // happens only when the reference was already set.
        if (v == close) {
            if (activity == null) {
                activity = (NewRoomActivity) getActivity();
            } else {
                activity.exitRoom(false);
            }
        }
    }

    public void sendWatchNotice(String message) {
        if (watchFragment != null) {
            watchFragment.showStartPanel(message);
        }
    }

    public void showLiveRoom(LiveModel liveModel, StartLiveModel model) {
        showCloseButton();
        if (chatLink != null) {
            // The entry model is built from the start-live data, with followed and manager set to
            // false.
            EntenModel enterModel = new EntenModel();
            enterModel.setFollowed(false);
            enterModel.setIsmanager(false);
            enterModel.setIsmanager(false);
            enterModel.setOnimg(model.getOnimg());
            enterModel.setAdorable(model.getAdorable());
            enterModel.setWapurl(model.getWapurl());
            enterModel.setVipLevel(model.getVip_level());
            enterModel.setSixrank(model.getSixrank());
            enterModel.setGifShellValue(model.getGifShellValue());
            chatLink.setRoomData(liveModel, enterModel);
            // The chat page is added at most once, so calling this again only refreshes room data
            // and the pager.
            if (!list.contains(chatLink)) {
                list.add(chatLink);
            }
            pagerAdapter.notifyDataSetChanged();
            // A list of more than one page means the chat page exists at position 1, after the
            // watch page.
            if (list.size() > 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }


    public void joinRoom(LiveModel liveModel, EntenModel model) {
        if (chatLink != null) {

            DebugLogs.log("joinRoomSuccess");
            chatLink.setRoomData(liveModel, model);
            // Unlike showLiveRoom, the pager is told to refresh only when the chat page is first
            // added.
            if (!list.contains(chatLink)) {
                list.add(chatLink);
                pagerAdapter.notifyDataSetChanged();
            }
            if (list.size() > 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }


    public void disableChatLink() {
        if (chatLink != null) {
            // The chat link leaves the room but stays in the pager list, so a later joinRoom
            // reuses the same page.
            chatLink.exitRoom(false);
        }
    }
}
