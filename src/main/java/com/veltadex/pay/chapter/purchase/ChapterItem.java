/*
 * Wraps one Chapter as a list row, adding a checked flag that starts false and an enabled flag
 * that starts true, while the name, the price and both paid states are read straight from the
 * wrapped chapter.
 */
package com.veltadex.pay.chapter.purchase;

import com.veltadex.pay.chapter.Chapter;

final class ChapterItem {
	private boolean enabled;
	private Chapter chapter;
	private boolean checked;

	public ChapterItem(Chapter paramChapterItem) {
		this.chapter = paramChapterItem;
		this.checked = false;
		this.enabled = true;
	}

	public final void setEnabled(boolean flage) {
		this.enabled = flage;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Flips only this flag; the adapter updates its selection set and totals around this call.
	 */
	public final void toggle() {
		checked = !checked;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	public final String getName() {
		return this.chapter.getName();
	}

	public final int getPrice() {
		return this.chapter.getPrice();
	}

	public final Chapter getChapter() {
		return this.chapter;
	}

	public final boolean isPaid() {
		return this.chapter.isPaid();
	}

	public final boolean isLocallyPaid() {
		return this.chapter.isLocallyPaid();
	}
}
