/*
 * Groups chapters for payment. addChapter keeps three lists in step: the chapter, an
 * OnlineChapterPayItem built from it, and a type-1 OnlineHolder around that item; markPaid and
 * hasUnpaidChapter then work over the pay items.
 */
package com.veltadex.online;

import com.veltadex.pay.chapter.OnlineChapterPayItem;

import java.util.ArrayList;
import java.util.List;

public class OnlinePackage {
    private List<OnlineChapter> chapters;
    private List<OnlineHolder> holders;
    private List<OnlineChapterPayItem> payItems;

    public OnlinePackage() {
        this.chapters = new ArrayList<OnlineChapter>();
        this.holders = new ArrayList<OnlineHolder>();
        this.payItems = new ArrayList<OnlineChapterPayItem>();
    }

    public List<OnlineHolder> getHolders() {
        return this.holders;
    }

    public void addChapter(final OnlineChapter onlineChapter) {
        this.chapters.add(onlineChapter);
        final OnlineChapterPayItem onlineChapterPayItem = new OnlineChapterPayItem(onlineChapter);
        this.payItems.add(onlineChapterPayItem);
        this.holders.add(new OnlineHolder(onlineChapterPayItem));
    }

    public int getChapterCount() {
        return this.chapters.size();
    }

    public String getChapterRangeTitle() {
        String string;
        if (this.chapters == null || this.chapters.size() == 0) {
            string = "";
        } else if (this.chapters.size() == 1) {
            // One chapter gives a title from its id alone; more chapters give a range from the
            // first and last chapters in insertion order, not the smallest and largest ids, so ids
            // 5, 6, 7 produce a range from 5 to 7.
            string = new StringBuffer().append("\u7b2c").append(this.chapters.get(0).getChapterId()).append("\u7ae0").toString();
        } else {
            string = new StringBuffer().append("\u7b2c").append(this.chapters.get(0).getChapterId()).append("\u7ae0-\u7b2c").append(this.chapters.get(this.chapters.size() - 1).getChapterId()).append("\u7ae0").toString();
        }
        return string;
    }

    public OnlineChapter getChapter(final int index) {
        OnlineChapter onlineChapter;
        // Returns null when the list is empty or index is at or past the end.
        if (this.chapters == null || this.chapters.size() <= 0 || index >= this.chapters.size()) {
            onlineChapter = null;
        } else {
            onlineChapter = this.chapters.get(index);
        }
        return onlineChapter;
    }

    /**
     * Every holder here comes from addChapter and so has a pay item; ids are matched through
     * list.contains, so [3, 5] marks chapters 3 and 5 purchased.
     */
    public void markPaid(final List<Integer> list) {
        for (final OnlineHolder onlineHolder : this.holders) {
            final OnlineChapterPayItem payItem = onlineHolder.getPayItem();
            if (list.contains(payItem.getChapterId())) {
                payItem.setPurchased(true);
            }
        }
    }

    public List<OnlineChapterPayItem> getPayItems() {
        return this.payItems;
    }

    /**
     * True as soon as one item is neither purchased nor downloaded; an empty package gives false.
     */
    public boolean hasUnpaidChapter() {
        for (final OnlineChapterPayItem payItem : this.payItems) {
            if (!payItem.isPurchased() && !payItem.isDownloaded()) {
                return true;
            }
        }
        return false;
    }
}
