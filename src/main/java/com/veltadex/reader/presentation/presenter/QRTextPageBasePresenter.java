/*
 * Lays out and draws one reader page onto the canvas of a QRPaintContext: a title page, a page of
 * book text, or a chapter pay page, chosen in paint. Text pages go through preparePaintInfo, which
 * breaks paragraphs into QRTextLineInfo lines either forward from the page's start cursor or
 * backward to its end cursor. startPaint then records a QRTextElementArea for every character in
 * the page's area operator and draws each line from its slice of those areas. The current text
 * style is shared state: control elements change it during layout, each paragraph starts from the
 * factory's base style, and changing it clears the cached line height. Selection, hit testing and
 * height queries read the recorded lines and areas afterwards, and subclasses supply colours,
 * margins and the style factory.
 */
package com.veltadex.reader.presentation.presenter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.core.QRPaintContext;
import com.veltadex.reader.hyphenation.QRTextHyphenationInfo;
import com.veltadex.reader.hyphenation.QRTextHyphenator;
import com.veltadex.reader.model.QRTextControlElement;
import com.veltadex.reader.model.QRTextElement;
import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextLineInfo;
import com.veltadex.reader.model.QRTextModel;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.model.QRTextPosition;
import com.veltadex.reader.model.QRTextWord;
import com.veltadex.reader.model.highlight.QRTextHighlighting;
import com.veltadex.reader.model.highlight.QRTextRegion;
import com.veltadex.reader.model.highlight.QRTextSelection;
import com.veltadex.reader.operator.QRTextElementAreaOperator;
import com.veltadex.reader.presentation.view.ReaderTailView;
import com.veltadex.reader.style.QRTextStaticStyle;
import com.veltadex.reader.style.QRTextStyle;
import com.veltadex.reader.style.QRTextStyleDescription;
import com.veltadex.reader.style.QRTextStyleFactory;
import com.veltadex.readerinput.BookTxtBuff;
import com.veltadex.readerinput.IBookBuff;
import com.veltadex.readerpage.LayoutDesigner;
import com.veltadex.readerpage.LineBreaker;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.OnlinePayPageInfoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 文本页面展示通用类
 */
public abstract class QRTextPageBasePresenter extends QRPagePresenter {
	/**
	 * Line height of the current style, which is the string height scaled by its line-space
	 * percent. -1 means not yet computed, and setTextStyle sets it back to -1 whenever a different
	 * style object is installed.
	 */
	private float mWordHeight = -1;
	private int mParagraphHeight = -1;
	private boolean mIsLastPage = false;

	/**
	 * Built once by initHeadPaint; drawHeadPage still resets its typeface and size on every call.
	 */
	private TextPaint mHeadpageTextPaint;

	/**
	 * Pay-page paints are created once in initPaint. mPayPageTextPaint is reused for the title,
	 * preview, tip and button text, so drawPayPage changes its size, alignment and colour as it
	 * goes and sets alignment back to centre before the button text.
	 */
	private TextPaint mPayPageTextPaint;
	private TextPaint mPayPageLoadingTextPaint;
	private TextPaint mPayBottomTipsPaint;
	private ReaderTailView mReaderTailView;	
	private Drawable mOnlinePayPage_btn_normal;
	private Drawable mOnlinePayPage_loading;
	private OnlinePayPageInfoView mPayInfoView;
	/**
	 * Text-area height left under the laid-out lines. resizePageSize sets it and
	 * isLastLineAvailable compares against it; it is -1 until a page has been laid out.
	 */
	private int mAvailableHeight = -1;
	/**
	 * Set in drawTailPage: true when the last page has no laid-out text height, so the tail view
	 * is its only content.
	 */
	private boolean mOnlyTailViewInLastPage = false;

	/**
	 * Extra pixels added between wrapped book-title rows on the head page.
	 */
	private float mSpacingAdd = 3;// 行距
	/**
	 * Scratch buffer for a word fragment followed by '-'. drawWord and getWordWidth share it and
	 * replace it with a larger array when the fragment plus hyphen does not fit.
	 */
	private char[] mWordPartArray = new char[20];

	public QRTextPageBasePresenter() {
	}

	public QRTextPageBasePresenter(QRReaderManager manager) {
		super(manager);
	}

	public abstract int getTextColor();

	public abstract int getSelectionBackgroundColor();

	public abstract int getTailTextColor();

	public abstract int getSelectionCursorColor();

	public abstract int getTopMargin();

	public abstract int getBottomMargin();

	public abstract int getLeftMargin();

	public abstract int getRightMargin();

	public abstract int getBackgroundColor();

	private QRTextPage mPage;
	/**
	 * Single-entry hyphenation cache used by getHyphenationInfo, keyed by word identity.
	 */
	private volatile QRTextWord mCachedWord;
	private volatile QRTextHyphenationInfo mCachedInfo;

	private QRTextModel mTextModel;
	private QRTextStyle mTextStyle;

	public boolean isLastPage() {
		return mIsLastPage;
	}

	public void setLastPage(boolean isLastPage) {
		this.mIsLastPage = isLastPage;
	}

	/**
	 * Both checks are false when no page has been set.
	 */
	public boolean isEndOfText() {
		return mPage != null && mPage.endCursor.isEndOfText();
	}

	public boolean isStartOfText() {
		return mPage != null && mPage.startCursor.isStartOfText();
	}

	private boolean isTextAtTop() {
		return mManager.isSlideMode();
	}

	public abstract QRTextStyleFactory getTextStyleFactory();

	@Override
	public void paint(QRPaintContext paintContext) {
		this.setPaintContext(paintContext);
		// mViewType 0 means a head page or a text page; any other value draws the pay page.
		// preparePaintInfo must run before startPaint, because startPaint reads the page's
		// lineInfoList and refills the areas that preparePaintInfo has just cleared.
		if (mViewType == 0) {
			if (isHeadPage()) {
				initHeadPaint();
				drawHeadPage();
			} else if (mPage != null) {
				preparePaintInfo(mPage);
				startPaint(mPage);
			}
		} else {
			initPaint();
			drawPayPage();
		}
		// Released once, after whichever branch has drawn.
		getPaintContext().release();
	}

	/**
	 * 初始化扉页画笔
	 */
	public void initHeadPaint() {
		// The paint is only built here. drawHeadPage overrides its typeface and text size on every
		// call, so the size set here holds only until then.
		if (mHeadpageTextPaint == null) {
			mHeadpageTextPaint = new TextPaint();
			mHeadpageTextPaint.setAntiAlias(true);
			mHeadpageTextPaint.setDither(false);
			mHeadpageTextPaint.setTypeface(Typeface.SANS_SERIF);
			mHeadpageTextPaint.setFakeBoldText(true);
			mHeadpageTextPaint.setTextSize(Utility.dip2px(getContext(), 17));
			mHeadpageTextPaint.setColor(Color.BLACK);
			mHeadpageTextPaint.setTextAlign(Paint.Align.LEFT);
		}
	}

	/**
	 * 绘制扉页
	 */
	public void drawHeadPage() {
		final String bookName = mManager.getBookShortName();
		String name = null;
		// A missing title is drawn as an empty row. A missing or blank author becomes the fixed
		// anonymous name before the "作者:" prefix is added.
		if (bookName == null) {
			name = "";
		} else {
			name = bookName;
		}
		String author = mManager.getAuthor();
		if (author == null || author.trim().length() == 0) {
			author = "匿名";
		}
		author = "作者:" + author;

		final Canvas b_canvas = getPaintContext().getCanvas();
		final int w = getPaintContext().getWidth();
		// h includes the manager's padding height, and every drawText subtracts half of it. Rows
		// are therefore placed on the padded height and then lifted by half the padding.
		final int h = getPaintContext().getHeight() + mManager.getPaddingHeight();
		float startY = 0;
		mHeadpageTextPaint.setTypeface(TypefaceServiceManager.getInstance().getTypeface());
		mHeadpageTextPaint.setTextSize(Utility.dip2px(getContext(), 20));
		float headerAscent = mHeadpageTextPaint.ascent();

		// The title is wrapped to the width less 56 px, and each wrapped row is centred on its own
		// measured width. Rows start at a third of the padded height and step down by ascent plus
		// descent plus mSpacingAdd.
		List<char[]> headpageBook = Utility.textWarp(name, mHeadpageTextPaint, w - 56);
		startY = h / 3;
		for (char[] bookname : headpageBook) {
			float bookNameWidth = mHeadpageTextPaint.measureText(bookname, 0, bookname.length);
			final float headBookNamePadding = (w - bookNameWidth) / 2;
			b_canvas.drawText(bookname, 0, bookname.length, headBookNamePadding, startY - mManager.getPaddingHeight() / 2,
					mHeadpageTextPaint);
			startY = startY + -headerAscent + mHeadpageTextPaint.descent() + mSpacingAdd;
		}

		// An author line that wraps onto several rows starts 28 px from the left; a single row is
		// centred instead.
		float auhtorHeadPadding = 28f;

		mHeadpageTextPaint.setTextSize(Utility.dip2px(getContext(), 18));

		List<char[]> headAuthor = Utility.textWarp(author, mHeadpageTextPaint, w - 56);
		if (headAuthor.size() == 1) {
			char[] nameChar = headAuthor.get(0);
			float authorWidth = mHeadpageTextPaint.measureText(nameChar, 0, nameChar.length);
			auhtorHeadPadding = (w - authorWidth) / 2;
		}
		float tmpPadding = auhtorHeadPadding;
		final float auhtorHeadWidth = mHeadpageTextPaint.measureText("作者:");
		startY = 3 * h / 4;
		// Author rows start at three quarters of the padded height and advance by 1.2 times the
		// text size plus descent. For example, size 54 and descent 14 give 78.8 px per row.
		final float lineH = mHeadpageTextPaint.getTextSize() * 120f / 100f + mHeadpageTextPaint.descent();
		for (int i = 0; i < headAuthor.size(); i++) {
			b_canvas.drawText(headAuthor.get(i), 0, headAuthor.get(i).length, tmpPadding,
					startY - mManager.getPaddingHeight() / 2, mHeadpageTextPaint);
			startY += lineH;
			if (i == 0) {
				// 后续行与“作者:”之后的文字对齐
				tmpPadding = auhtorHeadPadding + auhtorHeadWidth;
			}
		}
		// The head page reports the full context height as its real height.
		setRealHeight(getPaintContext().getHeight());
	}

