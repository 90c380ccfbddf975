package com.veltadex.readerinput;

import com.veltadex.kernel.PageCommand;
import com.veltadex.model.BookTxt;
import com.veltadex.model.IBook;
import com.veltadex.model.MulitFile;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class MultiFileReader extends BookReader {

	private TxtFileReader currentReader = null;// 当前显示的文件
	private MulitFile multiFile = null;

	public MultiFileReader(IBook book) {
		this.book = book;
		this.multiFile = book.getMulitFile();
	}

	@Override
	public final long getLengthAt(long fileIndex) {
		long max = multiFile.getTotalLength(fileIndex);
		if (max == 0) {
			max = multiFile.getListCount();
		}
		return max;
	}

	@Override
	public final PageCommand locatePosition(double rate) {
		int index = 1;
		if (rate != 1.0) {
			index = (int) (multiFile.getListCount() * rate) + 1;
		} else {
			index = multiFile.getListCount();
		}
		PageCommand pageCommand = new PageCommand();
		pageCommand.setPosition(index, 0L);
		return pageCommand;
	}

	@Override
	public final TextLayout getCurrentPage() {
		return currentReader == null ? null : currentReader.getCurrentPage();
	}

	public final TxtFileReader openFile(String filePath, int fileIndex)
			throws FileNotFoundException {
		if (currentReader != null) {
			currentReader.isFinished();
		}
		if (filePath == null) {
			currentReader = null;
		} else {
			BookTxt txt = new BookTxt(book.getBookName(), filePath, book
					.getAuthor(), 4, "", book.getBookNetId());
			txt.setEncodingStr(book.getEncodingStr());
			txt.setReadType(1);
			txt.setmMulitFile(book.getMulitFile());
			currentReader = new TxtFileReader(txt);
		}
		multiFile.setIndex(fileIndex);
		return currentReader;
	}

	/**
	 * 返回当前文件的索引是否对应有效的文件
	 */
	@Override
	public final boolean isIndexValid(int ver) {
		return multiFile.checkExist(ver);
	}

	@Override
	public final boolean moveTo(PageCommand position) {
		if (currentReader == null) {
			return false;
		}
		position.setOffset(position.getOffset());
		return currentReader.moveTo(position);
	}

	@Override
	public final boolean moveToWithFlag(PageCommand position, boolean needFirstLoad) {
		if (position.getFileIndex() != book.getCurIndex() || currentReader == null) {

			return false;
		}
		position.setOffset(position.getOffset());
		return currentReader.moveToWithFlag(position, needFirstLoad);
	}

	@Override
	public final boolean isAtStart(TextLayout page) {
		return currentReader == null ? true : currentReader.isAtStart(page);
	}

	@Override
	public final boolean isPageEdge(TextLayout page, int moveMode) {
		return currentReader == null ? true : currentReader.isPageEdge(page, moveMode);
	}

	@Override
	public final TextLayout getNextPage() {
		return currentReader == null ? null : currentReader.getNextPage();
	}

	@Override
	public final void ensurePosition(PageCommand position) {
		if (currentReader == null) {
			position.setPosition(book.getCurIndex(), 0L);
		}
	}

	@Override
	public final boolean hasPrevPage(TextLayout page) {
		return currentReader == null ? multiFile.isFirstFile() : (isAtStart(
				page) && multiFile.isFirstFile());
	}

	@Override
	public final boolean hasCurrentPage() {
		return currentReader == null ? false : currentReader.hasCurrentPage();
	}

	@Override
	public final boolean hasNextPage(TextLayout page) {
		return currentReader == null ? multiFile.isLastFile() : (isPageEdge(
				page, 0) && multiFile.isLastFile());
	}

	@Override
	public final synchronized boolean refresh() throws IOException {
		return currentReader == null ? false : currentReader.refresh();
	}

	@Override
	public final boolean isAtEnd(TextLayout page) {
		return currentReader == null ? false : currentReader.isAtEnd(page);
	}

	@Override
	public final boolean moveNext() {
		if (currentReader == null) {
			return false;
		}
		if (currentReader.isPageEdge(currentReader.getCurrentPage(), 0)) {
			return false;
		} else {
			return currentReader.moveNext();
		}
	}

	@Override
	public final boolean movePrev() throws IOException {
		if (currentReader == null) {
			return false;
		}
		if (currentReader.isAtStart(currentReader.getCurrentPage())) {
			return false;
		} else {

			return currentReader.movePrev();
		}
	}

	@Override
	public final void skipPage() {
		if (currentReader == null) {
			return;
		}
		if (!currentReader.isPageEdge(currentReader.getCurrentPage(), 0))
			currentReader.skipPage();
	}

	@Override
	public final boolean isAfterLastFile() {
		return book.getCurIndex() > book.getFileCount();
	}

	@Override
	public final boolean hasNextFile() {
		return multiFile.nextFileExist();
	}

	@Override
	public final boolean hasPrevFile() {
		return multiFile.prevFileExist();
	}

	@Override
	public final int getFileCount() {
		// 文件数由multiFile的文件列表确定
		return multiFile.getBookFileList() != null ? multiFile
				.getBookFileList().size() : 1;
	}

	@Override
	public final PageCommand getPosition() {
		PageCommand result = new PageCommand();
		if (currentReader == null) {
			result.setPosition(book.getCurIndex(), 0L);
		} else {
			result.setPosition(book.getCurIndex(), getCurrentPage().offset);
		}
		return result;
	}

	@Override
	public final boolean isLoaded() {
		return currentReader == null ? false : currentReader.isLoaded();
	}

	@Override
	public final boolean isFinished() {
		return currentReader == null ? true : currentReader.isFinished();
	}

	@Override
	public final IBook getBook() {
		return book;
	}

	@Override
	public final long getFileLength() {
		if (book == null) {
			return 0;
		}
		int index = book.getCurIndex();
		long length = multiFile.getFileLength(index - 1);
		return length;
	}
}
