/*
 * Lays out search-history word chips in rows of two, each child forced to half the view's width
 * minus the horizontal gap and to a fixed height. onMeasure walks the children, counts rows until
 * mRawMax would be passed, and records in mDrawingWordCount how many chips fit. onLayout relies on
 * that count from the earlier measure pass: it places the first mDrawingWordCount children with
 * the same row rule and sets the rest to GONE. getNext combines that count with the offset given
 * to setNext, and makeTextView builds the chip views that callers add.
 */
package com.veltadex.qq.cservice.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltadex.R;

public class HistoryView extends ViewGroup {

	private int mWordsMarginH = 10; // 单词左右的间距最小值
	private int mWordsMarginV = 10; // 上下间距
	private int mChildViewHeigh = 35; // 默认的单词textview高度
	private int mTextSize = 14; // 字体大小

	/**
	 * Only getNext reads this value.
	 */
	private final int WORD_COUNT = 10; // 展示的搜索历史词数

	private int mDrawingWordCount = 0; // 计划显示的文字个数
	private int mNext = 0; // 显示搜索历史的偏移
	private int mRawMax = 2; // 最多的行数

	public static final int WITHHISTORY_RAW = 2;// 有搜索历史的最大行数
	public static final int NOHISTORY_RAW = 4;// 没有搜索历史的最大行数

	public HistoryView(Context context) {
		super(context);
		initTextView();
	}

	public HistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextView();
	}

	public HistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTextView();
	}

	public int getWordCount() {
		return mDrawingWordCount;
	}

	public void setNext(int next) {
		mNext = next;
	}
	
	/**
	 * Worked example: after setNext(10), with 4 chips drawn, this returns 10 - 10 + 4 = 4; any
	 * result at or below zero is clamped to 0.
	 */
	public int getNext() {
		int next = mNext - WORD_COUNT + mDrawingWordCount;
		return next <= 0 ? 0 : next;
	}
	
	/**
	 * Converts the dp defaults to pixels in place, so it must run exactly once per instance, as
	 * each constructor does; mTextSize stays in dip units because makeTextView applies it with
	 * COMPLEX_UNIT_DIP.
	 */
	private void initTextView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mTextSize = 16;
		mWordsMarginH = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mWordsMarginH, dm);
		mWordsMarginV = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mWordsMarginV, dm);
		mChildViewHeigh = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mChildViewHeigh, dm);
		
		mDrawingWordCount = 0;
		mNext = 0;
	}
	
	/**
	 * Negative values are ignored and the previous limit kept.
	 */
	public void setMaxRaw(int raw){
		if(raw >= 0){
			mRawMax = raw;
		}
	}

	/**
	 * Trace with w = 300 px and a 20 px gap: each chip is (300 - 20) / 2 = 140 wide; i0 gives 160
	 * and i1 gives 300, which is not over 300, so both share row 1; i2 gives 460 and opens row 2;
	 * i4 would open row 3, which is over mRawMax = 2, so mDrawingWordCount = 4.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ViewWidth;
		int ViewHeight;
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		ViewWidth = 0;
		ViewHeight = 0;
		int width = w;
		int currentLineWidth = 0;
		int childCount = getChildCount();

		if (childCount == 0) {
			setMeasuredDimension(0, 0);
			return;
		}

		ViewHeight = 0;
		mDrawingWordCount = childCount;
		int currentRaw = 1;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(View.MeasureSpec.makeMeasureSpec(
					(w + 0 + ViewWidth - mWordsMarginH) / 2,
					MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(mChildViewHeigh,
							MeasureSpec.EXACTLY));
			int childWidth = child.getMeasuredWidth();
			if (i % 2 == 1) {
				currentLineWidth += childWidth;
			} else {
				currentLineWidth += childWidth + mWordsMarginH;
			}

			// Even chips carry the trailing gap and odd chips do not, so a full row of two fills
			// the width exactly; only the next chip overflows and starts a new row.
			if (currentLineWidth > width + 0) {
				currentRaw++;
				if (currentRaw > mRawMax) {
					currentRaw = mRawMax;
					mDrawingWordCount = i;
					break;
				}
				currentLineWidth = childWidth + 0 + mWordsMarginH;
				// Triggers only if one chip plus its gap is wider than the whole view, which the
				// half-width child spec normally prevents.
				if (currentLineWidth - mWordsMarginH > width) {
					currentRaw++;
					if (currentRaw > mRawMax) {
						currentRaw = mRawMax;
						mDrawingWordCount = i;
						break;
					}
				}
			}
		}

		mChildViewHeigh = getChildAt(0).getMeasuredHeight();
		// With 2 rows, 70 px chips and a 20 px gap, the height is 70 * 2 + 20 * 1 = 160.
		ViewHeight = mChildViewHeigh * currentRaw + mWordsMarginV
				* (currentRaw - 1);
		ViewHeight += 0;
		currentLineWidth = 0;
		ViewWidth = width;
		setMeasuredDimension(ViewWidth, ViewHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		int childCount = getChildCount();
		int currentLineWidth = 0;
		int currentLineHeight = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Chips that onMeasure did not count are hidden rather than laid out.
			if (i >= mDrawingWordCount) {
				child.setVisibility(View.GONE);
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int startX = currentLineWidth;
			if (i % 2 == 1) {
				currentLineWidth += childWidth;
			} else {
				currentLineWidth += childWidth + mWordsMarginH;
			}

			// Wrapping matches onMeasure: the chip moves to x = 0 and down by one chip height plus
			// the vertical gap.
			if (currentLineWidth > width) {
				startX = 0;
				currentLineWidth = childWidth + 0 + mWordsMarginH;
				currentLineHeight += mChildViewHeigh + mWordsMarginV;
			}

			// An odd chip ends at the row's running width; an even chip ends one gap earlier,
			// which leaves the space between the two chips.
			if (i % 2 == 1) {
				child.layout(startX, currentLineHeight, currentLineWidth,
						currentLineHeight + mChildViewHeigh);
			} else {
				child.layout(startX, currentLineHeight, currentLineWidth
						- mWordsMarginH, currentLineHeight + mChildViewHeigh);
			}
		}
	}

	/**
	 * Single line with an end ellipsis, so a long word is cut to fit the half-width chip; the
	 * caller still has to add the view to this group.
	 */
	public View makeTextView(String text, Context context, OnClickListener listener) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.qr_search_history_text_bg));
		textView.setTextColor(getResources().getColorStateList(
				R.color.qr_search_history_text_color));
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
		textView.setOnClickListener(listener);
		return textView;
	}
}
