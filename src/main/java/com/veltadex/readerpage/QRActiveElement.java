/*
 * Wraps a rectangle for hit testing; a null rectangle contains no point.
 */
package com.veltadex.readerpage;

import android.graphics.Rect;

public class QRActiveElement {
	
	public QRActiveElement(final Rect rect) {
		mRect = rect;
	}
	
	public boolean contains(final int x, final int y) {
		return mRect != null ? mRect.contains(x, y) : false;
	}
	
	private Rect mRect;

}
