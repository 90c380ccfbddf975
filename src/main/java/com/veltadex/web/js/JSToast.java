package com.veltadex.web.js;

import android.widget.Toast;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.view.ReaderToast;

public class JSToast extends JsRoot
{
	public JSToast(ReaderPluginBase plugin)
	{
		super(plugin);
	}

	public void showToast(String message)
	{
		ReaderToast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
