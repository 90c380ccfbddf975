/*
 * Base for page renderers: holds the text and background paints, paddings, view size and
 * background images, and turns them into content-area metrics. PageCache.loadPage calls
 * renderPage, which fills the background and then hands the canvas to the subclass's drawPage
 * along with the lists and style to fill. The background image is kept as an RGB_565 copy, scaled
 * to the view size on first use, and both images are released whenever the background or the view
 * size changes.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.veltadex.AppConstants;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.kernel.PageKernel;
import com.veltadex.kernel.TextPosition;
import com.veltadex.selectword.QRTextElementAreaArrayList;
import com.veltadex.selectword.ZLRectNoteArrayList;
import com.veltadex.store.settings.DeviceInfo;

/**
 * 屏幕绘製
 */
public abstract class PagePainter implements PageMetrics {

	/**
	 * The selection handler and the kernel's attachPainter both receive this before the subclass
	 * constructor body has run.
	 */
	public PagePainter(Context context, PageKernel source) {
		super();
		this.context = context;
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(DeviceInfo.backgroundColor);
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(false);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.LEFT);
		this.selectionHandler = new com.veltadex.selectword.SelectionHandler(this);
		this.pageSource = source;
		this.pageSource.attachPainter(this);
	}

	protected Context context;
	protected float lineSpacing = 3.0f;// 行间距

	protected int paddingRight = 20;
	protected int paddingLeft = 20;
	protected int paddingBottom = 20;
	protected int paddingTop = 20;

	public com.veltadex.selectword.SelectionHandler selectionHandler;
	protected Paint backgroundPaint;// 页背景色
	public PageCache pageCache;// 缓存管理类
	protected PageLayout pageLayout;//分页器
	protected TextPaint textPaint;// 字体风格
	protected ContentListener contentListener;
	// 图片库缓存
	protected Bitmap backgroundBitmap;// 背景图
	protected Bitmap scaledBitmap;// 缩放后的背景图
	// 原始数据源
	protected PageKernel pageSource;
	protected int viewHeight;
	protected int viewWidth;

	private int renderMode;

	/**
	 * Scaled text size plus the paint's descent, e.g. size 20 at scale 1.0 with a descent of 5
	 * gives 25.
	 */
	@Override
	public final float getLineHeight() {
		float t1 = getScaledTextSize();
		return t1 + textPaint.descent();
	}

	public abstract void prepareLayout();

	public abstract int getPageCount();

	public abstract void releaseLayout();

	public void setTextSize(float fontSize) {
		textPaint.setTextSize(fontSize);
	}

	/**
	 * Dropping both images makes drawBackground fall back to filling with this color.
	 */
	public final void setBackgroundColor(int color) {
		recycleBitmaps();// 换背景色的时候去掉背景图
		backgroundPaint.setColor(color);
	}

	/**
	 * 宽度或高度改变时释放缩放后的背景图
	 */
	public void setViewSize(int width, int height) {
		// A change of width or height releases the scaled background.
		if ((viewWidth != width || viewHeight != height) && scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
			System.gc();
		}

		viewWidth = width;
		viewHeight = height;
	}

	/**
	 * Only an RGB_565 copy is kept, so the bitmap passed in is not held; any Throwable from
	 * recycling or copying, such as running out of memory, ends the process.
	 */
	public final void setBackgroundBitmap(Bitmap bitmap) {
		try {
			recycleBitmaps();
			backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
		} catch (Throwable e) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * The background uses the stored renderMode field while drawPage gets the renderMode argument,
	 * so the two can differ.
	 */
	public final void renderPage(Bitmap paramBitmap,
			PageIndex paramPageIndex,
			QRTextElementAreaArrayList paramArrayList,
			ZLRectNoteArrayList paramAreaList,
			PageStyle paramo, int paramInt)
	{
		Canvas localCanvas = new Canvas(paramBitmap);
		drawBackground(localCanvas, renderMode);
		drawPage(localCanvas, paramPageIndex, paramArrayList, paramAreaList,
				paramo, paramInt);
	}

	/**
	 * 绘制背景：有背景图时画缩放后的背景图，否则用背景色填充
	 */
	public final void drawBackground(Canvas canvas, int renderMode) {
		// Only mode 0 paints anything; any other mode leaves the canvas as it was.
		switch (renderMode) {
		case 0:
			if (backgroundBitmap != null) {
				// The scaled copy is made at view size on first use and kept until the view
				// size changes or recycleBitmaps runs.
				if (scaledBitmap == null) {
					scaledBitmap = Bitmap
							.createScaledBitmap(backgroundBitmap, viewWidth,
									viewHeight, false);
				}
				canvas.drawBitmap(scaledBitmap, 0, 0, backgroundPaint);
			} else {
				if (this.backgroundPaint != null) {
					canvas.drawRect(0, 0, viewWidth, viewHeight,
							backgroundPaint);
				}
			}
		}
	}

	protected abstract void drawPage(Canvas canvas, PageIndex pageIndex,
			QRTextElementAreaArrayList textAreas, ZLRectNoteArrayList noteRects, PageStyle pageStyle,
			int renderMode);

	public abstract String getTextBetween(TextPosition paramView,
			TextPosition paramView2);

    public abstract void setCurrentPage(int page);

	public abstract boolean onTap(int x, int y);

	public final void setContentListener(ContentListener paramp) {
		this.contentListener = paramp;
	}

	public void setFontSize(float size) {
		textPaint.setTextSize(size);
	}

	public final void setPageLayout(PageLayout pageLayout) {
		this.pageLayout = pageLayout;
	}

	/**
	 * 内容可使用区域宽度
	 * 
	 * @return
	 */
	@Override
	public final int getContentWidth() {
		// A zero width stays zero instead of going negative; otherwise, if pageMargin were 10, a
		// 720 px view leaves 720 - 30 - 30 = 660.
		return viewWidth == 0 ? 0 : viewWidth - getLeftPadding()
				- getRightPadding();
	}

	/**
	 * 内容可使用区域高度
	 * 
	 * @return
	 */
	@Override
	public final int getContentHeight() {
		// Only the bottom padding and the footer height are taken off; paddingTop is not
		// subtracted here.
		return viewHeight - getBottomPadding() - AppConstants.footerHeight;
	}

	/**
	 * 清除图片库
	 */
	public final void recycleBitmaps() {
		// gc is requested only when at least one image was actually freed.
		boolean bol = false;
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
			bol = true;
		}
		if (scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
			bol = true;
		}
		if (bol) {
			System.gc();
		}
	}

	public final int getRightPadding() {

		return paddingRight + AppConstants.pageMargin;
	}

	public final int getLeftPadding() {

		return paddingLeft + AppConstants.pageMargin;
	}

	public final int getBottomPadding() {

		return paddingBottom + AppConstants.pageMargin;
	}

	/**
	 * Text size times the factor TextScale returns for this paint; getLineHeight builds on it.
	 */
	public final float getScaledTextSize() {
		return textPaint.getTextSize() * TextScale.getScale(context, textPaint);
	}

	public final int getViewWidth() {
		return viewWidth;
	}

	public final int getViewHeight() {
		return viewHeight;
	}

	public final int getRenderMode() {
		return renderMode;
	}

	/**
	 * Sets the mode back to 0, the only mode in which drawBackground paints.
	 */
	public final void resetRenderMode() {
		renderMode = 0;
	}
}
