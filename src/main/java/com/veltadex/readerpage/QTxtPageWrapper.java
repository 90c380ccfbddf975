/*
 * Turns a plain-text book, read buffer by buffer from an IReaderInput, into pages and scroll
 * positions. layoutBuffer breaks a buffer into lines, and layoutVisualPages groups those lines
 * into VisualPage line ranges. A TextMixedLineList keeps the start and end line of the shown page,
 * and createCurrentPage builds a QTxtPage from that range. Page turns (getPageCount forward,
 * getChapterCount back) and line scrolling (getPageIndexAt, getPageOffsetAt) move within the
 * buffer and, at its edge, call advanceOrLoad or seekPrevious, which load another buffer and
 * return an integer status. Shared state is the current buffer's visualPages list,
 * visualPageIndex, the line range, the head-page flag, the two borrow flags read by layoutBuffer,
 * and the TruePageCalForTxt page counter.
 */
package com.veltadex.readerpage;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.veltadex.ReaderApplication;
import com.veltadex.Utility;
import com.veltadex.dtask.service.UC;
import com.veltadex.encode.Encoder;
import com.veltadex.kernel.PagePosition;
import com.veltadex.kernel.QPageWrapper;
import com.veltadex.kernel.QTextLine;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.kernel.VisualPage;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.mark.UserMark;
import com.veltadex.model.IBook;
import com.veltadex.readerinput.IBookBuff;
import com.veltadex.readerinput.IReaderInput;
import com.veltadex.readerinput.ISource;
import com.veltadex.readerinput.TextMixedLineList;
import com.veltadex.readerpage.layout.LayoutSetting;

import java.io.IOException;
import java.util.List;

import unnamed.QTxtPageWrapperTask;

/*
 * read from txt file
 *
 */
public class QTxtPageWrapper extends QPageWrapper {
    public static final String OPERATOR_TAG = "BookTxtOperator";
    /**
     * Source of every buffer. It is assigned only through setSource, and most methods dereference
     * it directly, so setSource must run before paging.
     */
    public IReaderInput readerInput;
    protected IReaderPageRender pageRender;
    /**
     * 当前显示的页
     */
    private QTxtPage currentPage;
    /**
     * Page shown before the most recent turn. It is set by getPageCount and getChapterCount,
     * cleared by clearPosition, and read through getLastPage.
     */
    private QTxtPage lastPage;
    /**
     * Same list object as the current buffer's visualPages, so layoutVisualPages, which clears and
     * refills aBuff.visualPages in place, changes what this field sees.
     */
    private List visualPages;
    /**
     * Monitor around the input's hasPrevBuff check in loadBuffer. getPageLock exposes it so other
     * code can synchronize on the same object.
     */
    private Object pageLock = new Object();
    /**
     * Index into visualPages of the page being shown. Turns clamp it to the range 0 to size-1, so
     * turning past either end leaves it on the edge page.
     */
    private int visualPageIndex;
    /**
     * Set when a backward turn reaches the start of the first buffer. The next getPageCount clears
     * it and returns 0 without moving.
     */
    private boolean headPage;
    private TruePageCalForTxt truePageCal = new TruePageCalForTxt();
    private OnlinePayPage payPage;
    /**
     * Lines of the loaded buffer or buffers, plus the startLine and endLine of the page on screen.
     */
    private TextMixedLineList lineList = new TextMixedLineList();

    /**
     * 横向分词时的字符间隙
     */
    private float lineSpacing;
    /**
     * Set by invalidate. loadRequested is set by seekPrevious. layoutBuffer borrows text from the
     * next buffer only when both are true, and then resets both.
     */
    private volatile boolean pendingBorrow;
    private volatile boolean loadRequested;

    /**
     * Static accessor for the lock, so code holding only the wrapper instance can synchronize with
     * loadBuffer.
     */
    public static Object getPageLock(final QTxtPageWrapper instance) {
        return instance.pageLock;
    }

    /* stop condition determined by book and buff end */
    @Override
    public boolean isAtEnd() {
        // The result depends only on the input's readiness and on the pay page state, not on line
        // positions. It is true when the input is ready, or when a pay page exists whose state is
        // not 999.
        OnlinePayPage payPage = getPayPage();
        return ((null != readerInput && this.readerInput.isReady()) || (null != payPage && payPage.getState() != 999));
    }

    public boolean hasTextLines() {
        return lineList != null && lineList.getLineCount() > 0;
    }

