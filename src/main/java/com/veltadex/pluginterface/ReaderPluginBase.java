/*
 * Abstract plugin activity: subclasses supply the host activity, app context, outer activity,
 * resources and menu setup, and callers go through the accessors here. Both a menu key press and
 * openOptionsMenu mark the menu opened and hand off to prepareMenu.
 */
package com.veltadex.pluginterface;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;

import com.tencent.mobileqq.pluginsdk.PluginActivity;

import unnamed.PluginMessageHandler;

/** 阅读器插件化方案
 *  整个项目抽象出一层接口 子类接口的方法在项目中用于可推到这个父类的方法可以在调用的地方统一调用
 */

public abstract class ReaderPluginBase extends PluginActivity {

	protected boolean menuOpened = false;// 是否已打开了菜单
	protected boolean menuEnabled = true;// 是否允许auto打开菜单
	/**
	 * One handler per activity, created with this instance during field initialization.
	 */
	protected Handler mHandler = new PluginMessageHandler(this);

	public abstract boolean prepareMenu(Menu menu);
	public abstract Activity getHostActivity();
	public abstract Context getAppContext();
	public abstract Activity getPluginHostActivity();
	public abstract Resources getHostResources();

	/**
	 * 插件自身的Activity
	 */
	public Activity getInActivity() {
		return getHostActivity();
	}

	public Context getReaderApplicationContext() {
		return getAppContext();
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * The menu key acts only when menuEnabled; it is reported as handled only if prepareMenu
	 * returns true. Every other path, back key included, returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (menuEnabled) {
				menuOpened = true;
				result = prepareMenu(null);
			}
			if (result) {
				return result;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			break;
		}
		return false;
	}

	
	@Override
	public void openOptionsMenu() {
		menuOpened = true;
		prepareMenu(null);
	}	
}
