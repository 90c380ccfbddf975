/*
 * Plugin activity that acts as its own host activity, takes its app context from the application,
 * and takes its outer activity and resources from the plugin base. prepareMenu is not final here,
 * so subclasses can supply a menu. The setContentView overrides just pass through to the
 * superclass.
 */
package com.veltadex.pluginterface;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Menu;
import android.view.View;

public class ReaderPluginQQ extends ReaderPluginBase {

	@Override
	public boolean prepareMenu(Menu menu) {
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
		return super.getOutActivity();
	}

	@Override
	public Resources getHostResources() {
		return super.getOutResources();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
	
}
