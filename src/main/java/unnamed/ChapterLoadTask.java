/*
 * Prepares one online chapter for the reader page. It updates the limited-free record for the
 * chapter when the book is limited-free, and calls initFileList with a 9011 message from the page
 * handler. It then sends message 4000 carrying the tag.
 */
package unnamed;

import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.database.BookLimitFreeHandler;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.model.IBook;

public final class ChapterLoadTask implements Runnable {
	
	private final IReaderPage page;
	private final IBook book;
	private final OnlineTag tag;
	
	public ChapterLoadTask(OnlineTag onlinetag, IBook ibook, IReaderPage ireaderpage) {
		tag = onlinetag;
		book = ibook;
		page = ireaderpage;
	}

	@Override
	public void run() {
		if(BookLimitFreeHandler.getInstance().isLimitFree(tag.getBookId()))
			BookLimitFreeHandler.getInstance().updateLimitFree(tag.getBookId(), tag.getChapterId());
		
		// The 9011 message is only obtained here and handed to initFileList.
		book.initFileList(tag, page.getHandler().obtainMessage(9011));

		Message msg = Message.obtain();
		msg.what = 4000;
		msg.obj = tag;
		page.getHandler().sendMessage(msg);
	}

}
