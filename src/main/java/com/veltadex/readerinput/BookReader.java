package com.veltadex.readerinput;

import com.veltadex.kernel.PageCommand;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 书籍分页读取器的基类
 */
public abstract class BookReader extends ReaderBase {
	protected RandomAccessFile file = null;

	TextLayout currentPage = null;
	TextLayout prevPage = null;
	TextLayout nextPage = null;

	protected volatile TextLayout cachedLayout = null;

	public abstract long getLengthAt(long fileIndex);

	public abstract PageCommand locatePosition(double rate);

	public TextLayout getCurrentPage() {
		return currentPage;
	}

	public boolean isIndexValid(int index) {
		return true;
	}

	public abstract boolean moveTo(PageCommand position);

	public abstract boolean moveToWithFlag(PageCommand position, boolean needFirstLoad);

	public boolean isAtStart(TextLayout page) {
		return page.isAtStart();
	}

	public abstract boolean isPageEdge(TextLayout page, int moveMode);

	public TextLayout getNextPage() {
		return nextPage;
	}

	public abstract void ensurePosition(PageCommand position);

	public abstract boolean hasPrevPage(TextLayout page);

	public boolean hasCurrentPage() {
		return currentPage != null;
	}

	public abstract boolean hasNextPage(TextLayout page);

	public boolean refresh() throws IOException {
		return false;
	}

	public abstract boolean isAtEnd(TextLayout page);

	public abstract boolean moveNext();

	public abstract boolean movePrev() throws IOException;

	public abstract void skipPage();

	public boolean isAfterLastFile() {
		return false;
	}

	public abstract boolean hasNextFile();

	public abstract boolean hasPrevFile();

	public int getFileCount() {
		return 1;
	}

	public abstract PageCommand getPosition();

	public abstract boolean isLoaded();
}
