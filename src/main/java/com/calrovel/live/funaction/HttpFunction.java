package com.calrovel.live.funaction;

import com.telmevik.web.HttpManager;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.telmevik.web.okhttp3.OkHttpManager;
import com.telmevik.web.okhttp3.UIProgressRequestListener;

import java.util.Map;

/**
 * Delegates every call to an OkHttpManager. Each instance creates its own manager, so a server set
 * on one instance is not seen by another.
 */
public class HttpFunction {
	private HttpManager manager = null;

	public HttpFunction() {
		manager = new OkHttpManager();
	}


	/**
	 * 设置服务器
	 * @param type
	 * @param http_server
	 */
	public void setServer(int type, String http_server) {
		manager.setServer(type, http_server);
	}

	/**
	 * 取消请求
	 * @param Tag
	 */
	public void cancelRequest(String Tag){
		manager.cancelRequest(Tag);
		return;
	}
	
	/**
	 * Http Get请求
	 * @param url
	 * @param requestParams
	 * @param callback
	 */
	public void get(String url, Map<String, String> requestParams, HttpBusinessCallback callback){
		// get and post both pass 0 as the first argument, and upload passes 1. That argument is
		// the only difference between post and upload.
		this.manager.sendRequest(0, url, requestParams, callback);
	}
	
	/**
	 * Http Post请求
	 * @param url
	 * @param requestParams
	 * @param header
	 * @param json
	 * @param callback
	 */
	public void post(String url, Map<String, String> requestParams, String header, String json, HttpBusinessCallback callback){
		this.manager.sendRequestWithHeaders(0, url, requestParams, header, json, callback);
	}
	
	/**
	 * 上传文件
	 */
	public void upload(String url, Map<String, String> requestParams, String header, String json, HttpBusinessCallback callback) {
		this.manager.sendRequestWithHeaders(1, url, requestParams, header, json, callback);
	}
	
	/**
	 * 下载文件
	 * @param url
	 * @param requestParams
	 * @param header
	 * @param json
	 * @param callback
	 */
	public void download(String url, Map<String, String> requestParams, String header, String json, HttpBusinessCallback callback){
		// download goes through post2, not sendRequestWithHeaders.
		this.manager.post2(url, requestParams, header, json, callback);
		return;
	}
	
	/**
	 * 上传
	 * @param url
	 * @param title
	 * @param filePath
	 * @param requestParams
	 * @param header
	 * @param json
	 * @param callback
	 */
	protected void send(String url, String title, String filePath,
			Map<String, String> requestParams, String header, String json,
			HttpBusinessCallback callback) {
		this.manager.uploadFile(url, title, filePath, requestParams, header, json, callback);
	}
	
	/**
	 * 带进度的上传
	 * @param url
	 * @param title
	 * @param filePath
	 * @param requestParams
	 * @param header
	 * @param json
	 * @param mProgressListener
	 * @param callback
	 */
	protected void sendWithProgress(String url, String title, String filePath,
			Map<String, String> requestParams, String header, String json,
			UIProgressRequestListener mProgressListener, HttpBusinessCallback callback) {
		this.manager.uploadFileWithProgress(url, title, filePath, requestParams, header, json, mProgressListener, callback);
	}

	/**
	 * Exact string match: null, "200 " and "0200" all return false.
	 */
	public static boolean isSuccessCode(String code){
		return "200".equals(code);
	}

}
