/*
 * Handles navigation calls from store page script. It resolves relative urls against a fixed base
 * and records the selected title tab. Depending on which activity the plug-in is, it either
 * reloads the current browser screen or starts a new WebBrowserForContentsOffline screen. It also
 * relays a page's dialog-close data to a registered callback.
 */
package com.veltadex.qq.web.js;

import android.content.Intent;
import android.net.Uri;

import com.veltadex.WebBrowserForContentsOffline;
import com.veltadex.WebBrowserOffline;
import com.veltadex.config.Config;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.activity.SearchActivity;
import com.veltadex.web.js.JSContent;
import com.veltadex.webview.builder.WebBrowserSearchItemBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class JSContentForQQ extends JSContent {

	/**
	 * On the host's web engine, where the activity comes from the plug-in runtime.
	 */
	public JSContentForQQ() {
	}

	public JSContentForQQ(ReaderPluginBase plugin) {
		super(plugin);
	}

	@Override
	public String getToalUrl(String url) {
		if (url == null) {
			url = "http://content.example";
		} else if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("file://"))) {
			url = "http://content.example" + url;
		}
		return url;
	}

	@Override
	public void onTabSelected(String json) {
		// Expects JSON such as {"position":2}; a malformed string or missing key is only printed,
		// so the stored tab stays as it was.
		try {
			JSONObject params = new JSONObject(json);
			int index = params.getInt("position");
			Config.UserConfig.setTitleTabUserRecord(getActivity(), index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openInternal(String url) {
		// If the plug-in is neither browser type, the call does nothing.
		if (getPlugin() instanceof WebBrowserOffline) {
			((WebBrowserOffline) getPlugin()).loadUrl(url);
		}
		if (getPlugin() instanceof WebBrowserForContentsOffline) {
			((WebBrowserForContentsOffline) getPlugin()).reloadWithUrl(url);
		}
	}

    @Override
    public void closeDetail() {
        if (getPlugin() instanceof WebBrowserForContentsOffline) {
        	getPlugin().finish();
        }
    }


    @Override
    public void openDetail(String url) {
    	// Page type 100003 forces a new screen even on the contents browser; any other type
    	// reloads in place.
    	if(getPlugin() instanceof WebBrowserForContentsOffline && ((WebBrowserForContentsOffline)getPlugin()).getPageType() != 100003){
    		((WebBrowserForContentsOffline)getPlugin()).reloadWithUrl(url);
    	}else{
    		Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserForContentsOffline.class);
			intent.putExtra("com.qq.reader.WebContent", url);
			intent.putExtra("params_remote_connect_at_launch", true);
			getActivity().startActivity(intent);	
    	}
    }

    @Override
    public void openSoSo(String url) {
        Uri docUri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", docUri);
        getActivity().startActivity(intent);
    }

	@Override
	public void openDetailMore(String json) {
		// Opens only from the contents browser or the search screen; from elsewhere the call is
		// ignored.
		if (getPlugin() instanceof WebBrowserForContentsOffline || getPlugin() instanceof SearchActivity) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserForContentsOffline.class);
			intent.putExtra("com.qq.reader.WebContent", json);
			intent.putExtra("params_remote_connect_at_launch", true);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void openExternal(String json) {
		JSONObject params;
		try {
			// A JSON string without "url" throws before anything opens.
			params = new JSONObject(json);
			String url = params.getString("url");
			// The window animation runnable is queued on the UI thread before the new screen
			// starts.
			getActivity().runOnUiThread(new WindowAnimationRunnable(this));
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserForContentsOffline.class);
			intent.putExtra("com.qq.reader.WebContent", getToalUrl(url));
			getActivity().startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The store's title bar search: opens the search screen (ReaderBrowserActivity, item_type 3).
	 */
	public void callWebSearch() {
		WebBrowserSearchItemBuilder.showSreachBar(getActivity());
	}

	private JsContentCallBack contentCallBack;

	public void setDialogCloseCallBack(JsContentCallBack callBack) {
		contentCallBack = callBack;
	}

	/**
	 * 页面关闭对话框, 带回页面的数据
	 */
	public void closeDialog(String data) {
		if (contentCallBack != null) {
			contentCallBack.onDialogClose(data);
		}
	}

	public interface JsContentCallBack{
		public void onDialogClose(String data);
	}
}
