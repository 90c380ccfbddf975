package com.veltadex.mark;

import android.widget.BaseAdapter;

import java.util.Collection;

/**
 * Chapter list of TabViewActivity: MarkChapterAdapter holds the chapter marks of a local book,
 * OnlineChapterAdapter the chapters of an online book.
 */
public abstract class BaseChapterAdapter extends BaseAdapter {

	public abstract void clear();

	public abstract void addItem(Object item);

	public abstract void addItems(Collection items);

	/**
	 * Row drawn as the current chapter.
	 */
	public abstract void setSelection(int position);

	/**
	 * Row of the chapter that holds the given reading position.
	 */
	public abstract long findPosition(long position);
}
