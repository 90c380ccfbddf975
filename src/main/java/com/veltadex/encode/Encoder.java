package com.veltadex.encode;

/**
 * 文件类型（CharsetDecoder.FILETYPE_*）与读取时用的字符集名的对应。
 */
public class Encoder {

	/**
	 * 未知和 ANSI 文件按 GBK 读。
	 */
	public static String decodeAdapter(int fileType) {
		switch (fileType) {
		case CharsetDecoder.FILETYPE_UNICODE:
			return CharsetDecoder.ENCODE_UTF16LE;
		case CharsetDecoder.FILETYPE_UNICODE_BIG_ENDIAN:
			return CharsetDecoder.ENCODE_UTF16BE;
		case CharsetDecoder.FILETYPE_UTF8:
		case CharsetDecoder.FILETYPE_UTF8_HASFLAG:
			return CharsetDecoder.ENCODE_UTF8;
		case CharsetDecoder.FILETYPE_GB2312:
			return CharsetDecoder.ENCODE_GB2312;
		case CharsetDecoder.FILETYPE_UMD:
			return CharsetDecoder.ENCODE_UMD;
		default:
			return CharsetDecoder.ENCODE_GBK;
		}
	}
}
