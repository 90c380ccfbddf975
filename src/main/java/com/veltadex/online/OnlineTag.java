/*
 * Holds one online book's reading state: its id, URLs, title and author, current and requested
 * chapter, read offset, source type, DRM and pay flags, and sort time. The same fields go three
 * ways: to a Parcel via writeToParcel and the Parcel constructor, to SharedPreferences via save
 * and restore, and into readonline request URLs built by RequstUrl and its siblings. Chapter and
 * book file paths come from the OnlineTagHandle singleton, with fixed suffixes added here. Many
 * alias getters and setters read or write the same few fields, so writing through one alias
 * changes all the others. Lists sort newest first by mCurrentTime, while equality and hashing use
 * only the book id.
 */
package com.veltadex.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltadex.Constant;
import com.veltadex.Utility;
import com.veltadex.channel.ChannelConfig;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;

import java.io.File;
import java.util.HashMap;

public class OnlineTag implements Parcelable, Cloneable, Comparable<OnlineTag> {

	/**
	 * Template for the static getIconUrl(long): the token IDMOD becomes id % 1000, then every
	 * remaining ID token becomes the full id.
	 */
	public static final String ICON_URL = "http://wfqqreader.3g.qq.com/cover/IDMOD/ID/t3_ID.jpg";
	
	private static final long serialVersionUID = -4299477788876400072L;
	
	private String mId;
	private long mCurrentTime;
	private String mUrl;
	private String mCoverUrl;
	private String mBookName;
	private String mBookAuthor;
	private int mChapterId;
	private volatile int mTotalChapterCount;// 被多线程访问
	private String mChapterName;
	
	private long mLastReadPoint;
	private String mDescription;
	private String mTime;
	
	private int mSourceType;
	private String mAllUrl;
	private String mIconUrl;
	private int mIsRealUrl;
	/**
	 * Reading direction, default true in every constructor. It travels as an int 1/0 in both the
	 * Parcel and SharedPreferences, and restore turns a missing key into false.
	 */
	private boolean isReadNext;
	/**
	 * Requested chapter, kept apart from mChapterId, the chapter now shown. setChapterId never
	 * updates it; RequstOldUrl sends it as fromChapId, and getRequestId and getStartChapter return
	 * it.
	 */
	private int mGetChapterId;
	private int drmflag;
	private String bookFormat;
	/**
	 * Package-private and true after every constructor and restore. Neither the Parcel nor the
	 * preferences carry it, so only setNeedResetPoint changes it.
	 */
	boolean mIsNeedResetPoint;
	public boolean isNeedResetPoint() {
		return mIsNeedResetPoint;
	}

	public void setNeedResetPoint(boolean isNeedResetPoint) {
		this.mIsNeedResetPoint = isNeedResetPoint;
	}

	private String mSourceUrl;
	
	private int completeState;
	private boolean autoPay;
	private String mNetChannel;
	private int mIsFollow; //是否已经关注
	private int mDownloadType; // 下载类型
	private int mVersion; // 书籍版本
	private long mAddTime; // 加入书架的时间
	// 网页来源参数，随Intent另外传递，不写入Parcel
	public String from1 = "";
	public String from2 = "";
	public String from3 = "";
	public String itemId = "";
	
	/**
	 * The default block here is repeated word for word in both other constructors; a new field's
	 * default must be added to all three, or instances differ by how they were made.
	 */
	public OnlineTag(){
		mIsNeedResetPoint = true;
		mId = "";
		mCurrentTime = -1;
		mUrl = "";
		mCoverUrl = "";
		mBookName = "";
		mBookAuthor = "";
		mChapterId = 0;
		mTotalChapterCount = 0;
		mChapterName = "";
		mLastReadPoint = 0l;
		mDescription = "";
		mTime = "";
		mSourceType = 0;
		mAllUrl = "";
		mIconUrl = "";
		mIsRealUrl = 0;
		isReadNext = true;
		// Runs after mChapterId = 0, so mGetChapterId also starts at 0; moving this line above
		// that assignment would still give 0, but only because int fields start at 0.
		mGetChapterId = mChapterId;
		bookFormat = "qrt";
		mSourceUrl = "";
		completeState = 0;
		autoPay = false;
		mNetChannel = "";
		mOnlineChapters = new HashMap<Integer,String>();
	}
	
