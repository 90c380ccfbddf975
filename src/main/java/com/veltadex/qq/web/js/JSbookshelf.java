package com.veltadex.qq.web.js;

import android.content.Intent;

import com.veltadex.WebBrowserForContentsOffline;
import com.veltadex.WebBrowserOffline;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.shelf.ShelfManager;
import com.veltadex.stat.StatLogger;
import com.veltadex.web.js.JsRoot;

import org.json.JSONException;
import org.json.JSONObject;

public class JSbookshelf extends JsRoot {
	public JSbookshelf(ReaderPluginBase plu) {
		super(plu);
	}

	public String bookAction(String par) {
		String s = null;
		try {
			JSONObject jsObj = new JSONObject(par);
			int actioncode = jsObj.getInt("actionCode");
			switch (actioncode) {
			case 1000:
				String rangeString = jsObj.getString("range");
				s = ShelfManager.getInstance().buildBookListJson(rangeString);
				if (getPlugin() instanceof WebBrowserOffline) {
					((WebBrowserOffline) getPlugin()).getUiHandler().sendEmptyMessage(1011);
				}
				break;
			case 1001:
				final long openbookid = jsObj.getLong("bid");
				ShelfManager.getInstance().openBook(openbookid);
				StatLogger.log(100, 0);
				break;
			case 1002:
				final long removebookid = jsObj.getLong("bid");
				ShelfManager.getInstance().removeFromCloud(removebookid);
				break;
			case 1003:
				final long moremenubookid = jsObj.getLong("bid");
				ShelfManager.getInstance().openMoreMenu(moremenubookid);
				break;
			case 1004:
				s = ShelfManager.getInstance().buildBookListJson("onlylast");
				break;
			case 1005:
				final long markBid = jsObj.getLong("bid");
				final Integer markint = jsObj.getInt("follow");
				ShelfManager.getInstance().uploadMarkValue(markBid, markint);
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
			intent.putExtra("com.qq.reader.WebContent.bookshelf", 100000);
			getActivity().startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
