package com.veltadex.utils.encode;

import java.io.UnsupportedEncodingException;

/**
 * 把书文件里的一段字节按文件类型(CharsetDecoder.FILETYPE_*)转成文字,
 * 字符集见 com.veltadex.encode.Encoder.decodeAdapter
 */
public class Encoder {

	/**
	 * @return 字符集 Java 不支持时(UMD)为 null
	 */
	public static String decode(byte[] data, int fileType) {
		try {
			return new String(data, com.veltadex.encode.Encoder.decodeAdapter(fileType));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