	/**
	 * Sets every default first, then overwrites each field that writeToParcel wrote; fields not in
	 * the Parcel keep the default set above.
	 */
	public OnlineTag(Parcel source) {
		
		mIsNeedResetPoint = true;
		mId = "";
		mCurrentTime = -1;
		mUrl = "";
		mCoverUrl = "";
		mBookName = "";
		mBookAuthor = "";
		mChapterId = 0;
		mTotalChapterCount = 0;
		mChapterName = "";
		mLastReadPoint = 0l;
		mDescription = "";
		mTime = "";
		mSourceType = 0;
		mAllUrl = "";
		mIconUrl = "";
		mIsRealUrl = 0;
		isReadNext = true;
		mGetChapterId = mChapterId;
		bookFormat = "qrt";
		mSourceUrl = "";
		completeState = 0;
		autoPay = false;
		mNetChannel = "";
		mOnlineChapters = new HashMap<Integer,String>();
		
		mId = source.readString();
		mCurrentTime = source.readLong();
		mUrl = source.readString();
		mCoverUrl = source.readString();
		mBookName = source.readString();
		mBookAuthor = source.readString();
		mChapterId = source.readInt();
		mTotalChapterCount = source.readInt();
		mChapterName = source.readString();
		mLastReadPoint = source.readLong();
		mDescription = source.readString();
		mTime = source.readString();
		mSourceType = source.readInt();
		mAllUrl = source.readString();
		mIconUrl = source.readString();
		mIsRealUrl = source.readInt();
		isReadNext = source.readInt()==1;
		mGetChapterId = source.readInt();
		drmflag = source.readInt();
		bookFormat = source.readString();
		mSourceUrl = source.readString();
		completeState = source.readInt();
		autoPay = source.readInt()==1;
		mNetChannel = source.readString();
		mDownloadType = source.readInt();
		mVersion = source.readInt();
		mAddTime = source.readLong();
	}

	/**
	 * Builds a tag for one book; id is stored as given, even null, while other fields start at the
	 * shared defaults.
	 */
	public OnlineTag(String id, String url, long currentTime) {
		mIsNeedResetPoint = true;
		mId = "";
		mCurrentTime = -1;
		mUrl = "";
		mCoverUrl = "";
		mBookName = "";
		mBookAuthor = "";
		mChapterId = 0;
		mTotalChapterCount = 0;
		mChapterName = "";
		mLastReadPoint = 0l;
		mDescription = "";
		mTime = "";
		mSourceType = 0;
		mAllUrl = "";
		mIconUrl = "";
		mIsRealUrl = 0;
		isReadNext = true;
		mGetChapterId = mChapterId;
		bookFormat = "qrt";
		mSourceUrl = "";
		completeState = 0;
		autoPay = false;
		mNetChannel = "";
		mOnlineChapters = new HashMap<Integer,String>();
		
		mId = id;
		// A null url keeps the default empty string, so getUrl does not return null for a tag
		// built here.
		if(url != null) {
			mUrl = url;
		}
		// A currentTime of 0 or below stamps the tag with the clock instead; e.g. passing 0 stores
		// System.currentTimeMillis(), passing 5000 stores 5000.
		if(currentTime > 0) {
			mCurrentTime = currentTime;
		}
		else {
			mCurrentTime = System.currentTimeMillis();
		}
	}
	public String getBookName() {
		return mBookName;
	}

	public OnlineTag setBookName(final String bookName) {
		mBookName = bookName;
		return this;
	}
	
	public void setDownloadType(int mDownloadType) {
		this.mDownloadType = mDownloadType;
	}

	public int getDownloadType() {
		return mDownloadType;
	}
	
	// 获得书籍文件夹路径
	public String getFileDir(){
		String bookDirPath = OnlineTagHandle.getBookFolder(mId, mBookName);
		if(bookDirPath != null){
			bookDirPath += File.separator;
		}
		return bookDirPath;
	}
	
	// 获得章节信息的文件路径
	public String getChapterFilePath(){
		// Null propagates: with no book folder both chapter.q and book.q paths are null rather
		// than a bare name.
		String dir = getFileDir();
		if(dir != null){
			return dir + "chapter.q";
		}
		return null;
	}
	
	// 获取书籍信息文件路径
	public String getBookFilePath(){
		String dir = getFileDir();
		if(dir != null){
			return dir + "book.q";
		}
		return null;
	}
	
	// 获取章节文件后缀名
	private String getChapterSuffix() {
		return ".qrt";
	}

