package com.veltadex.qq.offline;

import android.webkit.WebView;

import com.veltadex.offline.OfflineBaseActivity;
import com.veltadex.qq.shelf.ShelfManager;
import com.veltadex.qq.web.js.JSbookshelf;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

public abstract class OfflineBaseActivityForQQ extends OfflineBaseActivity
{
	/**
	 * Static, so every instance shares the interface from the last onPluginInterfaceReady call; it
	 * is null before that call.
	 */
	public static PluginInterface pluginInterface;

	@Override
	protected void addJsInterfaces(WebView webview)
	{
		super.addJsInterfaces(webview);

		JSbookshelf shelf = new JSbookshelf(this);
		jsBridge.addJsInterface(shelf, "JSbookshelf");
	}

	@Override
	public void onPause()
	{

		super.onPause();
		// Detach only for these two version codes; errors are logged so onPause still completes.
		if (versionCode == 100000
				|| versionCode == 100001)
		{
			try
			{
				ShelfManager.getInstance().detach();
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

		// Same version check as onPause, so attach and detach stay paired.
		if (versionCode == 100000
				|| versionCode == 100001)
		{
			try
			{
				ShelfManager.getInstance().attach(this, shelfContainer);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
