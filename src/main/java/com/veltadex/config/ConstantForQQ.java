/*
 * Holds the search parameter key names and a preference id as constants.
 */
package com.veltadex.config;

public class ConstantForQQ {
	/** 搜索关键词 */
	public static final String SEARCH_KEY = "key";
	/** 搜索来源 */
	public static final String SEARCH_ORIGIN = "origin";

	/** 保存是否弹出过提示toast */
	public static final int QR_USERPREF_TIPTOAST_SHOWN = 1101;
}
