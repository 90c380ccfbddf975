package com.veltadex.download;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储卡的状态：是否可用，剩余空间是否够用（除了所需的大小，还要留出1M）。
 */
public class MemoryStatus {
	private static final long RESERVED_SPACE = 1024L * 1024L;

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isAvailable() {
		return isSdcardAvailable();
	}

	/**
	 * @param size 需要的字节数
	 */
	public static boolean hasEnoughSpace(long size) {
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return stat.getAvailableBytes() >= size + RESERVED_SPACE;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public static boolean hasEnoughMemory(long size) {
		return hasEnoughSpace(size);
	}
}