	// 获取章节文件路径（不含后缀）
	private String getFilePath(int chapterId){
		// Delegates to the OnlineTagHandle singleton, which yields the chapter path without an
		// extension; every read, temp, zip and .deb path below is this base plus a suffix.
		return OnlineTagHandle.getInstance().getFilePath(this, chapterId);
	}
	
	// 获取章节内容路径
	public String getReadFileName() {
		return getFilePath(getChapterId()) + getChapterSuffix();
	}

	// 章节内容路径（OnlineFileParser的名字）
	public String getChapterFilePath(int chapterId) {
		return getReadFileName(chapterId);
	}

	public String getChapterFilePath(int chapterId, String chapterName) {
		return getReadFileName(chapterId, chapterName);
	}

	// 章节的临时文件：ReadOnline解出的章节先写在章节路径加.tmp处
	public String getTempFilePath(int chapterId) {
		return getReadFileName(chapterId) + ".tmp";
	}

	public String getTempFilePath(int chapterId, String chapterName) {
		return getReadFileName(chapterId, chapterName) + ".tmp";
	}

	public int getSelectedChapterId() {
		return mChapterId;
	}

	// 旧版DRM章节文件路径（.deb）
	public String getDrmBookOldReadFileName(int chapterId){
		return getFilePath(chapterId) + ".deb";
	}
	
	// 根据章节id获取章节内容路径
	public String getReadFileName(int chapterId) {
		return getFilePath(chapterId) + getChapterSuffix();
	}
	
	// 获取章节压缩包路径
	public String getZipFileName(int chapterId) {
		return getReadFileName(chapterId) + ".zip";
	}
	
	public OnlineTag setChapterId(int chapterId) {
		mChapterId = chapterId;
		return this;
	}
	
	public OnlineTag setChapterName(final String chapterName) {
		mChapterName = chapterName;
		return this;
	}
	
	// 根据章节id和章节名获取章节文件路径
	private String getFilePath(int chapterId, String chapterName){
		return OnlineTagHandle.getInstance().getFilePath(this, chapterId, chapterName);
	}
	
	public String getReadFileName(int chapterId, String chapterName) {
		return getFilePath(chapterId, chapterName) + getChapterSuffix();
	}
	
	public String getZipFileName(int chapterId, String chapterName) {
		return getReadFileName(chapterId, chapterName) + ".zip";
	}
	
	public int getChapterId() {
		return mChapterId;
	}

	/**
	 * Maps both null and empty to "", so callers can concatenate without a null check.
	 */
	public String getChapterName() {
		return TextUtils.isEmpty(mChapterName) ? "" : mChapterName;
	}

	public long getLastReadPoint() {
		return mLastReadPoint;
	}

	public OnlineTag setLastReadPoint(long lastReadPoint) {
		mLastReadPoint = lastReadPoint;
		return this;
	}

	public String getDescription() {
		return mDescription;
	}

	public OnlineTag setDescription(String description) {
		this.mDescription = description;
		return this;
	}

	public String getTime() {
		return mTime;
	}

	public OnlineTag setTime(String time) {
		mTime = time;
		return this;
	}

	public String getId() {
		return mId;
	}

	public OnlineTag setId(String bookId) {
		mId = bookId;
		return this;
	}
	
	public String getUrl() {
		return mUrl;
	}

	public long getCurrentTime() {
		return mCurrentTime;
	}

	public OnlineTag setCurrentTime(long time) {
		mCurrentTime = time;
		return this;
	}

	public int getTotalChapterCount() {
		return mTotalChapterCount;
	}

	public OnlineTag setTotalChapterCount(int totalChapterCount) {
		mTotalChapterCount = totalChapterCount;
		return this;
	}

	public String getBookAuthor() {
		return mBookAuthor;
	}

	public OnlineTag setBookAuthor(String author) {
		this.mBookAuthor = author;
		return this;
	}
	
	
	public String getAllUrl() {
		return mAllUrl;
	}

	public OnlineTag setAllUrl(String allUrl) {
		this.mAllUrl = allUrl;
		return this;
	}

	public int getSourceType() {
		return mSourceType;
	}

	public OnlineTag setSourceType(int sourceType) {
		this.mSourceType = sourceType;
		return this;
	}

	
	public boolean isReadNext() {
		return isReadNext;
	}

