package com.veltadex;

import java.io.File;
import java.io.IOException;

public class ReaderFileUtils {
	/**
	 * create directory if not exist
	 */
	public static boolean mkdirsIfNotExit(File destDir) {
		// Null gives false, an existing directory true; otherwise mkdirs() runs under the class
		// lock shared with mkdirsJust.
		boolean result = false;
		if (null == destDir)
			result = false;
		else if (!destDir.exists()) {
			synchronized (ReaderFileUtils.class) {
				result = destDir.mkdirs() || destDir.isDirectory();
			}
		} else {
			result = true;
		}

		return result;
	}
	
	/**
	 * 独立的创建文件夹函数，增加同步锁
	 */
	public static boolean mkdirsJust(File destDir) {
		boolean result = true;
		synchronized (ReaderFileUtils.class) {
			result = destDir.mkdirs();
		}
		return result;
	}
	
	/**
	 * create file if not exist; returns true only when the file was newly created
	 */
	public static boolean createFile(File fullPathFile) {
		boolean created = false;
		// An existing file, a failed parent creation or an IOException all return false.
		if (!mkdirsIfNotExit(fullPathFile.getParentFile()))
			created = false;
		else if (!fullPathFile.exists())
			try {
				fullPathFile.createNewFile();
				created = true;
			} catch (IOException e) {
				e.printStackTrace();
			}

		return created;
	}
	
	
	
}
