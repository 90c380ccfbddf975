/*
 * Times one book-city session through a shared singleton: start records the book and clears both
 * timestamps, onProgress stamps the first-page time and then the page-shown time as progress
 * rises, and reportPage picks its prefix from which timestamps are still zero.
 */
package com.veltadex.log;

import android.content.Context;

public class BookCityLog {
	public static final String PREFIX_ALL = "bookcity_all_";
	public static final String PREFIX_FIRST = "bookcity_first_";
	public static final String PREFIX_PAGE = "bookcity_page_";
	
	/**
	 * Progress at or above this marks the page as shown; any lower positive progress can only mark
	 * the first page.
	 */
	private static final int PAGE_READ_THRESHOLD = 40;
	
	private int bookType;
	private String bookId;
	private long startTime;
	private long pageShownTime;
	private long firstPageTime;
	private int position;
	private String pageId;
	private Context context;
	
	private static BookCityLog instance = null;
	private BookCityLog() {
		
	}
	public static synchronized BookCityLog getInstance() {
		if (instance == null) {
			instance = new BookCityLog();
		}
		return instance;
	}
	
	public void start(int bookType, String bookId, Context context) {
		this.bookType = bookType;
		this.bookId = bookId;
		this.context = context;
		startTime = System.currentTimeMillis();
		firstPageTime = pageShownTime = 0;
	}
	
	public void reportAll(String reason) {
		send(PREFIX_ALL, true);
	}
	
	public void reportPage(String bookId, int bookType, String reason) {
		this.bookId = bookId;
		position = bookType;
		pageId = reason;
		// The first timestamp still at zero picks the prefix: no first-page time gives FIRST, a
		// first-page time without a page-shown time gives PAGE, and both set gives ALL.
		if (firstPageTime == 0) {
			send(PREFIX_FIRST, false);
		} else if (pageShownTime == 0) {
			send(PREFIX_PAGE, false);
		}else {
			send(PREFIX_ALL, false);
		}
	}
	
	public void onProgress(int progress, Context context) {
		if (progress >= PAGE_READ_THRESHOLD && pageShownTime == 0) {
			this.context = context;
			pageShownTime = System.currentTimeMillis();
			send(PREFIX_PAGE, true);
		} else if (progress > 0 && firstPageTime == 0) {
			this.context = context;
			firstPageTime = System.currentTimeMillis();
			// A first-page time within 20 ms of start is reset to zero, so the next positive
			// progress stamps it again.
			if (firstPageTime - startTime > 20) {
				send(PREFIX_FIRST, true);
			} else {
				firstPageTime = 0;
			}
		}
	}
	
	private void send(String reason, boolean async) {
		
	}
}
