/*
 * Declares what a reader window offers the rest of the reader: its height and width, and a list of
 * page presenters that can be added, looked up by position or by book and chapter, and trimmed
 * around a page index. It also covers the current chapter and read position, a switching flag,
 * pay-page checks, and loading or progress messages.
 */
package com.veltadex.reader.activity;

import android.os.Handler;

import com.veltadex.kernel.QTextPosition;
import com.veltadex.reader.container.IReaderPageContainer;
import com.veltadex.reader.container.ReaderPageAdapter;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;

import java.util.List;

public interface IReaderWindow {

	public int getHeight();

	public int getWidth();

	/**
	 * Presenters can be added as a whole list or one at a time through the two overloads.
	 */
	public void addPagePresenter(List<QRPagePresenter> page);

	public void repaint();

	public void addPagePresenter(QRPagePresenter page);

	/**
	 * A single int is a position in the list, while the two-int overload takes a book id and a
	 * chapter id.
	 */
	public QRPagePresenter getPagePresenter(int position);

	public boolean isInPresenterList(int chapterId);

	public ReaderPageAdapter getAdapter();

	public boolean isSlideMode();

	public Handler getHandler();

	/**
	 * Reports the flag that setIsSwitching sets.
	 */
	public boolean isSwitching();

	public void addPresenterInChapter(List<QRPagePresenter> page);

	public int getCurrentChapterId();

	public void setCurrentChapterId(int id);

	public QRPagePresenter getFirstPresenterInChapter(int bookId, int chapterId);

	public QRPagePresenter getLastPresenterInChapter(int bookId, int chapterId);

	public QRPagePresenter getPagePresenter(int bookId, int chapterId);

	public QRPagePresenter getPagePresenterInChapter(int chapterId, int pageIndex);

	public int findPageByPoint(int y, long posMark);

	public IReaderPageContainer getReaderPageContainer();

	public QTextPosition getCurReadPosition(int bookId, int chapterId);

	public void hideView();

	public void switchUpDownView();

	public void setCurrentPostion(QTextPosition position);

	public void setIsSwitching(boolean isSwitching);

	public void setIfNeedPullDisable(boolean disable);

	public boolean isPayPresenter(int pageIndex);

	public boolean isPayPresenterWithPosition(int positionId);

	public void clear();
	
	public void showLoading(String message);
	public void removeChapterPresenterAfterIndex(int chapterId, int pageIndex);
	public void removeChapterPresenterBeforeIndex(int chapterId, int pageIndex);
	public void showProgressDialog(String message);
	public void hideProgressDialog();
	public void removePayPage(int id);
}
