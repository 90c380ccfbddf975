package com.veltadex.offline;

import android.content.Context;
import android.os.Handler;

import com.veltadex.web.js.JsBridge;

/**
 * 功能描述：页面的数据接口(mclient)<br/>
 * 页面请求的数据由JsMessageCenter取回, 以 javascript:callback(数据) 回给以key注册的Handler;
 * 出错时数据为 {"httpcode":"应答码"} (1001 域名解析失败, 1002 超时, 1000 其它).
 */
public class OfflineJSInterface extends JsBridge.JsBase {
	private final Context context;
	private final String key;

	/**
	 * @param handler
	 *            页面的Handler, 由页面以key在JsMessageCenter注册
	 * @param key
	 *            页面在JsMessageCenter注册用的key
	 */
	public OfflineJSInterface(Context context, Handler handler, String key) {
		this.context = context;
		this.key = key;
	}

	/**
	 * 取url的数据, 回调页面中名为callback的函数
	 */
	public void request(String url, String callback) {
		JsMessageCenter.getInstance(context).send(new DataRequest(url, callback, key));
	}
}
