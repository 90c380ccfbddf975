/*
 * Holds one reader note: its book ids, its start and end positions, its highlighted text, its
 * remark and a timestamp. Positions are kept two ways, as absolute offsets in decimal strings and
 * as chapter/offset pairs. getStartQTextPosition and getEndQTextPosition turn them into
 * QTextPosition values, choosing the form from mType and isOnlineBook. Set those two fields before
 * asking for a position, since both are read on every call.
 */
package com.veltadex.model;

import com.veltadex.kernel.QTextPosition;

public class Note
{
	private long mId;
	private String mBookName = null;
	private String mStartPoint = null;
	private String mEndPoint = null;
	private long mDateTime;
	private String mMarks = null;
	private String mTxt = null;
	private long bookPathId;
	/**
	 * Only read and written through its getter and setter here. The position getters use mType
	 * instead.
	 */
	private int noteType = 1;
	private int mStartChapter = 0;
	private long mStartOffset = 0;
	private int mEndChapter = 0;
	private long mEndOffset = 0;
	private long mBookRealId;
	/**
	 * Compared with the BOOK_NOTE_TYPE_* constants in the position getters. With
	 * BOOK_NOTE_TYPE_NONE, or any other value, neither position is updated.
	 */
	private int mType = 0;

	final static public int NOTE_TYPE_ALL= 0;
	final static public int NOTE_TYPE_SIGNLE= 1;

	final static public int BOOK_NOTE_TYPE_NONE = 0;
	final static public int BOOK_NOTE_TYPE_BYTE = 1;
	final static public int BOOK_NOTE_TYPE_CHAR = 2;

	/**
	 * These two objects are reused. Each position getter mutates one and returns it, so every call
	 * hands back the same instance, which the next call overwrites.
	 */
	QTextPosition qStartpos = new QTextPosition();
	QTextPosition qEndpos = new QTextPosition();

	/**
	 * Only counts for BOOK_NOTE_TYPE_BYTE notes, where it allows the chapter/offset form.
	 */
	private boolean isOnlineBook = false;

	public Note()
	{
	}

	/**
	 * Stores the absolute positions as decimal strings, so 1024 becomes "1024", which the position
	 * getters parse back. Sets the id to -1 and leaves bookPathId at 0.
	 */
	public Note(long nStartPos, long nEndPos, long bookid,int nStartChapter,long nStartOffset,int  nEndChapter,long nEndOffset, int nType)
	{
		mId = -1;
		mBookName = ""; // 书名
		mStartPoint = String.valueOf(nStartPos); // 起始位置
		// (开始地方)
		mEndPoint = String.valueOf(nEndPos); // 结束位置
		mStartChapter = nStartChapter;
		mStartOffset = nStartOffset;
		mEndChapter = nEndChapter;
		mEndOffset = nEndOffset;
		mBookRealId = bookid;
		mTxt = ""; // 内容
		mMarks = ""; // 批注
		mDateTime = 0;
		mType = nType; // 阅读器笔记标识
	}

	/**
	 * bookId goes to bookPathId and the later bookid goes to mBookRealId. Null strings become "",
	 * but an empty start or end point cannot be parsed by the position getters.
	 */
	public Note(
			long id,
			long bookId,
			String sBookName,
			String sStartPos,
			String sEndPos,
			String sTxt,
			String sMarks,
			long nDateTime,
			int nStartChapter,
			long nStartOffset,
			int nEndChapter,
			long nEndOffset,
			long bookid,

			int nType) {
		mId = id;
		bookPathId = bookId;
		mBookName = sBookName == null ? "" : sBookName; // 书名
		mStartPoint = sStartPos == null ? "" : sStartPos; // 起始位置 (开始地方)
		mEndPoint = sEndPos == null ? "" : sEndPos; // 结束位置
		mTxt = sTxt == null ? "" : sTxt; // 内容
		mMarks = sMarks == null ? "" : sMarks; // 批注
		mDateTime = nDateTime;
		mStartChapter = nStartChapter;
		mStartOffset = nStartOffset;
		mEndChapter = nEndChapter;
		mEndOffset = nEndOffset;
		mBookRealId = bookid;
		mType = nType;// 阅读器笔记标识
	}