	public void setReadNext(boolean isReadNext) {
		this.isReadNext = isReadNext;
	}

	public int getGetChapterId() {
		return mGetChapterId;
	}
	
	public int isRealUrl() {
		return mIsRealUrl;
	}

	public OnlineTag setIsRealUrl(int isRealUrl) {
		this.mIsRealUrl = isRealUrl;
		return this;
	}
	
	public void setGetChapterId(int getChapterId) {
		this.mGetChapterId = getChapterId;
	}

	/**
	 * Each call runs the stored icon URL through Utility.getMatchIconUrl and stores the result
	 * back, so the getter also rewrites mIconUrl.
	 */
	public String getIconUrl() {
		mIconUrl = Utility.getMatchIconUrl(mIconUrl);
		return mIconUrl;
	}
	
	public String getCoverUrl() {
		return mCoverUrl;
	}
	
	public OnlineTag setCoverUrl(String coverUrl) {
		mCoverUrl = coverUrl;
		return this;
	}
	
	public String getSoSoUrl() {
		return mSourceUrl;
	}
	
	public OnlineTag setSoSoUrl(String sosoUrl) {
		mSourceUrl = sosoUrl;
		return this;
	}
	
	public int getCompleteState() {
		return completeState;
	}
	
	public OnlineTag setCompleteState(int complete) {
		completeState = complete;
		return this;
	}

	public OnlineTag setIconUrl(String iconUrl) {
		this.mIconUrl = iconUrl;
		return this;
	}
	
	public OnlineTag setAutoPay(boolean autoPay) {
		this.autoPay = autoPay;
		return this;
	}
	
	public boolean getAutoPay(){
		return autoPay;
	}

	public String getNetChannelId(){
		return mNetChannel;
	}
	
	/**
	 * Null becomes "", keeping mNetChannel non-null for writeToParcel and save.
	 */
	public OnlineTag setNetChannel(String channelId){
		if(channelId != null) {
			mNetChannel = channelId;
		}
		else {
			mNetChannel = "";
		}
		return this;
	}
	
	public int getIsFollow() {
		return mIsFollow;
	}
	
	// 设置是否关注
	public void setIsFollow(int isFollow) {
		this.mIsFollow = isFollow;
	}
	
	// 其他模块使用的名字：书 id 即 mId，当前章即 mChapterId，最新章即总章数，章内偏移即阅读位置。
	public String getBookId() {
		return mId;
	}

	public String getName() {
		return mBookName;
	}

	public OnlineTag setName(String bookName) {
		return setBookName(bookName);
	}

	public String getAuthor() {
		return mBookAuthor;
	}

	public OnlineTag setAuthor(String author) {
		return setBookAuthor(author);
	}

	public int getCurChapter() {
		return mChapterId;
	}

	public OnlineTag setCurChapter(int chapterId) {
		return setChapterId(chapterId);
	}

	public int getChapterIndex() {
		return mChapterId;
	}

	public OnlineTag setChapterIndex(int chapterId) {
		return setChapterId(chapterId);
	}

	public int getMaxChapter() {
		return mTotalChapterCount;
	}

	public OnlineTag setMaxChapter(int count) {
		return setTotalChapterCount(count);
	}

	public int getLastChapter() {
		return mTotalChapterCount;
	}

	public OnlineTag setLastChapter(int count) {
		return setTotalChapterCount(count);
	}

	public int getChapterCount() {
		return mTotalChapterCount;
	}

	public int getTotalChapters() {
		return mTotalChapterCount;
	}

	public long getChapterOffset() {
		return mLastReadPoint;
	}

	public OnlineTag setChapterOffset(long offset) {
		return setLastReadPoint(offset);
	}

	public int getFinished() {
		return completeState;
	}

	public OnlineTag setFinished(int complete) {
		return setCompleteState(complete);
	}

	public boolean isAutoBuy() {
		return autoPay;
	}

	public OnlineTag setAutoBuy(boolean autoBuy) {
		return setAutoPay(autoBuy);
	}

	public boolean isAutoPay() {
		return autoPay;
	}

	/**
	 * Same as clone: a shallow copy, so the copy shares the mOnlineChapters map with this tag.
	 */
	public OnlineTag copy() {
		return clone();
	}

	// 网页传来的书籍信息（ReaderOnlineHelper等）用的名字：downloadurl即整本下载地址mAllUrl，type即mSourceType，
	// fileformat即bookFormat，drm即drmflag，sourceurl即mSourceUrl，chaptertitle即章节名。
	public String getDownloadUrl() {
		return mAllUrl;
	}

