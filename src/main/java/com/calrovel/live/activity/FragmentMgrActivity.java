package com.calrovel.live.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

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

    static {
        ALIASES.put("OfficialNoticeFragment", "SystemNavMsgFragment");
        ALIASES.put("GuardianRankingFragment", "GuardianRankingControlFragment");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        String name = getIntent().getStringExtra("FRAGMENTNAME");
        Fragment fragment = newFragment(name, getIntent().getExtras());
        if (fragment == null) {
            finish();
        } else if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getSupportFragmentManager(), name);
        } else {
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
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
