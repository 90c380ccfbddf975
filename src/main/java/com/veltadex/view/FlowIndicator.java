/*
 * Draws a horizontally centered row of mSize circles and paints the selected one over them at
 * mIndex plus a fractional offset, so it can slide while a page moves. The setters only store
 * values; refresh or move triggers the redraw.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veltadex.common.DebugLog;

/**
 * 两边的索引
 */
public class FlowIndicator extends View
{

	private int mIndex = 0;// 索引位置
	private int mSize = 0;// 总共多少个索引
	private float mRadius = 10;
	private float mSpace = 10;

	private float mDegree = 0.0f;

	private int mSelectColor = Color.GRAY;
	private int mNormalColor = Color.WHITE;

	private static final String TAG = "FlowIndicator";

	public FlowIndicator(Context context)
	{
		this(context, null);

	}

	public FlowIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(Color.TRANSPARENT);
		// 可以初始化size

		if (attrs != null)
		{
			// Read as integers with no namespace; a missing attribute keeps 10.
			mRadius = attrs.getAttributeIntValue(null, "radius", 10);
			mSpace = attrs.getAttributeIntValue(null, "itemspace", 10);

		}

	}

	public FlowIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		this(context, attrs);
	}

	/**
	 * Degree is the fraction of the way toward a neighbour. Exactly 1 or -1 commits the step and
	 * resets the offset.
	 */
	public void move(float degree)
	{
		new StringBuilder("move ").append(mIndex).append("  degree ").append(degree);
		DebugLog.trace();
		this.mDegree = degree;
		if (1.0f == degree)
		{
			moveNext();
			mDegree = 0.0f;
		} else if (-1.0f == degree)
		{
			movePrevious();
			mDegree = 0.0f;
		}
		invalidate();
	}

	public void moveNext()
	{
		// Wraps around; for example, with size 4, index 3 becomes 0. A size of 0 throws
		// ArithmeticException.
		mIndex = ++mIndex % mSize;
		invalidate();
		new StringBuilder("move Next ").append(mIndex);
		DebugLog.trace();
	}

	public void movePrevious()
	{
		// Wraps from 0 to mSize - 1.
		mIndex = --mIndex;
		if (mIndex < 0)
		{
			mIndex = mSize + mIndex;
		}
		new StringBuilder("movePrevious ").append(mIndex);
		DebugLog.trace();
		invalidate();
	}

	protected void onDraw(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true); // 防止锯齿
		super.onDraw(canvas);
		// Centers the row. For example, with width 500, radius 10, space 10 and size 3, the row is
		// 80 wide, the offset is 210 and the centres sit at 220, 250 and 280.
		float leftOffset = (getWidth() - ((mRadius * 2) * mSize + mSpace
				* (mSize - 1))) / 2; // 起始偏移量
		float degree = mDegree;
		for (int i = 0; i < mSize; i++)
		{
			paint.setColor(mNormalColor);// 设置底色
			canvas.drawCircle((mRadius + leftOffset) + i
					* (mSpace + mRadius + mRadius), getHeight() / 2, mRadius,
					paint);
		}
		paint.setColor(mSelectColor);// 设置圆点颜色
		// The offset is dropped at either end so the dot never slides past the first or last
		// position.
		if (degree > 0)
		{
			if (mIndex >= mSize - 1)
				degree = 0;// mSize-1
		}
		if (degree < 0)
		{
			if (mIndex <= 0)
				degree = 0;
		}
		canvas.drawCircle(
				(mRadius + leftOffset)
						+ (mIndex + degree) * (mSpace + mRadius + mRadius),
				getHeight() / 2, mRadius, paint); // 绘制选中的圆点
	}

	/**
	 * 设置成为当前page
	 * 
	 * @param index
	 */
	public void setCurrent(int index)
	{
		// No redraw happens here; call refresh afterwards.
		this.mIndex = index;
	}

	/**
	 * Redraws, showing the count, colours and current page set since the last draw.
	 */
	public void refresh()
	{
		invalidate();
	}

	public void setItemSpace(int space)
	{
		mSpace = space;
	}

	public void setRadius(int radius)
	{
		this.mRadius = radius;
	}

	public void setSelectedColor(int selectColor)
	{
		this.mSelectColor = selectColor;
	}

	/**
	 * 设置Indicator的大小
	 */

	public void setCount(int size)
	{
		this.mSize = size;
	}

	public void setNormalColor(int unSelectColor)
	{
		this.mNormalColor = unSelectColor;
	}
}
