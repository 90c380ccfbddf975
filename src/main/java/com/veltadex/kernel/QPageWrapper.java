/*
 * Abstract paging layer over an input source. Subclasses report page and scroll moves, reading
 * positions and progress. QBookCore sets the view mode and pay renderer on it. isInCurPage places
 * a position against the current page by checking its first and last positions.
 */
package com.veltadex.kernel;

import com.veltadex.readerinput.ISource;
import com.veltadex.readerpage.IReaderPayRender;

public abstract class QPageWrapper {

	/**
	 * Both start as fresh objects, so a subclass never reads a null page or text position.
	 */
	protected PagePosition mPagePosition = new PagePosition();
	protected QTextPosition mCurTextPos = new QTextPosition();

	protected IReaderPayRender mPayRender;

	public abstract int nextPage();

	public abstract int lastPage();

	public abstract PagePosition pagePosition();

	public abstract QTextPosition getLastPosition();

	public abstract QTextPosition getCurReadPosition();

	public abstract boolean isReady();

	public abstract long getFileLength();

	public abstract Double getCurReadPercent(); // 获得百分比

	public abstract QTextPosition computeJumpPosition(double percent);

	public abstract boolean isEnd();

	public abstract void setInput(ISource input);

	public abstract boolean hasContent();

	public abstract void rebuildAllIfNeeded();

	public abstract void rebuild();

	public abstract int getCrossPoint(QTextPosition lineTextPosition, QTextPosition markEndPostion);

	public abstract int getLastIndex();

	public abstract String createBookMarkDescription();

	public abstract int scrollForward(float scrollDistance);

	public abstract int scrollBackward(float scrollDistance);

	// 0: inside the current page, -1: before it, 1: after it
	protected int isInCurPage(QTextPosition pos) {
		QTextPosition start = getCurReadPosition();
		QTextPosition end = getLastPosition();
		int ret = 0;
		// The start is inclusive and the end exclusive; with absolute offsets start 100 and end
		// 200, pos 100 gives 0, pos 200 gives 1 and pos 99 gives -1.
		if (start.compareTo(pos) <= 0 && end.compareTo(pos) > 0) {
			ret = 0;
		} else {
			if (start.compareTo(pos) > 0) {
				ret = -1;
			} else {
				ret = 1;
			}
		}
		return ret;
	}

	/**
	 * getViewMode reports -1 until the first setViewMode call, and QBookCore uses that to skip the
	 * rebuild on first use.
	 */
	protected int mViewMode = -1;

	/**
	 * Protected, yet QBookCore can call it because both classes share a package.
	 */
	protected void setViewMode(int mode) {
		mViewMode = mode;
	}

	public int getViewMode() {
		return mViewMode;
	}

	public void setPayRender(IReaderPayRender payRender) {
		this.mPayRender = payRender;
	}
}
