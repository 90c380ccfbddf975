package com.veltadex.mark;

import java.io.Serializable;

/**
 * 用户书签（表 usermark 的一行）。mId 是书的路径（列 pathid），添加时间记在 mOperateTime（列 addtime）。
 * 网络书用章节号和章内偏移定位，本地书用全文偏移 mStartPoint 定位。
 */
public class UserMark extends Mark implements Serializable {

	private static final long serialVersionUID = 6315508411920435162L;

	private long mDbId;
	private int mChapterId;
	private long mChapterOffset;
	private long mWordOffsetInChapter;

	public UserMark(long bookNetId, String path, String bookName, int chapterId, long chapterOffset,
			long startPoint, int type, long addTime, String percent, String description) {
		mBookId = bookNetId;
		mId = path;
		mBookName = bookName;
		mChapterId = chapterId;
		mChapterOffset = chapterOffset;
		mStartPoint = startPoint;
		mType = type;
		mOperateTime = addTime;
		mPercentStr = percent;
		mDescriptionStr = description;
	}

	public void setDbId(long dbId) {
		mDbId = dbId;
	}

	public int getChapterId() {
		return mChapterId;
	}

	public long getChapterOffset() {
		return mChapterOffset;
	}

	public long getWordOffsetInChapter() {
		return mWordOffsetInChapter;
	}
}
