package com.veltadex.web.js;

/**
 * 页面对象
 */
public final class JsObjects {

	private JsObjects() {
	}

	/**
	 * 页面对象的基类
	 */
	public static class JsObject extends JsBridge.JsBase {
	}
}
