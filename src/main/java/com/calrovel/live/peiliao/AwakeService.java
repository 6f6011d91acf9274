package com.calrovel.live.peiliao;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Utility;
import com.service.demo.StrongService;

/**
 * Schedules a repeating "com.calrovel.gray" broadcast, listens for screen on/off, and starts
 * WakeReceiver.WakeGrayInnerService when the ":gray" process is not running.
 */
public class AwakeService extends Service {
    private StrongService strongService = new StrongService.Stub() {
        @Override // com.service.demo.StrongService
        public void startTask() throws RemoteException {
            // startTask stops WakeReceiver.WakeGrayInnerService, and stopTask below is the one
            // that starts it.
            Intent intent = new Intent(AwakeService.this.getBaseContext(), WakeReceiver.WakeGrayInnerService.class);
            AwakeService.this.getBaseContext().stopService( intent );
        }

        @Override // com.service.demo.StrongService
        public void stopTask() throws RemoteException {
            // startGrayService calls this method to bring the ":gray" process up.
            Intent intent = new Intent(AwakeService.this.getBaseContext(), WakeReceiver.WakeGrayInnerService.class);
            AwakeService.this.getBaseContext().startService( intent );
        }
    };

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Bound clients get this same stub, so they drive the same start and stop of the inner
        // service.
        return (IBinder) this.strongService;
    }

    public static void start(Context context) {
        context.startService( new Intent(context, AwakeService.class) );
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        DebugLogs.logInfo( "--------onCreate------->" + this );

        AlarmManager alarmManager = (AlarmManager) getSystemService( Context.ALARM_SERVICE );
        Intent intentAlarm = new Intent();
        intentAlarm.setAction( "com.calrovel.gray" );
        // Request code 6666 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every
        // onCreate, so cancel removes an alarm set by an earlier instance.
        PendingIntent pi = PendingIntent.getBroadcast( this, 6666, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT );
        if (alarmManager != null) {
            alarmManager.cancel( pi );//先取消之前的
            // First fires at once, then about every 60000 ms. It is inexact, so the system may
            // batch deliveries, and RTC_WAKEUP wakes the device.
            alarmManager.setInexactRepeating( AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60000L, pi );
        }
        ScreenBroadcastListener listener = new ScreenBroadcastListener( this );
        // On a new listener this does nothing because registered starts false. Registration
        // happens inside setScreenStateListener.
        listener.unregister();
        listener.setScreenStateListener( new ScreenBroadcastListener.ScreenStateListener() {
            @Override // com.calrovel.live.peiliao.ScreenBroadcastListener.ScreenStateListener
            public void onScreenOn() {
                DebugLogs.logDebug( "BackgroundActivity  ---onScreenOn" );
            }

            @Override // com.calrovel.live.peiliao.ScreenBroadcastListener.ScreenStateListener
            public void onScreenOff() {
                DebugLogs.logDebug( "BackgroundActivity  ---onScreenOff" );
            }
        } );
        startGrayService();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogs.logInfo( "--------onStartCommand------->" + this );
        // Both branches call startForeground with id -1001 and an empty Notification. From API 18,
        // GrayInnerService is also started, and it stops itself at once.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground( -1001, new Notification() );
        } else {
            startService( new Intent( this, GrayInnerService.class ) );
            startForeground( -1001, new Notification() );
        }
        // 1 is START_STICKY: the system recreates the service after killing it, without
        // redelivering the intent.
        return 1;
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        DebugLogs.logInfo( "--------onDestroy------->" + this );
    }

    // 若":gray"进程未运行则通过StrongService启动它
    private void startGrayService() {
        try {
            // The process is matched by name, which is the package name plus ":gray".
            if (!Utility.isProcessRunning( this, getPackageName() + ":gray" )) {
                this.strongService.stopTask();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Service, android.content.ComponentCallbacks2
    public void onTrimMemory(int level) {
        // Every trim level, whatever its value, retries starting the ":gray" process.
        startGrayService();
    }

    /**
     * Started only from onStartCommand on API 18 and up. It stops itself on every start, and
     * binding throws.
     */
    public static class GrayInnerService extends Service {
        @Override // android.app.Service
        public void onCreate() {
            super.onCreate();
        }

        @Override // android.app.Service
        public int onStartCommand(Intent intent, int flags, int startId) {
            DebugLogs.logInfo( "--------onStartCommand----------?" + this );
            stopSelf();
            return super.onStartCommand( intent, flags, startId );
        }

        @Override // android.app.Service
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException( "Not yet implemented" );
        }

        @Override // android.app.Service
        public void onDestroy() {
            super.onDestroy();
            DebugLogs.logInfo( "--------onDestroy----------?" + this );
        }
    }
}
