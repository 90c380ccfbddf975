/*
 * Measures how many bytes characters take once encoded, falling back to three bytes per char when
 * the encoding name is unsupported.
 */
package com.veltadex.reader.util;

import java.io.UnsupportedEncodingException;

public class CharacterUtil {
	
	public static int getUtf8Length(char ch) {
		return getEncodedLength(ch, "UTF-8");
	}
	
	public static int getEncodedLength(char ch, String encoding) {
		int length = 3;
		try {
			length = String.valueOf(ch).getBytes(encoding).length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return length;
	}
	
	public static int getUtf8ByteLength(char[] chars, int length) {
		// Only the first length chars count; this estimate stays only if encoding fails.
		int result = new String(chars, 0, length).length() * 3;
		
		try {
			// Example: 'a' and 'é' give 1 + 2 = 3 bytes.
			result = new String(chars, 0, length).getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
