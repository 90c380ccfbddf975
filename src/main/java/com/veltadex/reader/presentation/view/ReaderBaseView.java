/*
 * Paints one reader page by asking BitmapManagerImpl for a bitmap for the current presenter, at
 * the size and Bitmap.Config the subclass reports, and then handing it to the subclass's
 * drawBitmap. A bookmark ImageView is kept as child 0; it is measured with this view's specs and
 * laid out at the top right, 15 dip in from the right edge. setPagePresenter must run before
 * drawing, measuring in slide mode or bookmark updates, because it is the only place that sets
 * mManager from the presenter. The icon is removed when the manager is not in slide mode and kept
 * hidden otherwise. The IReaderView methods do nothing here, and getResizedHeight reports -1
 * unless a subclass overrides it.
 */
package com.veltadex.reader.presentation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltadex.R;
import com.veltadex.Utility;
import com.veltadex.config.Log;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.bitmap.BitmapManagerImpl;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;

/**
 * 阅读绘制的View，独立绘制区域，外部参数传入，供外部调用<br>
 */
public abstract class ReaderBaseView extends ViewGroup implements IReaderView
{
	public static final String TAG = "ReaderBaseView";

	protected QRReaderManager mManager;
	protected QRPagePresenter mPagePresenter;
	private ImageView mBookMarkIcon;
	protected Paint mPaint = new Paint();

	public ReaderBaseView(Context context)
	{
		super(context);
		// Every construction path starts with a hidden bookmark icon at child index 0.
		addMarkIcon();
	}

	public ReaderBaseView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		addMarkIcon();
	}

	public ReaderBaseView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		addMarkIcon();
	}

	public void setPagePresenter(QRPagePresenter presenter)
	{
		mPagePresenter = presenter;
		// mManager is derived from the presenter here; subclasses' getViewWidth/getViewHeight and
		// invalidateBookMark read it, so they need this call first.
		mManager = mPagePresenter.getManager();
		if (!mManager.isSlideMode())
		{
			removeMarkIcon();
		}
		else
		{
			// Re-creates the icon if an earlier call removed it, otherwise only hides the existing
			// one.
			addMarkIcon();
		}
	}

	public void clearPresenter()
	{
		// Only the presenter is dropped; mManager keeps its last value, and onDraw paints nothing
		// while the presenter is null.
		mPagePresenter = null;
	}

	public QRPagePresenter getPagePresenter()
	{
		return mPagePresenter;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Log.d(TAG, "onDraw, mPagePresenter = " + mPagePresenter);
		Log.d("ReaderView", "onDraw, width = " + getWidth() + ", height = " + getHeight());
		if (mPagePresenter != null)
		{
			long t = System.currentTimeMillis();
			// The subclass decides the bitmap's size and config and how it is drawn onto the
			// canvas.
			Bitmap bitmap = BitmapManagerImpl.getBitmap(mPagePresenter, getViewWidth(), getViewHeight(),
					getBitmapConfig());
			drawBitmap(canvas, bitmap);
			Log.d(TAG, "onDraw, time = " + (System.currentTimeMillis() - t));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The icon is measured first so that layoutMarkIcon can read its measured size.
		this.measureMarkIcon(widthMeasureSpec, heightMeasureSpec);
		// Without a presenter (none set yet, or cleared) the specs are used. A positive real height
		// outside slide mode overrides the height spec, and the width comes from the spec.
		int height = this.mPagePresenter != null ? this.mPagePresenter.getRealHeight() : -1;
		// mManager is only read when height > 0, which needs a presenter, so setPagePresenter has
		// already set it.
		if (height > 0 && !mManager.isSlideMode())
		{
			int width = MeasureSpec.getSize(widthMeasureSpec);
			this.setMeasuredDimension(width, height);
			return;
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Only the icon is positioned; the page itself is drawn in onDraw, not laid out as a
		// child.
		this.layoutMarkIcon();
	}

	private void addMarkIcon()
	{
		// 添加书签标志
		if (mBookMarkIcon != null)
		{
			mBookMarkIcon.setVisibility(GONE);
		}
		else
		{
			// Inserted at index 0 because removeMarkIcon, measureMarkIcon and layoutMarkIcon all
			// look for it there.
			mBookMarkIcon = new ImageView(getContext());
			mBookMarkIcon.setImageResource(R.drawable.page_mark);
			addView(mBookMarkIcon, 0);
			mBookMarkIcon.setVisibility(GONE);
		}
	}

	private void removeMarkIcon()
	{
		// 移除书签标志
		try
		{
			// Assumes the icon is child 0; with no children this throws, the error is logged and
			// mBookMarkIcon is left unchanged.
			removeViewAt(0);
			mBookMarkIcon = null;
		}
		catch (Exception e)
		{
			Log.e(TAG, "remove view error:" + e.toString());
		}
	}

	private void layoutMarkIcon()
	{
		final int childLength = this.getChildCount();
		if (childLength > 0)
		{
			final View childView = this.getChildAt(0);
			if (childView != null)
			{
				final int w = childView.getMeasuredWidth();
				final int h = childView.getMeasuredHeight();
				// Example: if 15 dip converts to 45 px, a 1080 px wide view with a 60 px icon
				// gives left 975 and right 1035.
				final int left = this.getWidth() - w - Utility.dip2px(this.getContext(), 15);
				childView.layout(left, 0, left + w, h);
			}
		}
	}

	private void measureMarkIcon(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int childLength = this.getChildCount();
		if (childLength > 0)
		{
			final View childView = this.getChildAt(0);
			if (childView != null)
			{
				// measureChild applies this view's padding when deriving the child's specs.
				this.measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void repaint()
	{
	}

	@Override
	public void resizeHeight(int height)
	{
	}

	protected int getResizedHeight()
	{
		// -1 means no resized height.
		return -1;
	}

	public void invalidateBookMark()
	{
		if (mBookMarkIcon != null)
		{
			// Needs a presenter to have been set, since mManager and mPagePresenter are both read.
			// Outside slide mode a visible icon is hidden; otherwise visibility follows
			// isBookMarkPage.
			if (!mManager.isSlideMode() && mBookMarkIcon.getVisibility() == View.VISIBLE)
			{
				mBookMarkIcon.setVisibility(View.GONE);
			}
			else
			{
				mBookMarkIcon.setVisibility(mPagePresenter.isBookMarkPage() ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void showBookMark(boolean isShow)
	{
		// Does nothing once the icon has been removed outside slide mode.
		if (mBookMarkIcon != null)
		{
			if (isShow)
			{
				mBookMarkIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				mBookMarkIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 绘制bitmap<br>
	 *
	 * @param canvas View的画布，绘制的时候直接使用即可
	 * @param bitmap 要绘制的bitmap
	 */
	abstract public void drawBitmap(Canvas canvas, Bitmap bitmap);

	/**
	 * 返回bitmap的config，子类实现需要内存和带宽的平衡
	 */
	abstract public Bitmap.Config getBitmapConfig();

	/**
	 * 返回绘制区域的宽度<br>
	 */
	abstract public int getViewWidth();

	/**
	 * 返回绘制区域的高度<br>
	 */
	abstract public int getViewHeight();
}
