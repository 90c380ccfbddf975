/*
 * Shortcut parameter that reports a shortcut result to the web page: it reads the callback name
 * from the stored JSON parameters and calls that JavaScript function with a {"result": n} object.
 * The builder's activity serves as its context.
 */
package unnamed;

import android.content.Context;

import com.veltadex.utils.ShortcutUtils;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainCallbackShortcutParam extends ShortcutUtils.BookCityShortcutParam {
	final WebBrowserMainItemBuilder builder;
	final String paramsJson;

	public MainCallbackShortcutParam(WebBrowserMainItemBuilder builder, String paramsJson) {
		this.builder = builder;
		this.paramsJson = paramsJson;
	}

	@Override
	public void onResult(int result) {
		try {
			// A missing "callback" key or malformed JSON throws JSONException, which is printed,
			// and the result is dropped.
			String callback = new JSONObject(this.paramsJson).getString("callback");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("result", result);
			// With no web view the JSON is still built, but nothing is sent.
			if (this.builder.mWebview != null)
				this.builder.mWebview.callJs(callback, new String[]{jsonObject.toString()});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Context getContext() {
		return this.builder.activity;
	}
}
