/*
 * Forwards a popup list's JSON from page script to the callback's onError, if a callback is set.
 */
package com.veltadex.qq.web.js;

import com.veltadex.web.js.base.JsBase;

public class JSPopupListForQQ extends JsBase {
	private JsCallback callback;
	
	public JSPopupListForQQ(JsCallback callback) {
		this.callback = callback;
	}

	public void openList(String json) {
		if (callback != null) {
			callback.onError(json);
		}
	}
}
