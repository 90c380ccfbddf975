/*
 * Adapts the generic book core to plain-text books by forwarding nearly every call to one
 * QTxtPageWrapper, which the constructor also installs as the inherited pageWrapper, so both
 * fields name the same object. updateView drives a refresh: it reloads the source, rebuilds or
 * syncs lines through updatePage, may start the borrow thread, then applies the page command.
 */
package com.veltadex.readerpage;

import android.content.Context;

import com.veltadex.kernel.QBookCore;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.Mark;
import com.veltadex.readerinput.IBookBuff;
import com.veltadex.readerinput.ISource;

/**
 * TXT 书籍的核心类
 */

public class QBookCoreTxt extends QBookCore {

	public static final String PAGE_TAG = "BookTxtPage";
	private IReaderPageSwither pageSwitcher;
	// 页面装载器，翻页管理器
	QTxtPageWrapper pageWrapper2 = new QTxtPageWrapper();

	public QBookCoreTxt(Context context) {
		super(context);
		// Sharing the instance lets inherited code that uses pageWrapper see the same state as the
		// calls made here through pageWrapper2.
		pageWrapper = pageWrapper2;
		pageWrapper.setPayRender(payRender);
	}

	public void setPageSwitcher(IReaderPageSwither swither2) {
		pageSwitcher = swither2;
	}

	/**
	 * 从数据源装载页面内容
	 */
	public void openSource(ISource source, int index, boolean fillMemory) {
		pageWrapper2.fillFromSource(source, index, fillMemory);
	}

	public void setBookBuff(IBookBuff book) {
		pageWrapper2.layoutBuffer(book);
	}

	/**
	 * 读取当前阅读位置对应的内容
	 * 
	 * @param reverse
	 *            是否倒序，是向前阅读还是向后阅读
	 * @param istorageData
	 *            是否重新装载可视页面
	 */
	public void updatePage(boolean reverse, boolean istorageData) {
		// Existing lines are re-synced only when no reload is requested, the wrapper already holds
		// text lines and continuous mode is off; every other case reloads the visible pages and
		// may reset the head page.
		if (!istorageData && pageWrapper2.hasTextLines()
				&& !pageWrapper2.isContinuousMode()) {
			pageWrapper2.syncLineList(reverse);
		} else {
			pageWrapper2.loadVisualPages(reverse);
			pageWrapper2.setHeadPageIfFirst(reverse);
		}
	}
	
	@Override
	public void setPaintContext(PagePaintContext paintContext2) {
		paintContext = paintContext2;

		if (pageWrapper2 != null) {
			// 设置页面的显示参数
			pageWrapper2.setPageRender(paintContext2);
		}
	}

	@Override
	public int getChapterCount() {
		return pageWrapper.getPageCount();
	}

	@Override
	public int getPageCount() {
		return pageWrapper.getChapterCount();
	}

	protected void releasePages() {
		pageWrapper2.startBorrowThread();
	}

	@Override
	public boolean isPlaying() {
		return pageWrapper2.hasNextPage();
	}

	@Override
	public Mark getMark(int command) {
		return pageWrapper2.createMark(command);
	}

	@Override
	public Double getProgress() {
		return pageWrapper.getProgress();
	}
	
	@Override
	public long getTextLength() {
		return pageWrapper2.getBookSize();
	}

	@Override
	public boolean gotoPosition(QTextPosition pos, boolean reverse,
			boolean jumpNextPage, boolean istorageData) {
		boolean valid = pageWrapper2.canSeek(pos, reverse);

		// The check result is returned either way, but when istorageData is true the view is left
		// untouched.
		if (!istorageData) {
			updateView(jumpNextPage, true, true);
		}

		return valid;
	}

	@Override
	public void updateView(boolean bothDirection, boolean isFullPage, boolean istorageData) {
		// Every refresh reopens the source from index 0 with fillMemory set, so content is
		// repopulated before updatePage runs.
		openSource(source, 0, true);

		updatePage(isFullPage, istorageData);

		if (bothDirection) {
			releasePages();
		}

		pageWrapper2.applyTruePageCommand(true);
		
	}

	@Override
	public boolean gotoMark(Mark mark) {
		// TXT用不到
		return false;
	}

	@Override
	public OnlinePayPage getOnlinePayPage() {
		return pageWrapper2.getPayPage();
	}
	
	@Override
	public final String getPageProgressText() {
		String str = "";

		// For read type 1 the text is a chapter label from the start position, kept empty when the
		// chapter index exceeds the file count; other books use the base text.
		if (source != null && source.getBook() != null
				&& source.getBook().getReadType() == 1) {
			QTextPosition position = pageWrapper2.getStartPosition();
			if (position.getChapterIndex() <= source.getBook().getFileCount()) {
				str = "第" + position.getChapterIndex() + "章";
			}
		} else {
			str = super.getPageProgressText();
		}
		return str;
	}

	@Override
	public QTextPosition getPositionAt(double pageCount) {
		return pageWrapper.getPositionAt(pageCount);
	}
	
	@Override
	public void relayout() {
		pageWrapper2.setHeadPage(false);
	}

	public void turnToNextPage() {
		pageWrapper2.setHeadPage(true);
	}

	@Override
	public QTextPosition getCurrentPosition() {
		return pageWrapper.getStartPosition();
	}

	@Override
	public boolean isReady() {
		return pageWrapper.isAtEnd();
	}

	@Override
	public boolean scrollByDistance(float distance) {
		// This and isAtEnd return false with no side effects until isReady is true.
		boolean valid = isReady();
		if (!valid) {
			return false;
		}

		getPaintContext().setTextSize(distance);

		pageWrapper.invalidate();

		return true;
	}

	@Override
	public boolean isAtEnd() {
		boolean valid = isReady();
		if (valid == false) {
			return false;
		}

		getPaintContext().onPageRecycle();
		pageWrapper.invalidate();
		return true;
	}

	@Override
	public void setMode(int patternIndex) {
		// Without a switcher from setPageSwitcher the request is ignored.
		if (pageSwitcher != null) {
			pageSwitcher.switchPage(patternIndex);
		}
	}

}
