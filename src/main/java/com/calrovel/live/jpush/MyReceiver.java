/*
 * Handles JPush broadcasts: it logs registration, connection, rich-push and opened-notification
 * events, and acts on two of them. A custom message is shown as a notification and a toast; the
 * receiver then schedules LoginActivity to launch shortly, clears the cache and finishes the
 * activities through AppManager. A received notification has its extra JSON parsed into a
 * LiveModel and is re-posted as a notification that opens NewRoomActivity with that room. The
 * context and text fields are set during onReceive and read by showNotification in the same call.
 */
package com.calrovel.live.jpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calrovel.live.R;
import com.calrovel.live.activity.LoginActivity;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.AppManager;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.NotificationUtil;
import com.calrovel.live.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private String text = null;
	/**
	 * Set on every onReceive so that showNotification posts with the current context.
	 */
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		this.context = context;
		// printBundle writes each extra to DebugLogs itself and returns an empty string, so this
		// log line itself shows no extras.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			text =bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// Custom messages use notification id 3, distinct from the id 4 that showNotification
			// uses.
			NotificationUtil.showNotificationWithContent(this.context, 3,
					context.getString(R.string.app_name),
					text,text);
			Intent intent1=new Intent(context,LoginActivity.class);
			ToastUtils.show(context, text);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The alarm fires 200 ms later in wall-clock time; as an RTC alarm it does not wake
			// the device. It starts LoginActivity in a new task after the cache is cleared and the
			// activities are finished below.
			PendingIntent restartIntent = PendingIntent.getActivity(context,0, intent1,0);
			AlarmManager mgr=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC,System.currentTimeMillis()+200, restartIntent);
			CacheDataManager.getInstance().deleteAll();
			AppManager.getInstance().finishAll();
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			showNotification(bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The typed getters match how each key is read: the notification id as an int, the
		// connection flag as a boolean, and every other key as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				DebugLogs.log("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				DebugLogs.log("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty or absent extra string is logged once and skipped, since there is no
				// JSON to walk.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
			        Iterator<String> it =  json.keys();
			        
			        // Logs every top-level key of the extra JSON with its optString value.
			        while (it.hasNext()) {
			        	String myKey = it.next().toString();
						DebugLogs.log("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
			        }
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
			
			} else {
				DebugLogs.log("\nkey:" + key + ", value:" + bundle.getString(key));
			}

		}
		return "";
	}

	// 解析通知附加数据中的直播间信息并显示通知
	private void showNotification(Bundle bundle) {
		// The notification's title becomes the body text of the re-posted notification.
		text = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// Without extra JSON, nothing is re-posted.
		if (TextUtils.isEmpty(extras)) {
			return;
		} else {
			try {
				LiveModel liveModel = new LiveModel();
				JSONObject


						json = new JSONObject(extras);
				liveModel.setTitle(json.optString("title"));
				liveModel.setXanchor(json.optString("xanchor"));
				liveModel.setAdmireCount(json.optInt("admireCount"));
				liveModel.setCover(json.optString("cover"));
				liveModel.setAvRoomId(json.optString("avRoomId"));
				liveModel.setChatRoomId(json.optString("chatRoomId"));
				liveModel.setWatchCount(json.optString("watchCount"));
				liveModel.setVip_level(json.optString("vip_level"));
				liveModel.setLevel(json.optInt("level"));
				liveModel.setCreateTime(json.optString("createTime"));
				liveModel.setTimeSpan(json.optString("timeSpan"));
				liveModel.setShow(false);
				liveModel.setSecret(false);
				// host and steamurl hold JSON encoded as strings, so they are parsed a second
				// time; a parse failure here also jumps to the catch.
				JSONObject hostObj=new JSONObject(json.optString("host"));
				LiveModel.HostBean hostBean=new LiveModel.HostBean();
				hostBean.setUsername(hostObj.optString("username"));
				hostBean.setUid(hostObj.optString("uid"));
				hostBean.setAvatar(hostObj.optString("avatar"));
				liveModel.setHost(hostBean);
				JSONArray jsonArray=new JSONArray(json.optString("steamurl"));
				ArrayList<String> streamArr=new ArrayList<>();
				for(int i=0;i<jsonArray.length();i++)
				{
					// Each element is stored in its toString form, so a numeric element becomes
					// its decimal text.
					streamArr.add(jsonArray.get(i).toString());
				}
				liveModel.setSteamurl(streamArr);
				ArrayList<LiveModel> roomLists=new ArrayList<>();
				roomLists.add(liveModel);
				// Passes the room twice: alone under chatRoomMsg and as a one-element list under
				// roomList.
				NotificationUtil.showNotificationWithIntent(this.context, 4,
						context.getString(R.string.app_name), text,
						NewRoomActivity.class, "chatRoomMsg", liveModel,"roomList",roomLists);
			} catch (JSONException e) {
				// Any JSON failure falls back to a plain notification with the same id 4 and the
				// same text but no room data.
				NotificationUtil.showNotification(this.context, 4, "",
						context.getString(R.string.app_name), text);
				Log.e(TAG, "Get message extra JSON error!");
			}
		}
		
	}


	
}
