/*
 * Lets the shelf page query and change the book shelf through BookShelfProxy, and open the shelf
 * page in the content browser. bookAction reads a JSON command whose actionCode picks the
 * operation; only the list codes return data, and the rest return null. gotoshelf starts
 * WebBrowserForContentsOffline on the URL from its JSON.
 */
package com.veltadex.qq.web.js;

import android.app.Activity;
import android.content.Intent;

import com.veltadex.WebBrowserForContentsOffline;
import com.veltadex.WebBrowserOffline;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.cloud.CloudActionWrapper;
import com.veltadex.stat.StatLogger;
import com.veltadex.web.js.JSRoot;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf page's object: on the app's own bridge (JsBridge) it is made with the page's
 * activity, in the host's web engine it is a plug-in with no argument and the engine's activity.
 */
public class JSbookshelf extends JSRoot {
	private ReaderPluginBase plugin;

	public JSbookshelf(ReaderPluginBase plu) {
		plugin = plu;
	}

	public JSbookshelf() {
	}

	public final Activity getActivity() {
		return plugin != null ? plugin.getHostActivity() : mRuntime.a();
	}

	public final ReaderPluginBase getPlugin() {
		return plugin;
	}

	/**
	 * Returns a string only for codes 1000 and 1004, the book list. Any other code, malformed JSON
	 * or a missing required key yields null, and the parse error is only printed.
	 */
	public String bookAction(String par) {
		String s = null;
		try {
			JSONObject jsObj = new JSONObject(par);
			int actioncode = jsObj.getInt("actionCode");
			switch (actioncode) {
			case 1000:
				String rangeString = jsObj.getString("range");
				s = BookShelfProxy.getInstance().getBookList(rangeString);
				// After the list is built, message 1011 goes to the browser's UI handler when the
				// plugin is a WebBrowserOffline; other plugins get only the list.
				if (getPlugin() instanceof WebBrowserOffline) {
					((WebBrowserOffline) getPlugin()).getUiHandler().sendEmptyMessage(1011);
				}
				break;
			case 1001:
				final long openbookid = jsObj.getLong("bid");
				// The fields from1 to from3 and itemid are optional and default to empty strings;
				// a missing bid throws and the call returns null.
				BookShelfProxy.getInstance().openBook(openbookid, jsObj.optString("from1", ""), jsObj.optString("from2", ""),
						jsObj.optString("from3", ""), jsObj.optString("itemid", ""));
				StatLogger.log(100, 0);
				break;
			case 1002:
				final long removebookid = jsObj.getLong("bid");
				// Deletion goes through the batch call with a one-element list, so for example
				// {"actionCode":1002,"bid":42} removes only book 42; the CloudActionWrapper passed
				// in overrides nothing.
				List<Long> removeIds = new ArrayList<Long>();
				removeIds.add(removebookid);
				BookShelfProxy.getInstance().batchDeleteBooks(removeIds, new CloudActionWrapper() {});
				break;
			case 1003:
				final long moremenubookid = jsObj.getLong("bid");
				BookShelfProxy.getInstance().launchQRBridge(moremenubookid);
				break;
			case 1004:
				s = BookShelfProxy.getInstance().getBookList("onlylast");
				break;
			case 1005:
				final long markBid = jsObj.getLong("bid");
				// follow is read as an int and boxed to Integer for followBook.
				final Integer markint = jsObj.getInt("follow");
				BookShelfProxy.getInstance().followBook(markBid, markint, new CloudActionWrapper() {});
				break;
			default:
				return s;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	public void gotoshelf(String par) {
		try {
			JSONObject jsObj = new JSONObject(par);
			String url = jsObj.getString("url");
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserForContentsOffline.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("com.qq.reader.WebContent", url);
			// The bookshelf extra is set to 100000 for the target screen to read.
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task forward and clears
			// the activities above it.
			intent.putExtra("com.qq.reader.WebContent.bookshelf", 100000);
			getActivity().startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
