/*
 * Holds one titled section of chapter rows for the purchase list, with a checked flag and an
 * enabled flag that the adapter reads and sets. The title constructor starts the group enabled and
 * unchecked, while the no-argument constructor leaves the title null and the group disabled.
 */
package com.veltadex.pay.chapter.purchase;

import java.util.ArrayList;

final class ChapterGroup {
	/** 列表项 */
	private ArrayList<ChapterItem> items;
	/** 组名 */
	private String title;
	/** 是否选中，默认不选中 */
	private boolean expanded;
	/** 是否可用 */
	private boolean named;

	public ChapterGroup() {
		this.items = new ArrayList<ChapterItem>();
		this.expanded = false;
	}

	public ChapterGroup(String title) {
		this.title = title;
		this.items = new ArrayList<ChapterItem>();
		this.expanded = false;
		this.named = true;
	}

	public final ChapterItem getItem(int i) {
		return this.items.get(i);
	}

	public final void addItem(ChapterItem chapterItem) {
		this.items.add(chapterItem);
	}

	/**
	 * Sets only the group's own flag; its rows follow only after the adapter syncs them.
	 */
	public final void setChecked(boolean flage) {
		this.expanded = flage;
	}

	public final boolean isEnabled() {
		return this.named;
	}

	public final void toggle() {
		this.expanded = !this.expanded;
	}

	public final void setEnabled(boolean flage) {
		this.named = flage;
	}

	public final boolean isChecked() {
		return this.expanded;
	}

	public final String getTitle() {
		return this.title;
	}

	public final int getItemCount() {
		return this.items.size();
	}
}