    public void layoutBuffer(IBookBuff aBuff) {
        float f = this.pageRender.getScale();
        int pageHeight = this.pageRender.getPageHeight();
        int pageWidth = this.pageRender.getPageWidth();
        // Copies the renderer's paint before changing its text size, so line breaking does not
        // change the paint the renderer draws with.
        TextPaint localTextPaint = new TextPaint();
        localTextPaint.set(this.pageRender.getTextPaint());
        localTextPaint.setTextSize(UC.getTextSizeScale(ReaderApplication.getInstance()));
        float lineSpace = UC.getLineSpacing(this.pageRender.getContext());
        LineBreaker.breakLines(aBuff, pageHeight, pageWidth, localTextPaint, lineSpace);
        /*
         * when the current buffer is full and can no longer hold another whole
         * line, we must fill the tailing gap with some content from the next
         * buffer.
         */
        if (pendingBorrow && loadRequested) {
            // charIndex is taken as the number of characters to borrow. A value of zero or less
            // skips borrowing, and the flags stay set for a later layout.
            if (aBuff.charIndex > 0) {
                /* reset your state */
                pendingBorrow = false;
                loadRequested = false;
                Log.e("TxtPageWrapper", "need borrow:" + aBuff.charIndex
                        + " chars from next buffer!");
                int charsTake = aBuff.charIndex;
                IBookBuff nextBuff = this.readerInput.getNextBuff();
                if (null != nextBuff && nextBuff.text.length() >= charsTake) {
                    // Cuts at the first newline when it comes before charsTake, otherwise cuts
                    // charsTake characters. For example, with charsTake 10, a newline at index 4
                    // cuts 4 characters, and a newline at index 12 cuts 10.
                    int nl = nextBuff.text.toString().indexOf("\n");
                    String str = nextBuff.cutText(nl >= 0 && nl < charsTake ? nl : charsTake);
                    if (!TextUtils.isEmpty(str)) {
                        // Trims again at any newline so that only text for one partial line is
                        // appended to the current buffer.
                        str = str.contains("\n") ? str.substring(0, str.indexOf("\n")) : str;
                        aBuff.appendText(str);
                        // rewrite lines
                        aBuff.layout(pageHeight, pageWidth, localTextPaint, lineSpace);
                        nextBuff.layout(pageHeight, pageWidth, localTextPaint, lineSpace);
                        // re-offset
                        nextBuff.lineOffsets.clear();
                        nextBuff.computeOffsets(this.readerInput.getBook().getEncodingStr());
                    }
                }
            }
        }
        aBuff.computeOffsets(this.readerInput.getBook().getEncodingStr());
        // pageStart is the number of whole scale units across the width, and the leftover width is
        // spread over the gaps between them. For example, width 720 and scale 32 give pageStart
        // 22, remainder 16, and lineSpacing 16/21, about 0.76. createCurrentPage applies this as
        // textOffsetX.
        aBuff.pageStart = (int) (pageWidth / f);
        float f3 = pageWidth % f;
        this.lineSpacing = (f3 / (aBuff.pageStart - 1));
        QTxtPage.setCharset(this.readerInput.getBook().getEncodingStr());
    }

    /**
     * Returns whatever the buffer's removeFootRest reports, using the book's encoding.
     * fillFromSource calls it after a forward fill of a buffer that is not the last.
     */
    public int measureBuffer(final IBookBuff buff) {
        return buff.removeFootRest(this.readerInput.getBook().getEncodingStr());
    }

    /**
     * With aBack true, the page is set to the first visual page of the current buffer (start 0,
     * end at that page's end line). With false, the pages are laid out again and the last visual
     * page is shown. Both paths then rebuild currentPage from the range. A null current buffer
     * changes nothing.
     */
    public void loadVisualPages(boolean aBack) {
        int start = 0, end = 0;
        IBookBuff buff = this.readerInput.getCurrentBuff();
        if (buff != null) {
            this.lineList.setBuff(buff);
            getLineCount();
            visualPages = buff.visualPages;
            int size = visualPages.size();

            if (aBack) {
                if (size > 0) {
                    end = ((VisualPage) visualPages.get(0)).getEndLine();
                    this.visualPageIndex = 0;
                }
            } else {
                // The layout is skipped only when the buffer has offset 0 and is also at the end.
                // In every other case the pages are rebuilt from the buffer's current lines.
                if (this.readerInput.getCurrentBuff().offset != 0 || !this.readerInput.isBuffAtEnd(this.readerInput.getCurrentBuff(), 0)) {
                    /*
                     * recalculate the maps cause we always work on
                     * VisualPage-Line-Glyph system
                     */
                    layoutVisualPages(buff, false);
                }
                if (!visualPages.isEmpty()) {
                    VisualPage vp = (VisualPage) visualPages.get(visualPages.size() - 1);
                    start = vp.getStartLine();
                    end = vp.getEndLine();
                    this.visualPageIndex = visualPages.size() - 1;
                }
            }
            setLineStart(start);
            setLineEnd(end);
            this.createCurrentPage();
        }
    }

    /**
     * Packs lines into pages from the last line backwards, spending each line's height from a
     * budget equal to the page width. When the budget goes negative at line i, lines i+1 to end
     * form a page, and the next page ends at i with budget width minus the fixed line height h1.
     * For example, width 100, five lines of height 30 and h1 30 give pages [0,1] and [2,4].
     * Nothing happens when forward1 is true.
     */
    private void layoutVisualPages(IBookBuff aBuff, boolean forward1) {
        if (!forward1) {
            int width = this.pageRender.getPageWidth();
            List lines = aBuff.getLines();
            int count = lines.size();
            float h1 = LayoutSetting.getFixedLineHeight(this.pageRender.getTextPaint());
            List pages = aBuff.visualPages;
            pages.clear();
            VisualPage vp = new VisualPage();
            vp.setChapterIndex(aBuff.lineIndex);
            vp.setEndLine(count - 1);
            float f1 = width;
            for (int i = count - 1; i >= 0; i--) {
                f1 -= ((QTextLine) lines.get(i)).getLineHeight();
                if (f1 < 0) {
                    vp.setStartLine(i + 1);
                    float f4;
                    int j2 = vp.getStartLine();
                    int k2 = vp.getEndLine();
                    for (f4 = 0; j2 <= k2; ++j2) {
                        QTextLine tl = (QTextLine) lines.get(j2);
                        tl.setOffset(f4);
                        f4 += tl.getLineHeight();
                    }
                    // Inserting at index 0 keeps the pages in reading order, even though they are
                    // built from the end.
                    pages.add(0, vp);
                    vp = new VisualPage();
                    vp.setChapterIndex(aBuff.lineIndex);
                    vp.setEndLine(i);
                    f1 = width - h1; //初始化下一个visualPage的宽度
                }
            }
            if (f1 >= 0) {
                vp.setStartLine(0);
                float f2 = 0;
                for (int j = vp.getStartLine(); j <= vp.getEndLine(); ++j) {
                    QTextLine tl = (QTextLine) lines.get(j);
                    tl.setOffset(f2);
                    f2 += tl.getLineHeight();
                }
                pages.add(0, vp);
            }
        }
    }

