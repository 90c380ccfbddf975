/*
 * Adapts a list of OnlineChapter rows for the chapter ListView. addItems replaces the whole list,
 * getView binds the name, the free flag and the current-chapter mark onto recycled
 * ChapterAdapterItem views, and findChapterIndex finds the current chapter's row and keeps it as
 * the selected position.
 */
package com.veltadex.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltadex.mark.ChapterAdapterItem;
import com.veltadex.mark.ChapterListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OnlineChapterListAdapter extends ChapterListAdapter {
    private List<OnlineChapter> chapters;
    private int selectedPosition;
    private int currentChapterId;
    private Context context;

    public OnlineChapterListAdapter(final Context context) {
        this.chapters = new ArrayList<OnlineChapter>();
        // Both start at -1: no row is selected and no chapter is current until setCurrentChapter
        // and findChapterIndex run.
        this.selectedPosition = -1;
        this.currentChapterId = -1;
        this.context = context;
    }

    /**
     * Returns the position stored by the last findChapterIndex match; the argument is not read.
     */
    public int getSelectedPosition(final int chapterId) {
        return this.selectedPosition;
    }

    @Override
    public long findChapterIndex(final long selectedPosition) {
        // The search runs only when currentChapterId lies in 1..size, and the argument is not
        // used. Example: ids 1..10 with current 4 give position 3; current 12 skips the search and
        // the old value is returned.
        if (this.chapters != null && this.chapters.size() > 0 && this.currentChapterId >= 1 && this.currentChapterId <= this.chapters.size()) {
            for (int i = 0; i < this.chapters.size(); i++) {
                if (this.chapters.get(i).getChapterId() == this.currentChapterId) {
                    this.selectedPosition = i;
                    break;
                }
            }
        }
        return this.selectedPosition;
    }

    @Override
    public int getCount() {
        int size;
        if (this.chapters == null) {
            size = 0;
        } else {
            size = this.chapters.size();
        }
        return size;
    }

    @Override
    public Object getItem(final int position) {
        Object item = null;
        // Out-of-range positions give null, which getView handles by leaving the view unbound.
        if (this.chapters != null && position < this.getCount() && position >= 0) {
            item = this.chapters.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final OnlineChapter onlineChapter = (OnlineChapter) this.getItem(position);
        // New views are inflated and initialised once; recycled views skip this and are only
        // rebound.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(2097348629, viewGroup, false);
            ((ChapterAdapterItem) view).initViews();
        }
        if (onlineChapter != null) {
            ((ChapterAdapterItem) view).setText(onlineChapter.getChapterName());
            ((ChapterAdapterItem) view).setIsFree(onlineChapter.getBooleanIsFree());
            ((ChapterAdapterItem) view).setCurChapter(onlineChapter.getChapterId() == this.currentChapterId);
        }
        return view;
    }

    @Override
    public void clear() {
        this.chapters.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addItems(final Collection<? extends Object> collection) {
        this.chapters.clear();
        this.chapters.addAll((List<? extends OnlineChapter>) collection);
    }

    @Override
    public void addItem(final Object item) {
    }

    @Override
    public void setCurrentChapter(final int currentChapterId) {
        this.currentChapterId = currentChapterId;
    }
}
