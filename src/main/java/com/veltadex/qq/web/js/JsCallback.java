/*
 * Callback for a script-facing operation, with a result string on success or an error message on
 * failure.
 */
package com.veltadex.qq.web.js;

public interface JsCallback {
	public void onResult(String result);
	public void onError(String ErrorMessage);
}