    /**
     * A backward-filled buffer is appended to the line list, and otherwise it is prepended. This
     * lets scrolling continue across the buffer boundary.
     */
    public void syncLineList(boolean aBack) {
        if (aBack) {
            this.lineList.appendBuff(this.readerInput.getCurrentBuff());
        } else {
            this.lineList.prependBuff(this.readerInput.getCurrentBuff());
        }
    }

    public void setPageRender(IReaderPageRender pageRender) {
        this.pageRender = pageRender;
    }

    public IReaderPageRender getPageRender() {
        return this.pageRender;
    }

    @Override
    public void setSource(ISource input) {
        // Inputs that are not IReaderInput are ignored, and the previous readerInput is kept.
        if ((null != input) && (input instanceof IReaderInput))
            this.readerInput = ((IReaderInput) input);
    }

    public int getLineStart() {
        return this.lineList.startLine;
    }

    public int getLineEnd() {
        return this.lineList.endLine;
    }

    public void setLineStart(int start) {
        this.lineList.startLine = start;
    }

    public void setLineEnd(int end) {
        this.lineList.endLine = end;
    }

    @Override
    public int getPageCount() {
        // Turns forward by one page and returns the status. A pending head page is only dismissed
        // and returns 0. Outside continuous mode, the old position is cleared first.
        if (this.isHeadPage()) {
            setHeadPage(false);
            return 0;
        }
        if (!isContinuousMode()) {
            clearPosition();
        }
        QTxtPage curPage = this.getCurrentPage();
        int lineCount = getLineCount();
        int lineEnd = getLineEnd();
        int lineBegin = getLineStart();
        int resultID;
        // Once the last line of the buffer is on screen, or the input is not ready, the turn has
        // to come from another buffer.
        if (lineEnd >= lineCount - 1 || !readerInput.isReady()) {
            if (!readerInput.isLastBuff(readerInput.getCurrentBuff(), 0)) {
                /*
                 * remember the page shown before turning
                 */
                lastPage = curPage;
            }
            // The page is remembered only when the current buffer is not the last one.
            resultID = advanceOrLoad(true);
        } else {
            // in a visual map
            int size1 = visualPages.size();
            if (size1 > 0) {
                // Steps to the next visual page, and the clamp keeps it there at the end. For
                // example, with 3 pages and index 2, the index stays 2, the same range is shown
                // and the result is still 0.
                this.visualPageIndex += 1;
                this.visualPageIndex = Math.min(this.visualPageIndex, size1 - 1);
                lineBegin = ((VisualPage) visualPages.get(this.visualPageIndex)).getStartLine();
                lineEnd = ((VisualPage) visualPages.get(this.visualPageIndex)).getEndLine();
                this.setLineStart(lineBegin);
                this.setLineEnd(lineEnd);
                /*
                 * remember the page shown before turning
                 */
                lastPage = curPage;
            }
            resultID = 0;
        }
        // Status 4 shows an empty page, status 1 or 0 rebuilds the page from the new range, and
        // any other status keeps the old page.
        if (resultID == 4) {
            currentPage = new QTxtPage();
        } else if (resultID == 1 || resultID == 0) {
            refreshCurrentPage();
        }
        return resultID;
    }

    private int advanceOrLoad(boolean forward) {
        // If the current buffer is not at the end, another buffer is loaded, giving 1 or 2.
        // Otherwise the result is 5 on the last buffer when the input is at its end, 4 when this
        // is not the last buffer and there is no next file, and 3 in every other case.
        if (!this.readerInput.isBuffAtEnd(this.readerInput.getCurrentBuff(), 0)) {
            /*
             * we are requesting for a new buffer, local to book
             */
            return loadBuffer(forward);
        } else {
            if (readerInput.isLastBuff(readerInput.getCurrentBuff(), 0)) {
                if (readerInput.isEnd()) {
                    // up to the end of the book
                    return 5;
                }
            } else if (!readerInput.hasNextFile()) {
                // up to the end of the current chapter
                return 4;
            }
        }
        return 3;
    }

