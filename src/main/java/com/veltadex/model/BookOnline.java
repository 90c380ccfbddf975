package com.veltadex.model;

import com.veltadex.online.OnlineTag;
import com.veltadex.reader.file.QRFile;
import com.veltadex.reader.model.BookFileHandler;

import java.util.List;

public class BookOnline extends IBook{

	private BookFileHandler mFileHandler;
	/**
	 * Construct BookOnline object from an online tag.
	 * 
	 * @param onlineTag Online book information.
	 * @param encoding File encoding.
	 */
	public BookOnline(OnlineTag onlineTag, int encoding) {
		super(onlineTag, encoding);
		mFileHandler=new BookFileHandler(mBookPath);
	}

	public BookOnline(String book_name, String book_path, String book_author,
			int encoding, String soso_url, long net_id) {
		super(book_name, book_path, book_author, encoding, soso_url, net_id);
		mFileHandler=new BookFileHandler(book_path);
	}
	
	/**
	 * Both constructors create mFileHandler from the book path, which these delegates use.
	 */
	public QRFile getFileByChapterId(int chapterId) {
		return mFileHandler.getFileByChapterId(chapterId);
	}

	/**
	 * Chapters come from the file handler through parseChapters rather than automatic parsing.
	 */
	@Override
	public boolean isAutoParserChapter() {
		return false;
	}
	
	@Override
	public List<com.veltadex.reader.model.Chapter> parseChapters() {
		return mFileHandler.parseChapters();
	}

}
