package com.veltadex.web.js;

import android.webkit.WebView;

import com.veltadex.web.JsBridgeDispatcher;
import com.veltadex.web.JsBridgeManager;
import com.veltadex.web.JsBridgeObject;

/**
 * 功能描述：应用自己的Javascript桥<br/>
 * 页面以 jsbridge://&lt;对象名&gt;/&lt;方法&gt;/&lt;回调号&gt;/&lt;参数…&gt; 调用注册的对象,
 * 结果以 JsBridge.callback(回调号, {r, result}) 回给页面.
 */
public class JsBridge {

	/**
	 * 页面可以调用的对象
	 */
	public interface JsInterface {
	}

	/**
	 * 页面对象的基类; 也是宿主网页引擎的插件(JSRoot), 两种页面用同一些对象
	 */
	public static class JsBase extends JSRoot implements JsInterface {
	}

	private final JsBridgeDispatcher dispatcher = new JsBridgeDispatcher();

	private WebView webView;

	/**
	 * 以name注册对象, 同名的旧对象被替换
	 */
	public final void add(Object object, String name) {
		dispatcher.handlers.put(name, new JsBridgeObject(object));
	}

	/**
	 * SearchActivity's name for add
	 */
	public final void addInterface(Object object, String name) {
		add(object, name);
	}

	public final void remove(String name) {
		dispatcher.handlers.remove(name);
	}

	public final void clear() {
		dispatcher.handlers.clear();
	}

	/**
	 * 页面关闭: 注册的对象和绑定的页面都不再保留
	 */
	public final void release() {
		clear();
		webView = null;
	}

	/**
	 * 移除Webview中已有的js接口
	 */
	public final void prepareWebView(WebView view) {
		JsBridgeManager.removeJsInterfaces(view);
	}

	public final void bindWebView(WebView view) {
		webView = view;
	}

	/**
	 * @return url是jsbridge调用并已分发时为true
	 */
	public final boolean handleUrl(WebView view, String url) {
		return dispatcher.dispatchUrl(view, url);
	}

	/**
	 * 在绑定的页面中执行脚本; 没有绑定页面或脚本为null时不执行
	 */
	public final void injectScript(String script) {
		if (webView != null && script != null) {
			webView.loadUrl("javascript:" + script);
		}
	}
}
