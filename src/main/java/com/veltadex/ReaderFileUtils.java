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
		boolean bR = false;
		if (null == destDir)
			bR = false;
		else if (!destDir.exists()) {
			synchronized (ReaderFileUtils.class) {
				bR = destDir.mkdirs() || destDir.isDirectory();
			}
		} else {
			bR = true;
		}

		return bR;
	}
	
	/**
	 * 独立的创建文件夹函数，增加同步锁
	 */
	public static boolean mkdirsJust(File destDir) {
		boolean bR = true;
		synchronized (ReaderFileUtils.class) {
			bR = destDir.mkdirs();
		}
		return bR;
	}
	
	/**
	 * create file if not exist; returns true only when the file was newly created
	 */
	public static boolean createFile(File fullPathFile) {
		boolean bR = false;
		// An existing file, a failed parent creation or an IOException all return false.
		if (!mkdirsIfNotExit(fullPathFile.getParentFile()))
			bR = false;
		else if (!fullPathFile.exists())
			try {
				fullPathFile.createNewFile();
				bR = true;
			} catch (IOException e) {
				e.printStackTrace();
			}

		return bR;
	}
	
	
	
}
