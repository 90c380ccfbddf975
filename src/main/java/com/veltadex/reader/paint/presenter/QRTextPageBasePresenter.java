/*
 * Lays out a book page's paragraphs into lines and draws them on the paint context's canvas. paint
 * picks one of three paths: a head page gets a centred title and author, a text page is prepared
 * and then drawn, and any other view type draws a pay page. Text pages are prepared by building
 * line records forward from the start cursor or backward from the end cursor. Then drawPageLines
 * turns each line into per-character element areas and draws from those areas. The current text
 * style, cached font size and line offset, and one scratch char buffer are shared between
 * measuring and drawing, so setTextStyle must run before any measurement to keep the paint
 * context's font in step. The same line records and areas also answer height, selection, highlight
 * and hit-test queries.
 */
package com.veltadex.reader.paint.presenter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Log;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.file.BookTxtBuff;
import com.veltadex.reader.file.IBookBuff;
import com.veltadex.reader.model.OnlinePayPage;
import com.veltadex.reader.model.QRTextControlElement;
import com.veltadex.reader.model.QRTextElement;
import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextLineInfo;
import com.veltadex.reader.model.QRTextModel;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.model.QRTextWord;
import com.veltadex.reader.model.QRTextWordCursor;
import com.veltadex.reader.model.ReadOnlineResult;
import com.veltadex.reader.model.highlight.QRTextHighlighting;
import com.veltadex.reader.model.highlight.QRTextRegion;
import com.veltadex.reader.model.highlight.QRTextSelection;
import com.veltadex.reader.operator.QRTextElementAreaOperator;
import com.veltadex.reader.paint.QRPaintContext;
import com.veltadex.reader.paint.SelectionCursor;
import com.veltadex.reader.paint.style.QRTextStaticStyle;
import com.veltadex.reader.paint.style.QRTextStyle;
import com.veltadex.reader.paint.style.QRTextStyleDescription;
import com.veltadex.reader.paint.style.QRTextStyleFactory;
import com.veltadex.reader.typesetting.LineBreaker;
import com.veltadex.reader.typesetting.QRTextParagraphCursor;
import com.veltadex.reader.typesetting.hyphenation.QRTextHyphenationInfo;
import com.veltadex.reader.typesetting.hyphenation.QRTextHyphenator;
import com.veltadex.reader.util.LayoutDesigner;
import com.veltadex.reader.view.ReaderTailView;
import com.veltadex.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps per-page layout state in fields (current page, style, caches), so one instance prepares
 * and paints one page at a time. Subclasses supply padding, colors and the style factory.
 */
public abstract class QRTextPageBasePresenter extends QRPagePresenter {
    private Drawable arrowDrawable;
    private Drawable iconDrawable;
    private TextPaint titlePaint;
    private TextPaint footerPaint;
    private TextPaint hintPaint;
    private TextPaint tipPaint;
    private int cachedLineCount = -1;
    /**
     * Identity key of the single-entry hyphenation cache read by getHyphenationInfo. It is
     * volatile together with hyphenationInfo.
     */
    private volatile QRTextWord cachedWord;
    /**
     * Content height left below the laid-out lines. It stays -1 until updateAvailableHeight runs,
     * and canContainTailAd and canFitLastLine compare it with line heights.
     */
    private int availableHeight = -1;
    private boolean relayoutNeeded;
    private QRTextStyle textStyle;
    /**
     * Cached line height where -1 means not computed. setTextStyle resets it whenever the style
     * object changes, and getFontSize recomputes it lazily.
     */
    private float fontSize = -1;
    /**
     * Cached first-line top offset where -1 means not computed. Unlike fontSize it is never reset
     * here, so the first value computed stays in use.
     */
    private float lineOffset = -1;
    /**
     * Scratch buffer for a word fragment plus an appended hyphen, shared by measureWordPart and
     * drawWordPart. It grows when a fragment does not fit, and its contents are only valid until
     * the next of those calls.
     */
    private char[] wordBuffer = new char[20];
    private int maxLines;
    private volatile QRTextHyphenationInfo hyphenationInfo;
    private QRTextPage currentPage;
    /**
     * Set when a paragraph's first element is a type-1 control element. layoutLine moves it onto
     * that paragraph's last line, so the next paragraph's first line can see it through
     * previousLine.
     */
    private boolean pendingControlMark;
    private QRTextModel textModel;
    private ReaderTailView tailView;
    /**
     * True when the last drawTailView call found no laid-out content height on the page.
     */
    private boolean endReached;
    public boolean needsRedraw;
    /**
     * Extra pixels added between wrapped title lines in drawTitleBlock.
     */
    private float lineSpacing = 3f;
    public boolean showTailAd;

    public QRTextPageBasePresenter() {
    }

    public QRTextPageBasePresenter(QRReaderManager readerManager) {
        super(readerManager);
    }

    public boolean getRelayoutNeeded() {
        return relayoutNeeded;
    }

    public void setRelayoutNeeded(boolean b) {
        relayoutNeeded = b;
    }

    /**
     * True only when a page is set and its end cursor sits at the end of the book.
     */
    public boolean hasPageTail() {
        return currentPage != null && currentPage.endCursor.isAtBookEnd();
    }

    /**
     * True only when a page is set and its start cursor sits at the start of the book.
     */
    public boolean hasPageStartContent() {
        return currentPage != null && currentPage.startCursor.isAtBookStart();
    }

    @Override
    public void paint(QRPaintContext context) {
        setPaintContext(context);
        // View type 0 is the reading view; a head page shows only the title block, and other pages
        // need a current page before anything is laid out.
        if (viewType == 0) {
            if (isHeadPage()) {
                initTitlePaint();
                drawTitleBlock();
            } else if (currentPage != null) {
                preparePage(currentPage);
                drawPageLines(currentPage);
            }
        } else {
            initPaints();
            drawPayPage();
        }
        // The paint context is released on every path, including when nothing was drawn.
        getPaintContext().release();
    }

