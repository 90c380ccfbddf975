/*
 * Plugin activity that acts as its own host activity, gets its app context from the application,
 * and gets the outer activity and resources from the plugin base. prepareMenu returns false, so
 * the menu key is never consumed.
 */
package com.veltadex.pluginterface;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Menu;

public class ReaderMyAppPlugin extends ReaderPluginBase {

	@Override
	public final boolean prepareMenu(Menu menu) {
		return false;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

	@Override
	public final Context getAppContext() {
		return getApplicationContext();
	}

	@Override
	public final Activity getPluginHostActivity() {
		return getOutActivity();
	}
	
	@Override
	public Resources getHostResources() {
		return getOutResources();
	}

}
