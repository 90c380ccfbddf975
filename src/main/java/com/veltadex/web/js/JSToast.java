package com.veltadex.web.js;

import android.widget.Toast;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.view.ReaderToast;

public class JSToast extends JsRoot
{
	/**
	 * On the host's web engine, where the activity comes from the plug-in runtime.
	 */
	public JSToast()
	{
	}

	public JSToast(ReaderPluginBase plugin)
	{
		super(plugin);
	}

	public void showToast(String message)
	{
		ReaderToast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
