/*
 * Draws text pages. It stores a height from resizeHeight and reports it through getResizedHeight.
 * When the presenter is a text presenter, it first draws the selection and, on the last page, the
 * tail page through a QRPagePaintContext on the canvas. The ALPHA_8 page bitmap is then drawn over
 * them with the manager's current colour filter.
 */
package com.veltadex.reader.presentation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import com.veltadex.config.Log;
import com.veltadex.reader.core.QRPaintContext;
import com.veltadex.reader.presentation.presenter.QRPagePaintContext;
import com.veltadex.reader.presentation.presenter.QRTextPageBasePresenter;

/**
 * 阅读绘制的View，独立绘制区域，外部参数传入，供外部调用<br>
 */
public class ReaderView extends ReaderBaseView
{
	public static final String TAG = "ReaderView";

	/**
	 * -1 until resizeHeight is called, matching the base class's no-value result.
	 */
	private int mResizedHeight = -1;

	public ReaderView(Context context)
	{
		super(context);
		init(context);
	}

	public ReaderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ReaderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context)
	{
		Log.d(TAG, "ReaderView init");
	}

	@Override
	public void resizeHeight(int height)
	{
		Log.d(TAG, "resizeHeight height = " + height);
		mResizedHeight = height;
	}

	@Override
	protected int getResizedHeight()
	{
		return mResizedHeight;
	}

	@Override
	public Bitmap.Config getBitmapConfig()
	{
		// One byte of alpha per pixel; the paint colour and colour filter give it its colour. A
		// 1080x1920 area needs 2,073,600 bytes.
		return Bitmap.Config.ALPHA_8;
	}

	@Override
	public int getViewWidth()
	{
		return mManager.getAreaWidth();
	}

	@Override
	public int getViewHeight()
	{
		return mManager.getAreaHeight();
	}

	@Override
	public void drawBitmap(Canvas canvas, Bitmap bitmap)
	{
		//绘制页面
		//设置配置canvasColorFilter
		ColorMatrixColorFilter colorFilter = this.mManager.getViewConfig().getColorFilter();
		// Compares references, so the paint is only updated when the manager returns a different
		// filter object.
		if (mPaint.getColorFilter() != colorFilter)
		{
			mPaint.setColorFilter(colorFilter);
		}
		// 如果是文本页，绘制划的边框和标注下划线
		{
			QRPagePaintContext.PaintArea paintArea = new QRPagePaintContext.PaintArea(100, 100);
			// A new paint context wraps this canvas on every draw.
			QRPaintContext paintContext = new QRPagePaintContext(canvas, paintArea);
			if (mPagePresenter instanceof QRTextPageBasePresenter)
			{
				QRTextPageBasePresenter textPresenter = (QRTextPageBasePresenter) mPagePresenter;
				textPresenter.drawSelection(paintContext);
				// The tail section is drawn only on the last page.
				if (textPresenter.isLastPage())
				{
					textPresenter.drawTailPage(paintContext);
				}
				paintContext.release();
			}
		}
		// A null bitmap skips only the page itself; the selection has already been drawn.
		if (bitmap != null)
		{
			canvas.drawBitmap(bitmap, 0, 0, mPaint);
		}
	}
}
