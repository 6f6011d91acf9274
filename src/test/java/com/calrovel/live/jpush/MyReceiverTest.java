/*
 * Robolectric tests of the push receiver, reached by sending broadcasts through the application so
 * the manifest's receiver gets them. A notification broadcast carrying a room's live model must
 * post one notification, and its content intent must open the room and make the viewer a room
 * viewer. A custom message must show its text as a toast, finish an open screen, remove the cached
 * user and schedule an alarm that restarts at LoginActivity.
 */
package com.calrovel.live.jpush;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.LoginActivity;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import server.BackendServer;
import testutil.AppBRoom;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver, reached through the manifest as the push service's broadcasts reach it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyReceiverTest {
    private AppBRoom b;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A fresh room helper per test, for its server, anchor and viewer.
        b = new AppBRoom();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    private void push(String action, String key, String value) {
        // The value goes under the given key, and every broadcast carries the same notification
        // title extra.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(key, value)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "主播一号开播了"));
    }

    @Test
    public void liveNotificationOpensTheRoom() throws Exception {
        // The extra is the anchor's room as a live model, serialized with the server's Gson.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA,
                BackendServer.GSON.toJson(b.server.bRoom.liveModel(b.server.bRoom.room(b.anchor))));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 5 s for exactly one posted notification.
        Robo.waitFor(() -> shadowOf(notes).size() == 1, 5000);
        // Sending the content intent is what starts the room activity picked up next.
        shadowOf(notes).getAllNotifications().get(0).contentIntent.send();
        Intent opened = Robo.nextStarted(5000);
        assertEquals(NewRoomActivity.class.getName(), opened.getComponent().getClassName());
        // The room is launched from the started intent and must finish entering.
        AppBRoom.entered(b.open(opened));
        assertTrue(b.server.bRoom.room(b.anchor).viewers.contains(b.viewer.uid));
    }

    @Test
    public void customMessageSignsOutAndRestartsAtLogin() {
        Intent intent = new Intent(app, FragmentMgrActivity.class).putExtra("FRAGMENTNAME", "PublicNumberFragment")
                .putExtra("fragmentData", "1");
        // A screen is open before the push, so the test can check that the sign-out finishes it.
        FragmentMgrActivity open = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().get();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "账号已在别处登录");
        Robo.waitFor(() -> ShadowToast.shownToastCount() > 0, 5000);
        assertEquals("账号已在别处登录", ShadowToast.getTextOfLatestToast());
        assertTrue(open.isFinishing());
        // The cached user is gone after the sign-out.
        assertNull(CacheDataManager.getInstance().loadUser());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The restart is read from the saved intent of the alarm's PendingIntent.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
    }
}
