package com.veltadex.common;

import android.content.Context;

/**
 * 宿主与插件交换数据的文件
 */
public final class PluginStorage {

	/**
	 * 宿主写入的待导入书籍列表(JSON数组), 启动页读取后删除
	 */
	public static String getPluginBooksPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/plugin_books.json";
	}
}
