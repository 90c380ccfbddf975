package com.veltadex.model;

import com.veltadex.online.OnlineTag;

import java.io.Serializable;

public class BookTxt extends IBook implements Serializable{

	/**
	 * A fixed serialVersionUID keeps stored instances readable while serialized fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -2212058193370545905L;

	/**
	 * Construct BookTxt object from an online tag.
	 * 
	 * @param onlineTag
	 *            Online book information.
	 * @param encoding
	 *            File encoding.
	 */
	public BookTxt(OnlineTag onlineTag, int encoding) {
		super(onlineTag, encoding);
	}
	
	public BookTxt(String book_name, String book_path, String book_author,
			int encoding, String soso_url, long net_id) {
		super(book_name, book_path, book_author, encoding, soso_url, net_id);
	}
	
	/**
	 * Reports false, so plain text books are not parsed into chapters automatically.
	 */
	@Override
	public boolean isAutoParserChapter() {
		return false;
	}

}
