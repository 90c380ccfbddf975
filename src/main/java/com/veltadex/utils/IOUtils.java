package com.veltadex.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的工具方法
 */
public class IOUtils {

	/**
	 * 关闭流，忽略null和关闭时的IOException（在finally里用）。
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
		}
	}
}
