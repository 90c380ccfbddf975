/*
 * Abstract chapter-file source for the reader, plus a static helper that turns a text position
 * into overall reading progress.
 */
package com.veltadex.reader.file;

import com.veltadex.reader.model.IBook;
import com.veltadex.reader.model.QTextPosition;

import java.io.RandomAccessFile;

/**
 * 阅读器输入源，主要提供文件内容读取
 */
public abstract class IReaderInput {

	protected IBook book;

	public IReaderInput() {
	}

	public void reset() {

	}

	/**
	 * 检测章节文件是否存在
	 */
	public boolean checkExist(int chapterId) {
		return true;
	}

	public abstract boolean isReady();

	protected RandomAccessFile file;

	public abstract long getLength();

	protected volatile IBookBuff buff;
	IBookBuff bufferA = null;
	IBookBuff bufferB = null;
	IBookBuff bufferC = null;

	public final static double computeProgress(QTextPosition currentBookLine,
			int currentBookLineDivisor, long arg2) {
		double progress;
		if (currentBookLine == null) {
			progress = 0.0;
		} else {
			// With a divisor other than 1, chapters before the current one count whole, plus the
			// fraction of the current one: divisor 4, chapter 2, chapter offset 50, length 100
			// gives 0.25 + 0.125 = 0.375. Otherwise progress is text offset over length, or 1.0
			// when length is 0.
			if (currentBookLineDivisor != 1) {
				progress = (double) (currentBookLine.getChapterIndex() - 1)
						/ (double) currentBookLineDivisor;
				if (arg2 != 0) {
					progress += (double) currentBookLine.getChapterOffset()
							/ (currentBookLineDivisor * arg2);
				}
			} else if (arg2 != 0) {
				progress = (double) currentBookLine.getTextOffset()
						/ (double) arg2;
			} else {
				progress = 1.0;
			}
			if (progress > 1.0) {
				progress = 1.0;
			}
		}

		return progress;
	}

}
