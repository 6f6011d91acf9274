package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.fragment.EditNameFargment;
import com.calrovel.live.fragment.FeedbackFragment;
import com.calrovel.live.fragment.MyGuardRankFragment;
import com.calrovel.live.utils.DebugLogs;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the fragment whose class name the FRAGMENTNAME extra gives; the intent's extras become the
 * fragment's arguments. A dialog fragment shows as a dialog over the host. A name that no fragment
 * of the app has closes the screen.
 */
public class FragmentMgrActivity extends BaseActivity {
    static final String[] FRAGMENT_PACKAGES = {
            "com.calrovel.live.fragment.",
            "com.calrovel.live.fragment.newChatRoom.",
            "com.calrovel.live.peiliao.fragment.",
    };
    /** Fragments that callers open under another name. */
    static final Map<String, String> ALIASES = new HashMap<>();
    /** Names that open their fragment on one "position" (the nickname or the sign editor). */
    static final Map<String, Integer> POSITIONS = new HashMap<>();

    static {
        ALIASES.put("OfficialNoticeFragment", "SystemNavMsgFragment");
        ALIASES.put("GuardianRankingFragment", "GuardianRankingControlFragment");
        ALIASES.put("MemberAristocratFragment", "MemberAriListControlFragment");
        ALIASES.put("EditNameFargment1", "EditNameFargment");
        POSITIONS.put("EditNameFargment", 1);
        POSITIONS.put("EditNameFargment1", 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        String name = getIntent().getStringExtra("FRAGMENTNAME");
        Fragment fragment = savedInstanceState != null
                ? getSupportFragmentManager().findFragmentById(container.getId())
                : newFragment(name, getIntent().getExtras());
        if (fragment instanceof EditNameFargment || fragment instanceof FeedbackFragment) {
            setContentView(withSubmit(container, fragment));
        } else {
            setContentView(container);
        }
        if (savedInstanceState != null) {
            return;
        }
        if (fragment == null) {
            finish();
        } else if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getSupportFragmentManager(), name);
        } else {
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
    }

    /** The editors hosted here are sent by the host's bar: "保存" / "提交" above the fragment. */
    private View withSubmit(FrameLayout container, final Fragment fragment) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView menu = new TextView(this);
        menu.setId(R.id.menu);
        menu.setText(fragment instanceof FeedbackFragment ? R.string.me_submit : R.string.me_save);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof EditNameFargment) {
                    ((EditNameFargment) fragment).submitEdit();
                } else {
                    ((FeedbackFragment) fragment).submitFeedback();
                }
            }
        });
        page.addView(menu);
        page.addView(container, new LinearLayout.LayoutParams(-1, -1));
        return page;
    }

    /** Results of requests the hosted fragment started through this activity reach it too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** The app's fragment of that simple class name, with the arguments; null when there is none. */
    public static Fragment newFragment(String name, Bundle arguments) {
        if (name == null) {
            return null;
        }
        // A screen of a factory's arguments.
        if (name.equals("MyGuardRankFragment") && arguments != null) {
            return MyGuardRankFragment.newInstance(arguments.getString("fragmentData"));
        }
        if (POSITIONS.containsKey(name) && arguments != null) {
            arguments.putInt("position", POSITIONS.get(name));
        }
        if (ALIASES.containsKey(name)) {
            name = ALIASES.get(name);
        }
        for (String pkg : FRAGMENT_PACKAGES) {
            try {
                Fragment fragment = (Fragment) Class.forName(pkg + name).newInstance();
                fragment.setArguments(arguments);
                return fragment;
            } catch (ClassNotFoundException e) {
                // not in this package
            } catch (ReflectiveOperationException | ClassCastException e) {
                DebugLogs.error("cannot host " + name + ": " + e);
                return null;
            }
        }
        DebugLogs.error("no fragment " + name);
        return null;
    }
}
