/*
 * Holds a host context, two activities, a handler, an intent, resources, and the plugin and app
 * interfaces given at construction, and turns an integer item code from ReaderConstant into a
 * matching web-view builder. Every builder it returns is constructed from the same eight stored
 * references in the same order, so the factory keeps no state beyond them.
 */
package com.veltadex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;

import com.veltadex.webview.builder.ReaderWebViewBaseBuilder;
import com.veltadex.webview.builder.WebBrowserCommentItemBuilder;
import com.veltadex.webview.builder.WebBrowserContentsItemBuilder;
import com.veltadex.webview.builder.WebBrowserMainItemBuilder;
import com.veltadex.webview.builder.WebBrowserSearchItemBuilder;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.webview.IWebViewBuilderFactory;
import com.tencent.mobileqq.webview.build.WebViewBaseBuilder;

public class ReaderWebViewBuilderFactory implements IWebViewBuilderFactory {
	
	protected Activity mInActivity;
	
	protected Activity mOutActivity;
	
	protected Context mContext;
	
	protected Handler mHandler;
	
    protected Intent mIntent;

    protected Resources mOutResource;
  	
	protected PluginInterface mInterface;

	protected AppInterface appInterface;

	/**
	 * Stores each argument as given, without checks, so a null passed here reaches every builder
	 * created later.
	 */
	public ReaderWebViewBuilderFactory(Context inContext, Activity inActivity, Activity outActivity, Handler handler, Intent i, Resources newResources, PluginInterface intf, AppInterface app) {
		mContext = inContext;
		mInActivity = inActivity;
		mOutActivity = outActivity;
		mHandler = handler;
		mIntent = i;
		mOutResource = newResources;
		mInterface = intf;
		appInterface = app;
	}

	/**
	 * Builds a fresh builder on every call rather than reusing one; codes 1 to 4 map to their own
	 * subclasses.
	 */
	public WebViewBaseBuilder getWebViewBuilder(int typeId) {
		ReaderWebViewBaseBuilder builder;
		switch (typeId) {
		case ReaderConstant.WEB_BROWSER_MAIN:
			builder = new WebBrowserMainItemBuilder(mContext, mInActivity, mOutActivity, mHandler, mIntent, mOutResource, mInterface, appInterface);
			break;
		case ReaderConstant.WEB_BROWSER_CONTENTS:
			builder = new WebBrowserContentsItemBuilder(mContext, mInActivity, mOutActivity, mHandler, mIntent, mOutResource, mInterface, appInterface);
			break;
		case ReaderConstant.WEB_BROWSER_SEARCH:
			builder = new WebBrowserSearchItemBuilder(mContext, mInActivity, mOutActivity, mHandler, mIntent, mOutResource, mInterface, appInterface);
			break;
		case ReaderConstant.WEB_BROWSER_COMMENT:
			builder = new WebBrowserCommentItemBuilder(mContext, mInActivity, mOutActivity, mHandler, mIntent, mOutResource, mInterface, appInterface);
			break;
		// Any other code lands here, including WEB_BROWSER_VIP (5) and 0, and yields the plain
		// ReaderWebViewBaseBuilder.
		default:
			builder = new ReaderWebViewBaseBuilder(mContext, mInActivity, mOutActivity, mHandler, mIntent, mOutResource, mInterface, appInterface);
			break;
		}
		return builder;
	}
}
