/*
 * Serves an online book one chapter at a time: each opened chapter becomes a temporary text book
 * read by its own ReaderTxtFileInput, while existence checks and lengths go to the book's
 * multi-file.
 */
package com.veltadex.reader.file;

import com.veltadex.reader.model.BookTxt;
import com.veltadex.reader.model.IBook;

import java.io.FileNotFoundException;

public class ReaderOnlineInput extends IReaderInput {

	private ReaderTxtFileInput txtInput;
	private MulitFile multiFile;

	public ReaderOnlineInput(IBook book) {
		this.book = book;
		multiFile = this.book.getMulitFile();
	}

	public ReaderTxtFileInput openChapter(String chapterPath, int chapterId)
			throws FileNotFoundException {

		if (txtInput != null) {
			txtInput.isReady();
		}
		if (chapterPath == null) {
			txtInput = null;
		} else {
			IBook tempBook = new BookTxt(this.book.getBookName(), chapterPath,
					book.getAuthor(), 4, "", book.getBookNetId());
			tempBook.setEncodingStr(this.book.getEncodingStr());
			tempBook.setReadType(1);
			tempBook.setMulitFile(this.book.getMulitFile());
			this.txtInput = new ReaderTxtFileInput(tempBook);
		}

		// Runs even when chapterPath is null, so the multi-file index follows the requested
		// chapter while no chapter input is open.
		multiFile.setIndex(chapterId);
		return this.txtInput;
	}

	@Override
	public boolean isReady() {
		return (txtInput == null) ? true : txtInput.isReady();
	}

	@Override
	public boolean checkExist(int chapterId) {
		return multiFile.checkExist(chapterId);
	}

	@Override
	public long getLength() {
		if (this.book == null) {
			return 0;
		}
		int chapterId = this.book.getCurIndex();

		return multiFile.getFileLength(chapterId - 1);
	}

}
