/*
 * Keeps one PageSingleHelper, built with a null argument when the class loads, and returns that
 * same instance to every caller.
 */
package unnamed;

import com.veltadex.reader.controller.PageSingleHelper;

/**
 * Holds a shared <code>PageSingleHelper</code> instance.
 */
public class PageSingleHelperHolder {

	private static final PageSingleHelper helper = new PageSingleHelper(null);
	
	public static PageSingleHelper getPageSingleHelper() {
		return helper;
	}
}
