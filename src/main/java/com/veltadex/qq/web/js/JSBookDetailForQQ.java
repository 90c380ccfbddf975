package com.veltadex.qq.web.js;

import com.veltadex.web.js.base.JsBase;

public class JSBookDetailForQQ extends JsBase {
	private JsCallback callback;
	
	/**
	 * On the host's web engine, where no page listens for the page's actions.
	 */
	public JSBookDetailForQQ() {
	}

	public JSBookDetailForQQ(JsCallback callback) {
		this.callback = callback;
	}

	public void pageAction(String action) {
		if (callback != null) {
			callback.onResult(action);
		}
	}
}
