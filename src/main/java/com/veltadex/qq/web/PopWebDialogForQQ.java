/*
 * Adapts PopWebDialog for the host app. Messages 103 and 105 cancel the dialog, and 105 also fires
 * webDialogListener.onWebDialogEvent. When a reader plugin is given, four page bridges are added
 * after the parent's plugins.
 */
package com.veltadex.qq.web;

import android.os.Message;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSSns;
import com.veltadex.qq.web.js.JSTopRightButton;
import com.veltadex.web.PopWebDialog;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;

import java.util.ArrayList;

public class PopWebDialogForQQ extends PopWebDialog {

	@Override
	public boolean handleMessage(Message message) {
		boolean result = true;
		switch (message.what) {
		case 103:
			cancel();
			break;
		case 105:
			cancel();
			if (webDialogListener != null) {
				webDialogListener.onWebDialogEvent();
			}
			break;

		default:
			result = super.handleMessage(message);
			break;
		}
		return result;
	}

	@Override
	public void registerPlugins(ArrayList<WebViewPlugin> plugins,
			ReaderPluginBase readerPlugin) {
		super.registerPlugins(plugins, readerPlugin);
		if (readerPlugin != null) {
			// These bridges get no handler here, unlike in OpenMonthlyDialogForQQ. JSSns receives
			// the reader plugin and the pluginInterface field as it stands at registration.
			plugins.add(new JSAddToBookShelf());
			plugins.add(new JSContentForQQ());
			plugins.add(new JSSns(readerPlugin, pluginInterface));
			plugins.add(new JSTopRightButton());
		}
	}

	private PluginInterface pluginInterface;
}
