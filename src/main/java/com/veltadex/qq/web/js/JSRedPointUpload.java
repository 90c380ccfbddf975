/*
 * Reports a red-dot touch from page script: a non-null key is parsed as an int and sent to
 * RedDotReporter with the plug-in as context.
 */
package com.veltadex.qq.web.js;

import android.content.Context;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.reddot.RedDotReporter;
import com.veltadex.web.js.JsRoot;

public class JSRedPointUpload extends JsRoot {
	private Context context;

	public JSRedPointUpload(ReaderPluginBase plugin) {
		super(plugin);
		this.context = plugin;
	}

	public void redTouchUpload(String keyString) {
		if (keyString != null) {
			RedDotReporter.report(context, Integer.valueOf(keyString));
		}
	}
}
