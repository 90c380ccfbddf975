/*
 * Script reload calls that act only on the matching browser type: reloadUrl refreshes a
 * WebBrowserForContentsOffline and retry reloads a WebBrowserOffline; otherwise each does nothing,
 * and par is never read.
 */
package com.veltadex.qq.web.js;

import com.veltadex.WebBrowserForContentsOffline;
import com.veltadex.WebBrowserOffline;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.web.js.JsRoot;

public class JSReload extends JsRoot {
	public JSReload(ReaderPluginBase plu) {
		super(plu);
	}

	public void reloadUrl(String par) {
		if (getPlugin() instanceof WebBrowserForContentsOffline) {
			((WebBrowserForContentsOffline) getPlugin()).refreshWebView();
		}
	}

	public void retry() {
		if (getPlugin() instanceof WebBrowserOffline) {
			((WebBrowserOffline) getPlugin()).reloadWebView();
		}
	}
}