	public OnlineTag setDownloadUrl(String downloadUrl) {
		return setAllUrl(downloadUrl);
	}

	public OnlineTag setCurChapterId(int chapterId) {
		return setChapterId(chapterId);
	}

	public int getCurrentChapter() {
		return mChapterId;
	}

	public OnlineTag setChapterTitle(String chapterTitle) {
		return setChapterName(chapterTitle);
	}

	public OnlineTag setType(int type) {
		return setSourceType(type);
	}

	public OnlineTag setReadType(int type) {
		return setSourceType(type);
	}

	public OnlineTag setFileFormat(String fileFormat) {
		return setBookFormat(fileFormat);
	}

	public OnlineTag setDrm(int drm) {
		return setDrmflag(drm);
	}

	public OnlineTag setSourceUrl(String sourceUrl) {
		return setSoSoUrl(sourceUrl);
	}

	public String getTitle() {
		return mBookName;
	}

	public OnlineTag setTitle(String title) {
		return setBookName(title);
	}

	// 书的内容地址，即构造时的url
	public OnlineTag setContentUrl(String contentUrl) {
		mUrl = contentUrl;
		return this;
	}

	// origin即渠道
	public OnlineTag setOrigin(String origin) {
		return setNetChannel(origin);
	}

	/**
	 * mCurrentTime is also the sort key in compareTo, so this, setReadTime and setUpdateTime all
	 * move the tag in sorted lists.
	 */
	public void setLastUpdateTime(long time) {
		setCurrentTime(time);
	}

	public OnlineTag setExtraInfo(String iconUrl) {
		return setIconUrl(iconUrl);
	}

	public int getVersion() {
		return mVersion;
	}

	public OnlineTag setVersion(int version) {
		mVersion = version;
		return this;
	}

	public long getAddTime() {
		return mAddTime;
	}

	public void setAddTime(long addTime) {
		mAddTime = addTime;
	}

	/**
	 * The read time is the last access time (mCurrentTime): 0 for a book put on the shelf unread.
	 */
	public void setReadTime(long readTime) {
		setCurrentTime(readTime);
	}

	public void setUpdateTime(long time) {
		setCurrentTime(time);
	}

	// 书籍文件夹，没有时为null
	public String getBookPath() {
		return getFileDir();
	}

	public String getDirPath() {
		return getFileDir();
	}

	// OnlineProvider/OnlineWorker的请求：请求的章即mGetChapterId，取回后成为当前章mChapterId；
	// 阅读位置即mLastReadPoint；isRestorePosition即mIsNeedResetPoint；向后读即isReadNext。
	public int getRequestId() {
		return mGetChapterId;
	}

	public OnlineTag setResultId(int chapterId) {
		return setChapterId(chapterId);
	}

	public int getStartChapter() {
		return mGetChapterId;
	}

	public long getPosition() {
		return mLastReadPoint;
	}

	public OnlineTag setPosition(long position) {
		return setLastReadPoint(position);
	}

	public boolean isRestorePosition() {
		return mIsNeedResetPoint;
	}

	public void setForward(boolean forward) {
		setReadNext(forward);
	}

	/**
	 * Readonline url of this tag on host; it ends with "scids=", so the chapter list goes last.
	 */
	public String getOldCgiUrl(String host) {
		return RequstUrl(host);
	}

	public String getNewCgiUrl(String host, String chapters) {
		return RequstUrl(host) + chapters;
	}

	public static final String URL_S = "?";
	public static final String URL_A = "&";
	public static final String P_BOOK_ID = "bookId=";
	public static final String P_TYPE = "type=";
	public static final String P_FROM_CHAPTER_ID = "fromChapId=";
	public static final String P_TO_CHAPTER_ID = "toChapId=";
	public static final String P_NEW_AUTH = "tafauth=1";
	public static final String P_BOOKDIR = "useindex=1";
	public static final String P_CHAPTER_ID = P_FROM_CHAPTER_ID;
	public static final String P_CHAPTER_PRE = "usepreview=1";
	public static final String P_CHAPTERS = "scids=";//章节列表章节
	public static final String P_TO_CHANNEL = "origin=";
	