    @Override
    public int getChapterCount() {
        // Turns back by one page. On the head page it returns 3 at once and keeps the flag, so the
        // position cannot go before the head page.
        if (this.isHeadPage()) {
            return 3;
        }
        if (!isContinuousMode()) {
            clearPosition();
        }
        QTxtPage curPage = getCurrentPage();

        int lineStart = this.getLineStart();
        int lineEnd = this.getLineEnd();
        int resultId;
        if (lineStart <= 0 || !readerInput.isReady()) {
            resultId = seekPrevious(true);
        } else {
            // in a visual map
            int size1 = visualPages.size();
            if (size1 > 0) {
                this.visualPageIndex -= 1;
                this.visualPageIndex = Math.max(this.visualPageIndex, 0);

                lineStart = ((VisualPage) visualPages.get(this.visualPageIndex)).getStartLine();
                lineEnd = ((VisualPage) visualPages.get(this.visualPageIndex)).getEndLine();
                this.setLineStart(lineStart);
                this.setLineEnd(lineEnd);
                resultId = 0;
            } else {
                resultId = 3;
            }
        }
        // The page before the turn is kept unless the turn failed with status 3 on the first
        // buffer.
        if (resultId != 3 || !readerInput.isFirstBuff(readerInput.getCurrentBuff())) {
            lastPage = curPage;
        }
        if (resultId == 4) {
            currentPage = new QTxtPage();
        } else if (resultId == 1 || resultId == 0) {
            refreshCurrentPage();
        }
        return resultId;
    }

    private int seekPrevious(boolean moveStart) {
        // When the buffer is not at its start, loadRequested is set so the next layoutBuffer may
        // borrow text, then the previous buffer is loaded. On the first buffer, the first try
        // shows the head page (0) and a second try gives 3. On another buffer with no previous
        // file, the result is 4.
        if (!this.readerInput.isBuffAtStart(this.readerInput.getCurrentBuff())) {
            loadRequested = true;
            return loadBufferFallback(moveStart);
        } else {
            if (!isHeadPage() && readerInput.isFirstBuff(readerInput.getCurrentBuff())) {
                setHeadPage(true);
                return 0;
            } else if (!readerInput.isFirstBuff(readerInput.getCurrentBuff()) && !readerInput.hasPrevFile()) {
                return 4;
            }
        }
        return 3;
    }

    /**
     * createCurrentPage already stores the page in currentPage, so this assignment stores the same
     * object again.
     */
    private void refreshCurrentPage() {
        currentPage = createCurrentPage();
    }

    /**
     * Returns null, leaving currentPage as it was, when there is no input. Otherwise it builds a
     * fresh page from the line list's current range.
     */
    private QTxtPage createCurrentPage() {
        if (this.readerInput == null)
            return null;
        // create a new page
        this.currentPage = new QTxtPage();
        currentPage.textOffsetX = lineSpacing;
        this.lineList.fillPage(this.currentPage);
        /**
         * 获得页数信息
         */
        if (this.isContinuousMode() && this.visualPages != null) {
            // In continuous mode the page count is set from the shown visual page's chapter index,
            // which layoutVisualPages copies from the buffer's lineIndex. An index out of range
            // leaves it unset.
            final int size1 = this.visualPages.size();
            if (this.visualPageIndex >= 0 && this.visualPageIndex < size1) {
                final VisualPage page1 = (VisualPage) this.visualPages.get(this.visualPageIndex);
                if (page1 != null) {
                    this.currentPage.setPageCount(page1.getChapterIndex());
                }
            }
        }
        // The page is marked full only in continuous mode, when the last line of the buffer is
        // shown and the buffer is at the end.
        if (this.isContinuousMode() && this.lineList.endLine == this.getLineCount() - 1 && this.readerInput.isBuffAtEnd(this.readerInput.getCurrentBuff(), 0)) {
            this.currentPage.setFullPage(true);
        }

        return this.currentPage;
    }

    /**
     * return current page being read
     *
     * @return
     */
    public QTxtPage getCurrentPage() {
        // Builds the page lazily. It can still be null when readerInput is null.
        if (this.currentPage == null) {
            this.currentPage = createCurrentPage();
        }
        return this.currentPage;
    }

    /**
     * Drops the remembered page and resets the line list's range. Turns in page mode, invalidate
     * and refreshPage call this before setting a new range.
     */
    public void clearPosition() {
        this.lastPage = null;
        this.lineList.reset();
    }

    /**
     * 返回翻页前记录的页
     *
     * @return 翻页前记录的页
     */
    public QTxtPage getLastPage() {
        return this.lastPage;
    }

    /**
     * Synchronized on the wrapper, with the input query under pageLock as well. When the input
     * reports a buffer via hasPrevBuff, the current buffer is filled forward and either its first
     * visual page is shown or it is appended to the line list. Page totals are then recounted, a
     * background task starts, and the result is 1. Otherwise the result is 2.
     */
    private synchronized int loadBuffer(boolean forward) {
        if (readerInput != null) {
            boolean hasPrevBuff;
            synchronized (pageLock) {
                hasPrevBuff = readerInput.hasPrevBuff();
            }
            if (hasPrevBuff) {
                fillFromSource(readerInput, 0, true);
                if (forward) {
                    /*
                     * generate VisualPages before createCurrentPage
                     */
                    loadVisualPages(true);
                } else {
                    this.syncLineList(true);
                }
                truePageCal.calculatePages(readerInput, true, pageRender.getTextPaint().getTextSize());
                startBorrowThread();
                return 1;
            }
            return 2;
        }
        return 2;
    }

    /**
     * The mirror of loadBuffer. It fills the current buffer backward when the input has a next
     * buffer, then shows its last visual page or prepends it to the line list, and returns 1. It
     * returns 2 when there is no buffer, or when the input throws an IOException, which is
     * swallowed.
     */
    private int loadBufferFallback(boolean forward) {
        IReaderInput inputTmp = this.readerInput;
        try {
            if (null != inputTmp && this.readerInput.hasNextBuff()) {
                this.fillFromSource(this.readerInput, 0, false);
                if (forward) {
                    this.loadVisualPages(false);
                } else {
                    this.syncLineList(false);
                }
                truePageCal.calculatePages(readerInput, false, pageRender.getTextPaint().getTextSize());
                return 1;
            }
        } catch (IOException e) {
        }
        return 2;
    }

