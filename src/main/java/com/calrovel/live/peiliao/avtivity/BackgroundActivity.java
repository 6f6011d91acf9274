/*
 * Shows an activity whose window is shrunk to one pixel in the top-left corner and keeps it open
 * until a broadcast with the action "close_activity" arrives. onCreate sizes the window and then
 * registers closeReceiver. The receiver's onReceive finishes the activity, and onDestroy
 * unregisters the receiver if one was registered.
 */
package com.calrovel.live.peiliao.avtivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.calrovel.live.R;
import com.calrovel.live.utils.DebugLogs;

public class BackgroundActivity extends AppCompatActivity {

    //定义一个MyBroadcastReceiver对象接收Intent
    MyBroadcastReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);

        //当这个窗体(也就是activity)出现时，我们把它弄小一点，并且移到windoes窗口的左上角
        Window win = this.getWindow();
        //将位置放在左上角
        win.setGravity(Gravity.START | Gravity.TOP);
        //获取这个窗体的参数
        WindowManager.LayoutParams params = win.getAttributes();
        //设置宽高
        params.width = 1;
        // A 1x1 size, together with x=0, y=0 and START|TOP gravity, pins the window at the very
        // top-left corner, so it takes almost no screen space.
        params.height = 1;
        //设置座标
        params.x = 0;
        params.y = 0;
        // Changes to the LayoutParams object take effect only once they are written back through
        // setAttributes.
        win.setAttributes(params);
        registerCloseReceiver();
        DebugLogs.log("BackgroundActivity  ---onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogs.log("BackgroundActivity  ---onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLogs.log("BackgroundActivity  ---onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiver!=null){
            // Unregistering here pairs with the registration in onCreate. Without it the receiver
            // stays registered on a destroyed activity, and Android reports it as leaked.
            unregisterReceiver(closeReceiver);
        }
        DebugLogs.log("BackgroundActivity  ---onDestroy");
    }

    //动态注册接收者
    private void registerCloseReceiver(){
        closeReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this exact action string closes the activity; the intent's extras are
        // never read.
        filter.addAction("close_activity");
        registerReceiver(closeReceiver,filter);
    }

    //定义一个内部类,继承BroadcastReceiver
    class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishing leads to onDestroy, which unregisters this receiver.
            BackgroundActivity.this.finish();
        }
    }

}
