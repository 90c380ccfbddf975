/*
 * Draws one merged gift group as a custom view: the wish text wrapped to the width, then the
 * givers' names, optionally preceded by a recipient header line. onMeasure wraps the text into
 * line lists and sizes the view, and onDraw paints those same lists, so a group must be set and
 * measured before drawing. setGiftGroup and setGiftHeader pick body or header mode and request a
 * new layout. One line height, taken from the paint at 17dip in the constructor, spaces lines of
 * every text size.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.veltadex.BookUtils;
import com.veltadex.R;
import com.veltadex.gift.GiftGroup;

import java.util.List;

// view 显示
public class GiftListItem extends View {

	public static final int GIFT_ITEM_TYPE_HEADER = 1;

	public static final int GIFT_ITEM_TYPE_BODY = 2;

	/**
	 * Header mode draws the recipient line above the body.
	 */
	private int mShowType = GIFT_ITEM_TYPE_HEADER;

	private String mHeaderName;

	private GiftGroup mGiftGroup;

	private TextPaint mTextPaint;

	/**
	 * Wrapped lines stored as char arrays, filled during measure and read during draw.
	 */
	private List mWishTo;

	private List mWishWords;

	private List mWishFrom = null;

	private float mScreenWidth;

	/**
	 * These defaults are replaced from dimension resources in the constructor.
	 */
	private float mSpacingAdd = 3f;

	private float giftToXPadding = 66f;

	private float giftWishXPadding = 84f;

	private float giftFromXPaddingRight = 66f;

	private float giftFromXPaddingLeft = 136f;

	private float lineSpacing = 30f;

	float descent = 0, ascent = 0;;

	int mWordHeight;

	public GiftListItem(Context context, float screenWidth) {
		super(context);
		mScreenWidth = screenWidth;
		mTextPaint = new TextPaint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setDither(false);
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
		mTextPaint.setFakeBoldText(false);
		mTextPaint.setTextSize(BookUtils.dipToPx(context, 17));
		mTextPaint.setColor(0xFF474747); 
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		giftToXPadding = context.getResources().getDimensionPixelSize(
				R.dimen.gift_item_to_padding_X);
		giftWishXPadding = context.getResources().getDimensionPixelSize(
				R.dimen.gift_item_wish_padding_X);
		giftFromXPaddingRight = context.getResources().getDimensionPixelSize(
				R.dimen.gift_item_from_padding_right_X);
		giftFromXPaddingLeft = context.getResources().getDimensionPixelSize(
				R.dimen.gift_item_from_padding_left_X);
		lineSpacing = context.getResources().getDimensionPixelSize(
				R.dimen.gift_item_line_spacing);
		mSpacingAdd = context.getResources().getDimensionPixelSize(
				R.dimen.gift_item_add_spacing);
		descent = mTextPaint.descent();
		ascent = mTextPaint.ascent();
		// Line height used for every text size, rounded up; ascent is negative, so the difference
		// is the full glyph height.
		mWordHeight = (int) Math.ceil(descent - ascent);
	}

	private void drawBody(Canvas canvas, float baseY) {
		mTextPaint.setTextSize(BookUtils.dipToPx(getContext(), 18));
		// Subtracting the negative ascent moves from the top of the text area down to the first
		// baseline.
		baseY -= ascent;
		float line_spacing = mSpacingAdd;
		for (int i = 0; i < mWishWords.size(); ++i) {
			char line[] = (char[]) mWishWords.get(i);
			canvas.drawText(line, 0, line.length, giftWishXPadding, baseY,
					mTextPaint);
			baseY = baseY + mWordHeight;
			// Extra spacing goes only between wish lines, not after the last, matching
			// measureBodyHeight.
			if (i != mWishWords.size() - 1) {
				baseY += line_spacing;
			}
		}
		baseY += lineSpacing;
		mTextPaint.setTextSize(BookUtils.dipToPx(getContext(), 15));
		// Several giver lines are left-aligned and capped at three; a single line is
		// right-aligned, so with screen width 1080, text width 300 and right padding 66 it starts
		// at x 714.
		if (mWishFrom != null && mWishFrom.size() > 1) {
			for (int i = 0; i < mWishFrom.size() && i < 3; ++i) {
				char line[] = (char[]) mWishFrom.get(i);
				canvas.drawText(line, 0, line.length, giftFromXPaddingLeft,
						baseY, mTextPaint);
				baseY = baseY + mWordHeight + line_spacing;
			}
		} else if (mWishFrom != null) {
			int i = 0;
			char line[] = (char[]) mWishFrom.get(i);
			String line_str = String.valueOf(line);
			float widthT = mTextPaint.measureText(line_str);

			canvas.drawText(line_str, 0, line_str.length(), mScreenWidth
					- widthT - giftFromXPaddingRight, baseY, mTextPaint);
		}

	}

	private void drawHeader(Canvas canvas, float baseY) {
		baseY -= ascent;
		mTextPaint.setTextSize(BookUtils.dipToPx(getContext(), 18));
		try {
			char[] toLine = (char[]) mWishTo.get(0);
			// When the recipient wraps, only the first line is drawn and its last five characters
			// are overwritten with an ellipsis followed by the label suffix; first lines of five
			// characters or fewer stay unchanged.
			if (mWishTo.size() > 1) {
				if (toLine.length > 5) {
					toLine[toLine.length - 1] = '：';
					toLine[toLine.length - 2] =  '学';
					toLine[toLine.length - 3] =  '同';
					toLine[toLine.length - 4] =  ' ';
					toLine[toLine.length - 5] =  '…';

				}
			}
			canvas.drawText(toLine, 0, toLine.length, giftToXPadding, baseY,
					mTextPaint);
			baseY += mWordHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}

		drawBody(canvas, baseY);

	}

	/**
	 * Adds giver names one at a time, each cut to ten characters plus an ellipsis when longer than
	 * eleven; while names remain, a suffix with the total count is appended. With names A, B, C it
	 * tries A plus suffix, then A and B plus suffix, then all three, returning the last version
	 * that wraps into at most three lines, or null when there are no messages or even the first
	 * try exceeds three lines.
	 */
	private List giftFromName(float wordHeight, float lineWidth) {
		List strList = null;
		if (mGiftGroup == null || mGiftGroup.getMessages().size() == 0)
			return strList;
		int num = mGiftGroup.getMessages().size();
		StringBuffer buffer = new StringBuffer();
		mTextPaint.setTextSize(BookUtils.dipToPx(getContext(), 15f));
		for (int i = 0; i < num; ++i) {
			String str = (String) mGiftGroup.getMessages().get(i);
			if (str.length() > 11) {
				str = str.substring(0, 10) + "…";
			}
			if (i != 0) {
				str = buffer.toString() + "、 " + str;
			}
			String fullLine;
			if (i + 1 < num) {
				fullLine = str + "、 等" + num + "人 赠";
			} else {
				fullLine = str + " 赠";
			}
			List list = BookUtils.splitLines(fullLine, mTextPaint, lineWidth);
			if (list.size() > 3) {
				break;
			}
			buffer.delete(0, buffer.length());
			buffer.append(str);
			strList = list;
		}
		return strList;
	}

	private float measureBodyHeight() {

		float gap = lineSpacing;
		float msgHeight = gap;

		mTextPaint.setTextSize(BookUtils.dipToPx(getContext(), 18));
		String wish = mGiftGroup.getKey();
		// Line breaks are flattened to spaces so the wish wraps as one paragraph.
		wish = wish.replaceAll("\\r\\n", " ").replaceAll("\\r", " ")
				.replaceAll("\\n", " ");

		// Wish lines leave the wish padding on both sides; giver lines leave the left and right
		// giver paddings.
		mWishWords = BookUtils.splitLines(wish, mTextPaint, mScreenWidth
				- giftWishXPadding * 2);
		msgHeight += mWishWords.size() * mWordHeight;
		msgHeight += (mWishWords.size() - 1) * mSpacingAdd;
		msgHeight += gap;
		float fromWidth = mScreenWidth - giftFromXPaddingRight
				- giftFromXPaddingLeft;
		mWishFrom = giftFromName(mWordHeight, fromWidth);
		if (mWishFrom != null && mWishFrom.size() > 3) {
			msgHeight += 3 * mWordHeight;
			msgHeight += (3 - 1) * mSpacingAdd;
		} else if (mWishFrom != null) {
			msgHeight += mWishFrom.size() * mWordHeight;
			msgHeight += (mWishFrom.size() - 1) * mSpacingAdd;
		}
		// descent adds room below the last baseline.
		msgHeight += descent;

		return msgHeight;
	}

	/**
	 * Only one recipient line is counted, matching drawHeader, which draws only the first line.
	 */
	private float measureHeaderHeight() {
		float toHeight = lineSpacing;
		mTextPaint.setTextSize(BookUtils.dipToPx(getContext(), 18));
		mWishTo = BookUtils.splitLines(mHeaderName, mTextPaint, mScreenWidth
				- giftToXPadding * 2);
		toHeight += mWordHeight;
		return toHeight + measureBodyHeight();
	}

	protected void onDraw(Canvas canvas) {
		if (mShowType == GIFT_ITEM_TYPE_HEADER)
			drawHeader(canvas, lineSpacing);
		else
			drawBody(canvas, lineSpacing);

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float totalHeight = 0;
		if (mShowType == GIFT_ITEM_TYPE_HEADER) {
			totalHeight = measureHeaderHeight();
		} else {
			totalHeight = measureBodyHeight();
		}
		// Width comes straight from the parent's spec; height is the text height rounded up.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) Math.ceil(totalHeight));
	}

	public void setGiftGroup(GiftGroup group) {
		mShowType = GIFT_ITEM_TYPE_BODY;
		mGiftGroup = group;
		requestLayout();
	}

	public void setGiftHeader(GiftGroup group) {
		mShowType = GIFT_ITEM_TYPE_HEADER;
		mGiftGroup = group;
		String label = group.getLabel();
		// Labels longer than eleven characters become their first ten plus an ellipsis.
		if (label.length() > 11) {
			label = label.substring(0, 10) + "…";
		}
		mHeaderName = label + " 同学：";
		requestLayout();
	}

}
