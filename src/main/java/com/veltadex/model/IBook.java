package com.veltadex.model;

import com.veltadex.Utility;
import com.veltadex.encode.Encoder;
import com.veltadex.mark.Mark;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.model.Chapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 正在阅读的一本书。本地书（阅读类型 0）按章节书签切成 CutFile，在线书（阅读类型 1）由每章一个文件的
 * MulitFile 组成。编码 mEncoding 取 CharsetDecoder 的文件类型（如 4 为 UTF-8）。
 */
public abstract class IBook implements Serializable {

	private static final long serialVersionUID = 2919318302787003413L;

	/**
	 * 书内搜索的结果（每条一个 Note），离开阅读页时清空。
	 */
	public static List<Note> mSearchList = new ArrayList<Note>();

	protected String mBookName;
	protected String mBookPath;
	protected String mAuthor;
	protected int mEncoding;
	protected String mEncodingStr;
	protected String mSoSoUrl;
	protected long mBookNetId;
	protected int mReadType;
	protected long mLength;
	protected int mEncrypted_flag;
	protected String mBookLocalId;

	protected CutFile mCutFile;
	protected MulitFile mMulitFile;

	/**
	 * 分页缓存的状态，打开本地书时从自动书签恢复。
	 */
	public float mTruePageBytes;
	public long mCurBufferPageIndex = -1;
	public int mTruePageFont;
	public int mTurePageCmd;

	public IBook(OnlineTag onlineTag, int encoding) {
		this(onlineTag.getBookName(), onlineTag.getFileDir(), onlineTag.getBookAuthor(), encoding,
				onlineTag.getSoSoUrl(), parseNetId(onlineTag.getId()));
	}

	public IBook(String bookName, String bookPath, String author, int encoding, String sosoUrl, long netId) {
		mBookName = bookName;
		mBookPath = bookPath;
		mAuthor = author;
		mEncoding = encoding;
		mEncodingStr = Encoder.decodeAdapter(encoding);
		mSoSoUrl = sosoUrl;
		mBookNetId = netId;
	}

	private static long parseNetId(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 打开时是否自动解析章节。
	 */
	public abstract boolean isAutoParserChapter();

	public List<Chapter> parseChapters() {
		return null;
	}

	public String getBookName() {
		return mBookName;
	}

	public String getBookShortName() {
		return Utility.getBookShortName(mBookName);
	}

	public String getBookPath() {
		return mBookPath;
	}

	public String getAuthor() {
		return mAuthor;
	}

	public int getEncoding() {
		return mEncoding;
	}

	public String getEncodingStr() {
		return mEncodingStr;
	}

	public void setEncodingStr(String encodingStr) {
		mEncodingStr = encodingStr;
	}

	public long getBookNetId() {
		return mBookNetId;
	}

	public int getReadType() {
		return mReadType;
	}

	public void setReadType(int readType) {
		mReadType = readType;
	}

	public long getLength() {
		return mLength;
	}

	public void setLength(long length) {
		mLength = length;
	}

	public void setEncrypted_flag(int encryptedFlag) {
		mEncrypted_flag = encryptedFlag;
	}

	public void setBookLocalId(String bookLocalId) {
		mBookLocalId = bookLocalId;
	}

	/**
	 * 按章节书签把本地书切成章。
	 */
	public void createCutFile(Mark[] chapterMarks) {
		mCutFile = new CutFile(mBookPath, chapterMarks);
	}

	public CutFile getCutFile() {
		return mCutFile;
	}

	/**
	 * 在线书：共 chapterCount 章，每章一个文件。
	 */
	public void createMulitFile(int chapterCount) {
		mMulitFile = new MulitFile(chapterCount);
	}

	public MulitFile getMulitFile() {
		return mMulitFile;
	}

	/**
	 * 章节书与整本书共用同一份章节文件表。
	 */
	public void setMulitFile(MulitFile mulitFile) {
		mMulitFile = mulitFile;
	}

	/**
	 * 找出在线书已下载到本地的章节文件和章节目录。
	 */
	public void initFileList(OnlineTag tag) {
		if (mMulitFile != null) {
			mMulitFile.initFileList(tag);
		}
	}

	/**
	 * 章节数：在线书为总章数，本地书为章节书签数。
	 */
	public int getFileCount() {
		if (mReadType == 1) {
			return mMulitFile != null ? mMulitFile.getListCount() : 0;
		}
		return mCutFile != null ? mCutFile.getListCount() : 0;
	}

	/**
	 * 当前章（从 1 开始）。
	 */
	public int getCurIndex() {
		if (mReadType == 1) {
			return mMulitFile != null ? mMulitFile.getIndex() : 0;
		}
		return mCutFile != null ? mCutFile.getIndex() : 0;
	}

	public void setIndex(int index) {
		if (mReadType == 1) {
			if (mMulitFile != null) {
				mMulitFile.setIndex(index);
			}
		} else if (mCutFile != null) {
			mCutFile.setIndex(index);
		}
	}

	public boolean nextFileExist() {
		if (mReadType == 1) {
			return mMulitFile != null && mMulitFile.nextFileExist();
		}
		return mCutFile != null && mCutFile.nextMarkExist();
	}

	public boolean prevFileExist() {
		if (mReadType == 1) {
			return mMulitFile != null && mMulitFile.prevFileExist();
		}
		return mCutFile != null && mCutFile.prevFileExist();
	}
}