    public void onPageChanged() {
    }

    protected void startBorrowThread() {
        // The background task starts only while the current buffer is not at the end. It runs at
        // minimum priority and receives this wrapper.
        if (!this.readerInput.isBuffAtEnd(this.readerInput.getCurrentBuff(), 0)) {
            Thread localThread = new Thread(new QTxtPageWrapperTask(this));
            localThread.setPriority(Thread.MIN_PRIORITY);
            localThread.start();
        }
    }

    /**
     * Only reports the buffer's isAtStart result. The backward branch of fillFromSource uses it to
     * decide between marking the buffer changed and loading one more buffer.
     */
    public boolean isBufferFull(final IBookBuff buff) {
        return buff.isAtStart();
    }

    /**
     * extraLines 0 picks the current buffer, and any other value picks the next one. A buffer
     * already marked changed is not laid out again. After layout, a buffer that is the last or the
     * current one is marked changed. Otherwise a forward fill repeats on the current buffer while
     * the input reports a buffer via hasPrevBuff, and a backward fill either calls
     * loadBufferFallback or marks the buffer changed.
     */
    public void fillFromSource(ISource input, int extraLines, boolean forward) {
        IReaderInput readInput = (IReaderInput) input;
        IBookBuff targetBuff = (extraLines == 0) ? readInput.getCurrentBuff() : readInput.getNextBuff();
        if (null != targetBuff) {
            targetBuff.fillFrom(readInput, forward, extraLines);
        }
        readInput.isLoaded();
        if (null != targetBuff && !targetBuff.changed) {
            layoutBuffer(targetBuff);
            boolean theLastBuff = readInput.isBuffAtEnd(targetBuff, extraLines);
            if (theLastBuff || readInput.isCurrentBuff(targetBuff)) {
                targetBuff.changed = true;
                if (forward && !theLastBuff) {
                    measureBuffer(targetBuff);
                }
            } else {
                if (forward) {
                    if (readInput.hasPrevBuff()) {
                        fillFromSource(readInput, 0, forward);
                    }
                } else {
                    if (!isBufferFull(targetBuff)) {
                        loadBufferFallback(true);
                    } else {
                        targetBuff.changed = true;
                    }

                }
            }
        }
    }

    /**
     * Re-layout the current buffer at the current start position
     */
    @Override
    public void invalidate() {
        // Lays the text out again, for example after font settings change, while keeping the
        // reading place. The input is moved back to the current start position, and the buffer is
        // refilled and laid out from there. The first visual page is then shown and any pending
        // true-page command is applied. pendingBorrow is set first so the layout can borrow
        // trailing text, if loadRequested is also set.
        IReaderInput input = this.readerInput;
        if (input != null) {
            /* store the current position to restore after re-layout */
            QTextPosition pos = this.getStartPosition();
            if (input.moveToPosition(pos)) {
                pendingBorrow = true;
                /*
                 * layout and compute visual layout meta for current buf
                 */
                fillFromSource(input, 0, true);
                this.clearPosition();
                this.loadVisualPages(true);
                applyTruePageCommand(true);
            }
        }
    }

    /**
     * Line capacity of one page, taken from the current buffer's pageStart, plus one outside
     * continuous mode. For example, pageStart 22 gives 23 in page mode. It is 0 with no buffer.
     * seekToPage and getPageOffsetAt use it as the cap on lines per page.
     */
    public int getPageCount3() {
        return (this.readerInput.getCurrentBuff() == null) ? 0
                : this.readerInput.getCurrentBuff().pageStart
                + (this.isContinuousMode() ? 0 : 1);
    }

    public int getLineCount() {
        return this.lineList.getLineCount();
    }

