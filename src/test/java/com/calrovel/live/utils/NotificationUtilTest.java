/*
 * Robolectric test that posts a notice through NotificationUtil with id 4, a title, a text, a
 * target activity and two key-value extras, then reads it back from the shadow
 * NotificationManager. It checks the title, and that the content intent opens TabMenuActivity with
 * both extras.
 */
package com.calrovel.live.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The push notices: a notice with its number as id, whose tap opens the screen with the extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NotificationUtilTest {

    @Test
    public void aNoticeOpensItsScreenWithTheExtras() {
        Context context = RuntimeEnvironment.getApplication();
        // The trailing strings are taken in pairs: chatRoomMsg maps to room and roomList maps to
        // rooms.
        NotificationUtil.showNotificationWithIntent(context, 4, "直播提醒", "主播开播了", TabMenuActivity.class,
                "chatRoomMsg", "room", "roomList", "rooms");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice is found under 4 only if the number passed in was used as its id.
        Notification notice = shadowOf(manager).getNotification(4);
        assertEquals("直播提醒", notice.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent the PendingIntent wraps, without sending it.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(TabMenuActivity.class.getName(), tap.getComponent().getClassName());
        // Read through getSerializableExtra, so any stored value equal to the string passes.
        assertEquals("room", tap.getSerializableExtra("chatRoomMsg"));
        assertEquals("rooms", tap.getSerializableExtra("roomList"));
    }
}
