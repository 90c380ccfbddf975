/*
 * Adds a JSbookshelf script bridge to the offline web activity. It keeps the host PluginInterface
 * in a static field. On resume it attaches the bookshelf proxy for page types 100000 and 100001,
 * and on pause it detaches it for the same types.
 */
package com.veltadex.qq.offline;

import android.webkit.WebView;

import com.veltadex.offline.OfflineBaseActivity;
import com.veltadex.qq.mark.BookShelfProxy;
import com.veltadex.qq.web.js.JSbookshelf;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public abstract class OfflineBaseActivityForQQ extends OfflineBaseActivity
{
	/**
	 * Static, so every instance sees the value last passed to onPluginInterfaceReady.
	 */
	public static PluginInterface pluginInterface;

	@Override
	protected void addJsInterfaces(WebView webview)
	{
		super.addJsInterfaces(webview);

		JSbookshelf shelf = new JSbookshelf(this);
		jsBridge.add(shelf, "JSbookshelf");
	}

	@Override
	public void onPause()
	{

		super.onPause();
		if (pageType == 100000
				|| pageType == 100001)
		{
			try
			{
				// Exceptions are only printed, so the pause still completes.
				BookShelfProxy.getInstance().detach();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * 设置pluginInterface
	 */
	protected void onPluginInterfaceReady(PluginInterface pluginInterface)
	{
		OfflineBaseActivityForQQ.pluginInterface = pluginInterface;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (pageType == 100000
				|| pageType == 100001)
		{
			try
			{
				// Attach and detach are checked against the same two page types, so each resume
				// attach has a matching detach on pause.
				BookShelfProxy.getInstance().attach(this, handler);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
