/*
 * List adapter for chapter rows. Items are appended one at a time with addItem or replaced all at
 * once with addItems, and getView casts each one to OnlineChapter and shows its name in a reused
 * or newly inflated ChapterAdapterItem row. setSelection records a target chapter id, which
 * getView uses to flag the current row and findPosition uses to find that row's list index.
 * setExtra ignores its argument.
 */
package com.veltadex.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltadex.R;
import com.veltadex.mark.BaseChapterAdapter;
import com.veltadex.mark.ChapterAdapterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class OnlineChapterAdapter extends BaseChapterAdapter {
    /**
     * Holds elements as a raw list, but getView and findPosition cast every element to
     * OnlineChapter, so only OnlineChapter objects may be added.
     */
    private List chapters = new ArrayList();

    /**
     * Stays -1 until findPosition finds the target. After that, the last match is kept.
     */
    private int selectedIndex;

    /**
     * A chapter id, not a list position, set through setSelection; the initial -1 matches no
     * chapter, so no row is flagged as current.
     */
    private int targetChapterId;

    private Context context;

    public OnlineChapterAdapter(Context ctx) {
        selectedIndex = -1;
        targetChapterId = -1;
        context = ctx;
    }

    @Override
    public final void clear() {
        chapters.clear();
    }

    public final void setExtra(Object extra) {
    }

    @Override
    public final void addItem(Object item) {
        chapters.add(item);
    }

    @Override
    public final int getCount() {
        int count;
        if (chapters == null)
            count = 0;
        else
            count = chapters.size();
        return count;
    }

    @Override
    public final Object getItem(int position) {
        Object item;
        // A position that is negative or at or past the end yields null instead of an exception.
        if (chapters == null || position >= getCount() || position < 0)
            item = null;
        else
            item = chapters.get(position);
        return item;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        OnlineChapter onlinechapter;
        ChapterAdapterItem chapteradapteritem;
        onlinechapter = (OnlineChapter) getItem(position);
        // A null view means no recycled row is available, so a new row is inflated without
        // attaching it to the parent and initViews is called once; a recycled row already has its
        // views set up.
        if (view == null) {
            chapteradapteritem = (ChapterAdapterItem) LayoutInflater.from(context).inflate(R.layout.qr_chapterlistitem, viewgroup, false);
            chapteradapteritem.initViews();
        } else {
            chapteradapteritem = (ChapterAdapterItem) view;
        }
        chapteradapteritem.setText(onlinechapter.getChapterName());
        // Rows are matched by chapter id, so with target id 5 the row whose chapter has id 5 is
        // marked current, whatever its position.
        if (onlinechapter.getChapterId() == targetChapterId)
            chapteradapteritem.setCurChapter(true);
        else
            chapteradapteritem.setCurChapter(false);
        return chapteradapteritem;
    }

    /**
     * Finds the list position of the target chapter id.
     */
    @Override
    public final long findPosition(long position) {
        // The search runs only when the target id lies between 1 and the list size. For example,
        // target 12 with 10 chapters skips the loop and returns the earlier selectedIndex.
        if (chapters != null && chapters.size() > 0 && targetChapterId > 0
                && targetChapterId <= chapters.size()) {
                for (int i = 0; i < chapters.size(); i++) {
                    if (((OnlineChapter) chapters.get(i)).getChapterId() == targetChapterId) {
                        selectedIndex = i;
                        break;
                    }
                }
        }
        return selectedIndex;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public final void setSelection(int id) {
        this.targetChapterId = id;
    }

    @Override
    public final void addItems(Collection collection) {
        // Replaces the contents instead of appending, and the cast requires the collection to be a
        // List.
        chapters.clear();
        chapters.addAll((List) collection);
    }
}
