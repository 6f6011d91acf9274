/*
 * Robolectric tests of the keep-alive services that wake one another. Starting the app starts
 * AwakeService; creating it starts the ":gray" service when that process is absent, registers a
 * screen-off receiver and sets a repeating alarm. The alarm starts WakeNotifyService, which starts
 * the gray service, which starts AwakeService again. The binder AwakeService returns stops or
 * starts the gray service by transaction code. When the gray process is already listed as running,
 * creating AwakeService starts nothing.
 */
package com.calrovel.live.peiliao;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;

import com.calrovel.live.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keep-alive: the services that wake one another, started with the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AwakeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the next entry from the shadow's queue of started services, so each call consumes one
     * and the checks must follow start order. It returns null once the queue is empty.
     */
    private String nextService() {
        Intent next = shadowOf(app).getNextStartedService();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appStartsTheServicesAndTheirAlarmWakesThemAgain() throws Exception {
        // App startup has already queued AwakeService before the test body runs.
        assertEquals(AwakeService.class.getName(), nextService());
        IBinder binder = Robolectric.buildService(AwakeService.class).create().get().onBind(new Intent());
        // the service runs in the foreground, which the SDK the manifest targets asks a permission for
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.FOREGROUND_SERVICE));
        // the ":gray" process is not running, so its service is started
        assertEquals(WakeReceiver.WakeGrayInnerService.class.getName(), nextService());
        // A receiver for screen-off is registered by this point.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats every 60000 ms, one minute.
        assertEquals(60000L, alarm.getIntervalMs());
        alarm.operation.send();
        // Runs the main looper so the alarm's broadcast reaches its receiver.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(WakeReceiver.WakeNotifyService.class.getName(), nextService());
        // Runs onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(WakeReceiver.WakeNotifyService.class).create().startCommand(0, 1);
        assertEquals(WakeReceiver.WakeGrayInnerService.class.getName(), nextService());
        Robolectric.buildService(WakeReceiver.WakeGrayInnerService.class).create();
        assertEquals(AwakeService.class.getName(), nextService());

        // the binder's codes: 2 stops the ":gray" service, 1 starts it
        Parcel data = Parcel.obtain();
        // The interface token is written first; the same parcel is rewound with setDataPosition(0)
        // for the second transaction.
        data.writeInterfaceToken("com.service.demo.StrongService");
        binder.transact(2, data, Parcel.obtain(), 0);
        assertEquals(WakeReceiver.WakeGrayInnerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        data.setDataPosition(0);
        binder.transact(1, data, Parcel.obtain(), 0);
        assertEquals(WakeReceiver.WakeGrayInnerService.class.getName(), nextService());
    }

    @Test
    public void runningProcessesAreNotStartedAgain() {
        ActivityManager.RunningAppProcessInfo gray = new ActivityManager.RunningAppProcessInfo();
        // The gray process is recognized by the package name followed by ":gray".
        gray.processName = app.getPackageName() + ":gray";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(gray));
        // Drops the services queued by app startup, so only those started by this create are seen.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(AwakeService.class).create();
        assertNull(nextService());
    }
}
