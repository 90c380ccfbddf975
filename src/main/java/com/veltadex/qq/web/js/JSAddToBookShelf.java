/*
 * Page-callable bridge, under the namespace JSAddToShelf, that puts books on the reader's shelf
 * through a lazily built ReaderAddToBookShelfHelper. Requests arrive either through
 * handleJsRequest from the host's web engine, which needs mRuntime, or by direct calls to add and
 * addBooks when a ReaderPluginBase is set. The plugin field also decides where a single add's
 * result goes: it is returned to the caller when the field is set, and otherwise sent to the page
 * with callJs.
 */
package com.veltadex.qq.web.js;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.veltadex.config.Log;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.web.helper.ReaderAddToBookShelfHelper;
import com.veltadex.web.js.JSRoot;
import com.tencent.mobileqq.webview.swift.JsBridgeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSAddToBookShelf extends JSRoot {
	private ReaderAddToBookShelfHelper bookShelfHelper;
	/**
	 * Set when the page's own bridge (JsBridge) holds this object; then the page calls add and
	 * addBooks directly and there is no runtime of the host's web engine.
	 */
	private ReaderPluginBase plugin;

	public JSAddToBookShelf(Handler handler) {
		setHandler(handler);
	}
	
	public JSAddToBookShelf() {
	}

	public JSAddToBookShelf(ReaderPluginBase plugin) {
		this.plugin = plugin;
	}

	public Activity getActivity() {
		// With a reader plugin the host activity is used; otherwise the activity comes from
		// mRuntime, which must then be non-null.
		return plugin != null ? plugin.getHostActivity() : mRuntime.a();
	}

	private ReaderAddToBookShelfHelper getHelper() {
		// Built once on first use with the activity and handler current at that moment; a later
		// handler change does not reach the existing helper.
		if (bookShelfHelper == null) {
			bookShelfHelper = new ReaderAddToBookShelfHelper(getActivity(), handler);
		}
		return bookShelfHelper;
	}

	@Override
	protected boolean handleJsRequest(JsBridgeListener listener,
			String url,String namespace, String method, String... args) {
		// A namespace mismatch returns false, reporting the request as not handled; within the
		// namespace, a missing runtime still returns true and drops the request.
		if (namespace != null && namespace.equalsIgnoreCase(getNamespace())) {
			if (mRuntime == null) {
				Log.error("JSAddToBookStand", "Runtime error");
				return true;
			}
			if ("add".equals(method)) {
				if (args.length > 0) {
					addToBookShelf(args[0]);
				} else {
					Log.error("JSAddToBookStand", "wrong arg");
				}
			}else if ("addBooks".equals(method)) {
				// addBooks answers the listener with null right after adding, then hands the
				// request to the parent as well and returns the parent's result, whereas add
				// returns true itself.
				if (args.length > 0) {
					addBooks(args[0]);
					if (listener!= null) {
						listener.a((Object) null);
					}else {
						Log.error("JSAddToBookStand", "null listener");
					}
				}
				return super.handleJsRequest(listener,url,namespace, method, args);
			} else { 
				Log.error("JSAddToBookStand", "wrong method"+method);
				return super.handleJsRequest(listener,url,namespace, method, args);
			}
			return true;
		} else {
			Log.error("JSAddToBookStand", "error pkgName");
			return false;
		}
	}

	@Override
	protected String getNamespace() {
		return "JSAddToShelf";
	}
	
	public void addBooks(String json) {
		try {
			JSONArray jArray = new JSONArray(json);
			// result keeps the first 1002 that any item returns and ignores all later results. For
			// example, items returning 0, 1002, 0 leave 1002, and an empty array leaves 0, which
			// shows the second toast.
			int result = 0;
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.getJSONObject(i);
				if (result == 1002) {
					getHelper().addToBookShelfFromString(jsonObject.toString());
				}else {
					result = getHelper().addToBookShelfFromString(jsonObject.toString());
				}
			}
			if (result == 1002) {
				ReaderToastForQQ.makeText(getActivity(), "书架上已经有这本书了", 0).show();
			}else {
				ReaderToastForQQ.makeText(getActivity(), "成功收藏到书架", 0, 2).show();
			}
		} catch (JSONException e) {
			Log.error("JSAddToBookStand", "addbooks error " + e.toString()+" json is"+json);
		}
	}

	public String add(String json) {
		return addToBookShelf(json);
	}

	/**
	 * @return on the app's own bridge, the result for the page's callback (the bridge answers the
	 *         page's call with it); null otherwise
	 */
	public String addToBookShelf(String json) {
		if (TextUtils.isEmpty(json)) {
			Log.error("JSAddToBookStand", "json empty");
		} else { 
			try {
				JSONObject jb = new JSONObject(json);
				// optString yields an empty string when callback is absent, so the book is still
				// added but no result is returned or sent.
				String callback = jb.optString("callback");
				boolean ok = getHelper().addToBookShelf(jb);
				if (!TextUtils.isEmpty(callback)) {
					JSONObject result=new JSONObject();
					// The result is 0 when the helper reports success and 1 otherwise.
					result.put("result", ok?0:1);
					if (plugin != null) {
						return result.toString();
					}
					callJs(callback, result.toString());
				}

			} catch (JSONException e) {
				Log.error("JSAddToBookStand", "addtoBookShelf " + e.getMessage()+" json is "+json);
			}
		}
		return null;
	}

}
