/*
 * Extends OpenMonthlyDialog with extra page plugins and its own message handling. registerPlugins
 * hands this object to a content plugin, so a close request from the page arrives in onDialogClose
 * and is passed on to dialogEventListener. handleMessage cancels the dialog on two message codes.
 * release tears down the plugin engine and blanks the page.
 */
package com.veltadex.qq.web;

import android.app.Activity;
import android.os.Message;

import com.veltadex.config.Log;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSContentForQQ.JsContentCallBack;
import com.veltadex.web.OpenMonthlyDialog;
import com.tencent.biz.game.SensorAPIJavaScript;
import com.tencent.mobileqq.vaswebviewplugin.QWalletPayJsPlugin;
import com.tencent.mobileqq.vaswebviewplugin.VasCommonJsPlugin;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;

import java.util.ArrayList;

public class OpenMonthlyDialogForQQ extends OpenMonthlyDialog implements JSContentForQQ.JsContentCallBack{

	public OpenMonthlyDialogForQQ(Activity activity, ReaderPluginBase readerPlugin) {
		super(activity, readerPlugin);
	}

	@Override
	public boolean handleMessage(Message message) {
		boolean result = true;
		// Codes 103 and 105 are handled here and return true; every other code goes to the parent,
		// and the parent's answer is returned.
		switch (message.what) {
		case 103:
			cancel();
			break;
		case 105:
			// cancel runs before the listener is told, so listener code runs after the dialog has
			// been cancelled.
			cancel();
			if (webDialogListener != null) {
				webDialogListener.onFreeUseClick();
			}
			break;
		default:
			result = super.handleMessage(message);
			break;
		}
		return result;
	}

	@Override
	public void registerPlugins(ArrayList<WebViewPlugin> plugins,ReaderPluginBase readerPlugin) {
		// The parent's plugins go in first; the reader bridges below are added only when a reader
		// plugin is given.
		super.registerPlugins(plugins, readerPlugin);
		plugins.add(new SensorAPIJavaScript());
		plugins.add(new QWalletPayJsPlugin());
		plugins.add(new VasCommonJsPlugin()); 
		if (readerPlugin != null) {
			JSContentForQQ contentPlugin = new JSContentForQQ();
			contentPlugin.setHandler(readerPlugin.getHandler());
			// Passing this makes the page's close request reach onDialogClose below.
			contentPlugin.setDialogCloseCallBack(this);
			plugins.add(contentPlugin);
			plugins.add(new JSAddToBookShelf(readerPlugin.getHandler()));
		}
	}

	@Override
	public void onDialogClose(String data) {
		Log.colorDebug("openmonth", "onDialogClose ");
		if (dialogEventListener != null) {
			// This path always passes true as the second argument.
			dialogEventListener.OnDialogClose(data, true);
		}
	}
	
	/**
	 * The builders' names for isDialogShowing.
	 */
	public boolean isShowing() {
		return isDialogShowing();
	}

	public boolean isOpened() {
		return isDialogShowing();
	}

	/**
	 * The charge result for the page (setProgress: Local.chargeCallback), 0 paid, 1 not.
	 */
	public void onPayResult(int resultCode) {
		setProgress(resultCode);
	}

	public void release() {
		// The engine field is cleared after b(), so a second release skips it; the web view
		// reference is kept, and the view is only stopped and pointed at a blank page.
		if (mPluginEngine != null) {
			mPluginEngine.b();
			mPluginEngine = null;
		}
		if (mWebview != null) {
			mWebview.stopLoading();
			mWebview.loadUrlOriginal("about:blank");
		}
	}

	
	
}
