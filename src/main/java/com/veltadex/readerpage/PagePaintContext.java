/*
 * Abstract base for reader page rendering. It holds the shared paints, the page size and an
 * optional background bitmap, and leaves the drawing of page content to subclasses.
 * drawPageToBitmap paints the background first and then calls the subclass's drawPageContent, so
 * content lands on top. The background source bitmap is kept apart from a scaled copy that is
 * built lazily at draw time and dropped whenever the size, colour or source bitmap changes.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Process;
import android.text.TextPaint;

import com.veltadex.R;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.kernel.QBookCore;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.mark.UserMark;
import com.veltadex.readerpage.layout.LayoutSetting;
import com.veltadex.selectword.QRTextElementAreaArrayList;
import com.veltadex.selectword.QRTextSelectionModel;
import com.veltadex.selectword.QRTextWord;
import com.veltadex.selectword.ZLRectNoteArrayList;

public abstract class PagePaintContext implements IReaderPageRender {
	public static final int MODE_BITMAP = 0;
	public static final int MODE_RECT = 1;
	
	protected float zoomFactor = 3.0f;
	/**
	 * Zero makes hasBookmark query kernel mark type 0; any other value queries type 7.
	 */
	public int markType = 0;
	
	public QRTextSelectionModel selectionModel;
	public PageCache pageCache;
	
	protected int pageWidth;
	protected int pageHeight;
	protected int paddingLeft = 20, paddingTop = 20, paddingRight = 20, paddingBottom = 20;
	protected Paint paint;									
	protected TextPaint textPaint;								
	protected Bitmap pageBitmap;
	/**
	 * Cache of pageBitmap scaled to pageWidth by pageHeight; null means drawBackground rebuilds it
	 * on the next draw.
	 */
	protected Bitmap scaledBitmap;
	
	protected QBookCore bookCore;
	protected Context context;
	protected SelectionController selectionController;
	protected ReadPageFlowLayerOnClickListener clickListener;
	
	private int layoutOffset;
	
	/**
	 * The selection model is built before the object registers itself with the kernel, so the
	 * kernel can call back into a usable context.
	 */
	public PagePaintContext(Context context, QBookCore kernel) {
		this.context = context;		
		paint = new Paint ( Paint.ANTI_ALIAS_FLAG );
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(false);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Align.LEFT);
		selectionModel = new QRTextSelectionModel(this);
		this.bookCore = kernel;
		bookCore.setPaintContext(this);
	}
	
	public void setClickListener(ReadPageFlowLayerOnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setSelectionController(SelectionController controller) {
		this.selectionController = controller;
	}
	
	public void setMarkType(int type) {
		markType = type;
	}
	
	public boolean hasBookmark() {
		int type = markType == 0 ? 0 : 7;
		Mark mark = bookCore.getMark(type);
		
		// The cast assumes the kernel hands back a UserMark for these types; a null mark gives
		// false before the handle is consulted.
		return mark != null && BookmarkHandle.getInstance().contains((UserMark) mark);
	}

	public void setPageCache(PageCache pageCache) {
		this.pageCache = pageCache;
	}
	
	public QRTextSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public void setSize(int width, int height) {
		// Only the scaled cache is dropped, and only when a dimension really changes; pageBitmap
		// is kept so it can be rescaled. For example, 720x1280 to 1080x1920 discards it, while a
		// repeated 720x1280 keeps it.
		if ((pageWidth != width || pageHeight != height) && scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
			System.gc();
		}
		pageWidth = width;
		pageHeight = height;
	}
	
	public void setColor(int color) {
		// Dropping both bitmaps makes drawBackground fall back to a solid rectangle filled with
		// this colour.
		recycleBitmaps();
		paint.setColor(color);
	}
	

	public int getColor2() {
		// Falls back to opaque white when no paint exists.
		return paint == null ? 0xffffffff : paint.getColor();
	}

	public void setBitmap(Bitmap bitmap) {
		try {
			recycleBitmaps();
			// The stored bitmap is an immutable RGB_565 copy, so the caller's bitmap stays with
			// the caller; the previous copies are recycled first.
			pageBitmap = bitmap.copy(Config.RGB_565, false);
		}catch (Throwable e) {
			Process.killProcess(Process.myPid());
		}
	}

	public void recycleBitmaps() {
		boolean needRecycle = false;
		
		if (pageBitmap != null) {
			pageBitmap.recycle();
			pageBitmap = null;
			needRecycle = true;
		}
		if (scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
			needRecycle = true;
		}
		// A collection is requested only when at least one bitmap was actually freed.
		if (needRecycle) {
			System.gc();
		}
	}

	public void drawBackground(Canvas canvas, int layoutOffset) {
		// Only offset 0 paints anything; any other offset leaves the canvas untouched.
		switch( layoutOffset ) {
		case 0:
			if (pageBitmap != null) {
				if (scaledBitmap == null) {
					// Scaling happens once, and the copy is reused until setSize, setColor or
					// setBitmap clears it.
					scaledBitmap = Bitmap.createScaledBitmap(pageBitmap, pageWidth, pageHeight, false);
				}
				canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, paint);
			} else if (paint != null) {
				canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
			}
			break;
		}
	}

	public void drawPage(Canvas canvas, PageIndex index, QRTextElementAreaArrayList elments, ZLRectNoteArrayList rects) {
		// Draws content alone, with no background, no hyperlinks and mode 2.
		drawPageContent(canvas, index, elments, rects, null, 2);
	}
	
	public void drawPageToBitmap(Bitmap bitmap, PageIndex index, QRTextElementAreaArrayList elments, ZLRectNoteArrayList rects, QRActiveElementList hyperLinks, int mode) {
		Canvas canvas = new Canvas(bitmap);
		// The background goes first so the content is drawn over it.
		drawBackground(canvas, getLayoutOffset());
		drawPageContent(canvas, index, elments, rects, hyperLinks, mode);
	}

	public void drawPageToBitmap(Bitmap bitmap, PageIndex index) {
		// Paints only the background; no page content is drawn here.
		Canvas canvas = new Canvas(bitmap);
		drawBackground(canvas, getLayoutOffset());
	}

	public abstract void drawContent(Canvas canvas);
	

	public abstract void renderBitmap(Bitmap bitmap);

	public abstract void onPageRecycle();
	
	public abstract boolean isReady();

	public abstract void onPageShown();
	
	public int getHorizontalPaddingStart() {
		// Start and end padding read the same dimension, so both sides are always equal.
		return context.getResources().getDimensionPixelOffset(R.dimen.horizontal_padding_size);
	}
	
	public int getHorizontalPaddingEnd() {
		return context.getResources().getDimensionPixelOffset(R.dimen.horizontal_padding_size);
	}
	
	public int getVerticalPaddingTop() {
		return context.getResources().getDimensionPixelOffset(R.dimen.vertical_padding_size);
	}
	
	public int getVerticalPaddingBottom() {
		return context.getResources().getDimensionPixelOffset(R.dimen.vertical_padding_size);
	}

	@Override
	public int getPageWidth() {
		return pageHeight - getVerticalPaddingTop() - getVerticalPaddingBottom();
	}

	@Override
	public int getPageHeight() {
		// A zero width yields 0 instead of a negative value made up of the paddings alone.
		return pageWidth == 0 ? 0 : pageWidth - getHorizontalPaddingEnd() - getHorizontalPaddingStart();
	}

	@Override
	public float getScale() {
		return LayoutSetting.getLineHeight(textPaint);
	}
	
	public float getScaledTextSize() {
		// Font size times the line-height ratio; for example, 40px with a ratio of 1.5 gives 60.
		return textPaint.getTextSize() * LayoutDesigner.getLineHeightRatio(context, textPaint);
	}
	
	public int getWidth() {
		return pageWidth;
	}
	
	public int getHeight() {
		return pageHeight;
	}
	
	public int getUsableWidth() {
		// Only the start padding and one extra pixel are removed; for example, a width of 1080
		// with padding 48 gives 1031.
		return pageWidth - getHorizontalPaddingStart() - 1;
	}

	/**
	 * Both text-size setters write the same paint, so the later call wins.
	 */
	public void setTextSize(float textSize) {
		textPaint.setTextSize(textSize);
	}
	
	public void setFontSize(float fontSize) {
		textPaint.setTextSize(fontSize);
	}

	public abstract void setBackgroundColor(int color);
	

	public abstract boolean handleTap(int x, int y);
	
	public boolean selectAt(int x, int y) {
		return selectionModel.startSelection(x, y);
	}
	
	public boolean extendSelection(int x, int y) {
		return selectionModel.extendSelection(x, y);
	}

	/**
	 * The coordinates are not used; the answer comes from the selection model's state alone.
	 */
	public boolean hasSelection(int x, int y) {
		return selectionModel.isExtendable();
	}

	public abstract int getTextHeight();
	
	public void onScrollPosition(int position) {}

	/**
	 * Subclasses that handle selection override this to return true.
	 */
	public boolean supportsSelection() {
		return false;
	}
	
	public int getLayoutOffset() {
		return layoutOffset;
	}
	
	/**
	 * drawBackground paints only when this offset is 0.
	 */
	public void setLayoutOffset(int offset) {
		this.layoutOffset = offset;
	}

	@Override
	public Context getContext() {
		return context;
	}
	
	public abstract float measureWord(QRTextWord word, int start, int end);
	protected abstract void drawPageContent(Canvas canvas, PageIndex index, QRTextElementAreaArrayList elments, ZLRectNoteArrayList rects, QRActiveElementList hyperLinks, int mode);
	public abstract String getTextBetween(QTextPosition start, QTextPosition end);
}
