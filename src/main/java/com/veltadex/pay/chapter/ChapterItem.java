/*
 * Wraps one OnlineChapter for the pay list and adds a local paid flag and a handle to a cached
 * file, whose path comes from ChapterFileManager with a ".qrt" suffix. Identity is the pair of
 * book id and chapter id, which both equals and hashCode use, so two items for the same chapter
 * compare equal. needsPay combines the chapter's free flag with the local paid flag, and
 * isDownloaded checks whether the cached file exists.
 */
package com.veltadex.pay.chapter;

import com.veltadex.online.ChapterFileManager;
import com.veltadex.online.OnlineChapter;

import java.io.File;

/**
 * 章节相关数据
 * 
 */
public final class ChapterItem {

	private OnlineChapter chapter;

	public ChapterItem(OnlineChapter chapter) {
		this.chapter = chapter;
		String bookId = "" + this.chapter.getBookId();
		String bookName = this.chapter.getBookName();
		int chapterId = this.chapter.getChapterId();
		this.chapter.getChapterName();
		String filePath = ChapterFileManager.getChapterFilePath(bookId, bookName, chapterId);
		// With no path, cacheFile stays null and isDownloaded reports false.
		if (filePath != null) {
			this.cacheFile = new File(filePath + ".qrt");
		}
	}

	/** 是否已支付 */
	private boolean paid;

	private File cacheFile = null;

	public final String getChapterName() {
		return chapter.getChapterName();
	}

	public final float getPrice() {
		return chapter.getPrice();
	}

	public final int getChapterId() {
		return chapter.getChapterId();
	}
	
	public final boolean isPaid() {
		return paid;
	}

	public final void setPaid() {
		// The flag only goes one way: nothing here sets it back to false.
		paid = true;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (this != o) {

			if (!(o instanceof ChapterItem)) {
				return false;
			}

			long bookid = this.chapter.getBookId();
			int chapterid = this.chapter.getChapterId();
			ChapterItem other = (ChapterItem) o;
			if (bookid != other.chapter.getBookId()) {
				return false;
			} else if (chapterid != other.chapter.getChapterId()) {
				return false;
			}
		}
		return true;
	}

	/** 收费且尚未支付 */
	public final boolean needsPay() {
		return !this.chapter.getBooleanIsFree() && !this.paid;
	}

	/** 章节文件是否已下载 */
	public final boolean isDownloaded() {
		return cacheFile != null ? cacheFile.exists() : false;
	}

	@Override
	public final int hashCode() {
		long bookid = this.chapter.getBookId();
		int result = 31 + (int) (bookid ^ bookid >>> 32);
		result = 31 * result + (int) (bookid ^ this.chapter.getChapterId() >>> 32);
		return result;
	}
}
