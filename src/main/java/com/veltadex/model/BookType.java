package com.veltadex.model;

import com.veltadex.encode.CharsetDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按后缀名和文件开头的字节判断本地书的类型（CharsetDecoder 的 FILETYPE_*）。
 */
public class BookType {

	private static final int DETECT_LENGTH = 4096;

	/**
	 * umd、epub、pdf 按后缀名判断，其他文件按内容检测编码；读不出时为 FILETYPE_UNKOWN。
	 */
	public static int checkFileType(String filePath) {
		String lower = filePath.toLowerCase();
		if (lower.endsWith(".umd")) {
			return CharsetDecoder.FILETYPE_UMD;
		}
		if (lower.endsWith(".epub")) {
			return CharsetDecoder.FILETYPE_EPUB;
		}
		if (lower.endsWith(".pdf")) {
			return CharsetDecoder.FILETYPE_PDF;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			byte[] head = new byte[DETECT_LENGTH];
			int n = in.read(head);
			if (n < 3) {
				return CharsetDecoder.FILETYPE_UNKOWN;
			}
			byte[] data = new byte[n];
			System.arraycopy(head, 0, data, 0, n);
			CharsetDecoder.init();
			return new CharsetDecoder().getCharset(data);
		} catch (Exception e) {
			return CharsetDecoder.FILETYPE_UNKOWN;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
