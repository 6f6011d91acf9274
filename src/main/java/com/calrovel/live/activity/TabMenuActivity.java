package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.PrivateChatListFragment;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.fragment.SignFragment;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.DebugLogs;
import com.tencent.TIMMessage;

/**
 * The main screen: the room, active and me tabs, each showing its fragment; the rank tab opens the
 * rank page in its own screen (as the home page does, since the page's back mark closes its host),
 * and the centre button starts the user's live. The active tab's dot counts the unread private
 * messages, and a chat picked in its list opens in the chat screen. The bind-phone bar shows while
 * the user has no phone number.
 */
public class TabMenuActivity extends BaseActivity implements TCPrivateChatMgr.C2CListener,
        PrivateChatListFragment.PrivateChatListListener {
    /** The fragment each tab shows (by the name the fragment hosts use), in tab order; none for the live button. */
    static final String[] TAB_FRAGMENTS = {
            "HomeTabFragment", "RankingListControlFragment", null, "PrivateChatListFragment", "MeFragment",
    };

    ImageView closeLayout;
    Button btnBinding;
    LinearLayout bindPhone;
    ImageView home;
    TextView ivTabRoom;
    RelativeLayout layoutRoom;
    ImageView rank;
    TextView ivTabRank;
    LinearLayout layoutRank;
    ImageView imgLive;
    LinearLayout layoutLive;
    ImageView active;
    TextView ivTabActive;
    RelativeLayout layoutActive;
    ImageView me;
    TextView ivTabMe;
    RelativeLayout layoutPeople;
    TextView tvMissedMessagePot;

    private final Fragment[] pages = new Fragment[TAB_FRAGMENTS.length];
    private View[] tabs;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_menu);
        unbinder = ButterKnife.bind(this);
        tabs = new View[]{layoutRoom, layoutRank, layoutLive, layoutActive, layoutPeople};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        closeLayout.setOnClickListener(this);
        btnBinding.setOnClickListener(this);
        boolean hasPhone = App.user != null && App.user.cellphone != null && !App.user.cellphone.isEmpty();
        bindPhone.setVisibility(hasPhone ? View.GONE : View.VISIBLE);
        TCPrivateChatMgr.getInstance().addC2CListener(this);
        select(0);
        offerSignIn();
    }

    /** The first start of a day offers the daily sign-in. */
    private void offerSignIn() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(SharedPreferencesTool.getString2(this, "LastLoginTime", "LoginTime"))) {
            SignFragment sign = new SignFragment();
            sign.setLoginTime(today);
            sign.show(getSupportFragmentManager(), "SignFragment");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMissedMessages();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == closeLayout) {
            bindPhone.setVisibility(View.GONE);
        } else if (v == btnBinding) {
            Intent intent = new Intent(this, FragmentTransparentActivtiy.class);
            intent.putExtra("FRAGMENTNAME", "PhoneBindFragment");
            startActivity(intent);
        } else if (v == layoutRank) {
            Intent intent = new Intent(this, FragmentTransparentActivtiy.class);
            intent.putExtra("FRAGMENTNAME", TAB_FRAGMENTS[1]);
            startActivity(intent);
        } else if (v == layoutLive) {
            NewRoomActivity.startWithAvRoomId(this, App.user.uid);
        } else {
            for (int i = 0; i < tabs.length; i++) {
                if (v == tabs[i]) {
                    select(i);
                }
            }
        }
    }

    /** Shows the tab's fragment: a dialog fragment over the screen, any other in place of the last. */
    void select(int index) {
        Fragment page = pages[index];
        if (page == null) {
            Bundle arguments = new Bundle();
            arguments.putString("peer", App.user.uid);
            arguments.putString("userName", App.user.nickname);
            arguments.putString("faceUrl", App.user.avatar);
            page = FragmentMgrActivity.newFragment(TAB_FRAGMENTS[index], arguments);
            if (page == null) {
                DebugLogs.error("tab " + index + " has no fragment yet");
                return;
            }
            pages[index] = page;
            if (page instanceof PrivateChatListFragment) {
                ((PrivateChatListFragment) page).setListener(this);
            }
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        if (page instanceof DialogFragment) {
            if (!page.isAdded()) {
                ((DialogFragment) page).show(getSupportFragmentManager(), TAB_FRAGMENTS[index]);
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(pages[current]);
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(R.id.tab_content, page, TAB_FRAGMENTS[index]);
        }
        transaction.commitNow();
        current = index;
    }

    @Override
    public void onNewMessage(TIMMessage message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMissedMessages();
            }
        });
    }

    @Override
    public void onChatSelected(PrivateChatListModel model) {
        Intent intent = new Intent(this, FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "FullScreenChatFragment");
        intent.putExtra("position", model);
        startActivity(intent);
    }

    @Override
    public void onClose() {
    }

    private void showMissedMessages() {
        long unread = TCPrivateChatMgr.getInstance().getUnreadCount();
        tvMissedMessagePot.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        tvMissedMessagePot.setText(unread >= 100 ? "99+" : String.valueOf(unread));
    }

    @Override
    protected void onDestroy() {
        TCPrivateChatMgr.getInstance().removeC2CListener(this);
        super.onDestroy();
    }
}