	/**
	 * Builds the readonline URL: the prefix from ServerUrl.getReadOnlineUrl, then bookId, preview,
	 * type, auth, platform, text type and origin, in that order. Nothing is inserted between the
	 * prefix and bookId=.
	 */
	public String RequstUrl(String url) {
		// Side effect: every URL build refreshes mNetChannel from ChannelConfig for this book id.
		setNetChannel(ChannelConfig.get(getId()));
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrl.getReadOnlineUrl(url));
		sb.append(P_BOOK_ID);
		sb.append(getId());
		
		sb.append(URL_A);
		sb.append(P_CHAPTER_PRE);
		
		sb.append(URL_A);
		sb.append(P_TYPE);
		sb.append(getSourceType());
		
		sb.append(URL_A);
		sb.append(P_NEW_AUTH);
		
		sb.append(URL_A);
		sb.append("c_platform=");
		sb.append(Constant.PLATFORM_PARAM);
		
		sb.append(URL_A);
		sb.append("text_type=1");
		
		sb.append(URL_A);
		sb.append(P_TO_CHANNEL);
		// The origin value is the result of a second ChannelConfig.get call, not the mNetChannel
		// field set above.
		sb.append(ChannelConfig.get(getId()));
		
		sb.append(URL_A);
		// Left open on purpose; getNewCgiUrl appends the chapter list right after scids=, and
		// getOldCgiUrl leaves it empty.
		sb.append(P_CHAPTERS);
		