	public void setIsOnlineBook(boolean isOnlineBook)
	{
		this.isOnlineBook = isOnlineBook;
	}

	public void setDateTime(long nDateTime)
	{
		this.mDateTime = nDateTime;
	}

	public String getBookName()
	{
		return mBookName;
	}

	public String getmTxt()
	{
		return mTxt;
	}

	/**
	 * setMarks can store null, so null is mapped to "" here on read.
	 */
	public String getMarks()
	{
		return mMarks == null ? "" : mMarks;
	}

	public void setMarks(String mark)
	{
		this.mMarks = mark;
	}

	public long getId()
	{
		return mId;
	}

	public void setId(long mId)
	{
		this.mId = mId;
	}

	public String getStartPoint()
	{
		return mStartPoint;
	}

	public String getEndPoint()
	{
		return mEndPoint;
	}

	/**
	 * The string must hold a decimal long whenever an absolute position is built. Null, "" or
	 * other text makes Long.valueOf throw NumberFormatException.
	 */
	public void setStartPoint(String startPoint)
	{
		this.mStartPoint = startPoint;
	}

	public void setEndPoint(String endPoint)
	{
		this.mEndPoint = endPoint;
	}

	public long getDateTime()
	{
		return mDateTime;
	}

	public int getNoteType() {
		return noteType;
	}

	public void setNoteType(int noteType) {
		this.noteType = noteType;
	}

	public long getBookPathId() {
		return bookPathId;
	}

	public void setBookPathId(long bookPathId) {
		this.bookPathId = bookPathId;
	}

	public void setBookName(String sBookName)
	{
		mBookName = sBookName;
	}

	public long getStartChapter()
	{
		return mStartChapter;
	}

	public long getStartOffset()
	{
		return mStartOffset;
	}

	public long getEndChapter()
	{
		return mEndChapter;
	}

	public long getEndOffset()
	{
		return mEndOffset;
	}

	public void setStartChapter(int StartChapter)
	{
		this.mStartChapter = StartChapter;
	}

	public void setStartOffset(long StartOffset)
	{
		this.mStartOffset = StartOffset;
	}

	public void setEndChapter(int EndChapter)
	{
		this.mEndChapter = EndChapter;
	}

	public void setEndOffset(long EndOffset)
	{
		this.mEndOffset = EndOffset;
	}

	// 获取BookId
	public long getBookId() {
		return mBookRealId;
	}

	// 设置BookId
	public void setBookId(long mBookId) {
		this.mBookRealId = mBookId;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * Example: a byte note in an online book with mStartChapter 3 and mStartOffset 500 gets
	 * relative offset (3, 500). If the chapter is 0 or the book is offline, mStartPoint is parsed
	 * as an absolute offset instead. Character notes always use the absolute offset.
	 */
	public QTextPosition getStartQTextPosition()
	{
		if(this.mType == BOOK_NOTE_TYPE_BYTE)
		{
			if(this.mStartChapter > 0 && this.isOnlineBook)
			{
				qStartpos.setRelativeOffset(this.mStartChapter,this.mStartOffset);
			}else
			{
				qStartpos.setAbsoluteOffset(Long.valueOf(this.mStartPoint));
			}
		}else if(this.mType == BOOK_NOTE_TYPE_CHAR)
		{
			qStartpos.setAbsoluteOffset(Long.valueOf(this.mStartPoint));
		}

		return qStartpos;
	}
	/**
	 * Mirrors getStartQTextPosition, using the end chapter, end offset and mEndPoint.
	 */
	public QTextPosition getEndQTextPosition()
	{
		if(this.mType == BOOK_NOTE_TYPE_BYTE)
		{
			if(this.mEndChapter > 0 && this.isOnlineBook)
			{
				qEndpos.setRelativeOffset(this.mEndChapter,this.mEndOffset);
			}else
			{
				qEndpos.setAbsoluteOffset(Long.valueOf(this.mEndPoint));
			}
		}else if (this.mType == BOOK_NOTE_TYPE_CHAR)
		{
			qEndpos.setAbsoluteOffset(Long.valueOf(this.mEndPoint));
		}

		return qEndpos;

	}
}
