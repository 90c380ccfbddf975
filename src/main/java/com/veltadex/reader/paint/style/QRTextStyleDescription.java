/*
 * Holds a style's lengths as strings such as "12px" or "1.5em" and turns each into pixels on
 * request. Every resolve method passes one field to resolveLength with a fallback value and the
 * font size that em lengths are measured against.
 */
package com.veltadex.reader.paint.style;

import android.text.TextUtils;

import com.veltadex.reader.model.QRTextStyleEntry;

public class QRTextStyleDescription {
	public String fontSize;
	public String paddingTop;
	public String paddingBottom;
	public String paddingLeft;
	public String paddingRight;
	public String marginTop;
	public String marginBottom;
	public String marginLeft;
	public String lineSpacing;

	public int resolveMarginLeft(int defaultValue, int fontSize) {
		return resolveLength(defaultValue, fontSize, marginLeft);
	}

	public int resolveFontSize(int defaultValue) {
		// Font size and line spacing have no separate base, so em is taken relative to the
		// fallback itself.
		return resolveLength(defaultValue, defaultValue, fontSize);
	}

	public int resolvePaddingLeft(int defaultValue, int fontSize) {
		return resolveLength(defaultValue, fontSize, paddingLeft);
	}

	public int resolveMarginTop(int defaultValue, int fontSize) {
		return resolveLength(defaultValue, fontSize, marginTop);
	}

	public int resolveLineSpacing(int defaultValue) {
		return resolveLength(defaultValue, defaultValue, lineSpacing);
	}

	public int resolvePaddingRight(int defaultValue, int fontSize) {
		return resolveLength(defaultValue, fontSize, paddingRight);
	}

	public int resolveMarginBottom(int defaultValue, int fontSize) {
		return resolveLength(defaultValue, fontSize, marginBottom);
	}

	public int resolvePaddingBottom(int defaultValue, int fontSize) {
		return resolveLength(defaultValue, fontSize, paddingBottom);
	}

	public int resolvePaddingTop(int defaultValue, int fontSize) {
		return resolveLength(defaultValue, fontSize, paddingTop);
	}

	public int resolveLength(int defaultValue, int fontSize, String description) {
		QRTextStyleEntry.Length length = parseLength(description);
		// An empty, null or unrecognised string yields the fallback unchanged.
		return (length != null) ? QRTextStyleEntry.toPixels(length, fontSize) : defaultValue;
	}

	// "em" values are kept in hundredths (unit 1), "px" values as is (unit 0)
	private QRTextStyleEntry.Length parseLength(String description) {
		QRTextStyleEntry.Length size = null;
		if (!TextUtils.isEmpty(description)) {
			if (description.endsWith("em")) {
				// "1.5em" becomes 150; the double is truncated, and values beyond the short range
				// wrap, e.g. "400em" gives 40000, which becomes -25536.
				size = new QRTextStyleEntry.Length((short) (100 * Double.valueOf(description.substring(0, description.length() - 2))), (byte) 1);
			} else if (description.endsWith("px")) {
				// Only whole numbers in the short range are accepted here; "1.5px" or "40000px"
				// throw NumberFormatException.
				size = new QRTextStyleEntry.Length(Short.parseShort(description.substring(0, description.length() - 2)), (byte) 0);
			}
		}
		return size;
	}
}