		return sb.toString();
	}
	
	/**
	 * Chapter-directory request: bookId, type and useindex=1, with no preview, auth, platform or
	 * origin parameters, and it does not touch mNetChannel.
	 */
	public String requstBookDirDownloadUrl(String url) {
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrl.getReadOnlineUrl(url));
		sb.append(P_BOOK_ID);
		sb.append(getId());
		
		sb.append(URL_A);
		sb.append(P_TYPE);
		sb.append(getSourceType());
		
		sb.append(URL_A);
		sb.append(P_BOOKDIR);
		
		sb.append(URL_A);
		// The chapter list is fixed to 0 here, unlike RequstUrl, which leaves it for the caller.
		sb.append(P_CHAPTERS + "0");
		
		return sb.toString();
	}
	
	/**
	 * Uses a fixed host instead of ServerUrl and asks from mGetChapterId; e.g. id "12", type 1,
	 * requested chapter 5 gives ...?bookId=12&type=1&fromChapId=5.
	 */
	public String RequstOldUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://allreader.3g.qq.com/readonline");
		sb.append(URL_S);
		sb.append(P_BOOK_ID);
		sb.append(getId());
		
		sb.append(URL_A);
		sb.append(P_TYPE);
		sb.append(getSourceType());
		
		sb.append(URL_A);
		sb.append(P_FROM_CHAPTER_ID);
		sb.append(getGetChapterId());
		
		return sb.toString();
	}
	
	/**
	 * Chapter id to name map, empty after construction. It is neither parcelled nor saved, so
	 * copies made that way start with an empty map.
	 */
	private HashMap<Integer,String> mOnlineChapters;
	/**
	 * Stores the caller's map itself, so later changes to that map show through
	 * getOnlineChapterName; null is allowed.
	 */
	public void setOnlineChapters(HashMap<Integer,String> map) {
		mOnlineChapters = map;
	}
	
	/**
	 * Returns null both when the map is null and when the chapter id has no entry.
	 */
	public String getOnlineChapterName(int chapterId) {
		if(mOnlineChapters != null) {
			return mOnlineChapters.get(chapterId);
		}
		return null;
	}
	
	/**
	 * Logs a subset of fields under the tag "YT"; the counts, pay, DRM, format and channel fields
	 * are left out.
	 */
	public void printfString(){
		Log.i("YT","\n");
		Log.i("YT"," ID:" + getId());
		Log.i("YT"," url:" + getUrl());
		Log.i("YT"," coverUrl:" + getCoverUrl());
		Log.i("YT"," BookName:" + getBookName());
		Log.i("YT"," BookAuthor:" + getBookAuthor());
		Log.i("YT"," ChapterId:" + getChapterId());
		Log.i("YT"," ChapterName:" + getChapterName());
		Log.i("YT"," LastReadPoint:" + getLastReadPoint());
		Log.i("YT"," Description:" + getDescription());
		Log.i("YT"," mSourceType:" + getSourceType());
		Log.i("YT"," mAllUrl:" + getAllUrl());
		Log.i("YT"," Time:" + getTime());
		Log.i("YT"," RealUrl:" + isRealUrl());
	}
	
	@Override
	public OnlineTag clone() {
		OnlineTag t = null;
		try {
			t = (OnlineTag)super.clone();
		} catch(CloneNotSupportedException e) {}
		
		return t;
	}

	@Override
	public int compareTo(OnlineTag another) {
		// 按照倒序排序
		int cha = Long.compare(another.getCurrentTime(), getCurrentTime());
		return cha;
	}

	public int getDrmflag() {
		return drmflag;
	}

	public OnlineTag setDrmflag(int drmflag) {
		this.drmflag = drmflag;
		return this;
	}
	
	public String getBookFormat() {
		return bookFormat;
	}

	public OnlineTag setBookFormat(String bookFormat) {
		this.bookFormat = bookFormat;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		try {
			return this.getId().equals(((OnlineTag)o).getId());
		}
		catch(Exception e) {}
		return false;
	}

	@Override
	public int hashCode() {
		return mId == null ? 0 : mId.hashCode();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the wire format. OnlineTag(Parcel) must read the same fields in the
	 * same order and types, so add, remove or reorder in both places together. mIsFollow,
	 * mTsHelpPay, mIsNeedResetPoint, mOnlineChapters and from1-3/itemId are not written, so a
	 * parcelled copy carries their constructor defaults.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeLong(mCurrentTime);
		dest.writeString(mUrl);
		dest.writeString(mCoverUrl);
		dest.writeString(mBookName);
		dest.writeString(mBookAuthor);
		dest.writeInt(mChapterId);
		dest.writeInt(mTotalChapterCount);
		dest.writeString(mChapterName);
		dest.writeLong(mLastReadPoint);
		dest.writeString(mDescription);
		dest.writeString(mTime);
		dest.writeInt(mSourceType);
		dest.writeString(mAllUrl);
		dest.writeString(mIconUrl);
		dest.writeInt(mIsRealUrl);
		dest.writeInt(isReadNext?1:0);
		dest.writeInt(mGetChapterId);
		dest.writeInt(drmflag);
		dest.writeString(bookFormat);
		dest.writeString(mSourceUrl);
		dest.writeInt(completeState);
		dest.writeInt(autoPay?1:0);
		dest.writeString(mNetChannel);
		dest.writeInt(mDownloadType);
		dest.writeInt(mVersion);
		dest.writeLong(mAddTime);
	}

	/**
	 * Android's unparcelling entry point; createFromParcel hands the Parcel straight to the Parcel
	 * constructor, so its read order must track writeToParcel.
	 */
	public static final Parcelable.Creator<OnlineTag> CREATOR = new Parcelable.Creator<OnlineTag>(){

		@Override
		public OnlineTag[] newArray(int size) {
			return new OnlineTag[size];
		}

		@Override
		public OnlineTag createFromParcel(Parcel source) {
			return new OnlineTag(source);
		}
	};
	
	/**
	 * Fills the icon template: id 123456 gives m = 456, so IDMOD becomes 456 and ID becomes
	 * 123456. A negative id gives a negative m, since Java's remainder takes the sign of the
	 * dividend.
	 */
	public static String getIconUrl(long id) {
		String url = ICON_URL;
		long m = id % 1000;
		// IDMOD must be replaced first: replacing ID first would turn IDMOD into the id followed
		// by MOD.
		url = url.replaceAll("IDMOD", "" + m);
		url = url.replaceAll("ID", "" + id);
		return url;
	}
	
	public boolean isTsHelpPay() {
		return mTsHelpPay;
	}

	public void setTsHelpPay(boolean tsHelpPay) {
		this.mTsHelpPay = tsHelpPay;
	}

	/**
	 * Default false; neither writeToParcel nor save writes it, so parcelled and restored tags lose
	 * it.
	 */
	private boolean mTsHelpPay;

	/**
	 * Writes the fields under fixed keys into the preferences file named by key. restore must use
	 * the same key strings, including the spelling SORCE_TYPE.
	 */
	public static void save(String key, Context context, OnlineTag tag) {
		SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ID", tag.mId);
		editor.putLong("CURRENT_TIME", tag.mCurrentTime);
		editor.putString("URL", tag.mUrl);
		editor.putString("COVER_URL", tag.mCoverUrl);
		editor.putString("BOOK_NAME", tag.mBookName);
		editor.putString("BOOK_AUTHOR", tag.mBookAuthor);
		editor.putInt("CID", tag.mChapterId);
		editor.putInt("TOTAL_CHAPTER_COUNT", tag.mTotalChapterCount);
		editor.putString("CHAPTER_NAME", tag.mChapterName);
		editor.putLong("READ_POINT", tag.mLastReadPoint);
		editor.putString("DESC", tag.mDescription);
		editor.putString("TIME", tag.mTime);
		editor.putInt("SORCE_TYPE", tag.mSourceType);
		editor.putString("ALL_URL", tag.mAllUrl);
		editor.putString("ICON_URL", tag.mIconUrl);
		editor.putInt("IS_REAL_URL", tag.mIsRealUrl);
		editor.putInt("IS_READ_NEXT", tag.isReadNext ? 1:0);
		editor.putInt("GET_CHAPTER_ID", tag.mGetChapterId);
		editor.putInt("DRM_FLAG", tag.drmflag);
		editor.putString("BOOK_FORMAT", tag.bookFormat);
		editor.putString("SOURCE_URL", tag.mSourceUrl);
		editor.putInt("COMPLETE_STATE", tag.completeState);
		editor.putInt("AUTO_PAY", tag.autoPay ? 1 : 0);
		editor.putString("NET_CHANNEL", tag.mNetChannel);
		editor.putInt("DOWNLOAD_TYPE", tag.mDownloadType);
		editor.putInt("VERSION", tag.mVersion);
		editor.putLong("ADD_TIME", tag.mAddTime);
		// commit writes synchronously before returning, so a restore right after sees these
		// values.
		editor.commit();
	}
	
	/**
	 * Starts from the default constructor, then overwrites the fields save wrote. Missing keys get
	 * restore's own defaults, which differ from the constructor's in several places.
	 */
	public static OnlineTag restore(String key, Context context) {
		OnlineTag tag = new OnlineTag();
		SharedPreferences sp = context.getSharedPreferences(key, 
				Context.MODE_PRIVATE);
		tag.mId = sp.getString("ID", "");
		// A missing key gives 0 here, not the constructor's -1.
		tag.mCurrentTime = sp.getLong("CURRENT_TIME", 0);
		tag.mUrl = sp.getString("URL", "");
		tag.mCoverUrl = sp.getString("COVER_URL", "");
		tag.mBookName = sp.getString("BOOK_NAME", "");
		tag.mBookAuthor = sp.getString("BOOK_AUTHOR", "");
		tag.mChapterId = sp.getInt("CID", 0);
		tag.mTotalChapterCount = sp.getInt("TOTAL_CHAPTER_COUNT", 0);
		tag.mChapterName = sp.getString("CHAPTER_NAME", "");
		tag.mLastReadPoint = sp.getLong("READ_POINT", 0l);
		tag.mDescription = sp.getString("DESC", "");
		tag.mTime = sp.getString("TIME", "");
		// Missing source type, DRM flag, complete state and download type all come back as -1, not
		// the constructor's 0.
		tag.mSourceType = sp.getInt("SORCE_TYPE", -1);
		tag.mAllUrl = sp.getString("ALL_URL", "");
		tag.mIconUrl = sp.getString("ICON_URL", "");
		tag.mIsRealUrl = sp.getInt("IS_REAL_URL", 0);
		// Missing key gives false, while a freshly constructed tag reads forward (true).
		tag.isReadNext = sp.getInt("IS_READ_NEXT", 0) != 0;
		tag.mGetChapterId = sp.getInt("GET_CHAPTER_ID", 0);
		tag.drmflag = sp.getInt("DRM_FLAG", -1);
		// Missing format gives "", not the constructor default "qrt".
		tag.bookFormat = sp.getString("BOOK_FORMAT", "");
		tag.mSourceUrl = sp.getString("SOURCE_URL", "");
		tag.completeState = sp.getInt("COMPLETE_STATE", -1);
		tag.autoPay = sp.getInt("AUTO_PAY", 0) != 0;
		tag.mNetChannel = sp.getString("NET_CHANNEL", "");
		tag.mDownloadType = sp.getInt("DOWNLOAD_TYPE", -1);
		tag.mVersion = sp.getInt("VERSION", 0);
		tag.mAddTime = sp.getLong("ADD_TIME", 0);
		return tag;
	}
}
