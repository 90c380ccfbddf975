/*
 * Declares an int page-type query and two methods that each take a URL string.
 */
package com.veltadex.qq.web.js;

public interface JSActionInterface {
	/**
	 * 获取页面信息。
	 * 
	 */
	public int getPageTypeInfo();
	
	public void JSPopupList(String url);
	
	public void JSDetailPage(String url);
}
