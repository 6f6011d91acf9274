package testutil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;

import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.Users;

import static org.robolectric.Shadows.shadowOf;

/** Program B's me pages in tests: a signed-in user, the fragment hosts, the results they send. */
public final class BMe {
    private BMe() {
    }

    /** The phone's user signed in, as the app and its IM session. */
    public static Users.User signIn(BackendServer server, String phone) {
        Users.User user = AppB.saveUser(server, phone);
        App.setUser(CacheDataManager.getInstance().loadUser());
        TCLoginMgr.getInstance().login(App.user.uid, App.user.sig);
        return user;
    }

    /** The fragment host showing the named fragment. */
    public static FragmentActivity host(Class<? extends FragmentMgrActivity> host, String name) {
        return (FragmentActivity) Robo.launch(new Intent(RuntimeEnvironment.getApplication(), host).putExtra("FRAGMENTNAME", name));
    }

    /** The next screen the app starts, shown. */
    public static Activity next() {
        return Robo.launch(Robo.nextStarted(5000));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /** Answers the request the activity started last with the result. */
    public static void answer(Activity activity, int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
    }
}
