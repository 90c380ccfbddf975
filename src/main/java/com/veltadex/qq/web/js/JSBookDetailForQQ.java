package com.veltadex.qq.web.js;

import com.veltadex.web.js.base.JsBase;

public class JSBookDetailForQQ extends JsBase {
	private JsCallback callback;
	
	public JSBookDetailForQQ(JsCallback callback) {
		this.callback = callback;
	}

	public void pageAction(String action) {
		if (callback != null) {
			callback.onResult(action);
		}
	}
}
