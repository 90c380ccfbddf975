package com.veltadex.web.js;

import android.app.Activity;

import com.veltadex.pluginterface.ReaderPluginBase;

public class JsRoot extends JsBridge.JsBase
{
	private ReaderPluginBase	plugin	= null;

	public JsRoot(ReaderPluginBase plugin)
	{
		this.plugin = plugin;
	}

	public final Activity getActivity()
	{
		return plugin.getHostActivity();
	}

	public final ReaderPluginBase getPlugin()
	{
		return plugin;
	}
}
