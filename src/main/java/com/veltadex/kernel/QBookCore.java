/*
 * Abstract base for a reading engine that holds the input source, page wrapper, pay renderer,
 * message handler and context. Subclasses supply opening, position, navigation and layout through
 * the abstract methods. The shared methods pass view-mode changes, input, scrolling, rebuilding
 * and page-number queries to the page wrapper. A subclass must assign mPageWrapper before
 * setViewMode, setInput, scrolling, getCurReadPageNumber or rebuildAllIfNeeded are called, since
 * they use it with no null check; setPayRender is the only method here that checks it.
 */
package com.veltadex.kernel;

import android.content.Context;
import android.os.Handler;

import com.veltadex.mark.Mark;
import com.veltadex.readerinput.ISource;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.OnlinePayPage;

import java.io.IOException;

public abstract class QBookCore {
	public static final String TAG = "QBookCore";

	/**
	 * Distinct result codes from 0 to 7 that say what a page or scroll move reached, so callers
	 * can switch on the returned int.
	 */
	public static final int NEXT_BUFF = 1;
	public static final int NEXT_PAGE = 0;
	public static final int NEXT_NULL = 2;
	public static final int NEXT_FILE_END = 3; // 本地阅读的最后一页
	public static final int NEXT_ONLINE_NULL_FILE = 4; // 在线阅读下一页没内容
	public static final int NEXT_ONLINE_LAST_CHAPTER = 5; // 在线阅读下一页到了最后一章
	public static final int NEXT_LINE = 6;
	public static final int NEXT_MARK_END = 7;

	/**
	 * The same source object is kept here and handed to the page wrapper by setInput, so both read
	 * from one input.
	 */
	protected ISource mSource;
	protected QPageWrapper mPageWrapper;
	protected IReaderPayRender mPayRender;
	protected Handler mHandler;
	protected Context mContext;

	public QBookCore(Context context) {
		mContext = context;
	}

	/**
	 * Does nothing when the requested mode equals the wrapper's current one; for example, a switch
	 * from 1 to 2 stores 2 and then rebuilds the pages, while the very first call only stores the
	 * mode.
	 */
	public void setViewMode(int vieMode) {
		int oldViewMode = mPageWrapper.getViewMode();
		if (oldViewMode != vieMode) {
			mPageWrapper.setViewMode(vieMode);
			// -1 means no view mode has been set yet, so there is nothing to rebuild
			if (oldViewMode != -1) {
				mPageWrapper.rebuild();
			}
		}
	}

	public QPageWrapper getPageWrapper() {
		return mPageWrapper;
	}

	/**
	 * The wrapper must already exist, because the input is forwarded to it at once.
	 */
	public void setInput(ISource input) {
		mSource = input;
		mPageWrapper.setInput(input);
	}

	public ISource getInput() {
		return mSource;
	}

	/**
	 * The renderer is stored even while no wrapper exists, so getPayPage can still answer before a
	 * wrapper is set up.
	 */
	public void setPayRender(IReaderPayRender payRender) {
		mPayRender = payRender;
		if (mPageWrapper != null) {
			mPageWrapper.setPayRender(payRender);
		}
	}

	/**
	 * Returns the wrapper's result code unchanged; scrollBackward below works the same way.
	 */
	public int scrollForward(float scrollDistance) {
		int sf = mPageWrapper.scrollForward(scrollDistance);
		return sf;
	}

	public int scrollBackward(float scrollDistance) {
		int sb = mPageWrapper.scrollBackward(scrollDistance);
		return sb;
	}

	/**
	 * Formats "current/total", so current 3 with total 120 gives "3/120"; when the wrapper has no
	 * page position yet, the empty string is returned.
	 */
	public String getCurReadPageNumber() {
		String pageNumber = "";
		PagePosition pagePosition = mPageWrapper.pagePosition();
		if (pagePosition == null) {
		} else {
			int position = pagePosition.getCurrent();
			int total = pagePosition.getTotal();
			StringBuffer buffer = new StringBuffer();
			buffer.append(position);
			buffer.append("/");
			buffer.append(total);
			pageNumber = buffer.toString();
		}

		return pageNumber;
	}

	/**
	 * The handler is only stored here; the shown methods do not post to it.
	 */
	public void registerHandler(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Returns null when no pay renderer has been set.
	 */
	public OnlinePayPage getPayPage() {
		return mPayRender != null ? mPayRender.getPayPage() : null;
	}

	public abstract boolean openBook(Mark mark);

	public abstract QTextPosition getCurReadPosition();

	public abstract Double getCurReadPercent();

	public abstract QTextPosition computeJumpPosition(double percent);

	public abstract void goAwayHeadPage();

	public abstract int nextPage();

	public abstract int lastPage();

	public abstract Mark bulidBookmark(int i);

	public abstract long getFileLength();

	public abstract boolean isReady();

	public abstract void initStyle(int i);

	public void rebuildAllIfNeeded() {
		mPageWrapper.rebuildAllIfNeeded();
	}

	public abstract void reBuildCurBuff(boolean keepPos, boolean refresh, boolean useOldLayout);

	public abstract boolean zoom(float size);

	public abstract boolean hasContent();

	public abstract boolean changeFont();

	/**
	 * Any IOException raised by a subclass while moving to the position passes straight to the
	 * caller.
	 */
	public abstract boolean gotoPosition(QTextPosition pos, boolean needJumpTop, boolean isAnimate,
                                         boolean jump2Notice) throws IOException;

	public Context getContext() {
		return mContext;
	}
}