	/**
	 * 绘制书尾页
	 */
	public void drawTailPage(QRPaintContext paintContext) {
		// The tail view is created on first use. On every call it is restyled with the tail colour
		// and with the font size and line spacing of the current text style, and it gets the
		// comment count.
		if (mReaderTailView  == null) {
			mReaderTailView = new ReaderTailView(getContext());
		}

		// realHeight is the laid-out text height from resizePageSize, so zero or less means there
		// are no text lines. setSize receives the context width and the top margin plus that
		// height.
		mOnlyTailViewInLastPage = getRealHeight() <= 0;
		mReaderTailView.setSize(getContextWidth(), getTopMargin() + getRealHeight());
		mReaderTailView.setStyle(getTailTextColor(), getTextStyle().getFontSize(), getTextStyle().getLineSpacePercent());
		mReaderTailView.updateCount(mManager.getCommentCount());
		mReaderTailView.draw(paintContext.getCanvas());
	}

	public boolean onlyTailViewInLastPage() {
		return mOnlyTailViewInLastPage;
	}

	/**
	 * 处理点击
	 */
	public boolean onSingleTapUp(int x, int y) {
		// Taps go to the tail view only once drawTailPage has created it; otherwise the tap is not
		// handled.
		return mReaderTailView != null && mReaderTailView.onSingleTapUp(x, y);
	}

