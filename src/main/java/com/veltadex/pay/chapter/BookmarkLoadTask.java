package com.veltadex.pay.chapter;

import com.veltadex.mark.BookmarkManager;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;

/**
 * 下载章节的书还不在书架上时，在后台把它加入书架（并提交到云书架），从头开始读。
 */
final class BookmarkLoadTask implements Runnable {

	final ChapterPayActivity activity;

	BookmarkLoadTask(ChapterPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		OnlineTag tag = activity.onlineTag;
		// The shelf entry is built from the saved tag, so a tag the reader never saved is saved
		// first.
		if (OnlineTagHandle.getInstance().getTag(tag.getBookId()) == null) {
			OnlineTagHandle.getInstance().saveTag(tag);
		}
		BookmarkManager.getInstance().addToShelf(Long.parseLong(tag.getBookId()), 0L);
	}
}
