package com.veltadex.kernel;

/**
 * Page number of the page being read and the page count it is out of, both 1-based.
 */
public class PagePosition {
	private int mCurrent;
	private int mTotal;

	public int getCurrent() {
		return mCurrent;
	}

	public int getTotal() {
		return mTotal;
	}
}
