/*
 * Chapter list adapter that holds Mark items for a local book and highlights the current chapter.
 * findChapterIndex maps a text offset to a chapter by scanning ChapterParser's shared chapter
 * array in order, and stores the result as the current chapter that getView highlights. Items are
 * added through addItem and addItems and removed only by clear.
 */
package com.veltadex.mark;

import com.veltadex.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;

public class LocalChapterListAdapter extends ChapterListAdapter {
    private ArrayList<Mark> items;
    private Context context;
    private long currentChapter;

    public LocalChapterListAdapter(final Context context) {
        this.context = context;
        items = new ArrayList<Mark>();
    }

    /**
     * Picks the last chapter whose start point is not greater than curOffset, scanning in array
     * order. Example with start points 0, 100 and 250: offset 120 skips 0 and 100, stops at 250
     * with i = 2 and picks 1; offset 100 picks 1 directly; offset 300 runs off the end and picks
     * 2; an offset before the first start picks 0. When no chapters exist it returns 0 and leaves
     * currentChapter unchanged.
     */
    @Override
    public long findChapterIndex(long curOffset) {
        // 根据offset查找当前章节位置
        Mark[] chapters = ChapterParser.getInstance().toChapterArray();
        boolean findCatalog = false;
        if (chapters == null || chapters.length == 0) {
            return 0;
        } else {
            for (int i = 0; i < chapters.length; i++) {
                Mark chapter = chapters[i];
                if (chapter.getStartPoint() < curOffset) {
                    continue;
                } else if (chapter.getStartPoint() == curOffset) {
                    findCatalog = true;
                    currentChapter = i;
                    break;
                } else {
                    findCatalog = true;
                    // 取不大于curOffset,最大的Offset值
                    currentChapter = i - 1 > 0 ? i - 1 : 0;
                    break;
                }
            }

            // No chapter starts after curOffset, so the last chapter is the current one.
            if (findCatalog == false) {
                currentChapter = chapters.length - 1 > 0 ? chapters.length - 1 : 0;
            }
        }

        return currentChapter;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (position >= getCount() || position < 0) {
            return null;
        }

        synchronized (items) {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterAdapterItem item = null;
        if (convertView == null) {
            // The root of the chapter_item layout must be a ChapterAdapterItem, or this cast
            // fails. initViews runs once for each newly inflated view; recycled views skip it.
            item = (ChapterAdapterItem) LayoutInflater.from(context).inflate(R.layout.chapter_item, parent, false);
            item.initViews();
        } else {
            item = (ChapterAdapterItem) convertView;
        }

        Object object = getItem(position);
        if (object == null) {
            item = null;
        } else {
            item.setText(((Mark) object).getDescriptionStr());
            // Compares the long currentChapter with the int position, so only the row set by
            // findChapterIndex or setCurrentChapter is highlighted.
            item.setCurChapter(currentChapter == position);
        }
        return item;
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void addItems(final Collection<?> items) {
        if (items != null) {
            // Unlike addItem, this does not check element types, so the collection is expected to
            // hold only Mark objects. A null collection is ignored.
            this.items.addAll((Collection<? extends Mark>) items);
        }
    }

    @Override
    public void addItem(Object item) {
        // instanceof is false for null, so null and non-Mark items are both skipped.
        if (item != null && item instanceof Mark) {
            items.add((Mark) item);
        }
    }

    @Override
    public void setCurrentChapter(int currentChapter) {
        // Only stores the index. The highlight moves when rows are bound again, for example after
        // notifyDataSetChanged.
        this.currentChapter = currentChapter;
    }
}
