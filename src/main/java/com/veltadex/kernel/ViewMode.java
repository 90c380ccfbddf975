/*
 * Integer codes for the two view modes, line and page.
 */
package com.veltadex.kernel;

public class ViewMode {

	public static final int VIEW_MODE_LINE = 1;
	public static final int VIEW_MODE_PAGE = 2;
}
