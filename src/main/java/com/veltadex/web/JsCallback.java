package com.veltadex.web;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 功能描述：把一次jsbridge调用的结果回给页面<br/>
 * 页面收到 JsBridge.callback(回调号, {r, result}); r为0时成功.
 */
public final class JsCallback {
	public static final int RESULT_OK = 0;
	public static final int RESULT_OBJECT_NOT_FOUND = 1;
	public static final int RESULT_METHOD_NOT_FOUND = 2;
	public static final int RESULT_ERROR = 3;

	private final WebView view;
	private final long callbackId;
	private final String url;

	public JsCallback(WebView view, long callbackId, String url) {
		this.view = view;
		this.callbackId = callbackId;
		this.url = url;
	}

	/**
	 * @param result
	 *            方法的返回值, 无返回值时为null
	 */
	public final void apply(Object result) {
		String value;
		if (result == null) {
			value = "null";
		} else if (result instanceof String) {
			value = JSONObject.quote((String) result);
		} else {
			value = String.valueOf(result);
		}
		callback(RESULT_OK, value);
	}

	public final void onObjectNotFound() {
		callback(RESULT_OBJECT_NOT_FOUND, "null");
	}

	public final void onMethodNotFound() {
		callback(RESULT_METHOD_NOT_FOUND, "null");
	}

	public final void onError() {
		callback(RESULT_ERROR, "null");
	}

	private void callback(int code, String value) {
		view.loadUrl("javascript:window.JsBridge&&JsBridge.callback(" + callbackId + ",{'r':" + code + ",'result':" + value + "});");
	}
}