    /**
     * 创建当前阅读位置信息
     *
     * @param markType
     * @return 阅读位置信息
     */
    public Mark createMark(int markType) {
        // Returns null for markType 3, with no input, or when anything throws. Types 0 and 7 build
        // a UserMark with chapter and file offsets. Other types build a LocalMark. Both get the
        // text of the first three page lines as their description and the clamped progress
        // percent.
        Mark mark = null;
        try {
            if (this.readerInput != null && 3 != markType) {
                QTextPosition qTextPosition = getStartPosition();
                final long bookSize = getBookSize();
                double bookPercent = 0;
                String pageContentStr = "";
                // Progress is computed only when the book size is non-zero, and it stays 0
                // otherwise.
                if (bookSize != 0) {
                    bookPercent = getProgress().doubleValue();
                }
                // Lines past the end of the list return null and are skipped, so the excerpt may
                // hold fewer than three lines.
                for (int i = 0; i < 3; i++) {
                    TextLineInfo lineInfo = this.lineList.getLineInfo(this.lineList.startLine + i);
                    if (lineInfo != null) {
                        pageContentStr += lineInfo.getText();
                    }
                }

                String formatDoubleToString = Utility.formatPercent(bookPercent > 1 ? 1 : bookPercent);

                if (markType == 0 || markType == 7) {
                    mark = new UserMark(readerInput.getBook().getBookNetId(), readerInput.getBook().getBookPath(),
                            this.getBookName3(), qTextPosition.getChapterIndex(),
                            qTextPosition.getChapterOffset(),
                            qTextPosition.getFileOffset(),
                            markType, System.currentTimeMillis(), formatDoubleToString, pageContentStr);
                } else {
                    mark = new LocalMark(this.getBookName3(), readerInput.getBook().getBookPath(), this.getBookSize(),
                            markType, true);
                }

                boolean isHeadpage = isHeadPage();
                mark.setDescriptionStr(pageContentStr).setPercentStr(formatDoubleToString).setAuthor(readerInput.getBook().getAuthor())
                        .setEncoding(readerInput.getBook().getEncoding()).setBookId(readerInput.getBook().getBookNetId()).setTurePageBytes(truePageCal.truePageBytes)
                        .setTurePageCurIndex(this.getTruePageIndex()).setTurePageFont(truePageCal.textSize);

                // On the head page the start point is the literal "headpage", except for type 4.
                // Otherwise it is the chapter offset when the read type is 1, and the file offset
                // in other cases.
                if (isHeadpage && 4 != markType) {
                    mark.setStarPointStr("headpage");
                } else {
                    if (readerInput.getBook().getReadType() == 1) {
                        mark.setStartPoint(qTextPosition.getChapterOffset());
                    } else {
                        mark.setStartPoint(qTextPosition.getFileOffset());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mark = null;
        }
        return mark;
    }

    @Override
    public Double getProgress() {
        // Uses getStartPosition, which also moves the input to that position. The result is 0 when
        // there is no position.
        QTextPosition position = getStartPosition();
        if (position == null) {
            return Double.valueOf(0);
        }
        return Double.valueOf(IReaderInput.calcProgress(position, readerInput.getFileCount(), getPageOffset()));
    }

    public long getBookSize() {
        return this.readerInput == null ? 0 : readerInput.getTotalLength(-1);
    }

    @Override
    public long getPageOffset() {
        return this.readerInput == null ? 0 : this.readerInput.getLength();
    }

    public boolean canSeek(QTextPosition position, boolean fromTxtModel) {
        return readerInput.moveToPositionWithFlag(position, fromTxtModel);
    }

    @Override
    public QTextPosition getPositionAt(double percent) {
        return readerInput.positionAt(percent);
    }

    public String getBookName3() {
        return readerInput == null ? "" : readerInput.getBook().getBookName();
    }

    public boolean isHeadPage() {
        return headPage;
    }

    /**
     * Continuous (scrolling) mode is the base class page index 2. Several paths skip clearing or
     * fill pages differently in this mode.
     */
    protected boolean isContinuousMode() {
        return getPageIndex() == 2;
    }

    public void setHeadPage(boolean headPage) {
        this.headPage = headPage;
        // Entering the head page sets the pay page state to 1008. Leaving restores the pay page's
        // previous state, but only if its state is still 1008, so a state set in between is kept.
        if (headPage) {
            getPayPage().setState(1008);
        } else {
            if (getPayPage().getState() == 1008) {
                getPayPage().setState(getPayPage().getPreviousState());
            }
        }
    }

    /**
     * Reads the start of the shown range and also sets the input's position to it.
     * getStartPosition, getTruePageIndex and getPagePosition all call this, so they all move the
     * input.
     */
    private QTextPosition getLinePosition() {
        if (null == this.readerInput)
            return null;
        QTextPosition position = this.lineList.getStartPosition();
        this.readerInput.setPosition(position);
        return position;
    }

    /**
     * Runs the book's pending command once. 100 copies the saved start page, bytes and font, 101
     * resets the start page, and 102 resets the page bytes. Unless the command is -101, the pages
     * are then recounted, and the command is set to -101. For example, after 101 the first call
     * resets and recounts, and a second call does nothing.
     */
    public void applyTruePageCommand(boolean isNext) {
        IBook book = readerInput.getBook();
        if (book != null) {
            switch (book.mTurePageCmd) {
                case 100:
                    truePageCal.startPage = book.mCurBufferPageIndex;
                    truePageCal.truePageBytes = book.mTruePageBytes;
                    truePageCal.textSize = book.mTruePageFont;
                    break;
                case 101:
                    truePageCal.resetStartPage();
                    break;
                case 102:
                    truePageCal.resetTruePageBytes();
                    break;
                default:
                    break;
            }
            if (-101 != book.mTurePageCmd) {
                truePageCal.calculatePages(readerInput, isNext, pageRender.getTextPaint().getTextSize());
            }
            book.mTurePageCmd = -101;
        }
    }

    private long getTruePageIndex() {
        QTextPosition linePosition = getLinePosition();
        if (truePageCal.truePageBytes <= 0) {
            // Without true-page bytes the chapter index stands in. Otherwise it is startPage plus
            // whole pages of lines. For example, startPage 10, lineStart 45 and pageStart 22 give
            // 10 + 2 = 12.
            return linePosition != null ? linePosition.getChapterIndex() : 0;
        } else {
            return (truePageCal.startPage + (getLineStart() / readerInput.getCurrentBuff().pageStart));
        }
    }

    public String getPageIndexText() {
        // Pay and head pages show a blank label. Otherwise the label is 1-based: with the numbers
        // above and totalPages 300, it reads "13/300".
        if (isPayPageShown() || isHeadPage()) {
            return " ";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(truePageCal.startPage + getLineStart() / readerInput.getCurrentBuff().pageStart + 1L).append("/").append(truePageCal.totalPages);
        return sb.toString();
    }

    @Override
    public boolean hasNextPage() {
        return getCurrentPage().hasLines();
    }

    /* fills the current page with lines, loading the next buffer when the current one runs out */
    public int seekToPage(final QTxtPage thePage) {
        // Works only in page mode, when the end has not been reached and the page has fewer lines
        // than getPageCount3. It appends lines until the cap is met (returns 2) or the line list
        // runs out, and then asks advanceOrLoad for another buffer. In all other cases it returns
        // 2 unchanged.
        int status = 2;
        if (!isContinuousMode() && !isReady() && getCurrentPage().getLineCount() < getPageCount3()) {
            do {
                if (getCurrentPage().getLineCount() >= getPageCount3()) {
                    return status;
                }
            } while (this.lineList.appendLine(thePage));

            status = advanceOrLoad(false);
        }
        return status;
    }

    @Override
    public boolean isReady() {
        // True only when the last buffer is current and its last line is inside the shown range.
        return readerInput.isLastBuff(readerInput.getCurrentBuff(), 0) && getLineEnd() >= (getLineCount() - 1);
    }

    /*
     * offsetY: the distance to scroll forward
     * returns the paging status
     */
    @Override
    public int getPageIndexAt(final float offsetY) {
        // Scrolls forward by offsetY pixels, one scale-sized line at a time. The leftover distance
        // becomes a negative textOffsetY. For example, line height 30, offset 0 and offsetY 70
        // scroll two lines and leave textOffsetY -10. It returns 3 when nothing is shown, or when
        // the last line is shown with no partial offset.
        QTxtPage curPage = this.getCurrentPage();
        if (null == curPage || !curPage.hasLines())
            return 3;

        final float lineHeight = this.pageRender.getScale();
        float displayOffsetY = curPage.textOffsetY;
        float newOffsetY = offsetY;
        if (this.readerInput.isLastBuff(this.readerInput.getCurrentBuff(), 0) && this.getLineEnd() >= (this.getLineCount() - 1) && displayOffsetY == 0.0f) {
            return 3;
        }

        lineList.prepareScroll(true, this.readerInput);
        // The page is first topped up to its line cap. Any status other than 2 means a buffer
        // change or an end, and it is returned before any scrolling.
        int status = seekToPage(curPage);
        if (status != 2)
            return status;

        status = 0;
        while (newOffsetY - displayOffsetY >= lineHeight) {//逐行处理
            if (!lineList.scrollLine(true, this.getCurrentPage())) {
                // When the line list has no next line, another buffer is requested. Only status 1
                // lets scrolling go on, and the line is then scrolled again from the new buffer.
                status = advanceOrLoad(false);
                if (status != 1) {
                    return status;
                }
                lineList.scrollLine(true, this.getCurrentPage());
            }
            newOffsetY -= displayOffsetY + lineHeight;//每行滚动距离，即行距
            displayOffsetY = 0.0f;
        }//end while
        curPage.textOffsetY = displayOffsetY - newOffsetY;
        return status;
    }

    @Override
    public int getPageOffsetAt(final float offsetY) {
        // Scrolls back by offsetY pixels. Each step brings one line in from above, tops the page
        // up at the bottom while it is under the cap, and sets the offset to -(lineHeight-1). For
        // example, line height 30, offset 0 and offsetY 20 scroll one line and leave textOffsetY
        // -9. It returns 3 at the very start of the first buffer.
        QTxtPage curPage = this.getCurrentPage();
        if (null == curPage || !curPage.hasLines())
            return 3;

        final float lineHeight = this.pageRender.getScale();
        float displayOffsetY = curPage.textOffsetY;
        float newOffsetY = offsetY;
        if (this.readerInput.isFirstBuff(this.readerInput.getCurrentBuff()) && this.getLineStart() <= 0 && displayOffsetY == 0.0f) {
            return 3;
        }

        lineList.prepareScroll(false, this.readerInput);
        int status = 0;
        while (newOffsetY + displayOffsetY >= 0.0f) {
            if (!lineList.scrollLine(false, this.getCurrentPage())) {
                // With no earlier line, seekPrevious loads and prepends the previous buffer. Any
                // result other than 1 resets the offset to 0 and stops the scroll.
                status = this.seekPrevious(false);
                if (status != 1) {
                    curPage.textOffsetY = 0.0f;
                    return status;
                }
                lineList.scrollLine(false, this.getCurrentPage());
                if (getCurrentPage().getLineCount() < getPageCount3()) {
                    lineList.appendLine(this.getCurrentPage());
                }
                newOffsetY = newOffsetY + displayOffsetY;
                displayOffsetY = -(lineHeight - 1);
                continue;
            }
            if (getCurrentPage().getLineCount() < getPageCount3()) {
                lineList.appendLine(this.getCurrentPage());
            }
            newOffsetY = newOffsetY + displayOffsetY;
            displayOffsetY = -(lineHeight - 1);
        }//end while
        curPage.textOffsetY = displayOffsetY + newOffsetY;
        return status;
    }

    @Override
    public QTextPosition getStartPosition() {
        // Stores the start in the base class textPosition as well as returning it. Through
        // getLinePosition, it also moves the input.
        textPosition = getLinePosition();
        return textPosition;
    }

    @Override
    public QTextPosition getEndPosition() {
        if (null == this.readerInput)
            return null;
        // Like the start position, the end position is also pushed to the input, so callers change
        // the input's position by reading it.
        QTextPosition position = this.lineList.getEndPosition();
        this.readerInput.setPosition(position);
        return position;
    }

    @Override
    public PagePosition getPagePosition() {
        // Without true-page bytes, the result is the chapter index out of the file count. With
        // read type 0, it is the 1-based buffer page. Otherwise it comes from the file offset
        // divided by the page bytes, where a whole quotient gives quotient+1 and any other is
        // rounded up. For example, with 1000 bytes, offsets 2000 and 2500 both give page 3.
        if (this.readerInput == null)
            return null;
        QTextPosition position = getLinePosition();
        int curPage;
        int totalPages;
        /*
         * 如果真实页不大于0 ，则认为没有开启真实页功能
         */
        if (truePageCal.truePageBytes <= 0) {
            curPage = position.getChapterIndex();
            totalPages = this.readerInput.getFileCount();
        } else {
            if (this.readerInput.getBook().getReadType() == 0) {
                curPage = (int) truePageCal.startPage + getLineStart()
                        / this.readerInput.getCurrentBuff().pageStart + 1;
                totalPages = (int) truePageCal.totalPages;
            } else {
                float curPageFloat = position.getFileOffset() / truePageCal.truePageBytes;
                if (curPageFloat == (int) curPageFloat) {
                    curPage = (int) curPageFloat + 1;
                } else {
                    curPage = (int) Math.ceil(curPageFloat);
                }
                // The total is rounded up from the book size, raised to curPage if it is smaller,
                // and stored back so getPageIndexText shows the same total.
                totalPages = (int) Math.ceil(getBookSize() / truePageCal.truePageBytes);
                if (curPage > totalPages) {
                    totalPages = curPage;
                }
                truePageCal.totalPages = totalPages;
            }
        }
        pagePosition.setPage(curPage, totalPages);
        return pagePosition;
    }

    public boolean isPayPageShown() {
        return getPayPage().isShown();
    }

    public void setPayPage(OnlinePayPage payPage) {
        this.payPage = payPage;
    }

    /**
     * A pay page set on this wrapper comes first. Otherwise the page view's pay page is used, and
     * the result is null when neither exists.
     */
    public OnlinePayPage getPayPage() {
        if (payPage != null) {
            return payPage;
        }
        return pageView != null ? pageView.getPayPage() : null;
    }

    @Override
    public String getPageText() {
        return null;
    }

    @Override
    public int countPagesBetween(QTextPosition startPosition, QTextPosition endPosition) {
        // Uses the base class comparePosition results. Both at or before with the end equal gives
        // 0, an end before gives -1, and a start after gives 1. Otherwise the result is the
        // percentage of the span from start to end that this page's end has covered, rounded up.
        // For example, with a start of 1000, an end of 3000 and a page end of 1500, the result is
        // 25.
        int start = comparePosition(startPosition);
        int end = comparePosition(endPosition);
        if (start <= 0 && end == 0) {
            return 0;
        }
        if (end < 0) {
            return -1;
        }
        if (start > 0) {
            return 1;
        }

        QTextPosition endPosition2 = getEndPosition();
        // Position type 0 is measured in file offsets, and any other type in chapter offsets.
        if (startPosition.getPositionType() == 0) {
            return (int) Math.ceil((endPosition2.getFileOffset() - startPosition.getFileOffset()) * 100.0F / (endPosition.getFileOffset() - startPosition.getFileOffset()));
        } else {
            return (int) Math.ceil((endPosition2.getChapterOffset() - startPosition.getChapterOffset()) * 100.0F / (endPosition.getChapterOffset() - startPosition.getChapterOffset()));
        }
    }

    @Override
    public int getVisiblePageCount() {
        return 0;
    }

    @Override
    public void refreshPage() {
        // When one of the first two visual pages is shown and the buffer's first page is not a
        // chapter start, the input moves to offset 0 of that chapter. The text is then laid out
        // again as invalidate does, so the buffer begins at the chapter start.
        VisualPage page = (VisualPage) this.visualPages.get(0);
        if (null != page && this.visualPageIndex <= 1 && !page.isChapterStart()) {
            QTextPosition position = new QTextPosition();
            position.setChapter(page.getChapterIndex(), 0L);
            if (null != readerInput && this.readerInput.moveToPosition(position)) {
                this.fillFromSource(readerInput, 0, true);
                this.clearPosition();
                this.loadVisualPages(true);
                applyTruePageCommand(true);
            }
        }
    }

    public String getTextBetween(QTextPosition p1, QTextPosition p2) {
        String chapterChar = "";
        try {
            // Any exception from the line list yields an empty string.
            chapterChar = this.lineList.getText(p1, p2);
        } catch (Exception e) {
        }
        return chapterChar;
    }

    /**
     * Decodes the first len bytes with the book's encoding. Encoding -1 gives an empty string,
     * encoding 0 is decoded with code 14, and a null decode result also gives an empty string.
     */
    private String decodeBytes(int len, byte[] source) {
        byte[] tmp = new byte[len];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = source[i];
        }
        String lineStr = null;
        if (-1 != this.readerInput.getBook().getEncoding()) {
            if (this.readerInput.getBook().getEncoding() == 0) {
                lineStr = Encoder.decode(tmp, 14);
            } else {
                lineStr = Encoder.decode(tmp, this.readerInput.getBook().getEncoding());
            }
        }
        return (lineStr == null) ? "" : lineStr;
    }

    /**
     * 判断是否显示空白页
     *
     * @param ret
     */
    public void setHeadPageIfFirst(boolean ret) {
        setHeadPage(isContinuousMode() && this.readerInput.isFirstBuff(this.readerInput.getCurrentBuff()) && getLineStart() == 0 && ret);
    }
}
