/*
 * Wraps one chapter with the check and enabled state that the chapter-pay list shows. Name, price,
 * paid and downloaded state are read through from the wrapped chapter.
 */
package com.veltadex.pay.chapter.adapter;

final class ChapterEntry {
    private com.veltadex.pay.chapter.ChapterItem chapter;
    private boolean selected;
    private boolean enabled;

    public ChapterEntry(com.veltadex.pay.chapter.ChapterItem chapter) {
        this.chapter = chapter;
        this.selected = false;
        this.enabled = true;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void toggleSelected() {
        this.selected = !this.selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getName() {
        return this.chapter.getChapterName();
    }

    public final float getPrice() {
        return this.chapter.getPrice();
    }

    public final com.veltadex.pay.chapter.ChapterItem getChapter() {
        return this.chapter;
    }

    /**
     * Reads the wrapped chapter's paid flag, which the adapter sets while loading a book for ids
     * found in the stored paid records.
     */
    public final boolean isPurchased() {
        return this.chapter.isPaid();
    }

    public final boolean isDownloaded() {
        return this.chapter.isDownloaded();
    }
}
