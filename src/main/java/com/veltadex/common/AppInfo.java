package com.veltadex.common;

import com.veltadex.config.Version;

/**
 * 运行环境信息
 */
public final class AppInfo {
	/** 宿主应用的版本名, 由 ReaderBaseActivity 在进程首次启动时设置 */
	public static String version = "";
	/** 插件对应的宿主版本号 */
	public static String versionId = Version.version;
}
