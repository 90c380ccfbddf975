/*
 * Holds the per-book state a reader page works from: the book, its bookmark and chapter marks, the
 * read and source types, the reader manager and the reader input. Online navigation is delegated
 * to an OnlineProvider configured from the book id, and the current online tag lives there rather
 * than in a field here. Chapter marks convert between absolute text offsets and a chapter index
 * plus an in-chapter offset, and they name the chapter at a position.
 */
package com.veltadex.reader.controller;

import android.os.Handler;
import android.text.TextUtils;

import com.veltadex.ReaderPluginManager;
import com.veltadex.cloud.CloudTag;
import com.veltadex.config.Log;
import com.veltadex.database.channel.Channel;
import com.veltadex.database.channel.ChannelConfig;
import com.veltadex.database.channel.ChannelHandler;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadHandle;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.online.Chapter;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineListener;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.reader.file.IReaderInput;
import com.veltadex.reader.file.ReadOnline;
import com.veltadex.reader.file.ReaderOnlineInput;
import com.veltadex.reader.model.BookTxt;
import com.veltadex.reader.model.IBook;
import com.veltadex.redtouch.ReaderRedTouchManager;
import com.veltadex.utils.Utility;
import com.veltadex.utils.encode.Encoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ReaderDataProvider {
	/** 来源类型，1 表示在线来源 */
	private int sourceType;
	private OnlineProvider onlineProvider;
	private IBook book;
	protected Mark bookmark;
	private  Mark[] marks;
	private CloudTag cloudTag;

	private Handler handler;

	/**
	 * Set to true by restorePosition when a bookmark points at or past the book's end.
	 */
	private boolean ready = false;
	private boolean pendingReload;
	private boolean useCache;

	/** 阅读类型1：在线，0：本地 */
	private int readType;
	private QRReaderManager readerManager;
	private ReaderRedTouchManager redTouchManager;
	/**
	 * volatile because initOnlineInput replaces this field while other code reads it through
	 * getReaderInput.
	 */
	private volatile IReaderInput readerInput;

	/**
	 * The OnlineProvider gets its parameters from bookId once, here.
	 */
	public ReaderDataProvider(String bookId, Handler handler){
		onlineProvider = new OnlineProvider();
		onlineProvider.setParams(Utility.getOnlineParam(bookId), Utility.getOnlineExtra(bookId));
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public void loadBookmark(OnlineTag tag) {
		// Online bookmarks are looked up by the tag's book id with force set to true.
		bookmark = BookmarkHandle.getInstance().getBookmark(tag.getBookId(), true);
	}

	public void loadBookmarkByPath(String bookPath, boolean force) {
		bookmark = BookmarkHandle.getInstance().getBookmark(bookPath, force);
	}

	public Mark getBookmark() {
		return bookmark;
	}

	public void setBookmark(Mark mark) {
		this.bookmark = mark;
	}

	/**
	 * Deletes the bookmark by id and clears its state flag. The field itself still keeps the Mark.
	 */
	public void clearBookmark() {
	    if (bookmark != null) {
            BookmarkHandle bh = BookmarkHandle.getInstance();
            bh.deleteBookmark(bookmark.getId());
            bh.updateBookmarkState(bookmark.getId(), false);
        }
	}

	public void setMarks(Mark[] chapters) {
		this.marks = chapters;
	}

	public Mark[] getMarks() {
		return marks;
	}

	/**
	 * Converts a 1-based chapter index and a page start within that chapter into an absolute
	 * offset, chapter start plus pageStart. For example, chapter 3 starting at 1200 with pageStart
	 * 40 gives 1240. Returns 0 without marks or for a book that is not a BookTxt. An index past
	 * the last mark uses start 0, so the result is just pageStart.
	 */
	public long getChapterOffset(int chapterIndex, int pageStart) {
		int i = chapterIndex - 1;
		long r = 0;
		Mark[] mClassifyChapters = getMarks();
		long mChapterStart = 0;
		IBook book = getBook();
		if (mClassifyChapters != null && mClassifyChapters.length > 0) {
			mChapterStart = (i <= (mClassifyChapters.length - 1)) ? mClassifyChapters[i].getStartPoint() : 0;
			if (book instanceof BookTxt) {
				r = pageStart + mChapterStart;
			}
		}
		return r;
	}

	public int[] findMarkIndex(long txtStart, boolean start) {
		Mark[] marks = getMarks();
		// The default result is chapter 1 with the offset unset.
		int[] result = {1, -1};
		if (marks != null && marks.length > 0) {
			if (getBook() instanceof BookTxt) {
				// 找到位置所在的mark，每一个节点就是一个mark；
				// 结果中包括 index 和 start，index从1开始 start=结果值-index的起点
				for (int i = marks.length - 1; i >= 0; i--) {
					if (marks[i].getStartPoint() <= txtStart) {
						result[0] = i + 1; // index
						if (start) {
							result[1] = 0;
						} else {
							result[1] = (int) (txtStart - marks[i].getStartPoint());
						}
						break;
					}
				}
				// When no mark starts at or before txtStart, the raw offset is kept with chapter
				// 1.
				if (result[1] == -1) {
					result[1] = (int) txtStart;
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * Returns an empty name when the first mark is 首页. Otherwise it picks the mark before the
	 * first start beyond pos, or the mark starting exactly at pos. For example, starts 0, 500 and
	 * 900 with pos 650 give the second mark's name. A pos at or past the last start takes the last
	 * name.
	 */
	public String getChapterDescription(long pos) {
		String chapterName = "";
		// 如果场景是在首页，不需要计算当前章节；若是非首页，进行字符串比较、算法比较
		if(this.marks!=null&&marks.length>0) {
			if (marks[0].getDescriptionStr().equalsIgnoreCase("首页")) {
				return chapterName;
			} else {
				for (int i = 1; i < this.marks.length; i++) {
					if (pos < this.marks[i].getStartPoint()) {
						chapterName = marks[i - 1].getDescriptionStr();
						break;
					} else if (pos == marks[i].getStartPoint()) {
						chapterName = marks[i].getDescriptionStr();
						break;
					}
				}
				if (chapterName.equalsIgnoreCase("") && pos >= marks[this.marks.length - 1].getStartPoint()) {
					chapterName = marks[this.marks.length - 1].getDescriptionStr();
				}
			}
		}
		return chapterName;
	}

	public CloudTag getCloudTag() {
		return cloudTag;
	}

	public CloudTag setCloudTag(CloudTag cloudTag) {
		this.cloudTag = cloudTag;
		return this.cloudTag;
	}

	/**
	 * 返回网络书籍的 bookId
	 */
	 public long getBookNetId() {
			// The online tag's id wins when present; a non-numeric id is logged and yields 0
			// without falling back to the book. Without a tag id, the book's network id is used,
			// and 0 when there is no book.
			long bookNetID = 0;
		OnlineTag tag = getOnlineTag();
		if(tag!=null && !TextUtils.isEmpty(tag.getBookId())) {
			try {
			bookNetID =	Long.parseLong(tag.getBookId());
			} catch (NumberFormatException e) {
				Log.errorWithThrowable("ReaderDataProvider", "getBookNetID", e);
			}
		}  else if(book!=null){
			bookNetID =	book.getBookNetId();
		}
		return bookNetID;
	}

	 /**
	  * The bookmark found by network id decides the lookup. Without a bookmark, an online source
	  * builds the cover url from the net id, and otherwise the tag's own url is used. With a
	  * bookmark, an online source uses the bookmark's id, type 4 bookmarks look up the stored tag,
	  * and other types ask the download task. Returns an empty string when nothing matches.
	  */
	 public   String getBookIconUrl(OnlineTag tag){
		String iconUrl = "";
		 Mark resultMaker =  BookmarkHandle.getInstance().getBookmarkByBookId(getBookNetId());

		 if(resultMaker==null && tag != null) {
			 if(isOnlineSource()) {
				 //ONLINE来源
				 iconUrl = Utility.getBookCoverUrl(getBookNetId());
			 } else {
				 iconUrl = tag.getIconUrl() ;
			 }
		 }else if(resultMaker!=null){
			if (isOnlineSource()) {
				iconUrl = Utility.getBookCoverUrl(resultMaker.getBookId());
			 } else {
				 if (resultMaker.getType() == 4) {
					 tag = OnlineTagHandle.getInstance().findTag(String.valueOf(resultMaker.getBookId()));
					 if(tag != null) {
						 iconUrl =  tag.getIconUrl();
					 }
				 } else {
					 DownloadHandle dh = new DownloadHandle();
					 DownloadBookTask task = dh.getTaskByBookId(resultMaker.getBookId());
					 if (task != null) {
						 iconUrl = task.getIconURI();
					 }
				 }
			 }
		}
		return iconUrl;
	 }

	public boolean isOnlineSource() {
		return this.sourceType == 1;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public boolean isReadOnline() {
		return readType == 1;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public int getReadType() {
		return readType;
	}

	public void setReadType(int readType) {
		this.readType = readType;
	}

	public IBook getBook() {
		return book;
	}

	/**
	 * Replaces the current book with an online BookTxt of type 4 and read type 1, sized to the
	 * tag's total chapter count.
	 */
	public IBook createBook(OnlineTag tag){
		book = new BookTxt(tag, 0x04);
		book.setEncodingStr(Encoder.getEncodingName(book.getEncoding()));
		book.setReadType(1);
		book.createMulitFile(tag.getTotalChapter());
		return book;
	}

	public void setBook(IBook book){
		this.book = book;
	}

	/**
	 * Flags each listed chapter id as new in the book's multi-file; nothing changes without a
	 * book.
	 */
	public void markNewFiles(List<ReadOnline.ReadOnlineFile> files) {
		if (files != null) {
			for (ReadOnline.ReadOnlineFile file : files) {
				if(book!=null) {
					book.getMulitFile().findNewFile(file.getChapterId());
				}
			}
		}
	}

    /**
     * @param bookId       更新的bookid
     * @param updateIndex  更新的章节数
     */
	public void updateFileIndex(String bookId, int updateIndex) {
		// The total chapter count only grows. For example, a total of 120 with updateIndex 125 for
		// the same book id sets 125 and flags chapter 125 as new, while 118 or another book id
		// changes nothing.
		OnlineTag tag = getOnlineTag();
		if(tag == null) {
		    return;
        }
		int tagIndex = tag.getTotalChapter();
		String tagBookId = tag.getBookId();
		if (bookId != null && bookId.equals(tagBookId) && tagIndex < updateIndex) {
			// 往云书籍的book上设置最新章节值
			getOnlineTag().setTotalChapter(updateIndex);
			book.getMulitFile().findNewFile(updateIndex);
		}
	}

	/**
	 * Both neighbour checks are false when there is no book or no multi-file.
	 */
	public boolean hasPreviousFile() {
		return book!=null&&book.getMulitFile()!=null&&!book.getMulitFile().isFirstFile();
	}

	public boolean hasNextFile() {
		return book!=null&&book.getMulitFile()!=null&&!book.getMulitFile().isLastFile();
	}

	public Chapter getChapter(int chapterIndex) {
		return book!=null?book.getMulitFile().getChapterInfo(chapterIndex): null;
	}

	public String getChapterName(int index) {
		// Falls back to the numbered 第N章 label when there is no chapter info; index 7 gives 第7章.
		String name = "第" + index + "章";
		OnlineChapter chapterInfo = (OnlineChapter) getChapter(index);
		if (chapterInfo != null) {
			name = chapterInfo.getChapterName();
		}
		return name;
	}

	public DownloadBookTask getDownloadTask() {
		return	book!=null?new DownloadHandle().getTaskByPath(book.getBookPath()):null;
	}

	public int getCurIndex() {
		// Returns 1 when no book is set.
		return book == null ? 1 : book.getCurIndex();
	}

	public String getBookName() {
		return book!=null?book.getBookName():"";
	}

	public void setTurePageCmd(int pageCmd) {
		IBook book = getBook();
		if(book != null) {
			book.mTurePageCmd = pageCmd;
		}
	}

	public void initFileList() {
		IBook book =getBook();
        if (book != null) {
            book.initFileList(getOnlineTag());
        }
	}

	public void setReaderManager(QRReaderManager readerManager) {
		this.readerManager = readerManager;
	}

	public QRReaderManager getReaderManager() {
		return readerManager;
	}

	public ReaderRedTouchManager getRedTouchManager() {
		if(redTouchManager == null) {
			// Looked up from the plugin runtime by manager id 1000 on first use, then cached.
			redTouchManager = (ReaderRedTouchManager) ReaderPluginManager.getInstance().getRuntime().getManager(1000);
		}
		return redTouchManager;
	}

	public void initOnlineInput(IBook book) {
		// The previous input is closed before it is replaced, so the old one is not left open.
		if (readerInput != null) {
			readerInput.close();
		}
		readerInput = new ReaderOnlineInput(book);
	}

	public IReaderInput getReaderInput() {
		return readerInput;
	}

    /**
     * 依据 chapter id 读取部分片段，进行跳转
     * @param bookId
     * @param fileIndex
     */
	public void buildFileInput(String bookId, int fileIndex) {
		// Only an online input can open a chapter file; a missing file is logged and the input is
		// left as it is.
		if (readerInput != null && readerInput instanceof ReaderOnlineInput) {
			try {
				((ReaderOnlineInput) readerInput).openFile(bookId, fileIndex);
			} catch (FileNotFoundException e) {
				Log.errorWithThrowable("ReaderDataProvider", "build file input", e);
			}
		}
	}

	public boolean hasReaderInput() {
		return readerInput != null;
	}

	public void closeReaderInput() {
		// The input is cancelled before it is closed. The field keeps the closed input, so
		// hasReaderInput still returns true.
		if (readerInput != null) {
			readerInput.cancel();
			readerInput.close();
		}
	}

	public void ensureChannel(String channelKey) {
		String channel = ChannelConfig.getChannelValue(channelKey);
		// When the config has no value for the key, the stored channel record is copied into the
		// config; a missing record leaves the value empty.
		if (channel.length() == 0) {
			Channel info = ChannelHandler.getInstance().queryChannel(channelKey);
			if (info != null) {
				channel = info.getValue();
				ChannelConfig.setChannel(new Channel(channelKey, channel));
			}
		}
	}

	public boolean isUseCache() {
		return this.useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public boolean isPendingReload() {
		return pendingReload;
	}

	public void setPendingReload(boolean pending) {
		this.pendingReload = pending;
	}

	public File getOnlineFile(int nextPrevCur) {
		// BookReader passes -11 for the previous chapter, -10 for the next and -12 when opening a
		// book.
		return onlineProvider.navigate(nextPrevCur);
	}

	public void addOnlineTag(OnlineTag tag) {
		onlineProvider.loadTag(tag);
	}

	public void clearOnlineTags() {
		onlineProvider.loadCurrent();
	}

	public void addOnlineListener(OnlineListener listener) {
		onlineProvider.setListener(listener);
	}

	public OnlineTag getOnlineTag() {
		return onlineProvider.getTag();
	}

	public void removeOnlineTag(OnlineTag tag) {
		// Hands the tag to OnlineProvider.setTag; BookReader calls this before building an online
		// book or navigating.
		onlineProvider.setTag(tag);
	}
}
