package com.veltadex.reader.view;

public interface ReaderPageOnClickListener {
	
	/**
	 * 单击事件分发
	 * @param content 内容
	 */
	public void onPageClick(int content);
}
