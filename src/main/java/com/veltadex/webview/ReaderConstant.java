/*
 * Integer codes that choose which web-browsing item builder to create, plus the key name under
 * which such a code is passed.
 */
package com.veltadex.webview;

public class ReaderConstant {

	/** 栏目标示符 key名 */
	public static final String ITEM_TYPE = "item_type";
	
	/** 网页浏览-主栏目 */
	public static final int WEB_BROWSER_MAIN = 1;
	
	/** 网页浏览-目录栏目 */
	public static final int WEB_BROWSER_CONTENTS = 2;
	
	/** 网页浏览-搜索栏目 */
	public static final int WEB_BROWSER_SEARCH = 3;
	
	/** 网页浏览-评论栏目 */
	public static final int WEB_BROWSER_COMMENT = 4;
	
	/** 网页浏览-VIP栏目 */
	public static final int WEB_BROWSER_VIP = 5;
}
