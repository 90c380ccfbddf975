/*
 * Holds the search result page name and its query parameter prefixes, each ending in its "?" or
 * "=".
 */
package com.veltadex.config;

public class ServerUrlForQQ {
	/** 阅读器（文章）搜索结果地址 */
	public static final String SEARCH_RESULT_URL = "searchResult.html?";
	public static final String SEARCH_URL_PARA_KEY = "key=";// 搜索关键词
	/** 搜索结果跳转来源 */
	public static final String SEARCH_URL_PARA_ORIGIN = "origin=";
}
