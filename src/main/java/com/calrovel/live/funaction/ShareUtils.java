/*
 * Starts a ShareSDK platform login and forwards the results to a caller-supplied ShareCallBack.
 * shareTo checks whether the platform's client is installed; if it is missing, shareTo shows a
 * toast and returns false. Otherwise it clears the stored account, installs a forwarding listener
 * and calls showUser to begin the login.
 */
package com.calrovel.live.funaction;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.calrovel.live.utils.ToastUtils;

import java.util.HashMap;

public class ShareUtils {

	public interface ShareCallBack {
		public abstract void onCancel2(Platform platform, int i);

		public abstract void onError2(Platform platform, int i, Throwable throwable);

		public abstract void onComplete2(Platform platform, int i, HashMap<String, Object> hashmap);
	}

	public boolean shareTo(final Context context, String platform_name, final ShareCallBack callback) {
		// 先把对象取出来，在判断。        
		Platform platform = ShareSDK.getPlatform(platform_name);
		// Facebook skips this check, so its login proceeds even without the client, and shareTo
		// then returns this false value after starting it.
		boolean isOk = platform.isClientValid();
		if (!platform_name.equals(Facebook.NAME)) {
			if (!isOk) {
				if (platform_name.equals(QQ.NAME)) {
					ToastUtils.show(context, "您还未安装QQ客户端");
				} else if (platform_name.equals(Wechat.NAME)) {
					ToastUtils.show(context, "您还未安装微信客户端");
				} else if (platform_name.equals(SinaWeibo.NAME)) {
					ToastUtils.show(context, "您还未安装新浪客户端");
				}
				return false;
			}

			// Drops the platform's stored account before the new login starts.
			platform.removeAccount(true);
		}
		
		// 设置回调函数  
		platform.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform platform, int i, Throwable throwable) {

				throwable.printStackTrace();

				if (callback != null) {
					callback.onError2(platform, i, throwable);
				}
			}

			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

				if (callback != null) {
					callback.onComplete2(platform, i, hashMap);
				}
			}

			public void onCancel(Platform platform, int i) {

				if (callback != null) {
					callback.onCancel2(platform, i);
				}
			}
		});
		
		platform.SSOSetting(false);
		platform.showUser(null);//执行登录，登录后在回调里面获取用户资料    
		return isOk;
	}

}
