/*
 * Holds a recommendation's title, content and display order, along with integer type codes.
 */
package com.veltadex.log;

public class RecommendMsg {
	public static final int TYPE_BOOK = 5;
	public static final int TYPE_COVER = 7;
	public static final int TYPE_RANK = 8;
	/**
	 * TYPE_AUTHOR has the same value as TYPE_BOOK, so the two cannot be told apart by value.
	 */
	public static final int TYPE_AUTHOR = 5;
	public static final int TYPE_LIMIT = 10;
	public static final int TYPE_TAG = 6;
	
	private String title = "";
	private String content = "";
	/**
	 * The constructor leaves this alone, so each message starts at 10 until setDisplayOrder
	 * changes it.
	 */
	private int displayOrder = 10;
	
	public RecommendMsg(String title, String content) {
		this.title = title;
		this.content = content;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public int getDisplayOrder() {
		return displayOrder;
	}
	
	public void setDisplayOrder(int order) {
		this.displayOrder = order;
	}
}
