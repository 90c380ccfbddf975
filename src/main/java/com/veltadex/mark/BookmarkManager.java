package com.veltadex.mark;

import android.content.Context;

import com.veltadex.ReaderApplication;
import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.action.CloudAddBookAction;
import com.veltadex.model.QRGiftBook;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;

import java.util.List;

/**
 * 书架、章节书签和赠书记录的入口，数据都存放在 BookmarkHandle 的数据库和书签文件中。
 */
public class BookmarkManager {

	private static BookmarkManager instance = null;

	public static synchronized BookmarkManager getInstance() {
		if (instance == null) {
			instance = new BookmarkManager();
		}
		return instance;
	}

	private BookmarkManager() {
	}

	/**
	 * 保存一本本地书的章节书签，已有的同名章节用新的替换。
	 */
	public static boolean saveMarks(String filePath, Mark[] marks) {
		return BookmarkHandle.getInstance().saveChapters(filePath, marks, true);
	}

	/**
	 * 读取一本本地书保存的章节书签，没有时为 null。
	 */
	public static Mark[] loadMarks(String filePath) {
		return BookmarkHandle.getInstance().getChapterBookmarks(filePath);
	}

	/**
	 * 书架上网络 id 为 bookId 的书，不在书架上时为 null。
	 */
	public Mark getMark(long bookId) {
		return BookmarkHandle.getInstance().getMarkByBookId(bookId);
	}

	public Mark getBookmark(long bookId) {
		return getMark(bookId);
	}

	/**
	 * 书架上的全部书，最近操作的在前。
	 */
	public List<Mark> getBooks() {
		return BookmarkHandle.getInstance().getAllMarks();
	}

	/**
	 * 把一本别人赠送的网络书加入书架，从 startPoint 开始读，并提交到云书架。书的信息取自已保存的
	 * OnlineTag，没有时不加入，返回 false。
	 */
	public boolean addToShelf(long bookId, long startPoint) {
		OnlineTag tag = OnlineTagHandle.getInstance().getTag(String.valueOf(bookId));
		if (tag == null) {
			return false;
		}
		LocalMark m = new LocalMark(tag.getBookName(), tag.getBookPath(), 0L, 4, false);
		m.setPercentStr("0.0%").setAuthor(tag.getAuthor()).setDescriptionStr("");
		m.setStartPoint(startPoint);
		if (startPoint == 0) {
			m.setStarPointStr("headpage");
		}
		m.setId(tag.getId());
		m.setBookId(bookId);
		m.setBookGiftState(true);
		if (!BookmarkHandle.getInstance().addMark(m, true)) {
			return false;
		}
		CloudActionManager.getInstance(ReaderApplication.getInstance()).addAction(new CloudAddBookAction(bookId, 1, 0, 0L, 1), false, null);
		return true;
	}

	public void addGifts(List<QRGiftBook> gifts) {
		BookmarkHandle.getInstance().addGiftBookRecords(gifts);
	}

	/**
	 * 一本书的赠言，最新的在前（元素为 BookGift）。
	 */
	public List<QRGiftBook> getGiftMessages(long bookId, Context context) {
		return BookmarkHandle.getInstance().getGiftRecords(bookId, context);
	}

	/**
	 * 已取到的赠言的版本（时间戳），从未取过时为 -1。
	 */
	public long getLatestGiftTime(long bookId) {
		return BookmarkHandle.getInstance().getGiftBookVersion(bookId);
	}

	public void updateGiftVersion(long bookId, long version) {
		BookmarkHandle.getInstance().putGiftBookVersion(bookId, version);
	}
}
