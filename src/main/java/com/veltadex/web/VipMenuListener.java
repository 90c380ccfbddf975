/*
 * Adapts the linear menu callback to the VIP browser: the item's resource id goes to
 * handleMenuItem, the bundle is not used, and that method's boolean result is returned.
 */
package com.veltadex.web;

import android.os.Bundle;

import com.veltadex.view.linearmenu.LinearBaseMenu;

final class VipMenuListener implements LinearBaseMenu.OnLinearMenuListener
{
	final VIPBrowser browser;

	VipMenuListener(VIPBrowser vipBrowser)
	{
		browser = vipBrowser;
	}

	@Override
	public final boolean onMenuItemSelected(int resourceId, Bundle bundle)
	{
		return browser.handleMenuItem(resourceId);
	}
}
