package com.calrovel.live.peiliao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrovel.live.utils.DebugLogs;

/**
 * The receiver is registered on the application context, so it outlives the Context passed in.
 */
public class ScreenBroadcastListener {
    private Context appContext;
    private ScreenBroadcastReceiver receiver;
    private ScreenStateListener stateListener;
    private boolean registered = false;

    public ScreenBroadcastListener(Context context){
        appContext = context.getApplicationContext();
        receiver = new ScreenBroadcastReceiver();
    }

    public void setScreenStateListener(ScreenStateListener listener){
        this.stateListener = listener;
        // Each call registers the receiver again, so call unregister before setting another
        // listener.
        register();
    }

    private void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction( Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        appContext.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister(){
        // The registered flag stops an unregister of a receiver that is not registered, which
        // throws IllegalArgumentException.
        if (receiver!=null && appContext!=null && registered) {//如果已经注册先取消之前的  不然会崩溃
            appContext.unregisterReceiver(receiver);
            registered = false;
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver{
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if(Intent.ACTION_SCREEN_ON.equals(action)){
                DebugLogs.logDebug( "BackgroundActivity  ---onReceive ON" );
                // stateListener is never null here, because registration happens only in
                // setScreenStateListener.
                stateListener.onScreenOn();
            }else if(Intent.ACTION_SCREEN_OFF.equals(action)){
                DebugLogs.logDebug( "BackgroundActivity  ---onReceive OFF" );
                stateListener.onScreenOff();
            }
        }
    }

     interface ScreenStateListener{
        void onScreenOn();//开屏
        void onScreenOff();//锁屏
    }
}
