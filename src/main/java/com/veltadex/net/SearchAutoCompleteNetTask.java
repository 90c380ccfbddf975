/*
 * Builds the GET address for search auto-completion under message id 17, appending the key to a
 * fixed match path as the caller gave it.
 */
package com.veltadex.net;

/**
 * 功能描述：搜索结果界面自动补全
 */
public class SearchAutoCompleteNetTask extends NetTask {

	/**
	 * 功能描述：自动补充的新请求
 	 * @param key 用户键入的搜索key
	 */
	public SearchAutoCompleteNetTask(String key) {
	    super(17);
	    
		StringBuffer sb = new StringBuffer();
		sb.append("http://books.example");
		sb.append("/book/search/match");
		sb.append("?key=");
		sb.append(key);

	    mUrl = sb.toString();
	}

}
