package com.veltadex.reader.typesetting;

import android.text.TextPaint;

public class LayoutValueCache {
	private float cachedCjkWidth;

	// Latin-1 characters and typographic quotes/ellipsis are measured one by one;
	// all other characters share the cached width of a CJK character.
	public float measureCharWidth(char ch, TextPaint paint)
	{
		if (ch <= 255
				|| ch == '“' || ch == '”'
				|| ch == '‘' || ch == '’'
				|| ch == '…')
		{
			return paint.measureText(new char[]{ch}, 0, 1);

		}

		// Any value of zero or below means unmeasured, which covers both the initial 0 and the -1
		// set by reset.
		if (cachedCjkWidth <= 0)
		{
			// The first paint to reach this line fixes the width until the next reset.
			cachedCjkWidth = paint.measureText("中");
		}

		return cachedCjkWidth;
	}
	/**
	 * Call this whenever the paint's size or typeface changes.
	 */
	public void reset() {
		cachedCjkWidth = -1;
	}
}
