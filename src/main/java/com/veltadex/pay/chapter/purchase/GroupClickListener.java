/*
 * Handles a tap on a group checkbox by flipping that group's checked flag, pushing it down onto
 * the group's rows, and then refreshing the list and summary.
 */
package com.veltadex.pay.chapter.purchase;

import android.view.View;

/**
 * 章节列表组单击事件
 */
final class GroupClickListener implements View.OnClickListener {
	private final int position;

	final PurchaseListAdapter adapter;

	GroupClickListener(PurchaseListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View paramView) {
		((ChapterGroup) this.adapter.groups.get(this.position)).toggle();
		this.adapter.syncGroupChildren(this.position);
		this.adapter.notifyDataSetChanged();
	}
}
