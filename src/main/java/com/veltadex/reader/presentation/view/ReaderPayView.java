/*
 * Draws the pay page and gives its OnlinePayPage the first chance at each touch. The bitmap is
 * drawn at the view's origin in ARGB_4444, sized by the manager's area.
 */
package com.veltadex.reader.presentation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veltadex.config.Log;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.readerpage.OnlinePayPage;

/**
 * 阅读绘制的View，独立绘制区域，外部参数传入，供外部调用<br>
 */
public class ReaderPayView extends ReaderBaseView
{
	public static final String TAG = "ReaderBaseView";

	public ReaderPayView(Context context)
	{
		super(context);
		init();
	}

	public ReaderPayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ReaderPayView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public void init()
	{
		Log.d(TAG, "ReaderPayView init");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		Log.d(TAG, "ReaderPayView onTouchEvent");
		// The manager is taken from the presenter when one is set.
		QRReaderManager manager = this.mPagePresenter != null ? this.mPagePresenter.getManager() : null;
		if (manager != null)
		{
			OnlinePayPage opp = manager.getPayPage();
			if (opp != null)
			{
				// A touch the pay page handles is consumed; otherwise the default View handling
				// decides.
				if (opp.onTouchEvent(event))
				{
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public Bitmap.Config getBitmapConfig()
	{
		// Two bytes per pixel with alpha, so a 1080x1920 area needs 4,147,200 bytes.
		return Bitmap.Config.ARGB_4444;
	}

	@Override
	public int getViewWidth()
	{
		// Reads mManager, so setPagePresenter must already have run.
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
		// The bitmap goes at the top-left with the shared mPaint and no null check.
		canvas.drawBitmap(bitmap, 0, 0, mPaint);
	}
}
