/*
 * Holds the plugin version, key and name as mutable statics. The static block picks the name by
 * HOST_TYPE, where 1001 selects the AppBox build.
 */
package com.veltadex.store;

import com.veltadex.AppConstants;

public final class PluginVersion {
	
	public static String pluginVersion = "5.5.0";
	
	public static String pluginKey = null;
	
	// 插件的名称
	public static String pluginName = "veltadex_1.0.550.0688_android_qqplugin";
	
	
	static {
		if (AppConstants.HOST_TYPE == 1001) {
			// AppBox
			pluginName = "veltadex_1.0.530.0688_android_appboxplugin";
		} else {
			// 手机QQ
			pluginName = "veltadex_1.0.550.0688_android_qqplugin";
		}
	}
}
