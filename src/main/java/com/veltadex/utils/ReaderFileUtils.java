package com.veltadex.utils;

import com.veltadex.FileUtils;
import com.veltadex.net.http.Http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * utils 包里的文件工具 (字体、主题、数据库、下载用); 建目录与 com.veltadex.FileUtils.ensureDirectory 相同
 */
public class ReaderFileUtils {

	/**
	 * 目录不在时建出来; 已在为 true, null 或建不成为 false
	 */
	public static boolean ensureDirectory(File dir) {
		return FileUtils.ensureDirectory(dir);
	}

	public static boolean makeDirs(File dir) {
		return FileUtils.ensureDirectory(dir);
	}

	/**
	 * 目录 path 下有没有文件 name
	 */
	public static boolean isFileExist(String path, String name) {
		return new File(path, name).exists();
	}

	/**
	 * 整个文件按 UTF-8 读成文字
	 */
	public static String readString(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return Http.getString(in);
		} finally {
			in.close();
		}
	}

	/**
	 * 按 UTF-8 写入文字, 覆盖原有内容
	 */
	public static void writeString(File file, String text) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
