package com.veltadex.mark;

import com.veltadex.Utility;

import java.io.Serializable;

/**
 * 书架上的一本书（表 bookshelf 的一行）。mId 是书的路径（列 path），也是书架中的唯一标识；
 * 设置方法返回自身，便于连写。
 */
public abstract class Mark implements Serializable {

	private static final long serialVersionUID = -3529312815262426463L;

	protected int mType;
	protected String mId;
	protected String mBookName;
	protected long mStartPoint;
	protected String mStarPointStr;
	protected String mDataStr;
	// Empty, not null, for marks that never get one (chapter marks): the mark file stores every string.
	protected String mPercentStr = "";
	protected String mDescriptionStr;
	protected String mAuthor = "";
	protected long mReadTime;
	protected long mOperateTime;
	protected int mEncoding = -1;
	protected long mFileLength;
	protected int mCategoryID;
	protected boolean mHasNewContent;
	protected float mTurePageBytes;
	protected int mTurePageFont;
	protected long mTurePageCurIndex = -1;
	protected long mBookId;
	protected boolean mIsGiftBook;
	protected long mGiftWordsUpdateTime;
	protected int mSynBookQQ;
	protected long mLastUpdateTime;
	protected String mLastUpdateChapter;
	protected int mIsFollow;
	protected long mRealAddTime;
	protected String mBookIntro;
	protected int mUnPublish;
	protected long mUserUpdateTime;
	protected int mIsPrivate;
	protected boolean mLastRead;
	protected int mFileFormat;

	public int getType() {
		return mType;
	}

	public String getId() {
		return mId;
	}

	public Mark setId(String id) {
		mId = id;
		return this;
	}

	public String getBookName() {
		return mBookName;
	}

	/**
	 * 去掉路径和后缀名的书名。
	 */
	public String getBookShortName() {
		return Utility.getBookShortName(mBookName);
	}

	/**
	 * 封面文件的路径，与阅读页取封面的方式相同。
	 */
	public String getBookCoverPath() {
		return Utility.getCoverPath(getBookShortName(), mBookName);
	}

	public long getStartPoint() {
		return mStartPoint;
	}

	public Mark setStartPoint(long startPoint) {
		mStartPoint = startPoint;
		return this;
	}

	/**
	 * 非数字的起始位置（如首页标识 "headpage"），为 null 时使用 getStartPoint()。
	 */
	public String getStarPointStr() {
		return mStarPointStr;
	}

	public Mark setStarPointStr(String starPointStr) {
		mStarPointStr = starPointStr;
		return this;
	}

	public String getDataStr() {
		return mDataStr;
	}

	public String getPercentStr() {
		return mPercentStr;
	}

	public Mark setPercentStr(String percentStr) {
		mPercentStr = percentStr;
		return this;
	}

	public String getDescriptionStr() {
		return mDescriptionStr;
	}

	public Mark setDescriptionStr(String descriptionStr) {
		mDescriptionStr = descriptionStr;
		return this;
	}

	public String getAuthor() {
		return mAuthor;
	}

	public Mark setAuthor(String author) {
		mAuthor = author;
		return this;
	}

	public long getReadTime() {
		return mReadTime;
	}

	public Mark setReadTime(long readTime) {
		mReadTime = readTime;
		return this;
	}

	public long getOperateTime() {
		return mOperateTime;
	}

	public Mark setOperateTime(long operateTime) {
		mOperateTime = operateTime;
		return this;
	}

	public int getEncoding() {
		return mEncoding;
	}

	public Mark setEncoding(int encoding) {
		mEncoding = encoding;
		return this;
	}

	public long getFileLength() {
		return mFileLength;
	}

	public Mark setFileLength(long fileLength) {
		mFileLength = fileLength;
		return this;
	}

	public int getCategoryID() {
		return mCategoryID;
	}

	public Mark setCategoryID(int categoryID) {
		mCategoryID = categoryID;
		return this;
	}

	public boolean hasNewContent() {
		return mHasNewContent;
	}

	public Mark setHasNewContent(boolean hasNewContent) {
		mHasNewContent = hasNewContent;
		return this;
	}

