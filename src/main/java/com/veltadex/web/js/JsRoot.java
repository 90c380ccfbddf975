package com.veltadex.web.js;

import android.app.Activity;

import com.veltadex.pluginterface.ReaderPluginBase;

public class JsRoot extends JsBridge.JsBase
{
	private ReaderPluginBase	plugin	= null;

	/**
	 * On the host's web engine, where the activity comes from the plug-in runtime.
	 */
	public JsRoot()
	{
	}

	public JsRoot(ReaderPluginBase plugin)
	{
		this.plugin = plugin;
	}

	public final Activity getActivity()
	{
		return plugin != null ? plugin.getHostActivity() : mRuntime.a();
	}

	public final ReaderPluginBase getPlugin()
	{
		return plugin;
	}
}
