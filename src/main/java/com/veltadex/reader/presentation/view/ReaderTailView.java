/*
 * Draws a single centred comment prompt below a start offset set by setSize. Once the count is
 * positive, the text becomes a formatted count. Each onDraw stores the text's bounds in
 * mClickRect, and onSingleTapUp hit-tests taps against it. A tap can only match after at least one
 * draw, because the rectangle is empty until then.
 */
package com.veltadex.reader.presentation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.veltadex.Utility;
import com.veltadex.config.Log;

/**
 * 阅读绘制的View，独立绘制区域，外部参数传入，供外部调用<br>
 */
public class ReaderTailView extends View
{
	public static final String TAG = "ReaderTailView";
	private int mStartY = 0;
	private int mWidth = 0;
	private Paint mTextPaint = new Paint();
	private String mText = "我来说两句>";
	//行距比例
	private int mLineSpacePercent = 1;

	/**
	 * %1$s is filled by updateText with the count from Utility.fomartComment.
	 */
	private String mFormatText = "我来说两句(%1$s)>";
	/**
	 * Rewritten on every onDraw; it stays empty, so no tap matches, until the first draw.
	 */
	private Rect mClickRect = new Rect();
	private int mCommentCount = 0;

	public ReaderTailView(Context context)
	{
		super(context);
		mTextPaint.setAntiAlias(true);
	}

	public void setSize(int w, int startY)
	{
		Log.d(TAG, "setSize width = " + w + ", startY = " + startY);
		mStartY = startY;
		mWidth = w;
	}

	/**
	 * 设置字体相关
	 */
	public void setStyle(int color, int textSize, int linesRate)
	{
		mTextPaint.setColor(color);
		mTextPaint.setTextSize(textSize);
		mLineSpacePercent = linesRate;
	}

	public void updateCount(int count)
	{
		mCommentCount = count;
	}

	public void updateText()
	{
		// A count of 0 or below keeps the current text, so a formatted count is not reverted to
		// the plain prompt.
		if (mCommentCount > 0)
		{
			String strCount = Utility.fomartComment(mCommentCount);
			mText = String.format(mFormatText, strCount);
		}
		Log.d(TAG, "updateText mText = " + mText);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		updateText();
		float heightPadding = mTextPaint.descent();
		float width = mTextPaint.measureText(mText);
		float height = mTextPaint.descent() - mTextPaint.ascent();
		// Example: ascent -30, descent 8 gives height 38; with mStartY 100 and a rate of 150 the
		// baseline is 100 + 57 - 8 = 149.
		float startY = mStartY + height * mLineSpacePercent / 100 - heightPadding;
		// Centred horizontally: 1080 px wide with 200 px of text gives startX 440.
		float startX = (mWidth - width) / 2;
		mClickRect.left = (int) startX;
		// With the numbers above, the rectangle spans 119 to 157, one line height ending at the
		// descent below the baseline.
		mClickRect.top = (int) (mStartY + height * mLineSpacePercent / 100 - height);
		mClickRect.right = (int) (startX + width);
		mClickRect.bottom = (int) (startY + heightPadding);
		canvas.drawText(mText, startX, startY, mTextPaint);
	}

	public boolean onSingleTapUp(int x, int y)
	{
		Log.d(TAG, "onSingleTapUp x = " + x + ", y = " + y);
		// x and y are compared in the same coordinates the text was drawn in.
		if (this.mClickRect.contains(x, y))
		{
			Log.d(TAG, "onClick");
			return true;
		}
		return false;
	}
}