    /**
     * Creates the paint once. drawTitleBlock overwrites typeface and size on every call, so only
     * antialiasing, fake bold, color and alignment carry over from here.
     */
    public void initTitlePaint() {
        if (titlePaint == null) {
            titlePaint = new TextPaint();
            titlePaint.setAntiAlias(true);
            titlePaint.setDither(false);
            titlePaint.setTypeface(Typeface.SANS_SERIF);
            titlePaint.setFakeBoldText(true);
            titlePaint.setTextSize(Utility.scaleFontSize(getContext(), 17.0F));
            titlePaint.setColor(Color.BLACK);
            titlePaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    public void drawTitleBlock() {
        String title = readerManager.getBookShortName2();
        if (title == null) {
            title = "";
        }
        Canvas canvas = getPaintContext().getCanvas();
        int width = getPaintContext().getWidth();
        // The height includes the container header, but every baseline below subtracts half the
        // header height. For example, context height 1000 and header 60 give height 1060, a first
        // title baseline of 1060/3 = 353 (integer division), then 353 - 30 = 323.
        int height = getPaintContext().getHeight() + readerManager.getContainerHeaderHeight();
        titlePaint.setTypeface(TypefaceServiceManager.getInstance().getTypeface());
        int textSize = 20;
        titlePaint.setTextSize(Utility.scaleFontSize(getContext(), textSize));
        float ascent = titlePaint.ascent();
        int top = 28;
        // Wraps the title to the width minus a 28 px margin on each side, so a 1080 px wide page
        // wraps at 1024 px.
        List<char[]> list = Utility.splitText(title, titlePaint, width - top * 2);
        int left = 0;
        float y = height / 3;
        for (char[] chars : list) {
            // Each wrapped title line is centred on its own measured width.
            float x = (width - titlePaint.measureText(chars, left, chars.length)) / 2;
            canvas.drawText(chars, left, chars.length, x, y - readerManager.getContainerHeaderHeight() / 2, titlePaint);
            // Moves the baseline down by the full glyph height (descent minus the negative ascent)
            // plus lineSpacing.
            y += -ascent + titlePaint.descent() + lineSpacing;
        }
        String author = readerManager.getAuthor2();
        boolean bShowAuthor = !TextUtils.isEmpty(author);
        if (bShowAuthor) {
            // The author name gets a fixed label prefix before wrapping; the same label is
            // measured below as authorPrefix.
            author = "作者:" + author;
            textSize = 18;
            titlePaint.setTextSize(Utility.scaleFontSize(getContext(), textSize));
            list = Utility.splitText(author, titlePaint, width - top * 2);
            float x = top;
            // A single author line is centred. Multiple lines start at the 28 px margin, and after
            // the first line x moves right by the prefix width so continuation lines sit under the
            // name rather than under the label.
            if (list.size() == 1) {
                char[] chars = list.get(0);
                x = (width - titlePaint.measureText(chars, 0, chars.length)) / 2;
            }
            final String authorPrefix = "作者:";
            float prefixWidth = titlePaint.measureText(authorPrefix);
            // Author block starts at three quarters of the header-inclusive height, again shifted
            // up by half the header at draw time.
            y = height * 3 / 4;
            float lineSpace = 120;
            // Line step is 120 percent of the text size plus the descent; a 50 px text size gives
            // 60 px plus the descent.
            float lineHeight = lineSpace * titlePaint.getTextSize() / 100 + titlePaint.descent();
            for (int i = 0, N = list.size(); i < N; i++) {
                canvas.drawText(list.get(i), 0, list.get(i).length, x, y - readerManager.getContainerHeaderHeight() / 2, titlePaint);
                y += lineHeight;
                if (i == 0) {
                    x += prefixWidth;
                }
            }
        }
        // Reports the context height without the header as the drawn height of a head page.
        setRealHeight(getPaintContext().getHeight());
    }

    public void drawTailView(QRPaintContext paintContext, int rewards) {
        if (tailView == null) {
            tailView = new ReaderTailView(getContext());
        }
        // Zero or negative real height means no text was laid out on this page. In that case the
        // tail gets the top padding twice: padding 40 with real height 0 gives 80, while real
        // height 900 gives 940.
        endReached = (getRealHeight() > 0) ? false : true;
        int height = getPaddingTopValue() + getRealHeight();
        if (endReached) {
            height = height + getPaddingTopValue();
        }
        tailView.setSize(getContextWidth(), height);
        tailView.setStyle(getTailColor(), getTextStyle().getFontSize(), getTextStyle().getLineHeightPercent());
        // A negative reward count is shown as zero.
        if (rewards < 0) {
            rewards = 0;
        }
        tailView.setRemainCount(rewards);
        tailView.prepare();
        tailView.drawCenter(paintContext.getCanvas());
    }

    /**
     * Draws a fixed end-of-chapter notice in light gray with the current font size and line
     * height. The tail view is given zero height and draws it with drawEnd instead of drawCenter.
     */
    public void drawEndOfChapterTip(QRPaintContext paintContext) {
        if (tailView == null) {
            tailView = new ReaderTailView(getContext());
        }
        int height = 0;
        tailView.setSize(getContextWidth(), height);
        tailView.setStyle(Color.LTGRAY, getTextStyle().getFontSize(), getTextStyle().getLineHeightPercent());

        String text = "-- 最新章节已读完,翻页参与讨论 --";
        tailView.setText(text);
        tailView.drawEnd(paintContext.getCanvas());
    }

    public boolean getEndReached() {
        return endReached;
    }

    /**
     * Always false until a tail view has been created by one of the two draw methods above.
     */
    public boolean hitTestTail(int x, int y) {
        return tailView != null && tailView.hitTest(x, y);
    }

    /**
     * Creates the pay-page paints and drawables only once. The footer color is read from the view
     * config on every call, so a changed reader color applies on the next paint.
     */
    public void initPaints() {
        if (footerPaint == null) {
            footerPaint = new TextPaint();
            footerPaint.setAntiAlias(true);
            footerPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (hintPaint == null) {
            hintPaint = new TextPaint();
            hintPaint.setAntiAlias(true);
            hintPaint.setTextSize(Utility.scaleFontSize(getContext(), 15.0F));
            hintPaint.setColor(Color.WHITE);
            hintPaint.setTextAlign(Paint.Align.LEFT);
        }

        if (tipPaint == null) {
            tipPaint = new TextPaint();
            tipPaint.setAntiAlias(true);
            tipPaint.setColor(getContext().getResources().getColor(2097479854));
            tipPaint.setTextSize(getContext().getResources().getDimensionPixelSize(2097545324));
            tipPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (iconDrawable == null) {
            iconDrawable = getContext().getResources().getDrawable(2097283394);
        }

        if (arrowDrawable == null) {
            arrowDrawable = getContext().getResources().getDrawable(2097283362);
        }

        footerPaint.setColor(readerManager.getViewConfig().getColor());
    }

    /**
     * Lays the page out within the content box and builds its line records when the page state
     * asks for it. Element areas and flags are cleared first because drawPageLines appends new
     * areas starting from index zero.
     */
    public void preparePage(QRTextPage textPage) {
        Log.colorDebug("QRTextPageBasePresenter", "preparePaintInfo start");
        long start = System.currentTimeMillis();
        textPage.elementAreas.clear();
        textPage.elementFlags.clear();
        textPage.layout(getContentWidth(), getContentHeight());
        switch (textPage.getState()) {
            // States 0 and 1 return without building lines. State 1 is also the state set after a
            // successful build, so a built page is not built again.
            case 0:
            case 1:
                return;
            case 2:
                // State 2 fills the page forward from the start cursor, while state 3 fills it
                // backward so it ends at the end cursor.
                buildLineInfos(textPage, textPage.startCursor, textPage.endCursor);
                break;
            case 3:
                buildLinesBackward(textPage, textPage.startCursor, textPage.endCursor);
                break;
        }
        // Height accounting must follow the build because it reads the freshly built line list.
        updateAvailableHeight(textPage);
        textPage.setState(1);
        long end = System.currentTimeMillis();
        Log.colorDebug("QRTextPageBasePresenter", "preparePaintInfo end time = " + (end - start));
    }

    /**
     * Sums ascent, descent and paragraph spacing of every line, linking each line to the one
     * before, and rounds half up. For example, lines of 40+10+0 and 40+10+20 give 120, so a 1000
     * px content box leaves 880. A null page counts as empty and leaves the whole content height
     * available.
     */
    public void updateAvailableHeight(QRTextPage textPage) {
        if (textPage == null) {
            setRealHeight(0);
            availableHeight = getContentHeight() - 0;
            return;
        }

        float height = 0;
        QRTextLineInfo previousLine = null;
        for (QRTextLineInfo lineInfo : textPage.lineInfos) {
            lineInfo.linkPrevious(previousLine);
            height += lineInfo.ascent + lineInfo.descent + lineInfo.paragraphSpacing;
            previousLine = lineInfo;
        }
        int realHeight = (int) (height + 0.5f);
        setRealHeight(realHeight);
        availableHeight = getContentHeight() - realHeight;
    }

    public void resetAvailableHeight() {
        updateAvailableHeight(null);
    }

    /**
     * With lines on the page, room is needed for one more line as tall as the last line plus a
     * minimum tail height read from resources. With no lines, any positive available height is
     * enough.
     */
    public boolean canContainTailAd() {
        if (currentPage != null && currentPage.lineInfos.size() > 0) {
            QRTextLineInfo lineInfo = currentPage.lineInfos.get(currentPage.lineInfos.size() - 1);
            float lineHeight = lineInfo.ascent + lineInfo.descent;
            Log.colorDebug("QRTextPageBasePresenter", "couldContainTailAd mAvailableHeight = " + availableHeight
                    + ", lineHeight = " + lineHeight);
            int tailMinHeight = (int) readerManager.getContext()
                    .getResources()
                    .getDimension(2097545258);
            return availableHeight >= lineHeight + tailMinHeight;
        }
        return currentPage != null && availableHeight > 0;
    }

    /**
     * Same test as canContainTailAd without the tail height: the remaining space must fit one more
     * line as tall as the last one.
     */
    public boolean canFitLastLine() {
        if (currentPage != null && currentPage.lineInfos.size() > 0) {
            QRTextLineInfo lineInfo = currentPage.lineInfos.get(currentPage.lineInfos.size() - 1);
            float lineHeight = lineInfo.ascent + lineInfo.descent;
            return availableHeight >= lineHeight;
        }
        return currentPage != null && availableHeight > 0;
    }

    /**
     * Fills the page forward from startCursor until the height runs out, leaving endCursor just
     * past the last accepted line. The style is reset at the start of each paragraph so style
     * changes from control elements do not leak from one paragraph into the next.
     */
    private void buildLineInfos(QRTextPage textPage, QRTextWordCursor startCursor, QRTextWordCursor endCursor) {
        Log.colorDebug("QRTextPageBasePresenter", "buildInfos startCursor = " + startCursor);
        endCursor.copyFrom(startCursor);
        float height = textPage.getHeight();
        QRTextLineInfo previousLine = null;
        textPage.lineInfos.clear();
        for (; ; ) {
            refreshTextStyle();
            QRTextParagraphCursor paragraphCursor = endCursor.getParagraphCursor();
            int startElement = endCursor.getElementIndex();
            QRTextLineInfo lineInfo = new QRTextLineInfo(paragraphCursor, startElement, endCursor.getCharOffset(), getTextStyle());
            int endElement = lineInfo.paragraphEnd;
            // Keeps laying out lines of the current paragraph until a line reaches the paragraph's
            // end element.
            while (lineInfo.endElement != endElement) {
                lineInfo = layoutLine(textPage, paragraphCursor, lineInfo.endElement, lineInfo.endOffset, endElement, previousLine, true);
                // A line whose ascent plus descent does not fit is dropped and endCursor is not
                // moved, so the next page starts with that line.
                height -= lineInfo.ascent + lineInfo.descent;
                if (height < 0) {
                    break;
                }

                // Paragraph spacing is charged only after the line is accepted. A line can
                // therefore be kept even though its spacing overflows, and the loop then stops.
                height -= lineInfo.paragraphSpacing;
                endCursor.setPosition(lineInfo.endElement, lineInfo.endOffset);
                textPage.lineInfos.add(lineInfo);

                if (height < 0) {
                    break;
                }
            }
            previousLine = lineInfo;
            // Moves on only when the whole paragraph fit. A cursor left mid-paragraph, or a failed
            // move past the last paragraph, ends the page.
            if (!endCursor.isAtParagraphEnd() || !endCursor.moveToNextParagraph()) {
                break;
            }
            if (height < 0) {
                break;
            }
        }
        // Leaves the base style active for whatever measures or draws next.
        refreshTextStyle();
    }

    /**
     * Builds one line from (startIndex, startOffset) by adding elements greedily and recording the
     * last allowed break. If the element that overflowed is a word, it then tries to split that
     * word with hyphenation. isDrawing false, used by the reversed backward layout, turns off all
     * first-line handling: control scanning, first-line indent and top offset.
     */
    private QRTextLineInfo layoutLine(QRTextPage textPage, QRTextParagraphCursor paragraphCursor,
                                      int startIndex, int startOffset, int endIndex, QRTextLineInfo previousLine, boolean isDrawing) {
        QRPaintContext context = getPaintContext();
        QRTextLineInfo resultLine = new QRTextLineInfo(paragraphCursor, startIndex, startOffset, getTextStyle());
        boolean isFirstLineInParagraph = (startIndex == 0 && startOffset == 0) && isDrawing;
        int index = startIndex;
        if (isFirstLineInParagraph) { // paragraph first line
            QRTextElement element = paragraphCursor.getElement(startIndex);
            // A type-1 control at paragraph start marks this line and sets the pending mark. Any
            // other control type clears both, and a non-control first element leaves them
            // untouched.
            if (element instanceof QRTextControlElement) {
                QRTextControlElement controlElement = ((QRTextControlElement) element);
                if (controlElement.type == 1) {
                    resultLine.startsWithControl = true;
                    pendingControlMark = true;
                } else {
                    resultLine.startsWithControl = false;
                    pendingControlMark = false;
                }
            }

            // Leading control elements are applied, which can change the style, and then skipped,
            // so the line starts at the first non-control element. Reaching endIndex stops the
            // scan for a paragraph made only of controls.
            while (isControlElement(element)) {
                applyControlElement(element);
                ++index;
                startOffset = 0;
                if (index == endIndex) {
                    break;
                }

                element = paragraphCursor.getElement(index);
            }
            resultLine.lineStyle = getTextStyle();
            resultLine.startElement = index;
            resultLine.startOffset = startOffset;
        }

        QRTextStyle textStyle = getTextStyle();
        int width = textPage.getWidth();
        // Indent is the style's line-start offset, plus the first-line indent only on a
        // paragraph's first line.
        resultLine.indent = textStyle.getLineStartOffset();
        if (isFirstLineInParagraph) {
            resultLine.indent += textStyle.getFirstLineIndent();
        }
        resultLine.width = resultLine.indent;
        // With no elements left, the result is an empty line whose width is just the indent.
        if (resultLine.startElement == endIndex) {
            resultLine.endElement = resultLine.startElement;
            resultLine.endOffset = resultLine.startOffset;
            return resultLine;
        }

        float currentWidth = resultLine.width;
        float lineAscent = resultLine.ascent;
        float lineSpaceWidth = 0;
        int spaceElementCount = 0;
        int wordStyle = 0;
        boolean isLastAddSpace = false;
        // SPACE measures as zero; its width is added only when it follows a word or fixed space
        // (wordStyle 1). Repeated or leading spaces therefore add nothing and are not counted in
        // spaceElementCount.
        do {
            QRTextElement element = paragraphCursor.getElement(index);
            currentWidth += measureElement(element, startOffset);
            lineAscent = Math.max(lineAscent, getElementHeight(element));
            if (element == QRTextElement.SPACE) {
                if (wordStyle != 0) {
                    wordStyle = 0;
                    lineSpaceWidth = context.getCachedSpaceWidth();
                    ++spaceElementCount;
                    currentWidth += lineSpaceWidth;
                }
            } else if (element == QRTextElement.FIXED_SPACE) {
                wordStyle = 1;
            } else if (element instanceof QRTextWord) {
                wordStyle = 1;
            } else if (element instanceof QRTextControlElement) {
                applyControlElement(element);
            }

            // Stops at the first element that pushes the width past the page. Before any break is
            // committed, a non-word element is allowed to overflow, but a word is not.
            if ((currentWidth > width) &&
                    (resultLine.endElement != startIndex || element instanceof QRTextWord)) { // out of screen width
                break;
            }

            ++index;
            startOffset = 0;
            // A break after this element is allowed only if neither it nor the next element is a
            // fixed space, the next is not a control, and the next is not a word unless this one
            // is also a word. In [ab, SPACE, cd] the only breaks are after "ab" and at the end.
            boolean isLineEnd = index == endIndex;
            if (!isLineEnd) {
                QRTextElement nextElement = paragraphCursor.getElement(index);
                isLineEnd = element != QRTextElement.FIXED_SPACE && nextElement != QRTextElement.FIXED_SPACE
                        && (!(nextElement instanceof QRTextWord) || element instanceof QRTextWord)
                        && !(nextElement instanceof QRTextControlElement);
            }

            // Commits the line up to this break, keeping the largest ascent seen and a descent of
            // at least zero.
            if (isLineEnd) {
                resultLine.width = currentWidth;
                if (resultLine.ascent < lineAscent) {
                    resultLine.ascent = lineAscent;
                }
                if (resultLine.descent < 0) {
                    resultLine.descent = 0;
                }

                resultLine.endElement = index;
                resultLine.endOffset = 0;
                resultLine.spaceCount = spaceElementCount;
                // True when the commit falls right after a counted space (wordStyle back to 0).
                // That trailing space's width and count are then removed after the split step.
                isLastAddSpace = !(wordStyle == 0 && spaceElementCount > 0)
                        ? false
                        : true;
                // Records the style in force at the committed break. Elements scanned past the
                // break may apply controls, and the style is restored to this value before
                // returning.
                textStyle = getTextStyle();
            }
        } while (index != endIndex);

        // 分割单词when(没有到行尾 & (可分割|分割到首元素))
        do {
            // The split is tried only when the scan stopped before the paragraph end. Without
            // hyphenation, it is tried only when no break has been committed yet, so the line can
            // still advance.
            if (index == endIndex) {
                break;
            }
            if (!isHyphenationEnabled()) {
                if (resultLine.endElement != startIndex) {
                    break;
                }
            }

            QRTextElement element = paragraphCursor.getElement(index);
            if (!(element instanceof QRTextWord)) {
                break;
            }
            QRTextWord word = (QRTextWord) element;
            // currentWidth includes the whole overflowing word from startOffset. Removing it
            // leaves the width up to the word's start, including any counted space before it.
            float widthBeforeWord = currentWidth - measureWordFrom(word, startOffset);
            float speceLeft = width - widthBeforeWord;
            // Short words (3 chars or fewer), or less than two space widths of room, are not split
            // once a break exists. With no break committed the split always proceeds.
            if ((word.length <= 3 || !(speceLeft > 2 * context.getCachedSpaceWidth())) &&
                    (resultLine.endElement != startIndex))
                break;
            int endSpaceIndex = startOffset;
            float endSpaceWidth = 0;
            {
                QRTextHyphenationInfo hyphens = getHyphenationInfo(word);
                int devideStart = startOffset;
                int devideEnd = word.length - 1;
                // Binary search for the largest hyphenation point whose fragment fits strictly
                // under the remaining room. A hyphen is counted in the width unless the char
                // before the point is already '-'. For word length 10 from offset 0 the first
                // probe is position 5; if 5 is not breakable, it scans down to the nearest
                // breakable position, such as 3, and measures chars 0 to 2 plus a hyphen.
                while (devideEnd > devideStart) {
                    int devideMiddle = (devideEnd + devideStart + 1) / 2;
                    int devideIndex = devideMiddle;
                    while (devideIndex > devideStart && !hyphens.isBreakable(devideIndex)) {
                        --devideIndex;
                    }

                    if (devideIndex > devideStart) {
                        boolean addHyphen = word.data[word.offset + devideIndex - 1] != '-';
                        float partWidth = measureWordPart(word, startOffset, devideIndex - startOffset, addHyphen);

                        if (partWidth < speceLeft) {
                            endSpaceWidth = partWidth;
                            endSpaceIndex = devideIndex;
                            devideStart = devideMiddle;
                        } else {
                            devideEnd = devideMiddle - 1;
                        }
                    } else {
                        devideStart = devideMiddle;
                    }
                }

                // 找不到分割点且当前行还没有元素时强制分割
                if (endSpaceIndex == startOffset) {
                    // Forced split, used only when nothing is committed. It binary-searches the
                    // longest prefix of at least one char whose width is no more than the room, so
                    // the line always advances even when a single char does not fit.
                    if (resultLine.endElement == startIndex) {
                        endSpaceWidth = measureWordPart(word, startOffset, 1, false);
                        // The search starts from one char before the word end, or from the word
                        // end when only one char remains.
                        endSpaceIndex = ((word.length == startOffset + 1) ? word.length : word.length - 1);
                        devideStart = startOffset + 1;
                        while (endSpaceIndex > devideStart) {
                            int devideIndex = (endSpaceIndex + devideStart + 1) / 2;
                            float partWidth = measureWordPart(word, startOffset, devideIndex - startOffset, word.data[word.offset + devideIndex - 1] != '-');
                            if (partWidth <= speceLeft) {
                                endSpaceWidth = partWidth;
                                devideStart = devideIndex;
                            } else {
                                endSpaceIndex = devideIndex - 1;
                            }
                        }
                    }
                }

                // Ends the line inside the word. endOffset is the split char, and the line no
                // longer ends on a space.
                if (endSpaceIndex > startOffset) {
                    resultLine.width = widthBeforeWord + endSpaceWidth;
                    if (resultLine.ascent < lineAscent) {
                        resultLine.ascent = lineAscent;
                    }
                    if (resultLine.descent < 0) {
                        resultLine.descent = 0;
                    }

                    resultLine.endElement = index;
                    resultLine.endOffset = endSpaceIndex;
                    resultLine.spaceCount = spaceElementCount;
                    isLastAddSpace = false;
                    textStyle = getTextStyle();
                }
                break;
            }
        } while (true);
        // Drops the width and count of a trailing space so justification does not stretch past it.
        if (isLastAddSpace) {
            float spaceWidth = lineSpaceWidth;
            resultLine.width -= spaceWidth;
            --resultLine.spaceCount;
        }
        setTextStyle(textStyle);

        // The first line of a paragraph is pushed down by computeLineOffset. After another line,
        // only the part beyond the previous paragraph spacing is added: offset 8 with spacing 20
        // adds max(0, 8-20) = 0. A marked paragraph followed by an unmarked one gets twice the
        // offset plus one text height instead.
        if (isFirstLineInParagraph) {
            int preDiff = (int) computeLineOffset();
            resultLine.topOffset = preDiff;
            if (previousLine != null) {
                if (previousLine.startsWithControl && !resultLine.startsWithControl) {
                    resultLine.topOffset = (int) (2 * computeLineOffset() + getPaintContext().getCachedTextHeight());
                }

                resultLine.continuation = true;
                resultLine.ascent += Math.max(0, resultLine.topOffset - previousLine.paragraphSpacing);
            } else {
                resultLine.continuation = false;
                resultLine.ascent += resultLine.topOffset;
            }
        }
        // Only the paragraph's last line carries paragraph spacing. It also takes the pending
        // control mark, which the next paragraph's first line reads through previousLine.
        if (resultLine.isParagraphEnd()) {
            resultLine.paragraphSpacing = resultLine.lineStyle.getParagraphSpacing();

            if (pendingControlMark) {
                resultLine.startsWithControl = true;
                pendingControlMark = false;
            }
        }
        return resultLine;
    }

    /**
     * Computed once as font size minus cached text height plus the measured line spacing divided
     * by 100. For example, 48 - 40 + 300/100 = 11. It returns 0 while no paint context is set.
     */
    private float computeLineOffset() {
        if (getPaintContext() == null) {
            return 0;
        }
        if (lineOffset == -1) {
            if (fontSize == -1) {
                fontSize = getFontSize();
            }
            lineOffset = fontSize - getPaintContext().getCachedTextHeight() + getTextStyle().measureLineSpacing(getContext()) / 100;
        }
        return lineOffset;
    }

    private boolean isControlElement(QRTextElement element) {
        return element instanceof QRTextControlElement;
    }

    private void applyControlElement(QRTextElement element) {
        if (element instanceof QRTextControlElement) {
            applyControlStyle((QRTextControlElement) element);
        }
    }

    /**
     * Only type-1 controls change the style. They wrap the current textStyle field in a static
     * style built from the factory's description, and nothing changes when no description exists.
     */
    private void applyControlStyle(QRTextControlElement controlElement) {
        int kind = controlElement.getType();
        if (kind == 1) {
            QRTextStyleDescription description = getStyleFactory().getDescription(kind);
            if (description != null)
                setTextStyle(new QRTextStaticStyle(textStyle, description));
        }
    }

    /**
     * Works in two passes. The first pass creates element areas for every line and records where
     * each line's areas start, so line i owns areas from areaStartIndex[i] to areaStartIndex[i+1].
     * The second pass draws each line from its own range. Slot 0 stays 0, which relies on
     * preparePage having cleared the areas.
     */
    private void drawPageLines(QRTextPage textPage) {
        Log.colorDebug("QRTextPageBasePresenter", "startPaint start");
        long start = System.currentTimeMillis();
        List<QRTextLineInfo> list = textPage.lineInfos;
        int left = getPaddingLeft();
        float y = getPaddingTopValue();
        QRTextLineInfo previousLine = null;
        int[] areaStartIndex = new int[list.size() + 1];
        int index = 0;
        for (QRTextLineInfo lineInfo : list) {
            lineInfo.linkPrevious(previousLine);
            drawLineElements(textPage, lineInfo, left, y);
            y += lineInfo.ascent + lineInfo.descent + lineInfo.paragraphSpacing;
            areaStartIndex[++index] = textPage.elementAreas.size();
            previousLine = lineInfo;
        }
        long now = System.currentTimeMillis();
        Log.colorDebug("QRTextPageBasePresenter", "startPaint prepareTextLine time = " + (now - start));

        index = 0;
        left = getPaddingLeft();
        y = getPaddingTopValue();
        for (QRTextLineInfo lineInfo : list) {
            long drawStart = System.currentTimeMillis();
            drawLineWords(textPage, lineInfo, areaStartIndex[index], areaStartIndex[index + 1]);
            y += lineInfo.ascent + lineInfo.descent + lineInfo.paragraphSpacing;
            index++;
            long drawEnd = System.currentTimeMillis();
            Log.colorDebug("QRTextPageBasePresenter", "startPaint drawTextLine per time = " + (drawEnd - drawStart));
        }

        Log.colorDebug("QRTextPageBasePresenter", "startPaint drawTextLine time = " + (System.currentTimeMillis() - now));
        Log.colorDebug("QRTextPageBasePresenter", "startPaint end time = " + (System.currentTimeMillis() - start));
    }

    /**
     * Highlights come only from the current selection when it lies on this page. Cursors for
     * locations 1 and 2 are then drawn over it.
     */
    public void drawHighlights(QRPaintContext paintContext) {
        if (currentPage != null) {
            List<QRTextHighlighting> list = collectHighlightings(currentPage);
            for (QRTextHighlighting highlighting : list) {
                paintContext.setShapeColor(getHighlightColor());
                highlighting.selectOnPage(currentPage).draw(paintContext, 1);
            }
            drawSelection(paintContext, currentPage, 1);
            drawSelection(paintContext, currentPage, 2);
        }
    }

    private List<QRTextHighlighting> collectHighlightings(QRTextPage textPage) {
        List<QRTextHighlighting> list = new LinkedList<>();
        QRTextSelection textSelection = readerManager.getSelectionOperator().getCurrentSelection();
        if (textSelection != null && textSelection.isOnPage(textPage)) {
            list.add(textSelection);
        }
        return list;
    }

    public void drawSelection(QRPaintContext paintContext, QRTextPage textPage, int cursorLocation) {
        // A null point means the selection has no cursor at this location on this page, so nothing
        // is drawn.
        QRTextSelection.Point point = readerManager.getSelectionOperator().getSelectionPoint(textPage, cursorLocation);
        if (point != null) {
            SelectionCursor.drawCursor(paintContext, cursorLocation, point.x, point.y, point.height, getSelectionColor());
        }
    }

    /**
     * Converts one line into element areas: one area for a one-char word, one per char for longer
     * words, plus one for a trailing word fragment. It also applies justification. The line's
     * baseline top is clamped to the bottom of the content box.
     */
    private void drawLineElements(QRTextPage textPage, QRTextLineInfo lineInfo, float x, float top) {
        top = Math.min(top + lineInfo.ascent, getPaddingTopValue() + textPage.getHeight());
        QRPaintContext context = getPaintContext();
        QRTextParagraphCursor paragraph = lineInfo.paragraphCursor;
        int paragraphIndex = paragraph.getParagraphIndex();
        boolean addLastSpace = lineInfo.isParagraphEnd();
        int endElement = lineInfo.endElement;
        int spaceCountInLine = lineInfo.spaceCount;
        int startCharIndex = lineInfo.startOffset;
        x += lineInfo.indent;
        setTextStyle(lineInfo.lineStyle);
        boolean afterBreak = true;
        int pageWidth = textPage.getWidth();
        float extraSpacing = 0;
        float extraWidth = 0;
        // Lines that end a paragraph are left unjustified. Other lines spread the leftover width
        // either across the spaces or, with no spaces, across the words.
        if (!addLastSpace) {
            if (spaceCountInLine == 0) {
                float width = lineInfo.width;
                int wordsCountInLine = 0;
                for (int i = lineInfo.startElement; i != endElement; ++i) {
                    if (paragraph.getElement(i) instanceof QRTextWord)
                        wordsCountInLine += 1;
                }
                // With no spaces the leftover width is split per word and added before every
                // element except the first. For example, 40 px leftover over 4 words puts 10 px
                // before words 2 to 4.
                extraSpacing = (wordsCountInLine > 0) ? (pageWidth - width) / wordsCountInLine : 0;
            } else {
                // justify align
                extraWidth = pageWidth - lineInfo.width;
            }
        }

        boolean lastIsWord = false;
        for (int index = lineInfo.startElement; index != endElement; ++index) {
            QRTextElement element = paragraph.getElement(index);
            float boundWidth = measureElement(element, startCharIndex);
            float lastElementExtra = (index == lineInfo.startElement) ? 0 : extraSpacing;

            if (element == QRTextElement.SPACE) {
                // Marks each SPACE position, keyed as "paragraph,element", in the page's flags.
                textPage.elementFlags.put(paragraphIndex + "," + index, true);
                // A space moves x only after a word and while counted spaces remain. Each takes an
                // equal share of what is left, so with 60 px over 3 spaces each gets 20 px.
                if (lastIsWord && spaceCountInLine > 0) {
                    float spaceExtra = extraWidth / spaceCountInLine;
                    x = context.getCachedSpaceWidth() + spaceExtra + x + lastElementExtra;
                    lastIsWord = false;
                    --spaceCountInLine;
                    extraWidth -= spaceExtra;
                }
            } else if (element instanceof QRTextWord) {
                QRTextWord word = (QRTextWord) element;
                float elementHeight;
                if (lineInfo.fixedHeight)
                    elementHeight = lineInfo.ascent;
                else
                    elementHeight = getElementHeight(word);

                // Baseline offset is the leading above the glyph (getPaddingTop) plus the line's
                // descent.
                float baseY = getPaddingTop() + lineInfo.descent;
                int length = word.length;
                if (length == 1) {
                    textPage.elementAreas.add(new QRTextElementArea(chapterId, paragraphIndex, index, startCharIndex, length - startCharIndex, true, false, afterBreak, getTextStyle(), element, x + lastElementExtra, x + lastElementExtra + boundWidth - 1, top - elementHeight + 1, top, baseY));
                    x = x + boundWidth + lastElementExtra;
                } else {
                    // 切割单词
                    for (int charIndex = startCharIndex; charIndex < length; ++charIndex) {
                        float charWidth = measureChar(word, charIndex);
                        if (charIndex == startCharIndex) {
                            textPage.elementAreas.add(new QRTextElementArea(chapterId, paragraphIndex, index, charIndex, 1, false, false, afterBreak, getTextStyle(), element, x + lastElementExtra, x + lastElementExtra + charWidth, top - elementHeight + 1, top, baseY));
                            x = x + charWidth + lastElementExtra;
                        } else if (charIndex == length - 1) {
                            textPage.elementAreas.add(new QRTextElementArea(chapterId, paragraphIndex, index, charIndex, 1, true, false, afterBreak, getTextStyle(), element, x, x + charWidth - 1, top - elementHeight + 1, top, baseY));
                            x += charWidth;
                        } else {
                            textPage.elementAreas.add(new QRTextElementArea(chapterId, paragraphIndex, index, charIndex, 1, false, false, afterBreak, getTextStyle(), element, x, x + charWidth, top - elementHeight + 1, top, baseY));
                            x += charWidth;
                        }
                    }
                }
                afterBreak = false;
                lastIsWord = true;
            } else if (isControlElement(element)) {
                applyControlElement(element);
                afterBreak = true;
            }

            // The start char offset applies only to the first element of the line.
            startCharIndex = 0;
        }

        // A line that ends inside a word adds one area for chars 0 to endOffset of that word,
        // flagged for a hyphen unless the last char is already '-'. An endOffset beyond the word
        // data is logged and skipped.
        if (!addLastSpace) {
            int endOffset = lineInfo.endOffset;
            if (endOffset > 0) {
                int index = lineInfo.endElement;
                QRTextWord word = (QRTextWord) paragraph.getElement(index);
                if (word.offset + endOffset - 1 >= word.data.length) {
                    Log.error("QRTextPageBasePresenter", "特殊断词可能导致数组越界，保护一下");
                } else {
                    boolean addHypen = word.data[word.offset + endOffset - 1] != '-';
                    float wordWidth = measureWordPart(word, 0, endOffset, addHypen);
                    float elementHeight = getElementHeight(word);
                    context.getCachedDescent();
                    float baseY = getPaddingTop() + lineInfo.descent;

                    QRTextElementArea area = new QRTextElementArea(chapterId, paragraphIndex, index, 0, endOffset, false, addHypen, afterBreak, getTextStyle(), word, x, wordWidth + x - 1, 1 + (top - elementHeight), top, baseY);
                    textPage.elementAreas.add(area);
                }
            }
        }
    }

    /**
     * Walks the line's elements in step with its area range and draws each matching element. The
     * method returns at once if the range runs past the area list. Elements with no area, such as
     * controls, are skipped without using up an area.
     */
    public void drawLineWords(QRTextPage textPage, QRTextLineInfo lineInfo, int startIndex, int endIndex) {
        QRPaintContext context = getPaintContext();
        QRTextParagraphCursor paragraph = lineInfo.paragraphCursor;
        int endElement = lineInfo.endElement;
        int startCharIndex = lineInfo.startOffset;
        List<QRTextElementArea> allAreas = textPage.elementAreas.getAreas();

        if (endIndex > allAreas.size())
            return;

        for (int index = lineInfo.startElement; index != endElement; ++index) {
            if (startIndex >= endIndex)
                break;
            QRTextElement element = paragraph.getElement(index);
            QRTextElementArea area = allAreas.get(startIndex);
            if (element == area.element) {
                ++startIndex;
                if (area.styleChanged) {
                    setTextStyle(area.style);
                }

                float left = area.left;
                float baseY = area.baseY - getWordSpacing(element);
                if (element instanceof QRTextWord) {
                    System.currentTimeMillis();
                    QRTextWord word = (QRTextWord) element;
                    if (word.length == 1) {
                        drawWordPart(left, baseY, (QRTextWord) element, startCharIndex, -1, false, getTextColor());
                    } else {
                        // Steps back to the word's first area, then draws one char per area at
                        // that area's left, starting from the line's start char offset.
                        --startIndex;
                        while (startCharIndex < word.length) {
                            drawWordPart(allAreas.get(startIndex).left, area.baseY - getWordSpacing(word), word, startCharIndex, 1, false, getTextColor());
                            ++startCharIndex;
                            ++startIndex;
                        }
                    }
                } else if (element == QRTextElement.SPACE || element == QRTextElement.FIXED_SPACE) {
                    float chx = context.getCachedSpaceWidth();
                    for (int i = 0; i < (area.right - area.left); i += chx) {
                        context.drawText(left + i, baseY, new char[]{' '}, 0, 1);
                    }
                }
            }
            startCharIndex = 0;
        }

        // An area left over after the walk is the trailing word fragment. If the line also starts
        // inside that same element, drawing starts at the line's partial start char instead of 0.
        if (startIndex != endIndex) {
            QRTextElementArea area = allAreas.get(startIndex);
            if (area.styleChanged)
                setTextStyle(area.style);

            int start = 0;
            if (lineInfo.partStartElement == lineInfo.endElement)
                start = lineInfo.partStartChar;
            int len = lineInfo.endOffset - start;
            QRTextWord word = (QRTextWord) paragraph.getElement(lineInfo.endElement);
            drawWordPart(area.left, area.baseY - context.getCachedDescent(), word, start, len, area.hasHyphen, getTextColor());
        }
    }

    /**
     * length -1 means up to the word end. A whole word is drawn straight from its data. A
     * hyphenated fragment is copied into the shared buffer with '-' appended, so a 25-char
     * fragment grows the 20-char buffer to 26.
     */
    public void drawWordPart(float left, float baseY, QRTextWord word, int start, int length, boolean addHyphen, int color) {
        if (word == null || word.data == null) {
            Log.error("QRTextPageBasePresenter", "word is empty.");
            return;
        }
        QRPaintContext context = getPaintContext();

        if (start == 0 && length == -1) {
            drawChars(context, left, baseY, word.data, word.offset, word.length, color);

        } else {
            if (length == -1)
                length = word.length - start;
            if (!addHyphen) {
                drawChars(context, left, baseY, word.data, word.offset + start, length, color);
            } else {
                char[] data = wordBuffer;
                if (length + 1 > data.length) {
                    data = new char[length + 1];
                    wordBuffer = data;
                }

                System.arraycopy(word.data, word.offset + start, data, 0, length);
                data[length] = '-';
                drawChars(context, left, baseY, data, 0, length + 1, color);
            }
        }
    }

    public void drawChars(QRPaintContext context, float left, float top, char[] chars, int offset, int length, int color) {
        context.setColor(color);
        context.drawText(left, top, chars, offset, length);
    }

    /**
     * Content box height: context height minus top and bottom padding.
     */
    public int getContentHeight() {
        return getContextHeight() - getPaddingTopValue() - getPaddingBottom();
    }

    public int getContentWidth() {
        return getContextWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Words are measured from start, and a fixed space counts as one cached space width. SPACE and
     * control elements return 0; layoutLine adds space widths itself.
     */
    public float measureElement(QRTextElement element, int start) {
        float width = 0;
        if (element instanceof QRTextWord) {
            width += measureWordFrom((QRTextWord) element, start);
        } else if (element == QRTextElement.FIXED_SPACE) {
            width += getPaintContext().getCachedSpaceWidth();
        }
        return width;
    }

    /**
     * A start below 0 or at or past the word length is logged and measures 0. Start 0 uses the
     * word's own measure; otherwise only the tail chars are measured.
     */
    public float measureWordFrom(QRTextWord word, int start) {
        QRPaintContext context = getPaintContext();
        float width = 0;
        if (start < 0) {
            Log.error("QRTextPageBasePresenter", "非法参数：start不能小于0");
        } else if (start >= word.length) {
            Log.error("QRTextPageBasePresenter", "非法参数：start不能大于length");
        } else if (start == 0) {
            width = word.measure(context);
        } else {
            width = context.measureChars(word.data, word.offset + start, word.length - start);
        }
        return width;
    }

    public float measureChar(QRTextWord word, int charIndex) {
        QRPaintContext context = getPaintContext();
        float width = context.measureChars(word.data, word.offset + charIndex, 1);
        return width;
    }

    /**
     * length -1 means up to the word end, and from start 0 the whole word is measured. With
     * isHyphen the width includes an appended '-', built in the shared buffer.
     */
    public float measureWordPart(QRTextWord word, int start, int length, boolean isHyphen) {
        if (length == -1) {
            if (start == 0)
                return word.measure(getPaintContext());
            length = word.length - start;
        }

        if (!isHyphen)
            return getPaintContext().measureChars(word.data, word.offset + start, length);
        else {
            char[] data = wordBuffer;
            if (length + 1 > data.length) {
                data = new char[length + 1];
                wordBuffer = data;
            }
            System.arraycopy(word.data, word.offset + start, data, 0, length);
            data[length] = '-';
            return getPaintContext().measureChars(data, 0, length + 1);
        }
    }

    /**
     * Only words and fixed spaces have height, namely the line height from getFontSize.
     */
    public float getElementHeight(QRTextElement element) {
        if (element == QRTextElement.FIXED_SPACE || element instanceof QRTextWord) {
            return getFontSize();
        }
        return 0;
    }

    /**
     * Line height is the cached text height times the style's line-height percent, so 40 at 150
     * percent gives 60. It is cached until the style changes and returns 0 without a paint
     * context.
     */
    public float getFontSize() {
        if (getPaintContext() == null) {
            return 0;
        }
        if (fontSize == -1) {
            fontSize = getPaintContext().getCachedTextHeight() * getTextStyle().getLineHeightPercent() / 100.0F;
        }
        return fontSize;
    }

    /**
     * Leading above the glyph: line height minus the bare text height, so 60 - 60*100/150 = 20. It
     * returns 0 until getFontSize has filled the cache.
     */
    public float getPaddingTop() {
        if (fontSize != -1) {
            return fontSize - fontSize / getTextStyle().getLineHeightPercent() * 100.0F;
        }
        return 0;
    }

    /**
     * Words are lifted by the cached descent when drawn; other elements are not.
     */
    public float getWordSpacing(QRTextElement element) {
        if (element instanceof QRTextWord) {
            return getPaintContext().getCachedDescent();
        }
        return 0;
    }

    /**
     * The font is applied to the paint context on every call, even for the same style, but the
     * cached font size is reset only when the style object changes. style must not be null.
     */
    public void setTextStyle(QRTextStyle style) {
        if (textStyle != style) {
            textStyle = style;
            fontSize = -1;
        }
        getPaintContext().applyFont(style.getTypeface(), style.getFontSize(), style.isBold());
    }

    public QRTextStyle getTextStyle() {
        if (textStyle == null)
            refreshTextStyle();
        return textStyle;
    }

    public void refreshTextStyle() {
        setTextStyle(getStyleFactory().getBaseStyle());
    }

    public abstract QRTextStyleFactory getStyleFactory();

    public abstract int getPaddingLeft();

    public abstract int getPaddingRight();

    public abstract int getPaddingTopValue();

    public abstract int getPaddingBottom();

    public abstract int getTextColor();

    public abstract int getHighlightColor();

    public abstract int getSelectionColor();

    public abstract int getTailColor();

    /**
     * Falls back to 20 when no value has been stored.
     */
    public final int getMaxLines() {
        if (maxLines == 0)
            maxLines = 20;
        return maxLines;
    }

    public boolean isHyphenationEnabled() {
        return getTextStyle().isHyphenated();
    }

    /**
     * Single-entry cache keyed by word identity. The binary search in layoutLine asks for the same
     * word many times and reuses one result.
     */
    private final synchronized QRTextHyphenationInfo getHyphenationInfo(QRTextWord word) {
        if (cachedWord != word) {
            cachedWord = word;
            hyphenationInfo = QRTextHyphenator.getInstance().hyphenate(word);
        }
        return hyphenationInfo;
    }

    public void setCurrentPage(QRTextPage currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public QRTextPage getTextPage() {
        return currentPage;
    }

    public void setTextModel(QRTextModel textModel) {
        this.textModel = textModel;
    }

    /**
     * Maps a height measured from the page top (front) or from the page bottom to the line it
     * falls in. Glyph height is ascent*100/percent and the rest of the line is spacing; paragraph
     * spacing is not counted. The result is [start, end, glyph height], or null when no line
     * reaches the height.
     */
    @Override
    public float[] getPositions(float height, boolean front) {
        if (currentPage == null) {
            return null;
        }
        if (front) {
            float h = 0;
            for (QRTextLineInfo line : currentPage.lineInfos) {
                float lineBottom = line.ascent + h + line.descent;
                // Example: lines of ascent 60, descent 0 at 150 percent have a glyph height of 40
                // and spacing of 20. A height of 130 lands in the third line (bottom 180), so end
                // = 130 - 120 = 10 and start = -10.
                if (lineBottom >= height) {
                    float countWordHeight = line.ascent / line.lineStyle.getLineHeightPercent() * 100.0F;
                    float countSpaceHeight = line.descent + line.ascent - countWordHeight;
                    float endHeight = height - h;
                    float startHeight = endHeight - countSpaceHeight;
                    Log.error("RCV", "height=" + height + ",isUp=" + front + ",range[" + startHeight + "," + endHeight + "],spaceHeight=" + countSpaceHeight + ",word height=" + countWordHeight + ",over height=" + endHeight);
                    return new float[]{startHeight, endHeight, countWordHeight};
                }
                h = lineBottom;
            }
        } else {
            float count = 0;
            for (int i = currentPage.lineInfos.size() - 1; i >= 0; i--) {
                QRTextLineInfo line = currentPage.lineInfos.get(i);
                count = count + line.ascent + line.descent;
                if (count >= height) {
                    float countWordHeight = line.ascent / line.lineStyle.getLineHeightPercent() * 100.0F;
                    float countSpaceHeight = line.descent + line.ascent - countWordHeight;
                    // From the bottom, end is how far the accumulated line heights pass the
                    // requested height.
                    float endHeight = count - height;
                    float startHeight = endHeight - countSpaceHeight;
                    Log.error("RCV", "height=" + height + ",isUp=" + front + ",range[" + startHeight + "," + endHeight + "],spaceHeight=" + countSpaceHeight + ",word height=" + countWordHeight + ",over height=" + endHeight);
                    return new float[]{startHeight, endHeight, countWordHeight};
                }
            }
        }
        Log.error("RCV", "height=" + height + ",isUp=" + front + ",range is null");
        return null;
    }

    /**
     * Counts line heights up from the page bottom and returns the first line whose running total
     * reaches the height, or null if none does.
     */
    public QRTextLineInfo findLineAtHeight(float height) {
        if (currentPage != null) {
            float count = 0;
            for (int i = currentPage.lineInfos.size() - 1; i >= 0; i--) {
                QRTextLineInfo line = currentPage.lineInfos.get(i);
                count = count + line.ascent + line.descent;
                if (count >= height) {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * Returns the height of the lines above the line that holds the char position, plus that
     * line's trailing offset. When no line is found, every line is counted and the last line's
     * trailing offset is used. Subtracting 0.5 before truncating turns 100.0 into 99; a position
     * of 0 or less returns 0.
     */
    public int getPositionOffset(long position) {
        int offset = 0;
        if (position > 0 && currentPage != null) {
            QRTextLineInfo lineInfo = null;
            float count = 0;
            for (int i = 0; i < currentPage.lineInfos.size(); i++) {
                lineInfo = currentPage.lineInfos.get(i);
                if (i < currentPage.lineInfos.size() - 1) {
                    QRTextLineInfo line = currentPage.lineInfos.get(i + 1);
                    // A line holds the position when its char start is at or before it and the
                    // next line's char start is after it.
                    if (lineInfo.getCharStart() <= position && line.getCharStart() > position) {
                        break;
                    }
                    count = lineInfo.ascent + count + lineInfo.descent;
                } else {
                    count = lineInfo.ascent + count + lineInfo.descent;
                }
            }
            return (int) ((lineInfo != null ? count + lineInfo.getTrailingOffset() : count) - 0.5F);
        }
        return offset;
    }

    public QRTextRegion getRegionAt(float x, float y) {
        return getRegionAtIndex(x, y, Integer.MAX_VALUE - 1);
    }

    /**
     * Returns null when there is no page or no area list.
     */
    public QRTextRegion getRegionAtIndex(float x, float y, int index) {
        if (currentPage == null || currentPage.elementAreas == null) {
            return null;
        }
        return currentPage.elementAreas.getRegionAt(x, y, index);
    }

    /**
     * Unlike getRegionAtIndex, this requires a current page.
     */
    public QRTextElementAreaOperator.RegionPair getRegionPair(int startIndex, int endIndex) {
        return currentPage.elementAreas.getRegionPair(startIndex, endIndex);
    }

    /**
     * Draws the pay page. The title is one bold centred line, with an ellipsis when it wraps. The
     * author follows in up to two broken lines; when the author breaks into no lines, the tip text
     * is drawn instead. Nothing is drawn without pay page info.
     */
    private void drawPayPage() {
        if (getOnlinePayPage() == null || getOnlinePayPage().getPayPageInfo() == null) {
            return;
        }
        QRPaintContext paintContext = getPaintContext();
        Canvas canvas = paintContext.getCanvas();
        int width = paintContext.getWidth();
        int height = paintContext.getHeight();
        getContext().getResources().getDimensionPixelSize(2097545314);
        getContext().getResources().getDimensionPixelSize(2097545317);
        getContext().getResources().getDimensionPixelSize(2097545318);
        int titleTextSize = Utility.scaleFontSize(getContext(), 24.0F);
        footerPaint.setTextSize(titleTextSize);
        Paint.FontMetrics fontMetrics = footerPaint.getFontMetrics();
        int fontSpacing = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int textSize18 = Utility.scaleFontSize(getContext(), 18.0F);
        footerPaint.setTextSize(textSize18);
        footerPaint.getFontMetrics();
        // Author line step is the 18 sp size times the ratio from LayoutDesigner, plus the
        // descent.
        float tailSpacing = textSize18 * LayoutDesigner.getLineSpacingRatio(getContext(), footerPaint);
        float lineHeight = footerPaint.descent() + tailSpacing;
        int centerX = width / 2;
        int centerY = height / 2;

        OnlinePayPage.PayPageInfo info = getOnlinePayPage().getPayPageInfo();
        String bookName = info.getTitle();
        ReadOnlineResult result = info.getReadOnlineResult();
        String bookAuthor = result != null ? result.getAuthor() : "";
        // For one status value the title wraps at the full container width; otherwise the width is
        // 56 px less.
        int titleMargin = info.getStatus() == 1004 ? 0 : 56;
        int containerLeft = getContext().getResources().getDimensionPixelOffset(2097545255);
        int containerWidth = getContentWidth() - containerLeft * 2;

        // 绘制作者排版
        IBookBuff buff = new BookTxtBuff();
        buff.wrapEnabled = true;
        buff.text = bookAuthor;
        // The static break offset is zeroed on both sides of the call, so this layout and later
        // users of the breaker start from zero.
        Utility.breakOffset = 0.0F;
        LineBreaker.breakLines(buff, containerWidth, 0, footerPaint, UC.getTitleLineSpacing(getContext()));
        Utility.breakOffset = 0.0F;

        footerPaint.setTextSize(titleTextSize);
        List<char[]> listTitle = Utility.splitText(bookName, footerPaint, containerWidth - titleMargin);
        int nLines = buff.getLineCount();
        float doubleLineHeight = 2 * lineHeight;
        // Title sits above the centre by two author line heights and 4.2 title font spacings. With
        // centre 1000, line height 50 and spacing 60 it lands at 1000 - 100 - 252 = 648.
        float titleY = centerY - doubleLineHeight - 4.2F * fontSpacing;
        // If the title's ascent would reach the status bar, a tighter layout is used: 1.35 times
        // the text size per author line and 2.5 spacings above the centre.
        if (footerPaint.ascent() + titleY <= ReaderPluginManager.getInstance().getRuntime().getStatusBarHeight()) {
            lineHeight = 1.35F * textSize18;
            doubleLineHeight = 2 * lineHeight;
            titleY = centerY - doubleLineHeight - 2.5F * fontSpacing;
        }

        // draw title
        if (listTitle.size() > 0) {
            Paint.Align align = footerPaint.getTextAlign();
            footerPaint.setTextAlign(Paint.Align.CENTER);
            footerPaint.setFakeBoldText(true);
            char[] temName = listTitle.get(0);
            // When the title wrapped, the last char of the first line is overwritten with an
            // ellipsis in the array that splitText returned.
            if (listTitle.size() > 1)
                temName[temName.length - 1] = '\u2026';
            canvas.drawText(temName, 0, listTitle.get(0).length, centerX, titleY, footerPaint);
            footerPaint.setFakeBoldText(false);
            footerPaint.setTextAlign(align);
        }

        // Author lines start 1.5 title font spacings below the title baseline.
        float textY = titleY + 1.5F * fontSpacing;
        if (nLines > 0) {
            footerPaint.setTextSize(textSize18);
            footerPaint.setTextAlign(Paint.Align.LEFT);
            int drawLineCnt = Math.min(nLines, 2);
            float offsetX = containerLeft;
            float descent = footerPaint.descent();
            float offsetY = lineHeight - descent;
            for (int i = 0; i < drawLineCnt; i++) {
                String text = buff.getLine(i);
                float[] offsets = buff.getLineOffsets(i);
                float[] poss = new float[offsets.length];
                // Offsets come in x,y pairs. Each x is moved right by the container margin, and
                // every y is set to the same baseline.
                for (int j = 0; j < offsets.length; j += 2) {
                    poss[j] = offsets[j] + offsetX;
                    poss[j + 1] = textY + offsetY - descent;
                }
                // On the last drawn line, the final char is swapped for an ellipsis whenever the
                // ellipsis fits inside the container width after the last char's x.
                if (i == drawLineCnt - 1) {
                    try {
                        if (poss[offsets.length - 2] + footerPaint.measureText("…") <= containerWidth) {
                            StringBuffer sb = new StringBuffer(text);
                            int len = sb.length();
                            sb.replace(len - 1, len, "…");
                            text = sb.toString();
                        }
                    } catch (Exception e) {
                        // the line is drawn unchanged when it cannot be shortened
                    }
                }
                canvas.drawPosText(text, poss, footerPaint);
                // Each author line advances by 1.3 line heights.
                textY += 1.3F * lineHeight;
            }
        } else if (info.getTipText().length() > 0) {
            footerPaint.setTextSize(textSize18);
            footerPaint.setTextAlign(Paint.Align.CENTER);
            footerPaint.measureText(info.getTipText());
            // Tip text is centred horizontally, two font spacings plus one author line height
            // below the title baseline.
            canvas.drawText(info.getTipText(), width / 2, fontSpacing * 2 + titleY + doubleLineHeight / 2.0F, footerPaint);
        }
    }

    /**
     * Fills the page so that it ends at endCursor. It walks paragraphs backward, lays each
     * paragraph out forward, and keeps its lines from the last one upward until the height runs
     * out. Lines are gathered in reverse order and flipped at the end. If the walk reaches the
     * first paragraph, it lays the page out forward from the book start instead, so the first page
     * begins at the top.
     */
    private void buildLinesBackward(QRTextPage textPage, QRTextWordCursor startCursor, QRTextWordCursor endCursor) {
        startCursor.copyFrom(endCursor);
        float height = textPage.getHeight();
        textPage.lineInfos.clear();
        QRTextWordCursor tempStartCursor = new QRTextWordCursor();
        QRTextWordCursor tempEndCursor = new QRTextWordCursor();
        boolean isSuccess = true;
        tempEndCursor.copyFrom(endCursor);
        do {
            if (!isSuccess || height < 0) {
                break;
            }
            QRTextParagraphCursor paragraphCursor = tempEndCursor.getParagraphCursor();
            tempStartCursor.clear();
            tempStartCursor.setParagraphCursor(paragraphCursor);
            // Lays out the paragraph from its start up to the end position. A null result means it
            // exceeded twice the page height, and only its tail is laid out, in reverse.
            List<QRTextLineInfo> list = layoutParagraphLines(textPage, tempStartCursor, tempEndCursor);
            if (list == null) { // have no enough space
                List<QRTextLineInfo> lastList = layoutRemainingLines(textPage, tempStartCursor, tempEndCursor, height);
                textPage.lineInfos.addAll(lastList);
                break;
            }
            int i = list.size() - 1;
            for (; i >= 0; i--) { // layout paragraph lines list
                QRTextLineInfo line = list.get(i);
                // A line that does not fit ends the page, with the same height charging order as
                // the forward build.
                height -= line.ascent + line.descent;
                if (height < 0) {
                    break;
                }
                textPage.lineInfos.add(line);
                height -= line.paragraphSpacing;
                if (height < 0) {
                    break;
                }
            }
            // A failed move marks the book start. Otherwise the cursor goes to the end of the
            // earlier paragraph so that paragraph is laid out in full on the next pass.
            isSuccess = tempEndCursor.moveToPreviousParagraph();
            tempEndCursor.moveToParagraphEnd();
        } while (true);

        if (isSuccess) { // reorder
            Collections.reverse(textPage.lineInfos);
            if (textPage.lineInfos.size() > 0) {
                QRTextLineInfo firstLine = textPage.lineInfos.get(0);
                startCursor.setParagraphCursor(firstLine.paragraphCursor);
                // The first kept line's partial start becomes the page start, and the last line's
                // end becomes the page end.
                startCursor.setPosition(firstLine.partStartElement, firstLine.partStartChar);

                QRTextLineInfo lastLine = textPage.lineInfos.get(textPage.lineInfos.size() - 1);
                endCursor.setParagraphCursor(lastLine.paragraphCursor);
                endCursor.setPosition(lastLine.endElement, lastLine.endOffset);
            }

            // move to next paragraph to be prepared for next building
            if (endCursor.isAtParagraphEnd()) {
                // Moves the end cursor onto the next paragraph so a later forward build continues
                // from there.
                endCursor.moveToNextParagraph();
            }
        } else { // layout from start page
            startCursor.setParagraphIndex(0);
            startCursor.moveToParagraphStart();
            buildLineInfos(textPage, startCursor, endCursor);
        }
    }

    /**
     * Lays out lines forward from tempStartCursor until reaching the end cursor's element in its
     * paragraph, crossing into following paragraphs if needed. The budget is twice the page
     * height. Exceeding it returns null, so the caller knows the paragraph is too long and
     * switches to layoutRemainingLines.
     */
    private List<QRTextLineInfo> layoutParagraphLines(QRTextPage textPage, QRTextWordCursor tempStartCursor, QRTextWordCursor tempEndCursor) {
        int tempHeight = textPage.getHeight() * 2;
        List<QRTextLineInfo> lineInfoList = new ArrayList<QRTextLineInfo>();
        boolean isLayoutParagraph = true;
        QRTextLineInfo previousLine = null;
        do {
            if (!isLayoutParagraph) {
                break;
            }
            refreshTextStyle();
            QRTextParagraphCursor paragraphCursor = tempStartCursor.getParagraphCursor();
            int startIndex = tempStartCursor.getElementIndex();
            QRTextLineInfo lineInfo = new QRTextLineInfo(paragraphCursor, startIndex,
                    tempStartCursor.getCharOffset(), getTextStyle());
            int endIndex = lineInfo.paragraphEnd;
            while (true) {
                if (lineInfo.endElement <= endIndex) {
                    lineInfo = layoutLine(textPage, paragraphCursor,
                            lineInfo.endElement, lineInfo.endOffset,
                            endIndex, previousLine, true);
                    tempHeight -= lineInfo.ascent + lineInfo.descent;
                    if (tempHeight < 0) { // no enough line space
                        return null;
                    }
                    lineInfoList.add(lineInfo);
                    tempStartCursor.setPosition(lineInfo.endElement, lineInfo.endOffset);
                    tempHeight -= lineInfo.paragraphSpacing;
                    if (tempHeight < 0) {
                        return null;
                    }
                    // 已排到结束位置所在的元素
                    if (tempStartCursor.getParagraphIndex() == tempEndCursor.getParagraphIndex()
                            && tempStartCursor.getElementIndex() >= tempEndCursor.getElementIndex()) {
                        return lineInfoList;
                    }
                } else {
                    break;
                }
            }
            previousLine = lineInfo;

            isLayoutParagraph = (tempStartCursor.isAtParagraphEnd()
                    && tempStartCursor.moveToNextParagraph());
        } while (true);
        refreshTextStyle();
        return lineInfoList;
    }

    /**
     * Handles a paragraph too long to lay out from its start. It reverses the shared element list
     * in place and lays lines out from the mirror of the end position, without first-line
     * handling. Lines are kept until the height runs out. Each line's element range is then mapped
     * back to the original order, and the list is restored before returning because it belongs to
     * the paragraph cursor.
     */
    private List<QRTextLineInfo> layoutRemainingLines(QRTextPage textPage, QRTextWordCursor tempStartCursor, QRTextWordCursor tempEndCursor, float height) {
        QRTextParagraphCursor paragraphCursor = tempEndCursor.getParagraphCursor();
        int startIndex = paragraphCursor.getElements().size();
        tempStartCursor.copyFrom(tempEndCursor);
        Collections.reverse(paragraphCursor.getElements());

        // Mirrors the end element: with 10 elements, element 7 becomes reversed index 2.
        tempStartCursor.setPosition(startIndex - 1 - tempEndCursor.getElementIndex(), 0);
        List<QRTextLineInfo> lineInfoList = new ArrayList<QRTextLineInfo>();
        refreshTextStyle();
        QRTextLineInfo lineInfo = new QRTextLineInfo(paragraphCursor,
                tempStartCursor.getElementIndex(),
                tempStartCursor.getCharOffset(), getTextStyle());
        int endIndex = lineInfo.paragraphEnd;
        while (true) {
            if (lineInfo.endElement <= endIndex) {
                lineInfo = layoutLine(textPage, paragraphCursor,
                        lineInfo.endElement, lineInfo.endOffset, endIndex, null, false);
                height -= lineInfo.ascent + lineInfo.descent;
                if (height < 0) { // no enough line space
                    break;
                }
                lineInfoList.add(lineInfo);
                tempStartCursor.setPosition(lineInfo.endElement, lineInfo.endOffset);
                height -= lineInfo.paragraphSpacing;
                if (height < 0) {
                    break;
                }
            } else {
                break;
            }
        }
        refreshTextStyle();
        for (QRTextLineInfo info2 : lineInfoList) {
            int temp = info2.partStartElement;
            // Maps a reversed range back to the original order. With 10 elements, reversed [2, 5)
            // covers original elements 7, 6 and 5, giving original [10-5, 10-2) = [5, 8). Char
            // offsets are copied unchanged.
            info2.partStartElement = startIndex - info2.endElement;
            info2.endElement = startIndex - temp;
            info2.startElement = info2.partStartElement;
            info2.startOffset = info2.partStartChar;
        }
        Collections.reverse(paragraphCursor.getElements());
        // Mirrors the cursor back into original element order after the list is restored.
        tempStartCursor.setPosition(startIndex - 1 - tempStartCursor.getElementIndex(),
                tempStartCursor.getCharOffset());

        return lineInfoList;
    }
}
