/*
 * Adds a fixed right gap after RecyclerView items, skipping the one that the check below treats as
 * last.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.State;

public class ReaderSettingDialog$SpaceItemDecoration extends RecyclerView.ItemDecoration{
		final ReaderSettingDialog dialog;
		private int space;
		public ReaderSettingDialog$SpaceItemDecoration(ReaderSettingDialog dialog, Context context) {
			this.dialog = dialog;
			// The gap size is resolved once here, so getItemOffsets does no resource lookup for
			// each item.
			space = context.getResources().getDimensionPixelSize(2097545278);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.b_7(view);
			// RecyclerView的最后一个view不设置右边距
			if (position != state.b_2()-1) {
				outRect.right = space;
			}
		}
}
