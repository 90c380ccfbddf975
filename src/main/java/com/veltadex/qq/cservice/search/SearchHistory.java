/*
 * Pairs a search keyword with its time value; both are set only by the constructor.
 */
package com.veltadex.qq.cservice.search;

public class SearchHistory {
	
	private String mKeyWord;
	private long mKeyTime;

	public SearchHistory(long time, String word){
		mKeyWord = word;
		mKeyTime = time;
	}

	public String getWord(){
		return mKeyWord;
	}
	
	public long getTime(){
		return mKeyTime;
	}
}