	// ///////////////付费页/////////////////
	public void initPaint() {
		// Paints, drawables and the pay info view are created on the first call and then kept. The
		// pay info view receives getPayPge() only at the moment it is created.
		if (mPayPageTextPaint == null) {
			mPayPageTextPaint = new TextPaint();
			mPayPageTextPaint.setAntiAlias(true);
			mPayPageTextPaint.setTextAlign(Paint.Align.CENTER);
		}
		if (mPayPageLoadingTextPaint == null) {
			mPayPageLoadingTextPaint = new TextPaint();
			mPayPageLoadingTextPaint.setAntiAlias(true);
			mPayPageLoadingTextPaint.setTextSize(Utility.dip2px(getContext(), 15));
			mPayPageLoadingTextPaint.setColor(Color.WHITE);
			mPayPageLoadingTextPaint.setTextAlign(Paint.Align.LEFT);
		}

		if (mPayBottomTipsPaint == null) {
			mPayBottomTipsPaint = new TextPaint();
			mPayBottomTipsPaint.setAntiAlias(true);
			mPayBottomTipsPaint.setColor(getContext().getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor));
			mPayBottomTipsPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.paypage_bottom_tip_textsize));
			mPayBottomTipsPaint.setTextAlign(Paint.Align.CENTER);
		}
		
		if (mOnlinePayPage_btn_normal == null) {
			mOnlinePayPage_btn_normal = getContext().getResources().getDrawable(R.drawable.qr_new_btn_normal);
		}
		if (mOnlinePayPage_loading == null) {
			mOnlinePayPage_loading = getContext().getResources().getDrawable(R.drawable.qr_loading_new);
		}
		
		if (mPayInfoView == null) {
			mPayInfoView = new OnlinePayPageInfoView(getContext());
			mPayInfoView.setPayInfo(getPayPge());
			mPayInfoView.setTexPaint(mPayPageTextPaint);
			if (getPayPge() != null) {
				getPayPge().bindPayInfoView(mPayInfoView);
			}
		}
		
		// Colours are read from the view config on every call, so a changed config applies on the
		// next pay-page paint.
		mPayPageTextPaint.setColor(mManager.getViewConfig().getTextColor());
		mPayInfoView.setTextColor(mManager.getViewConfig().getInfoColor());		
	}
	
	/**
	 * 在显示页面之前做出预处理
	 */
	public void preparePaintInfo(QRTextPage page) {
		Log.d("QRPagePresenter", "preparePaintInfo start");
		long startTime = System.currentTimeMillis();

		// Areas and the space map are cleared on every paint, because startPaint rebuilds them
		// from the line list.
		QRTextElementAreaOperator areaOperator = page.areaOperator;
		areaOperator.clear();
		page.spaceMap.clear();
		page.setSize(getTextAreaWidth(), getTextAreaHeight());

		// States 0 and 1 skip layout and keep the existing lines. State 2 lays out forward from
		// startCursor, state 3 lays out backward so the page ends at endCursor, and any other
		// value only re-measures. Afterwards the page is marked state 1, so the next paint reuses
		// its lines.
		int state = page.getState();
		if (state != 0 && state != 1) {
			switch (state) {
			case 2:
				buildInfos(page, page.startCursor, page.endCursor);
				break;
			case 3:
				buildLineInfosFormEnd(page, page.startCursor, page.endCursor);
				break;
			default:
				break;
			}

			resizePageSize(page);
			page.setState(1);

			long endTime = System.currentTimeMillis();
			Log.d("QRPagePresenter", "preparePaintInfo end time = " + (endTime - startTime));
		}
	}

	/**
	 * 矫正page页高
	 * 
	 * @param page
	 */
	private void resizePageSize(QRTextPage page) {
		// Runs adjust on each line against the line above it, then sums height, descent and space
		// after. The total is rounded half up: three lines of 40.3 + 8 + 0 give 144.9, stored as
		// 145. The rest of the text-area height becomes mAvailableHeight.
		QRTextLineInfo previousInfo = null;
		float y = 0;
		for (QRTextLineInfo info : page.lineInfoList) {
			info.adjust(previousInfo);
			y += info.height + info.descent + info.vSpaceAfter;
			previousInfo = info;
		}

		int realHeight = (int) (y + 0.5f);
		setRealHeight(realHeight);
		mAvailableHeight = getTextAreaHeight() - realHeight;
	}

	public boolean isLastLineAvailable() {
		// True when the room left under the page's lines is at least the last line's height plus
		// descent, e.g. 60 px left and a 48 px line. It is false with no page or no lines.
		if (mPage != null && mPage.lineInfoList.size() > 0) {
			QRTextLineInfo lineInfo = mPage.lineInfoList.get(mPage.lineInfoList.size() - 1);
			float lineHeight = lineInfo.height + lineInfo.descent;
			Log.d("QRPagePresenter", "isLastLineAvailable mAvailableHeight = " + mAvailableHeight + ", lineHeight = " + lineHeight);
			return mAvailableHeight >= lineHeight;
		}
		return false;
	}

	private void buildInfos(QRTextPage page, QRTextWordCursor startCursor, QRTextWordCursor endCursor) {
		Log.d("QRPagePresenter", "buildInfos startCursor = " + startCursor);
		// endCursor starts at startCursor and is moved to the end of each accepted line. When
		// layout stops, it therefore marks where the next page begins.
		endCursor.setCursor(startCursor);
		float areaHeight = page.getTextHeight();

		List<QRTextLineInfo> lineInfos = page.lineInfoList;
		lineInfos.clear();
		QRTextLineInfo lastLineInfo = null;
		boolean isNextParagraph = true;
		while (isNextParagraph) {
			// Each paragraph starts from the base style; control elements inside it change the
			// style during processTextLine.
			resetTextStyle();
			QRTextParagraphCursor paragraphCursor = endCursor.getParagraphCursor();
			int startElementIndex = endCursor.getElementIndex();
			QRTextLineInfo lineInfo = new QRTextLineInfo(paragraphCursor, startElementIndex, endCursor.getCharIndex(), getTextStyle());
			// A paragraph is finished once a line ends at its element count.
			int endIndex = lineInfo.paragraphCursorLength;
			while (true) {
				if (lineInfo.endElemetIndex == endIndex) {
					break;
				}
				lineInfo = processTextLine(page, paragraphCursor, lineInfo.endElemetIndex, lineInfo.endCharIndex, endIndex, lastLineInfo, true);
				// A line whose height plus descent would overflow the page is dropped and ends
				// layout. Its space after is subtracted only once the line is known to fit, so the
				// last kept line can leave areaHeight negative and still be added.
				areaHeight = areaHeight - lineInfo.height - lineInfo.descent;
				if (areaHeight < 0) {
					break;
				}
				areaHeight -= lineInfo.vSpaceAfter;
				endCursor.moveTo(lineInfo.endElemetIndex, lineInfo.endCharIndex);
				lineInfos.add(lineInfo);

				if (areaHeight < 0) {
					break;
				}
			}
			// Handed to the next paragraph's first line, so its space before collapses against
			// this line's space after.
			lastLineInfo = lineInfo;
			boolean b = endCursor.isEndOfParagraph();
			// Layout continues into the next paragraph only when the cursor reached this
			// paragraph's end and a next paragraph exists.
			isNextParagraph = b && endCursor.nextParagraph();
			if (areaHeight < 0) {
				break;
			}
		}
		// Leaves the base style installed for whatever runs after layout.
		resetTextStyle();
	}

	private QRTextLineInfo processTextLine(QRTextPage page, QRTextParagraphCursor paragraphCursor, int startElementIndex, int startCharIndex, int endElementIndex, QRTextLineInfo lastLineInfo, boolean isMoveForward) {
		Log.d("QRPagePresenter", "processTextLine");

		QRPaintContext paintContext = getPaintContext();

		QRTextLineInfo lineInfo = new QRTextLineInfo(paragraphCursor, startElementIndex, startCharIndex, getTextStyle());
		int currentElementIndex = startElementIndex;
		int currentCharIndex = startCharIndex;
		// A line counts as a paragraph's first only when it starts at element 0, char 0 and layout
		// runs forward. Backward layout over reversed elements never gets first-line handling.
		boolean isFirstLine = startElementIndex == 0 && startCharIndex == 0 && isMoveForward;

		if (isFirstLine) {
			QRTextElement element = paragraphCursor.getTextElement(currentElementIndex);
			// Leading control elements are applied to the style and skipped. realStart then points
			// at the first element after them, and the line records the resulting style.
			while (isStyleChangeElement(element)) {
				applyStyleChangeElement(element);
				if (++currentElementIndex == endElementIndex) {
					break;
				}
				currentCharIndex = 0;
				element = paragraphCursor.getTextElement(currentElementIndex);
			}

			lineInfo.textStyle = getTextStyle();
			lineInfo.realStartElemetIndex = currentElementIndex;
			lineInfo.realStartCharIndex = currentCharIndex;
		}
		QRTextStyle storedTextStyle = getTextStyle();
		int maxWidth = page.getTextWidth();
		// Width starts at the style's left indent, plus the first-line indent on a paragraph's
		// first line.
		lineInfo.leftIndent = storedTextStyle.getLeftIndent();
		if (isFirstLine) {
			lineInfo.leftIndent += storedTextStyle.getFirstLineIndent();
		}
		lineInfo.width = lineInfo.leftIndent;

		if (lineInfo.realStartElemetIndex != endElementIndex) {
			// Elements are added one at a time into tentative totals (newWidth, newHeight).
			// lineInfo is updated only at break points, so stopping always falls back to the last
			// such point.
			boolean wordOccurred = false;
			boolean removeLastSpace = false;
			float lastSpaceWidth = 0;
			float newWidth = lineInfo.width;
			float newHeight = lineInfo.height;
			float newDescent = 0;
			int spaceCount = 0;
			QRTextElement element;
			do {
				element = paragraphCursor.getTextElement(currentElementIndex);
				newWidth += getElementWidth(element, currentCharIndex);
				newHeight = Math.max(newHeight, getElementHeight(element));
				// A space adds width only right after a word, so a run of spaces counts once.
				// spaceCount is what prepareTextLine later stretches to justify the line.
				if (element == QRTextElement.HSPACE) {
					if (wordOccurred) {
						wordOccurred = false;
						lastSpaceWidth = paintContext.getSpaceWidth();
						spaceCount++;
						newWidth += lastSpaceWidth;
					}
				} else if (element == QRTextElement.NBSPACE) {
					wordOccurred = true;
				} else if (element instanceof QRTextWord) {
					wordOccurred = true;
				} else if (element instanceof QRTextControlElement) {
					applyStyleChangeElement(element);
				}

				// Overflow ends the line once lineInfo's end has moved off startElementIndex, or
				// when the overflowing element is a word. Otherwise, a space or control element on
				// a line with no break point yet is still taken.
				if (newWidth > maxWidth && (lineInfo.endElemetIndex != startElementIndex || element instanceof QRTextWord)) {
					break;
				}

				QRTextElement prevElement = element;
				currentElementIndex += 1;
				currentCharIndex = 0;
				// Break points are the paragraph's end, or a boundary where neither side is
				// NBSPACE, the next element is not a control, and the next element is not a word
				// that follows a non-word. Words joined by NBSPACE stay together, a style change
				// stays with the text after it, and a space is committed together with the word
				// after it. Consecutive words, such as one word per character, can break between
				// each pair.
				boolean updateLineInfo = currentElementIndex == endElementIndex;
				if (!updateLineInfo) {
					element = paragraphCursor.getTextElement(currentElementIndex);
					updateLineInfo = prevElement != QRTextElement.NBSPACE && element != QRTextElement.NBSPACE
							&& (!(element instanceof QRTextWord) || prevElement instanceof QRTextWord)
							&& !(element instanceof QRTextControlElement);
				}
				if (updateLineInfo) {
					lineInfo.width = newWidth;
					if (lineInfo.height < newHeight) {
						lineInfo.height = newHeight;
					}
					if (lineInfo.descent < newDescent) {
						lineInfo.descent = newDescent;
					}
					lineInfo.endElemetIndex = currentElementIndex;
					lineInfo.endCharIndex = currentCharIndex;
					lineInfo.spaceCount = spaceCount;
					// If the committed end follows a counted space with no word after it, that
					// trailing space's width is removed before returning.
					removeLastSpace = !wordOccurred && spaceCount > 0;
					storedTextStyle = getTextStyle();
				}
			} while (currentElementIndex != endElementIndex);

			// Splitting is tried on the overflowing element when the style allows hyphenation, or
			// when the line's end is still at startElementIndex. In that second case the word must
			// be split, or the line would not advance.
			if (currentElementIndex != endElementIndex && (isHyphenationPossible() || lineInfo.endElemetIndex == startElementIndex)) {
				element = paragraphCursor.getTextElement(currentElementIndex);
				if (element instanceof QRTextWord) {
					QRTextWord word = (QRTextWord) element;
					// newWidth included the rest of this word; removing it leaves the width before
					// the word, and spaceLeft is the room left for a prefix.
					newWidth -= getWordWidth(word, currentCharIndex);
					float spaceLeft = maxWidth - newWidth;
					// Only words longer than 3 chars with more than two space widths left are
					// split, unless the line has no break point yet.
					if ((word.length > 3 && spaceLeft > 2 * paintContext.getSpaceWidth()) || lineInfo.endElemetIndex == startElementIndex) {
						QRTextHyphenationInfo info = getHyphenationInfo(word);
						int hyphenationPosition = currentCharIndex;
						float subwordWidth = 0;
						int right = word.length - 1;
						int left = currentCharIndex;
						// 二分查找能放入剩余宽度的最靠后的断字位置
						while (right > left) {
							// mid rounds up, so left always advances. mid is walked down to the
							// nearest allowed point m1, and the prefix up to m1, plus '-' unless
							// it already ends with '-', must be strictly narrower than spaceLeft.
							// E.g. a 9-char word from 0 has right 8 and mid 4; if the allowed
							// point is 3 and that prefix fits, left becomes 4 and the search
							// continues above 4.
							int mid = (right + left + 1) / 2;
							int m1 = mid;
							while (m1 > left && !info.isHyphenationPossible(m1)) {
								m1--;
							}
							if (m1 > left) {
								float w = getWordWidth(word, currentCharIndex, m1 - currentCharIndex, word.data[word.offset + m1 - 1] != '-');
								if (w < spaceLeft) {
									left = mid;
									hyphenationPosition = m1;
									subwordWidth = w;
								} else {
									right = mid - 1;
								}
							} else {
								// No allowed point lies in left+1..mid, so the search moves past
								// mid.
								left = mid;
							}
						}
						// 行内无其他元素时，不考虑断字规则强行拆分单词
						if (hyphenationPosition == currentCharIndex && lineInfo.endElemetIndex == startElementIndex) {
							// At least one character is taken, and the bounds put the result
							// between currentCharIndex + 1 and the word length, so the line
							// advances even when one character is wider than the line. E.g. 10
							// chars from 0, where 6 plus a hyphen fit: right starts at 9, left at
							// 1, and the loop settles on 6.
							subwordWidth = getWordWidth(word, currentCharIndex, 1, false);
							if (word.length == currentCharIndex + 1) {
								right = word.length;
							} else {
								right = word.length - 1;
							}
							left = currentCharIndex + 1;
							while (right > left) {
								int mid = (right + left + 1) / 2;
								float w = getWordWidth(word, currentCharIndex, mid - currentCharIndex, word.data[word.offset + mid - 1] != '-');
								if (w <= spaceLeft) {
									left = mid;
									subwordWidth = w;
								} else {
									right = mid - 1;
								}
							}
							hyphenationPosition = right;
						}
						// A found split commits the line so that it ends inside the word at
						// hyphenationPosition. Because the line now ends in a word, no trailing
						// space is removed.
						if (hyphenationPosition > currentCharIndex) {
							lineInfo.width = newWidth + subwordWidth;
							if (lineInfo.height < newHeight) {
								lineInfo.height = newHeight;
							}
							if (lineInfo.descent < newDescent) {
								lineInfo.descent = newDescent;
							}
							lineInfo.endElemetIndex = currentElementIndex;
							lineInfo.endCharIndex = hyphenationPosition;
							lineInfo.spaceCount = spaceCount;
							storedTextStyle = getTextStyle();
							removeLastSpace = false;
						}
					}
				}
			}

			if (removeLastSpace) {
				lineInfo.width -= lastSpaceWidth;
				lineInfo.spaceCount -= 1;
			}			
			// Restores the style as of the last commit point. Control elements read past the break
			// are then read again, and applied, when the next line starts there.
			setTextStyle(storedTextStyle);
			if (isFirstLine) {
				// Space before a paragraph is added to its first line's height. After a previous
				// line, only the part exceeding that line's space after is added, e.g. 20 before
				// and 12 after add 8.
				lineInfo.vSpaceBefore = lineInfo.textStyle.getSpaceBefore();			
				if (lastLineInfo != null) {
					lineInfo.isPreviousInfoUsed = true;
					lineInfo.height += Math.max(0, lineInfo.vSpaceBefore - lastLineInfo.vSpaceAfter);
				} else {
					lineInfo.isPreviousInfoUsed = false;
					lineInfo.height += lineInfo.vSpaceBefore;
				}
			}
			// Only a paragraph's last line carries space after.
			if (lineInfo.isEndOfParagraph()) {
				lineInfo.vSpaceAfter = lineInfo.textStyle.getSpaceAfter();
			}
			return lineInfo;
		
		}
		// Nothing follows the leading controls, so the line is empty and ends where it really
		// starts.
		lineInfo.endElemetIndex = lineInfo.realStartElemetIndex;
		lineInfo.endCharIndex = lineInfo.realStartCharIndex;
		return lineInfo;
	}
	
	private boolean isStyleChangeElement(QRTextElement element) {
		return element instanceof QRTextControlElement;
	}

	private void applyStyleChangeElement(QRTextElement element) {
		if (element instanceof QRTextControlElement) {
			applyControl((QRTextControlElement) element);
		}
	}

	private void applyControl(QRTextControlElement control) {
		// Only control kind 1 changes the style, by layering the factory's description for it over
		// the current style. Other kinds, or a missing description, leave the style unchanged.
		final int kind = control.getKind();
		if (kind == 1) {
			QRTextStyleDescription desc = getTextStyleFactory().getDescription(kind);
			if (desc != null) {
				setTextStyle(new QRTextStaticStyle(mTextStyle, desc));
			}
		}
	}

	private void startPaint(QRTextPage page) {
		Log.d("QRPagePresenter", "startPaint start");
		long startTime = System.currentTimeMillis();
		// Two passes over the lines: the first places every line and records its character areas,
		// and the second draws them. labels[i] and labels[i+1] bracket line i's areas in
		// areaOperator; lines with 10, 7 and 12 areas give {0, 10, 17, 29}.
		List<QRTextLineInfo> lineInfos = page.lineInfoList;
		int leftMargin = getLeftMargin();
		int topMargin = getTopMargin();
		float y = topMargin;
		int x = leftMargin;

		int[] labels = new int[lineInfos.size() + 1];
		QRTextLineInfo lineInfo;
		int index = 0;
		QRTextLineInfo lastLineInfo = null;
		for (Iterator<QRTextLineInfo> iterator = lineInfos.iterator(); iterator.hasNext();) {		
			lineInfo = iterator.next();
			// Lines advance by height, descent and space after, the same sum used by
			// resizePageSize.
			lineInfo.adjust(lastLineInfo);
			prepareTextLine(page, lineInfo, x, y);
			float height = lineInfo.height + lineInfo.descent + lineInfo.vSpaceAfter;
			y += height;
			labels[++index] = page.areaOperator.size();
			lastLineInfo = lineInfo;
		}

		long prepareTime = System.currentTimeMillis();
		Log.d("QRPagePresenter", "startPaint prepareTextLine time = " + (prepareTime - startTime));

		leftMargin = getLeftMargin();
		topMargin = getTopMargin();
		y = topMargin;
		index = 0;
		for (Iterator<QRTextLineInfo> iterator = lineInfos.iterator(); iterator.hasNext();) {
			lineInfo = iterator.next();
			long drawTime = System.currentTimeMillis();

			// drawTextLine only draws. It relies on prepareTextLine having filled these areas for
			// the same lines in the first pass.
			drawTextLine(page, lineInfo, labels[index], labels[index + 1]);

			float height = lineInfo.height + lineInfo.descent + lineInfo.vSpaceAfter;
			y += height;
			index++;

			Log.d("QRPagePresenter", "startPaint drawTextLine per time = " + (System.currentTimeMillis() - drawTime));
		}

		long drawTime = System.currentTimeMillis();
		Log.d("QRPagePresenter", "startPaint drawTextLine time = " + (drawTime - prepareTime));

		long endTime = System.currentTimeMillis();
		Log.d("QRPagePresenter", "startPaint end time = " + (endTime - startTime));
	}

	/**
	 * 绘制选中文字背景及选择光标
	 */
	public void drawSelection(QRPaintContext paintContext) {
		// Fills the selection background when the manager's selection intersects this page, then
		// draws the start and end cursors (points 1 and 2).
		if (mPage != null) {
			List<QRTextHighlighting> hilites = findHilites(mPage);
			for (QRTextHighlighting h : hilites) {
				paintContext.setFillColor(getSelectionBackgroundColor());
				h.buildSelection(mPage).draw(paintContext, 1);
			}
			drawSelectionCursor(paintContext, mPage, 1);
			drawSelectionCursor(paintContext, mPage, 2);
		}
	}

	private List<QRTextHighlighting> findHilites(QRTextPage page) {
		List<QRTextHighlighting> hilites = new LinkedList<QRTextHighlighting>();
		QRTextSelection selection = mManager.getSelectionOperator().getSelection();
		if (selection != null) {
			if (selection.intersects(page)) {
				hilites.add(selection);
			}
		}

		return hilites;
	}

	public void drawSelectionCursor(QRPaintContext paintContext, QRTextPage page, int point) {
		// No cursor is drawn when the operator returns no point for this page.
		QRTextSelection.Point s = mManager.getSelectionOperator().getSelectionCursorPoint(page, point);
		if (s != null) {
			SelectionCursor.draw(paintContext, point, s.x, s.y1, s.y2, getSelectionCursorColor());
		}
	}

	/**
	 * 先不开始绘制文字，而是为每个文字确定大体区域并保存下来
	 */
	private void prepareTextLine(QRTextPage page, QRTextLineInfo lineInfo, float x, float y) {
		// y becomes the line's bottom (top plus line height), clamped to the bottom of the text
		// area; every area of the line ends at it.
		y = Math.min(y + lineInfo.height, getTopMargin() + page.getTextHeight());
		QRPaintContext paintContext = getPaintContext();
		QRTextParagraphCursor paragraphCursor = lineInfo.paragraphCursor;
		int paragraphCursorIndex = paragraphCursor.getIndex();
		boolean isLastLineInParagraph = lineInfo.isEndOfParagraph();
		int endElementIndex = lineInfo.endElemetIndex;
		int spaceCounter = lineInfo.spaceCount;
		int charIndex = lineInfo.realStartCharIndex;
		x = x + lineInfo.leftIndent;

		setTextStyle(lineInfo.textStyle);
		boolean changeStyle = true;
		boolean wordOccurred = false;
		int maxWidth = page.getTextWidth();
		QRTextElementAreaOperator areaOperator = page.areaOperator;
		float spaceLeft = 0;
		float spaceLen = 0;
		// A line that ends a paragraph is left aligned; every other line is stretched to the full
		// text width.
		if (!isLastLineInParagraph) {
			if (spaceCounter == 0) {
				// 无空格时把剩余宽度平均分到每个词之间
				float normWidth = lineInfo.width;
				int wordNum = 0;
				for (int index = lineInfo.realStartElemetIndex; index != endElementIndex; ++index) {
					QRTextElement element = paragraphCursor.getTextElement(index);
					if (element instanceof QRTextWord) {
						wordNum++;
					}
				}
				if (wordNum > 0) {
					// spaceLen is added before each word that is not the line's first element,
					// e.g. width 1000, 940 used and 20 words give 3 px.
					spaceLen = (maxWidth - normWidth) / wordNum;
				}
			} else {
				// Fully fill line
				spaceLeft = maxWidth - lineInfo.width;
			}
		}

		int wordIndex = lineInfo.realStartElemetIndex;
		while (wordIndex != endElementIndex) {
			QRTextElement element = paragraphCursor.getTextElement(wordIndex);
			float elementWidth = getElementWidth(element, charIndex);
			float wordSpaceLen = 0;
			if (wordIndex != lineInfo.realStartElemetIndex) {
				wordSpaceLen = spaceLen;
			}
			if (element == QRTextElement.HSPACE) {
				// Every space is recorded in spaceMap under "paragraph,element", whether or not it
				// is stretched; HSPACE elements get no area.
				page.spaceMap.put(paragraphCursorIndex + "," + wordIndex, true);
				if (wordOccurred && spaceCounter > 0) {
					// Fully fill line
					float correction = spaceLeft / spaceCounter;
					// Each counted space gets an equal share of what is still left, e.g. 30 px
					// over 4 spaces gives 7.5 px each. Taking each share from the remainder puts
					// any rounding on the last space.
					float spaceLength = paintContext.getSpaceWidth() + correction;
					x = x + spaceLength + wordSpaceLen;
					wordOccurred = false;
					--spaceCounter;
					spaceLeft -= correction;
				}
			} else if (element instanceof QRTextWord) {
				QRTextWord word = (QRTextWord) element;
				float elementHeight;
				// On a paragraph's first line the area height is the whole line height, which
				// includes the space before.
				if (lineInfo.isFirstLine) {
					elementHeight = lineInfo.height;
				} else {
					elementHeight = getElementHeight(word);
				}
				// An area's descent value is the style's extra line spacing plus the line's
				// descent.
				final float descent = getWordSpaceHeight() + lineInfo.descent;
				int wordLength = word.length;
				// A single-character word gets one area flagged as a word end. Longer words get
				// one area per character, with only the last flagged, and the justification gap is
				// added before the first character only.
				if (wordLength == 1) {
					areaOperator.add(
							new QRTextElementArea(
									super.mChapterId,
									paragraphCursorIndex,
									wordIndex, charIndex, wordLength - charIndex, true, false, changeStyle, getTextStyle(), element, x + wordSpaceLen, x + wordSpaceLen + elementWidth - 1, y - elementHeight + 1, y + 0, descent));
					x = x + elementWidth + wordSpaceLen;
				} else {
					for (int i = charIndex; i < wordLength; ++i) {
						float charWidth = getWordCharWidth(word, i);
						if (i == charIndex) {
							areaOperator.add(
									new QRTextElementArea(super.mChapterId, paragraphCursorIndex, wordIndex, i, 1, false, false, changeStyle, getTextStyle(), element, x + wordSpaceLen, x + wordSpaceLen + charWidth, y - elementHeight + 1, y + 0,
											descent));
							x = x + charWidth + wordSpaceLen;
						} else if (i == wordLength - 1) {
							areaOperator.add(
									new QRTextElementArea(super.mChapterId, paragraphCursorIndex, wordIndex, i, 1, true, false, changeStyle, getTextStyle(), element, x, x + charWidth - 1, y - elementHeight + 1, y + 0,
											descent));
							x = x + charWidth;
						} else {
							areaOperator.add(
									new QRTextElementArea(super.mChapterId, paragraphCursorIndex, wordIndex, i, 1, false, false, changeStyle, getTextStyle(), element, x, x + charWidth, y - elementHeight + 1, y + 0,
											descent));
							x = x + charWidth;
						}
					}
				}
				// changeStyle is true only for the first word after the line start or after a
				// control element, so drawTextLine re-applies a style only where it changed.
				changeStyle = false;
				wordOccurred = true;
			} else if (isStyleChangeElement(element)) {
				applyStyleChangeElement(element);
				changeStyle = true;
			}

			wordIndex++;
			charIndex = 0;
		}

		if (!isLastLineInParagraph) {
			// A line that ends inside a word gets one more area, covering that word's prefix up to
			// endCharIndex. It is flagged to append '-' unless the prefix already ends with one.
			if (lineInfo.endCharIndex > 0) {
				int index = lineInfo.endElemetIndex;
				QRTextWord word = (QRTextWord) paragraphCursor.getTextElement(index);
				boolean appendHyphenationSign = word.data[word.offset + lineInfo.endCharIndex - 1] != '-';
				float wordWidth = getWordWidth(word,
						0,
						lineInfo.endCharIndex,
						appendHyphenationSign);
				float wordHeight = getElementHeight(word);
				float wordSpaceHeight = getWordSpaceHeight() + lineInfo.descent;
				areaOperator.add(new QRTextElementArea(super.mChapterId, paragraphCursorIndex, index, 0, lineInfo.endCharIndex, false, appendHyphenationSign, changeStyle, getTextStyle(), word, x, x + wordWidth - 1, y - wordHeight + 1, y, wordSpaceHeight));
			}
		}
	}

	/**
	 * 实际绘制文字
	 */
	public void drawTextLine(QRTextPage page, QRTextLineInfo lineInfo, int from, int to) {

		QRPaintContext paintContext = getPaintContext();
		QRTextParagraphCursor paragraphCursor = lineInfo.paragraphCursor;

		int endElementIndex = lineInfo.endElemetIndex;
		int charIndex = lineInfo.realStartCharIndex;
		List<QRTextElementArea> list = page.areaOperator.areas();
		// If the area list is shorter than this line's slice, the line is not drawn.
		if (to > list.size()) {
			return;
		}

		int areaIndex = from;
		int realIndex = lineInfo.realStartElemetIndex;
		while (true) {
			if (realIndex == endElementIndex || areaIndex >= to) {
				break;
			}

			QRTextElement element = paragraphCursor.getTextElement(realIndex);
			QRTextElementArea area = list.get(areaIndex);

			// Elements and areas are walked together and matched by identity. An element without
			// an area, such as HSPACE or a control, is passed over without consuming an area.
			if (element == area.element) {
				areaIndex++;
				if (area.changeStyle) {
					setTextStyle(area.textStyle);
				}

				float xOffset = area.xStart;
				// The baseline is the area's bottom minus the font descent.
				float yOffset = area.yEnd - getElementDescent(element);
				if (element instanceof QRTextWord) {
					System.currentTimeMillis();
					QRTextWord word = (QRTextWord) element;
					if (word.length == 1) {
						drawWord(xOffset, yOffset, (QRTextWord) element, charIndex, -1, false, getTextColor());
					} else {
						// 多字符的词每个字符各有一个区域，逐字绘制
						areaIndex--;
						for (int i = charIndex; i < word.length; ++i) {
							QRTextElementArea wordArea = list.get(areaIndex);
							drawWord(wordArea.xStart, area.yEnd - getElementDescent(word), word, i, 1, false, getTextColor());
							areaIndex++;
						}
					}
				} else if (element == QRTextElement.HSPACE || element == QRTextElement.NBSPACE) {
					float cw = paintContext.getSpaceWidth();
					// A space that has an area is filled with space glyphs, one per space width,
					// across the area.
					for (int i = 0; i < (area.xEnd - area.xStart); i += cw) {
						char[] ch = {' '};
						paintContext.drawString(xOffset + i, yOffset, ch, 0, 1);
					}
				}
			}
			realIndex++;
			charIndex = 0;
		}
		// An area left over after the elements is the trailing word prefix added by
		// prepareTextLine. It starts at the line's start char only when the line begins and ends
		// inside the same word.
		if (areaIndex != to) {
			QRTextElementArea area = list.get(areaIndex);
			if (area.changeStyle) {
				setTextStyle(area.textStyle);
			}
			int startCharIndex = 0;
			if (lineInfo.startElemetIndex == lineInfo.endElemetIndex) {
				startCharIndex = lineInfo.startCharIndex;
			}
			int len = lineInfo.endCharIndex - startCharIndex;
			QRTextWord word = (QRTextWord) paragraphCursor.getTextElement(lineInfo.endElemetIndex);
			drawWord(area.xStart, 
					area.yEnd - paintContext.getDescent(), 
					word, 
					startCharIndex, 
					len, 
					area.addHyphenationSign, 
					getTextColor());
		}
	}

	public void drawWord(float x, float y, QRTextWord word, int start, int length, boolean addHyphenationSign, int forceColor) {
		QRPaintContext paintContext = getPaintContext();
		// length -1 means to the end of the word, and start 0 with -1 draws the whole word
		// directly. With a hyphen, the fragment is copied into mWordPartArray and '-' is appended.
		if (start == 0 && length == -1) {
			drawString(paintContext, x, y, word.data, word.offset, word.length, forceColor);			
		} else {
			if (length == -1) {
				length = word.length - start;
			}
		
			if (!addHyphenationSign) {
				drawString(paintContext, x, y, word.data, word.offset + start, length, forceColor);
			} else {
				char[] part = mWordPartArray;
				if (length + 1 > part.length) {
					part = new char[length + 1];
					mWordPartArray = part;
				}
				System.arraycopy(word.data, word.offset + start, part, 0, length);
				part[length] = '-';
				drawString(paintContext, x, y, part, 0, length + 1, forceColor);
			}
		}
	}

	public void drawString(QRPaintContext paintContext, float x, float y, char[] data, int off, int len, int forceColor) {
		paintContext.setTextColor(forceColor);
		paintContext.drawString(x, y, data, off, len);
	}

	public void gotoPage(int page) {
	}

	public int getTextAreaHeight() {
		return getContextHeight() - getTopMargin() - getBottomMargin();
	}

	public int getTextAreaWidth() {
		return getContextWidth() - getLeftMargin() - getRightMargin();
	}

	public float getElementWidth(QRTextElement element) {
		// Full width of a word, or one space width for HSPACE and NBSPACE; any other element is 0.
		if (element instanceof QRTextWord) {
			return getWordWidth((QRTextWord) element, 0);
		} else {
			if (element == QRTextElement.HSPACE || element == QRTextElement.NBSPACE) {
				return getPaintContext().getSpaceWidth();
			} else {
				return 0;
			}
		}
	}

	public float getElementWidth(QRTextElement element, int charIndex) {
		// Unlike the one-argument form, this returns 0 for HSPACE, because processTextLine adds a
		// space's width itself and only right after a word.
		if (element instanceof QRTextWord) {
			return getWordWidth((QRTextWord) element, charIndex);
		} else {
			if (element == QRTextElement.NBSPACE) {
				return getPaintContext().getSpaceWidth();
			} else {
				return 0;
			}
		}
	}

	public float getWordWidth(QRTextWord word, int start) {
		final QRPaintContext paintContext = getPaintContext();
		// From char 0 the word's own getWidth is used; any other start measures only the suffix.
		if (start == 0) {
			return word.getWidth(paintContext);
		} else {
			return paintContext.getStringWidth(word.data, word.offset + start, word.length - start);
		}
	}

	public float getWordCharWidth(QRTextWord word, int start) {
		final QRPaintContext paintContext = getPaintContext();
		return paintContext.getStringWidth(word.data, word.offset + start, 1);
	}
	
	/**
	 * @param start 开始位置
	 * @param length 长度
	 */
	public float getWordWidth(QRTextWord word, int start, int length, boolean addHyphenationSign) {
		// length -1 means the rest of the word.
		if (length == -1) {
			if (start == 0) {
				return word.getWidth(getPaintContext());
			} else {
				length = word.length - start;
			}
		}
		if (!addHyphenationSign) {
			return getPaintContext().getStringWidth(word.data, word.offset + start, length);
		}
		char[] part = mWordPartArray;
		if (length + 1 > part.length) {
			part = new char[length + 1];
			mWordPartArray = part;
		}
		System.arraycopy(word.data, word.offset + start, part, 0, length);
		part[length] = '-';
		return getPaintContext().getStringWidth(part, 0, length + 1);
	}

	public float getElementHeight(QRTextElement element) {
		// Words and NBSPACE take the line height; HSPACE and control elements do not raise a line.
		if ((element instanceof QRTextWord) || (element == QRTextElement.NBSPACE)) {
			return getWordHeight();
		}
		return 0;
	}

	@Override
	public float getWordHeight() {
		if (getPaintContext() == null) {
			return 0;
		} else {
			if (mWordHeight == -1) {
				// E.g. string height 40 at line-space percent 150 gives 60.
				mWordHeight = getPaintContext().getStringHeight() * getTextStyle().getLineSpacePercent() / 100f;
			}
			return mWordHeight;
		}
	}
	
	@Override
	public float getWordSpaceHeight() {
		// The part of mWordHeight added by line spacing: 60 - 60 / 150 * 100 = 20 in the example
		// above. It stays 0 until getWordHeight has filled the cache.
		if (mWordHeight != -1) {
			return mWordHeight - mWordHeight / getTextStyle().getLineSpacePercent() * 100;
		}
			return 0;
	}	

	public float getElementDescent(QRTextElement element) {
		if (element instanceof QRTextWord) {
			return getPaintContext().getDescent();
		} else {
			return 0;
		}
	}

	public void setTextStyle(QRTextStyle style) {
		// The cache reset depends on object identity, so a distinct style object always forces
		// recomputation. The font is pushed to the paint context on every call.
		if (mTextStyle != style) {
			mTextStyle = style;
			mWordHeight = -1;
		}
		getPaintContext().setFont(style.getTypefaceEntity(), style.getFontSize(), style.isBold());
	}

	public QRTextStyle getTextStyle() {
		// Installs the base style on first use.
		if (mTextStyle == null) {
			resetTextStyle();
		}
		return mTextStyle;
	}

	/**
	 * 重置文本样式
	 */
	public void resetTextStyle() {
		setTextStyle(getTextStyleFactory().getBaseStyle());
	}

	private int mMaxSelectionDistance = 0;

	public final int maxSelectionDistance() {
		// Fixed at 20 from the first call on.
		if (mMaxSelectionDistance == 0) {
			mMaxSelectionDistance = 20;
		}
		return mMaxSelectionDistance;
	}

	public boolean isHyphenationPossible() {
		return getTextStyle().allowHyphenations();
	}

	private final synchronized QRTextHyphenationInfo getHyphenationInfo(QRTextWord word) {
		// Repeated calls with the same word object reuse the last result; a different word
		// replaces it.
		if (mCachedWord != word) {
			mCachedWord = word;
			mCachedInfo = QRTextHyphenator.getInstance().hyphenate(word);
		}
		return mCachedInfo;
	}

	@Override
	public void setTextPage(QRTextPage page) {
		this.mPage = page;
	}

	@Override
	public QRTextPage getTextPage() {
		return mPage;
	}

	public void setTextModel(QRTextModel textModel) {
		this.mTextModel = textModel;
	}

	public QRTextModel getTextModel() {
		return mTextModel;
	}

	@Override
	public float[] getInvisibleHeight(float height, boolean isUp) {
		// Walks lines from the top when isUp, otherwise from the bottom, summing height plus
		// descent (space after is not counted) until the sum reaches height. For that line it
		// returns {overHeight - spaceHeight, overHeight, glyph height}. Glyph height is the line
		// height with line spacing taken out, and spaceHeight is the rest.
		float unvisible_height = 0;
		float spaceHeight;
		float temp = -1;
		if (mPage == null) {
			return null;
		}
		if (isUp) {
			for (final QRTextLineInfo info : mPage.lineInfoList) {
				temp = unvisible_height;
				unvisible_height += info.height + info.descent;
				if (unvisible_height >= height) {
					float wordHeight = info.height / (float) info.textStyle.getLineSpacePercent() * 100;
					spaceHeight = (info.height + info.descent) - (wordHeight);
					// E.g. lines of 60 + 10 at 150 percent and height 100: the second line is
					// reached with 70 above it, giving overHeight 30, glyph height 40, spaceHeight
					// 30 and the result {0, 30, 40}.
					float overHeight = height - temp;
					float range0 = overHeight - spaceHeight;
					float range1 = overHeight;
					Log.e("RCV", "height=" + height + ",isUp=" + isUp + ",range[" + range0 + "," + range1 + "],spaceHeight=" + spaceHeight + ",word height=" + wordHeight + ",over height=" + overHeight);
					return new float[] { range0, range1, wordHeight };
				}
			}
		} else {
			for (int ii = mPage.lineInfoList.size() - 1; ii >= 0; --ii) {
				final QRTextLineInfo info = mPage.lineInfoList.get(ii);
				unvisible_height += info.height + info.descent;
				if (unvisible_height >= height) {
					float wordHeight = info.height / (float) info.textStyle.getLineSpacePercent() * 100;
					spaceHeight = (info.height + info.descent) - (wordHeight);
					// From the bottom, overHeight is how far the summed lines reach past height.
					float overHeight = unvisible_height - height;
					float range0 = overHeight - spaceHeight;
					float range1 = overHeight;
					Log.e("RCV", "height=" + height + ",isUp=" + isUp + ",range[" + range0 + "," + range1 + "],spaceHeight=" + spaceHeight + ",word height=" + wordHeight + ",over height=" + overHeight);
					return new float[] { range0, range1, wordHeight };
				}
			}
		}
		Log.e("RCV", "height=" + height + ",isUp=" + isUp + ",range is null");
		// null also comes back when height is more than all lines together; with no page the
		// method returns null at once.
		return null;
	}

	public QRTextLineInfo getFirstVisibleLine(float height) {
		// Sums line heights from the bottom upward and returns the first line at which the sum
		// reaches height, or null.
		float unvisible_height = 0;
		if (mPage != null) {
			for (int ii = mPage.lineInfoList.size() - 1; ii >= 0; --ii) {
				final QRTextLineInfo info = mPage.lineInfoList.get(ii);
				unvisible_height += info.height + info.descent;
				if (unvisible_height >= height) {
					return info;
				}
			}
		}
		return null;
	}

	public int getHeightByByteLength(long len) {
		// Sums height plus descent of the lines before the one whose first-word byte offset range
		// holds len; if no line brackets len, every line is summed. The space height of the line
		// it stopped on is added, and the result is truncated after subtracting 0.5, so 130.7
		// gives 130 and 130.2 gives 129. With len <= 0 or no page the result is 0.
		float height = 0;
		QRTextLineInfo info = null;
		if (len > 0 && mPage != null) {
			for (int i = 0; i < mPage.lineInfoList.size(); ++i) {
				info = mPage.lineInfoList.get(i);
				if (i < mPage.lineInfoList.size() - 1) {
					QRTextLineInfo next = mPage.lineInfoList.get(i + 1);
					if (info.getFirstWordByteOffset() <= len && next.getFirstWordByteOffset() > len) {
						break;
					}
					height += info.height + info.descent;
				} else {
					height += info.height + info.descent;
				}
			}
			if (info != null) {
				height += info.getSpaceHeight();
			}
		}
		return (int) (height - 0.5f);
	}

	public QRTextRegion findRegion(float x, float y) {
		// The default distance 2147483646 leaves the search effectively unbounded. Both findRegion
		// forms and findRegionsPair need a page set through setTextPage.
		return findRegion(x, y, 2147483646);
	}

	public QRTextRegion findRegion(float x, float y, int maxDistance) {
		return mPage.areaOperator.findRegion(x, y, maxDistance);
	}

	public QRTextElementAreaOperator.RegionPair findRegionsPair(int x, int y) {
		return mPage.areaOperator.findRegionsPair(x, y);
	}

	public void clearSelection() {
		getSelection().clear();
	}

	public float getSelectionStartY() {
		float y = 0;
		// For a non-empty selection this is the top of its start area on this page. If the
		// selection starts before this page, the top of the first area is used; otherwise it
		// starts after the page and the bottom of the last area is used. The result is 0 when the
		// selection is empty or no area exists.
		if (!getSelection().isEmpty()) {
			QRTextElementArea area = getSelection().getStartArea(mPage);
			if (area != null) {
				y = area.yStart;
			} else if (getSelection().hasPartBeforePage(mPage)) {
				area = mPage.areaOperator.getFirstArea();
				if (area != null) {
					y = area.yStart;
				}
			} else {
				area = mPage.areaOperator.getLastArea();
				if (area != null) {
					y = area.yEnd;
				}
			}
		}

		return y;
	}

	public float getSelectionEndY() {
		float y = 0;
		final QRTextSelection selection = getSelection();
		// Mirrors getSelectionStartY: the bottom of the end area, the last area's bottom when the
		// selection continues past the page, otherwise the first area's top.
		if (selection != null && !selection.isEmpty()) {
			final QRTextElementArea area = getSelection().getEndArea(mPage);
			if (area != null) {
				y = area.yEnd;
			} else if (selection.hasPartAfterPage(mPage)) {
				final QRTextElementArea areaLast = mPage.areaOperator.getLastArea();
				if (areaLast != null) {
					y = areaLast.yEnd;
				}
			} else {
				final QRTextElementArea areaFirst = mPage.areaOperator.getFirstArea();
				if (areaFirst != null) {
					y = areaFirst.yStart;
				}
			}
		}
		return y;
	}

	public QRTextPosition getSelectionStartPosition() {
		return getSelection().getStartPosition();
	}

	public QRTextPosition getSelectionEndPosition() {
		return getSelection().getEndPosition();
	}

	public boolean isSelectionEmpty() {
		return getSelection().isEmpty();
	}

	public QRTextSelection getSelection() {
		return mManager.getSelectionOperator().getSelection();
	}

	// /////////////Paypage scope
	private void drawPayPage() {
		// Nothing is drawn without a pay page and its pay info.
		if (getPayPge() != null && getPayPge().getPayInfo() != null) {
			final QRPaintContext paintContext = getPaintContext();
			final Canvas canvas = paintContext.getCanvas();
			final int w = paintContext.getWidth();
			final int h = paintContext.getHeight();
			final int margin_horizonal = getContext().getResources().getDimensionPixelSize(R.dimen.paypage_btn_margin_horizonal);
			final int button_margin_horizonal = margin_horizonal;
			final int botton_w = w - button_margin_horizonal * 2;
			final int btn_height = getContext().getResources().getDimensionPixelSize(R.dimen.paypage_btn_height);
			final int btn_margin_top = getContext().getResources().getDimensionPixelSize(R.dimen.paypage_btn_margin_top);

			// 计算chap name以后需要的高度
			int chapTitleTextSize = Utility.dip2px(getContext(), 24);
			mPayPageTextPaint.setTextSize(chapTitleTextSize);
			Paint.FontMetrics m = mPayPageTextPaint.getFontMetrics();
			// The title row height is the font's descent minus ascent at 24 dp. Preview rows use
			// 18 dp, with a height ratio from LayoutDesigner plus descent.
			int chapTitleHeight = (int) Math.ceil(m.descent - m.ascent);
			// 计算预览 text以后需要的高度
			int previewStrTextSize = Utility.dip2px(getContext(), 18);
			mPayPageTextPaint.setTextSize(previewStrTextSize);
			mPayPageTextPaint.getFontMetrics();
			float previewStrLineH = previewStrTextSize * LayoutDesigner.getLineBreakHeightRatio(getContext(), mPayPageTextPaint) + mPayPageTextPaint.descent();
			float titlePosY = 0;
			int titlePosX = w / 2;
			int buttonPosY = h / 2;
			OnlinePayPage.PayPageInfo ppi = getPayPge().getPayInfo();
			String title = ppi.getTitle();

			String previewStr = "";
			ReadOnline.ReadOnlineResult result = ppi.getReadonlineResult();
			if (result != null) {
				previewStr = result.getPreviewStr();
			}

			// padding narrows the title's wrap width and is passed as the info view's left bound;
			// status 1004 removes it.
			int padding = 56;
			if (ppi.getStatus() == 1004) {
				padding = 0;
			}

			int leftAndRightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.common_dp_20);
			final int avaiableWidth = getTextAreaWidth() - leftAndRightMargin * 2;
			IBookBuff txtBuf = new BookTxtBuff();
			txtBuf.mNewLineStart = true;
			// 设置预览文字
			txtBuf.mText = previewStr;
			// chineseCharWidth is zeroed before and after breakText, so the call starts from, and
			// leaves, that shared value at 0.
			Utility.chineseCharWidth = 0;
			// breakText fills txtBuf with the preview's lines and the per-glyph x, y positions for
			// the available width.
			LineBreaker.breakText(txtBuf, avaiableWidth, 0, mPayPageTextPaint, UC.getTitleSize(getContext()));
			Utility.chineseCharWidth = 0;
			// 计算标题所占空间
			mPayPageTextPaint.setTextSize(chapTitleTextSize);
			List<char[]> titleList = Utility.textWarp(title, mPayPageTextPaint, avaiableWidth - padding);
			int previewStrListSize = txtBuf.getSize();
			int previewMaxLines = 0;
			// Portrait screens show 4 preview rows at a height of 800 px or more and 3 below that;
			// landscape shows 2.
			if (w <= h) {
				if (h >= 800) {
					previewMaxLines = 4;
				} else {
					previewMaxLines = 3;
				}
			} else {
				previewMaxLines = 2;
			}
			float maxPreviewStrH = previewMaxLines * previewStrLineH;

			// The title sits above the half-height line by the full preview height plus 4.2 title
			// rows. If that reaches the status bar, preview rows shrink to 1.35 times the text
			// size and the gap shrinks to 2.5 title rows.
			titlePosY = buttonPosY - maxPreviewStrH - 4.2f * chapTitleHeight;
			if (titlePosY + mPayPageTextPaint.ascent() <= ReaderPluginManager.getInstance().getRuntime().getStatusBarHeight()) {
				previewStrLineH = previewStrTextSize * 1.35f;
				maxPreviewStrH = previewMaxLines * previewStrLineH;
				titlePosY = buttonPosY - maxPreviewStrH - 2.5f * chapTitleHeight;
			}
			// Only the first wrapped title row is drawn, in bold. When the title wrapped, that
			// row's last char is replaced in place by an ellipsis.
			if(titleList.size() > 0) {
				mPayPageTextPaint.setFakeBoldText(true);
				char[] line1 = titleList.get(0);
				if (titleList.size() > 1) {
					line1[line1.length - 1] = '\u2026';
				}
				canvas.drawText(line1, 0, titleList.get(0).length, titlePosX, titlePosY, mPayPageTextPaint);
				mPayPageTextPaint.setFakeBoldText(false);
			}

			float previewStartY = titlePosY + 1.5f * chapTitleHeight;
			if (previewStrListSize > 0) {
				mPayPageTextPaint.setTextSize(previewStrTextSize);
				mPayPageTextPaint.setTextAlign(Paint.Align.LEFT);
				int maxSize = Math.min(previewStrListSize, previewMaxLines);
				float previewStrY = previewStartY;
				float startX1 = leftAndRightMargin;
				float descent = mPayPageTextPaint.descent();
				float textPaintLineHeight = previewStrLineH - descent;
				for (int i = 0; i < maxSize; ++i) {
					String lineStr = txtBuf.getLine(i);
					float[] linexy = txtBuf.getLineXY(i);
					float[] showxy = new float[linexy.length];
					// Glyph x positions from breakText are shifted by the left margin, and every
					// glyph of the row gets the same baseline.
					for (int j = 0; j < linexy.length; j = j + 2) {
						showxy[j] = linexy[j] + startX1;
						showxy[j + 1] = previewStrY + textPaintLineHeight -descent;
					} 
					// On the last shown row, the final character is swapped for an ellipsis when
					// an ellipsis placed after the last glyph still ends within the available
					// width. Any exception, such as an empty row, just skips the swap.
					if (i == maxSize - 1) {
						//最后一个是否省略
						try {							
							float right = showxy[linexy.length - 2] + mPayPageTextPaint.measureText("\u2026");
							if (right <= avaiableWidth) {
								//替换最后一个字符为...
								StringBuffer sb = new StringBuffer(lineStr);
								int sbLength = sb.length();
								sb.replace(sbLength - 1, sbLength, "\u2026");
								lineStr = sb.toString();
							}
						} catch (Exception e) {
						}
					}
					canvas.drawPosText(lineStr, showxy, mPayPageTextPaint);
					// Rows advance by 1.3 times previewStrLineH.
					previewStrY = previewStrY + 1.3f * previewStrLineH;
				}
			} else if (ppi.getTipMsg().length() > 0) {
				mPayPageTextPaint.setTextSize(previewStrTextSize);
				canvas.drawText(ppi.getTipMsg(), w / 2, titlePosY + chapTitleHeight*2 + maxPreviewStrH / 2, mPayPageTextPaint);
			}
			buttonPosY = h / 2 + btn_margin_top;

			int payText_margin_relative_btn = getContext().getResources().getDimensionPixelSize(R.dimen.paypage_batbuy_posY_relative_btn);
			int payInfo_margin_horizonal = getContext().getResources().getDimensionPixelSize(R.dimen.paypage_info_margin_horizonal);

			int[] infoPos = new int[4];
			infoPos[0] = padding;
			infoPos[1] = h / 2;
			infoPos[2] = getTextAreaWidth();
			infoPos[3] = getTextAreaHeight();

			// The info view receives padding, half the height and the text-area width and height
			// as its bounds. Its batch-buy text sits 25 dp under the button.
			mPayInfoView.setBound(infoPos[0], infoPos[1], infoPos[2], infoPos[3]);
			int textY = buttonPosY + btn_height  + Utility.dip2px(getContext(), 25f);
			mPayInfoView.setBatBuyStrPosY(textY);
			mPayInfoView.setTextColor(mManager.getViewConfig().getInfoColor());
			mPayInfoView.setPayButtonPosY(buttonPosY);
			mPayInfoView.onDraw(canvas);

			mPayPageTextPaint.setTextAlign(Paint.Align.CENTER);
			mPayPageTextPaint.setTextSize(Utility.dip2px(getContext(), 17));
			m = mPayPageTextPaint.getFontMetrics();
			chapTitleHeight = (int) Math.ceil(m.descent - m.ascent);
			// Centres the 17 dp button text vertically: a 120 px button, 50 px text and descent 11
			// give 120 - 35 - 11 + 1 = 75 px below the button top.
			int textBaseY = (btn_height - (btn_height - chapTitleHeight) / 2 - (int) (m.descent)) + buttonPosY + 1;
			int loadingW = Utility.dip2px(getContext(), 28);
			int textColor = Color.WHITE;
			// The button drawable is reloaded on every paint: the night variant with gray text in
			// night mode, the normal one otherwise.
			if (UC.assistIsNightMode()) {
				mOnlinePayPage_btn_normal = getContext().getResources().getDrawable(R.drawable.qr_new_btn_normal_night);
				textColor = 0xff8a8a8a;
			} else {
				mOnlinePayPage_btn_normal = getContext().getResources().getDrawable(R.drawable.qr_paypage_btn_normal);
			}

			// The button is centred horizontally and is w - 2 * margin wide.
			mOnlinePayPage_btn_normal.setBounds((w - botton_w) / 2, buttonPosY,
					(w + botton_w) / 2, buttonPosY + btn_height);
			switch (ppi.getStatus()) {
			// Status 1000 centres the loading drawable and the button message together as one
			// group, with the drawable on the left.
			case 1000:
				Paint.FontMetrics loadingm = mPayPageLoadingTextPaint.getFontMetrics();
				int loadingfontHeight = (int) Math.ceil(loadingm.bottom - loadingm.top);
				int loadingtextBaseY = (btn_height - (btn_height - loadingfontHeight) / 2 - (int) Math.abs(loadingm.bottom)) + buttonPosY - 1;
				int stringW = (int) mPayPageLoadingTextPaint.measureText(ppi.getBtnMsg());
				int stringX = ((w - stringW - loadingW) / 2) + loadingW;
				int loadingPading = Utility.dip2px(getContext(), 5f);
				mOnlinePayPage_loading.setBounds((w - stringW - loadingW) / 2 + loadingPading, (btn_height - loadingW) / 2 + buttonPosY + loadingPading, (w - stringW - loadingW) / 2
						+ loadingW - loadingPading, (btn_height - loadingW) / 2 + buttonPosY + loadingW - loadingPading);
				mOnlinePayPage_btn_normal.draw(canvas);
				mOnlinePayPage_loading.draw(canvas);
				canvas.drawText(ppi.getBtnMsg(), stringX, loadingtextBaseY, mPayPageLoadingTextPaint);
				break;
			case 1001:
			{
			
				ReadOnline.ReadOnlineResult newOnlineResult = ppi.getReadonlineResult();
				// Result code -102 draws no button at all.
				if (newOnlineResult != null && newOnlineResult.getCode() == -102) {
					// 此结果码下不绘制按钮
				} else {
					mOnlinePayPage_btn_normal.draw(canvas);
					int color = mPayPageTextPaint.getColor();
					mPayPageTextPaint.setColor(textColor);
					canvas.drawText(ppi.getBtnMsg(), w / 2, textBaseY, mPayPageTextPaint);
					mPayPageTextPaint.setColor(color);
				}
				break;
			}
			case 1003:
			case 1009:
			{
				mOnlinePayPage_btn_normal.draw(canvas);
				int color = mPayPageTextPaint.getColor();
				mPayPageTextPaint.setColor(textColor);
				String btnMsg = ppi.getBtnMsg();
				// When the reading result is not cash-enough, the button offers recharge-and-buy
				// instead, using the gift wording for user type 1 or a first-pay user.
				if (!ppi.getReadonlineResult().isCashEnough()) {

					btnMsg = getContext().getResources().getString(R.string.paypage_recharge_and_buy);

					int userType = Config.UserConfig.getUserType(getContext());
					if (userType == 1 || ppi.isFirstPayUser()) {
						btnMsg = getContext().getResources().getString(R.string.paypage_recharge_and_buy_with_gift);
					}
				}
				canvas.drawText(btnMsg, w / 2, textBaseY, mPayPageTextPaint);
				float oldSize = mPayPageTextPaint.getTextSize();
				mPayPageTextPaint.setTextSize(Utility.dip2px(getContext(), 11));
				int grayTextColor = mPayInfoView.getTextColor();
				mPayPageTextPaint.setColor(grayTextColor);
				mPayPageLoadingTextPaint.getFontMetrics();
				mPayPageTextPaint.setColor(color);
				mPayPageTextPaint.setTextSize(oldSize);
			}
				break;
			// Statuses 1005 and 1006 draw the button with its message; any status without a case
			// draws no button.
			case 1005:
			case 1006:
			{
				String btnStr = ppi.getBtnMsg();
				mOnlinePayPage_btn_normal.draw(canvas);
				int color = mPayPageTextPaint.getColor();
				mPayPageTextPaint.setColor(textColor);
				 canvas.drawText(btnStr, w / 2, textBaseY, mPayPageTextPaint);
				mPayPageTextPaint.setColor(color);
				 break;
			}
			default:
				break;
			}
		}
	}

	private void buildLineInfosFormEnd(QRTextPage page, QRTextWordCursor startCursor, QRTextWordCursor endCursor) {
		// Lays out backward so the page ends at endCursor. Each paragraph, starting with
		// endCursor's, is laid out forward from its start up to the end position, and its lines
		// are taken bottom-up while height remains. A paragraph portion too tall for that forward
		// pass is laid out in reverse instead, which ends the loop.
		startCursor.setCursor(endCursor);
		float areaHeight = page.getTextHeight();

		List<QRTextLineInfo> lineInfos = page.lineInfoList;
		lineInfos.clear();

		QRTextWordCursor tempStartCursor = new QRTextWordCursor();
		QRTextWordCursor tempEndCursor = new QRTextWordCursor();
		tempEndCursor.setCursor(endCursor);

		boolean previous = true;
		// Stops when height runs out or no earlier paragraph exists.
		while (previous && areaHeight >= 0) {
			QRTextParagraphCursor paragraphCursor = tempEndCursor.getParagraphCursor();
			tempStartCursor.reset();
			tempStartCursor.setParagraphCursor(paragraphCursor);
			// tempEndCursor holds the end position within this paragraph; for each earlier
			// paragraph it is moved to that paragraph's end below.
			List<QRTextLineInfo> paragraphLineInfoList = buildLineInfos(page, tempStartCursor, tempEndCursor);
			if (paragraphLineInfoList == null) {
				paragraphLineInfoList = buildParagraphLineInfoFormEnd(page, tempStartCursor, tempEndCursor, areaHeight);
				lineInfos.addAll(paragraphLineInfoList);
				break;
			}
			int line = paragraphLineInfoList.size();
			QRTextLineInfo lineInfo = null;
			// Lines are taken bottom-up, so lineInfos stays in reverse order until the final
			// reverse.
			for (int i = line - 1; i >= 0; i--) {
				lineInfo = paragraphLineInfoList.get(i);
				areaHeight = areaHeight - lineInfo.height - lineInfo.descent;
				if (areaHeight < 0) {
					break;
				}
				lineInfos.add(lineInfo);
				areaHeight -= lineInfo.vSpaceAfter;
				if (areaHeight < 0) {
					break;
				}
			}

			// previousParagraph fails at the first paragraph: the page then starts at the start
			// of the text, short when the text before endCursor does not fill it.
			previous = tempEndCursor.previousParagraph();
			tempEndCursor.moveToParagraphEnd();
		}

		// The page ends at endCursor. The lines are put in top-to-bottom order and both cursors
		// are set from the first and last line.
		Collections.reverse(lineInfos);
		if (lineInfos.size() > 0) {
			QRTextLineInfo tempLineInfo = lineInfos.get(0);
			startCursor.setParagraphCursor(tempLineInfo.paragraphCursor);
			startCursor.moveTo(tempLineInfo.startElemetIndex, tempLineInfo.startCharIndex);

			tempLineInfo = lineInfos.get(lineInfos.size() - 1);
			endCursor.setParagraphCursor(tempLineInfo.paragraphCursor);
			endCursor.moveTo(tempLineInfo.endElemetIndex, tempLineInfo.endCharIndex);
		}

		// When the page's last line ends a paragraph, endCursor moves to the next paragraph's
		// start, where the next page begins.
		boolean b = endCursor.isEndOfParagraph();
		if (b) {
			endCursor.nextParagraph();
		}
	}

	private List<QRTextLineInfo> buildLineInfos(QRTextPage page, QRTextWordCursor startCursor, QRTextWordCursor endCursor) {
		int areaHeight = page.getTextHeight();
		// The budget is twice the page height, so a paragraph portion fails here only when it is
		// taller than two pages; null then tells the caller to switch to reverse layout.
		areaHeight = areaHeight * 2;

		List<QRTextLineInfo> lineInfos = new ArrayList<QRTextLineInfo>();
		QRTextLineInfo lineInfo = null;

		boolean isNextParagraph = true;
		while (isNextParagraph) {
			// The previous paragraph's last line is handed on, so space before collapses against
			// its space after.
			QRTextLineInfo lastLineInfo = lineInfo;
			resetTextStyle();
			QRTextParagraphCursor paragraphCursor = startCursor.getParagraphCursor();
			int startElementIndex = startCursor.getElementIndex();
			lineInfo = new QRTextLineInfo(paragraphCursor, startElementIndex, startCursor.getCharIndex(), getTextStyle());
			int endIndex = endCursor.getElementIndex() + 1;
			while (true) {
				if (lineInfo.endElemetIndex > endIndex) {
					break;
				}
				lineInfo = processTextLine(page, paragraphCursor, lineInfo.endElemetIndex, lineInfo.endCharIndex, endIndex, lastLineInfo, true);
				areaHeight -= (lineInfo.height + lineInfo.descent);
				if (areaHeight < 0) {
					return null;
				}
				lineInfos.add(lineInfo);				
				startCursor.moveTo(lineInfo.endElemetIndex, lineInfo.endCharIndex);
				
				areaHeight -= lineInfo.vSpaceAfter;
				if (areaHeight < 0) {
					return null;
				}

				// Returns once a line holds endCursor's element, the page's last one, in endCursor's
				// paragraph. endIndex ends that line there, where the next page starts.
				if ((startCursor.getParagraphIndex() == endCursor.getParagraphIndex()) && startCursor.getElementIndex() > endCursor.getElementIndex()) {
					return lineInfos;
				}
			}

			boolean b = startCursor.isEndOfParagraph();
			isNextParagraph = b && startCursor.nextParagraph();
		}
		resetTextStyle();
		// Reached only when no line has passed endCursor's element before the paragraphs run out.
		return lineInfos;
	}

	private List<QRTextLineInfo> buildParagraphLineInfoFormEnd(QRTextPage page, QRTextWordCursor startCursor, QRTextWordCursor endCursor, float areaHeight) {
		// Lays out one paragraph backward from endCursor until height runs out, by reversing its
		// element list in place and laying out forward over it.
		QRTextParagraphCursor paragraphCursor = endCursor.getParagraphCursor();
		int size = paragraphCursor.getTextElements().size();
		startCursor.setCursor(endCursor);

		// 将段落元素倒序后从结尾开始排版
		Collections.reverse(paragraphCursor.getTextElements());
		// Original index i is reversed index size - 1 - i.
		startCursor.moveTo(size - 1 - endCursor.getElementIndex(), 0);

		List<QRTextLineInfo> lineInfos = new ArrayList<QRTextLineInfo>();
		QRTextLineInfo lastLineInfo = null;
		resetTextStyle();
		QRTextLineInfo lineInfo = new QRTextLineInfo(paragraphCursor, startCursor.getElementIndex(), startCursor.getCharIndex(), getTextStyle());
		int endIndex = lineInfo.paragraphCursorLength;
		while (true) {
			if (lineInfo.endElemetIndex > endIndex) {
				break;
			}
			// isMoveForward is false, so the reversed elements get no first-line indent and no
			// leading-control handling.
			lineInfo = processTextLine(page, paragraphCursor, lineInfo.endElemetIndex, lineInfo.endCharIndex, endIndex, lastLineInfo, false);
			areaHeight -= (lineInfo.height + lineInfo.descent);
			if (areaHeight < 0) {
				break;
			}
			lineInfos.add(lineInfo);

			startCursor.moveTo(lineInfo.endElemetIndex, lineInfo.endCharIndex);

			areaHeight -= lineInfo.vSpaceAfter;
			if (areaHeight < 0) {
				break;
			}
		}

		resetTextStyle();

		for (QRTextLineInfo tempLineInfo : lineInfos) {
			int se = tempLineInfo.startElemetIndex;
			// Maps each line's reversed element range [a, b) back to [size - b, size - a), e.g.
			// size 10 and reversed [2, 5) give [5, 8).
			tempLineInfo.startElemetIndex = size - tempLineInfo.endElemetIndex;
			tempLineInfo.endElemetIndex = size - se;

			tempLineInfo.realStartElemetIndex = tempLineInfo.startElemetIndex;
			tempLineInfo.realStartCharIndex = tempLineInfo.startCharIndex;
		}

		// The element list is reversed back before returning, and the cursor is mapped back to
		// original indices.
		Collections.reverse(paragraphCursor.getTextElements());
		startCursor.moveTo(size - 1 - startCursor.getElementIndex(), startCursor.getCharIndex());

		return lineInfos;

	}

}
