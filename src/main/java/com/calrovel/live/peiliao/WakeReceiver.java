package com.calrovel.live.peiliao;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Utility;
import com.service.demo.StrongService;

public class WakeReceiver extends BroadcastReceiver {

    @Override

    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if("com.calrovel.gray".equals(action)) {
                context.startService(new Intent(context, WakeNotifyService.class));
        }
    }
    public static class WakeNotifyService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            DebugLogs.log("WakeNotifyService->onStartCommand");
            if (Build.VERSION.SDK_INT < 18) {
                startForeground(-1001, new Notification());

            } else {
                startService(new Intent(this, WakeGrayInnerService.class));
                startForeground(-1111, new Notification());
            }
            stopSelf();
            return Service.START_STICKY;
        }

        @Override
        public void onDestroy() {
            DebugLogs.log("WakeNotifyService->onDestroy");
            super.onDestroy();
        }
    }


    public static class WakeGrayInnerService extends Service {

        private StrongService strongStub = new StrongService.Stub() {
            @Override
            public void startTask() throws RemoteException {
                Intent intent = new Intent(getBaseContext(), AwakeService.class);
                getBaseContext().stopService(intent);
            }

            @Override
            public void stopTask() throws RemoteException {
                Intent intent = new Intent(getBaseContext(), AwakeService.class);
                getBaseContext().startService(intent);
            }
        };

        @Override
        public void onCreate() {
            super.onCreate();
            DebugLogs.log("InnerService -> onCreate");
            startAwakeServiceIfNotRunning();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            DebugLogs.log("InnerService -> onStartCommand");
            startForeground(-1001, new Notification());
            AwakeService.start(this);
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return (IBinder) strongStub;
        }

        @Override
        public void onTrimMemory(int level) {
            startAwakeServiceIfNotRunning();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            DebugLogs.log("InnerService -> onDestroy");
        }

        private void startAwakeServiceIfNotRunning(){
            String procName = getPackageName()+":"+"AwakeService";
            if(!Utility.isProcessRunning(this,procName)){
                try {
                    strongStub.stopTask();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
