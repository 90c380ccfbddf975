/*
 * Single-file chapter of an online book that carries its chapter object and resolves its length
 * either from a caller's default or by re-reading.
 */
package com.veltadex.reader.file;

import com.veltadex.online.Chapter;
import com.veltadex.online.OnlineChapter;

public class OnlineBookFile extends SingleBookFile {
	private OnlineChapter mChapter;
	private static final long serialVersionUID = 1L;

	public OnlineBookFile(String xFilePath, OnlineChapter chapter, int bookId) {
		super(xFilePath, bookId);
		setChapter(chapter);
	}

	public void setChapter(OnlineChapter chapter) {
		this.mChapter = chapter;
	}

	@Override
	public void setFileLength(long length) {
		mFileLength = length;
	}

	@Override
	public long getFileLength(long defChapterLen) {

		long tmpChapLen = defChapterLen;
		// A positive default is stored and wins; zero or less triggers reInitFileLength and
		// returns the recorded length.
		if (tmpChapLen > 0) {
			mFileDefaultLength = tmpChapLen;
			return mFileDefaultLength;
		}
		else {
			reInitFileLength();
		}
		return this.mFileLength;
	}

	@Override
	public Chapter getChapter() {
		return mChapter;
	}
}
