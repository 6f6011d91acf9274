package com.calrovel.live.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.calrovel.live.utils.DebugLogs;

/**
 * Hosts the fragment whose class name the FRAGMENTNAME extra gives, over a see-through window; the
 * intent's extras become the fragment's arguments. A name that no fragment of the app has closes
 * the screen.
 */
public class FragmentTransparentActivtiy extends BaseActivity {
    static final String[] FRAGMENT_PACKAGES = {
            "com.calrovel.live.fragment.",
            "com.calrovel.live.fragment.newChatRoom.",
            "com.calrovel.live.peiliao.fragment.",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = newFragment(getIntent().getStringExtra("FRAGMENTNAME"), getIntent().getExtras());
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
    }

    /** The app's fragment of that simple class name, with the arguments; null when there is none. */
    static Fragment newFragment(String name, Bundle arguments) {
        if (name == null) {
            return null;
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