	public float getTurePageBytes() {
		return mTurePageBytes;
	}

	public Mark setTurePageBytes(float turePageBytes) {
		mTurePageBytes = turePageBytes;
		return this;
	}

	public int getTurePageFont() {
		return mTurePageFont;
	}

	public Mark setTurePageFont(int turePageFont) {
		mTurePageFont = turePageFont;
		return this;
	}

	public long getTurePageCurIndex() {
		return mTurePageCurIndex;
	}

	public Mark setTurePageCurIndex(long turePageCurIndex) {
		mTurePageCurIndex = turePageCurIndex;
		return this;
	}

	/**
	 * 书的网络 id（列 book_id），本地书为 0。
	 */
	public long getBookId() {
		return mBookId;
	}

	public Mark setBookId(long bookId) {
		mBookId = bookId;
		return this;
	}

	public boolean isGiftBook() {
		return mIsGiftBook;
	}

	public Mark setBookGiftState(boolean isGiftBook) {
		mIsGiftBook = isGiftBook;
		return this;
	}

	public long getGifWordsUpdateTime() {
		return mGiftWordsUpdateTime;
	}

	public Mark setGiftBookUpdateTime(long giftWordsUpdateTime) {
		mGiftWordsUpdateTime = giftWordsUpdateTime;
		return this;
	}

	/**
	 * 1 表示已同步到云书架（列 incloud）。
	 */
	public int getSynBookQQ() {
		return mSynBookQQ;
	}

	public Mark setSynBookQQ(int synBookQQ) {
		mSynBookQQ = synBookQQ;
		return this;
	}

	public long getLastUpdateTime() {
		return mLastUpdateTime;
	}

	public String getLastUpdateTimeString() {
		return String.valueOf(mLastUpdateTime);
	}

	public Mark setLastUpdateTime(long lastUpdateTime) {
		mLastUpdateTime = lastUpdateTime;
		return this;
	}

	public String getLastUpdateChapter() {
		return mLastUpdateChapter;
	}

	/**
	 * 最近更新章节号；未记录或不是数字时为 -1。
	 */
	public int getLastUpdateChapterInt() {
		try {
			return Integer.parseInt(mLastUpdateChapter);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public Mark setLastUpdateChapter(String lastUpdateChapter) {
		mLastUpdateChapter = lastUpdateChapter;
		return this;
	}

	public int getIsFollow() {
		return mIsFollow;
	}

	public Mark setIsFollow(int isFollow) {
		mIsFollow = isFollow;
		return this;
	}

	public long getRealAddTime() {
		return mRealAddTime;
	}

	public Mark setRealAddTime(long realAddTime) {
		mRealAddTime = realAddTime;
		return this;
	}

	public String getBookIntro() {
		return mBookIntro;
	}

	public Mark setBookIntro(String bookIntro) {
		mBookIntro = bookIntro;
		return this;
	}

	public int getUnPublish() {
		return mUnPublish;
	}

	public Mark setUnPublish(int unPublish) {
		mUnPublish = unPublish;
		return this;
	}

	public long getUserUpdateTime() {
		return mUserUpdateTime;
	}

	public Mark setUserUpdateTime(long userUpdateTime) {
		mUserUpdateTime = userUpdateTime;
		return this;
	}

	public int getIsPrivate() {
		return mIsPrivate;
	}

	public Mark setIsPrivate(int isPrivate) {
		mIsPrivate = isPrivate;
		return this;
	}

	public boolean isLastRead() {
		return mLastRead;
	}

	public Mark setLastRead(boolean lastRead) {
		mLastRead = lastRead;
		return this;
	}

	public int getFileFormat() {
		return mFileFormat;
	}

	public Mark setFileFormat(int fileFormat) {
		mFileFormat = fileFormat;
		return this;
	}

	/**
	 * 同一路径即同一本书。
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Mark)) {
			return false;
		}
		String id = ((Mark) o).mId;
		return mId == null ? id == null : mId.equals(id);
	}

	@Override
	public int hashCode() {
		return mId == null ? 0 : mId.hashCode();
	}
}
