/*
 * Abstract base for chapter list adapters. On top of BaseAdapter's methods, subclasses must
 * support clearing and adding items, marking the current chapter, and mapping a text offset to a
 * chapter index.
 */
package com.veltadex.mark;

import android.widget.BaseAdapter;

import java.util.Collection;

public abstract class ChapterListAdapter extends BaseAdapter {
    public abstract void clear();

    public abstract void addItems(Collection<?> items);

    public abstract void addItem(Object item);

    public abstract void setCurrentChapter(int currentChapter);

    public abstract long findChapterIndex(long offset);
}
