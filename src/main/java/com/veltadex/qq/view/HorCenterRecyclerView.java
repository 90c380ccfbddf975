/*
 * A RecyclerView that centers its children horizontally by padding both sides equally when their
 * total measured width is smaller than its own.
 */
package com.veltadex.qq.view;

import android.content.Context;
import android.util.AttributeSet;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

public class HorCenterRecyclerView extends android.support.v7.widget.RecyclerView {

	private int childrenWidth;

	public HorCenterRecyclerView(Context context) {
		super(context);
	}

	public HorCenterRecyclerView(Context context,
								 @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public HorCenterRecyclerView(Context context,
								 @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() > 0) {
			int w = 0;
			for (int i = 0; i < getChildCount(); ++i) {
				w += getChildAt(i).getMeasuredWidth();
			}
			// Padding is recomputed only when the children's total width or the layout bounds
			// change.
			if (childrenWidth != w || changed) {
				childrenWidth = w;
				int padding = getMeasuredWidth() - w;
				// For example, a 1080 px view with 600 px of children gets 240 px per side, while
				// children that fill or overflow the view get none. The second layout runs only
				// when the left padding differs, which stops repeated passes.
				int side = padding > 0 ? padding / 2 : 0;
				if (getPaddingLeft() != side) {
					setPadding(side, 0, side, 0);
					super.onLayout(changed, l, t, r, b);
				}
			}
		}
	}
}
