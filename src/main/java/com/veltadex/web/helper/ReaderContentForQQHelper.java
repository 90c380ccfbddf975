/*
 * Opens a detail url either by firing a JavaScript event through the inherited fireJsEvent or by
 * starting ReaderBrowserActivity with the url and launch extras.
 */
package com.veltadex.web.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.veltadex.qq.web.js.JSActionInterface;
import com.veltadex.webview.activity.ReaderBrowserActivity;

public class ReaderContentForQQHelper extends ReaderHelper {
	
	/**
	 * Set only by the third constructor; with the other two it stays null, so openDetail always
	 * starts the activity.
	 */
	private JSActionInterface mActionInterface;

	public ReaderContentForQQHelper(Activity context) {
		super(context);
	}

	public ReaderContentForQQHelper(Activity context, Handler handler) {
		super(context, handler);
	}
	
	public ReaderContentForQQHelper(Activity context, JSActionInterface jsActionInterface) {
		super(context);
		this.mActionInterface = jsActionInterface;
	}
	
	
	public void openDetail(String url) {
		
		// An interface whose page type differs from 100003 gets the url as event 100003 with -1
		// for both numbers; no interface, or page type already 100003, falls to the activity
		// launch.
		if ((mActionInterface != null) && (mActionInterface.getPageTypeInfo() != 100003)) {
			fireJsEvent(100003, -1, -1, url);
		} else {
			Intent i = new Intent();
			i.setClass(mContext, ReaderBrowserActivity.class);
			i.putExtra("item_type", 2);
			i.putExtra("com.qq.reader.WebContent", url);
			i.putExtra("params_remote_connect_at_launch", true);
			mContext.startActivity(i);
		}
	}
}
