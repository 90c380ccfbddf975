package com.veltadex.online;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表页和批量购买页用的目录（OnlineChapterFetcher）：与OnlineBookOperator是同一份querybookinfo应答和缓存，
 * 另按每页章数分组。
 */
public class ChapterListInfo extends OnlineBookOperator {

	public ChapterListInfo(OnlineTag tag) {
		super(tag);
	}

	public void loadInfo() {
		refresh();
	}

	public void loadChapters() {
		refresh();
	}

	public long getUpdateTime() {
		return getCacheTime();
	}

	/**
	 * Number of chapters in the list.
	 */
	public int getCount() {
		return getChapterList() == null ? 0 : getChapterList().size();
	}

	public List<OnlineChapter> getChapters() {
		return getChapterList();
	}

	public long getListVersion() {
		return getVersionInfo();
	}

	public int parse(String body) throws java.io.IOException {
		return parseResponse(body);
	}

	/**
	 * Chapters per group ("packageSize"), 0 before a list is loaded.
	 */
	public int getPageSize() {
		return bookInfo == null ? 0 : bookInfo.getPackageSize();
	}

	/**
	 * The chapters in groups of getPageSize (20 when the reply gives none).
	 */
	public List<OnlineChapterList> getChapterLists() {
		List<OnlineChapter> chapters = getChapterList();
		if (chapters == null) {
			return null;
		}
		int pageSize = getPageSize() > 0 ? getPageSize() : 20;
		List<OnlineChapterList> lists = new ArrayList<OnlineChapterList>();
		OnlineChapterList list = null;
		for (int i = 0; i < chapters.size(); i++) {
			if (i % pageSize == 0) {
				list = new OnlineChapterList();
				lists.add(list);
			}
			list.addChapter(chapters.get(i));
		}
		return lists;
	}

	/**
	 * The discounted chapter runs of the book info.
	 */
	public List getTags() {
		return bookInfo == null ? null : bookInfo.getDiscountRanges();
	}

	public int getStatus() {
		return getFinished();
	}

	public int getDiscountRate() {
		return getDiscount();
	}

	public String getSummary() {
		return getDiscountMsg();
	}
}
