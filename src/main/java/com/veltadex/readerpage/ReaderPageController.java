/*
 * Drives chapter-based page turning for the reader: it keeps a window of first and last line
 * indices over the current text buffer, moves that window forward or back by one page of lines,
 * and loads the next or previous chapter when the window runs off the buffer. fillPage splits a
 * buffer into lines using the page metrics, repaginate resets the window after the buffer changes,
 * and createPage renders the window into the displayed layout. Calls to loadNextChapter are made
 * under the shared lock, which the background prefetch task also holds. Metrics must be set and a
 * ChapterReader attached before pages are turned.
 */
package com.veltadex.readerpage;

import com.veltadex.BookUtils;
import com.veltadex.debug.DebugLog;
import com.veltadex.kernel.BasePageView;
import com.veltadex.kernel.ChapterPosition;
import com.veltadex.kernel.PageInfo;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.mark.UserMark;
import com.veltadex.model.IBook;
import com.veltadex.readerinput.ChapterReader;
import com.veltadex.readerinput.PageBuffer;
import com.veltadex.readerinput.PageWindow;
import com.veltadex.readerinput.ReaderInput;

import java.io.IOException;

public final class ReaderPageController extends BasePageView {
    /**
     * 页面度量
     */
    protected PageMetrics mTextRoller;
    /**
     * 当前显示
     */
    private PageLayout mCurLayout;
    /**
     * 前页
     */
    private PageLayout mLastLayout;
    /**
     * 输入源
     */
    public ChapterReader readerInput = null;
    /**
     * 页面剩余高度分摊到每行的值
     */
    private float mSizeScale = 0.0f;
    /**
     * Held around loadNextChapter here and by PrefetchTask while it prepares and fills the next
     * buffer, so the two threads don't advance the reader together.
     */
    Object lock = new Object();
    /**
     * 是否在自动翻页中
     */
    private boolean autoFlipping = false;
    /**
     * Byte-based paging values (pageBytes, currentPage, pageCount, lastSize), refreshed through
     * update after chapter changes and read by bookmarks and getPageInfo.
     */
    private TruePageState mTurePageBytes = new TruePageState();
    /**
     * Reader status; 1008 marks auto flipping, and while it is 999 hasContent depends on the input
     * alone.
     */
    private PageOptions mStatus = new PageOptions();
    /**
     * Line window over the current buffer: firstIndex and lastIndex bound the shown lines, and its
     * start position is what fetchCursor reports.
     */
    private PageWindow mTextRequester = new PageWindow();

    /**
     * 是否自动翻页中
     * 
     * @return
     */
    private boolean isAutoFlipping() {
        // The flag only counts in single-page mode; in other scroll modes auto flipping is treated
        // as off.
        return autoFlipping && isSinglePageMode();
    }

    /**
     * 获得下页的起始点
     * 
     * @return
     */
    private ChapterPosition fetchCursor() {
        ChapterPosition pos = null;
        // Without an input there is no position and null is returned.
        if (readerInput == null) {
            DebugLog.info();
        } else {
            // Besides returning the position, this pushes it into the reader, so every getCursor,
            // getProgress or bookmark call re-syncs the reader's start.
            pos = mTextRequester.getStartPosition();
            // 设置起点
            readerInput.setStartPosition(pos);
        }
        return pos;
    }

    /**
     * 记录显示页面的两个指针(下页起点)
     * 
     * @param index
     */
    private void setStartIndex(int index) {
        DebugLog.debug();
        mTextRequester.firstIndex = index;
    }

    /**
     * 记录显示页面的两个指针（当前页尾点）
     * 
     * @param index
     */
    private void setEndIndex(int index) {
        mTextRequester.lastIndex = index;
    }

    /**
     * 重新生成当前显示的页面
     */
    private void refreshCurrentPage() {
        // createPage assigns mCurLayout itself as well; without an input it returns null, which
        // clears the displayed layout.
        mCurLayout = createPage();
    }

    /**
     * 初始化页面
     * 
     * @return
     */
    private PageLayout createPage() {
        PageLayout r = null;
        if (readerInput != null) {
            mCurLayout = new PageLayout();
            // The leftover page height per line computed in fillPage is carried as the layout's
            // offsetX.
            mCurLayout.offsetX = mSizeScale;
            mTextRequester.render(mCurLayout);
            if (isSinglePageMode()) {
                // 单页滚动时使用自适应行高
                mCurLayout.setLineHeight(readerInput.getCurrentBuffer().lineHeight);
            }
            // The page is flagged finished only when the window reaches the last line and the
            // reader reports the current buffer at its end.
            if (mTextRequester.lastIndex == mTextRequester.getPageCount() - 1) {
                // 最后一行且缓冲区已到末尾时标记结束
                if (readerInput.isAtEnd(readerInput.getCurrentBuffer(), 0)) {
                    mCurLayout.markFinished();
                }
            }
            r = mCurLayout;
        }
        return r;
    }

    /**
     * 读取下一章
     * 
     * @return
     */
    private synchronized int tryLoadNextChapter() {
        DebugLog.debug();
        // Result 1 means the next chapter was loaded and laid out; 2 means there is no input or no
        // further chapter.
        int r = 1;
        if (readerInput != null) {
            boolean re = false;
            // loadNextChapter runs under the lock so it cannot interleave with a PrefetchTask on
            // the same reader; the method is also synchronized on the controller.
            synchronized (lock) {
                re = readerInput.loadNextChapter();
            }
            if (re) {
                // 读取下一章
                fillPage(readerInput, 0, true);
                // 重新设置起始位置
                repaginate(true);
                // Byte paging is recomputed at the current text size so page numbers follow the
                // new chapter; prefetchNext then starts a background read unless the buffer is
                // already at its end.
                mTurePageBytes.update(readerInput, true, mTextRoller.getTextPaint().getTextSize());
                prefetchNext();
            } else {
                r = 2;
            }
        } else {
            r = 2;
        }
        return r;
    }

    /**
     * 读取上一章
     * 
     * @return
     */
    private int tryLoadPrevChapter() {
        // 需要读上一章
        int r = 2;
        // Starts at 2 (nothing loaded) and becomes 1 only when a previous chapter loads; an
        // IOException leaves it at 2.
        if (readerInput != null) {
            try {
                if (readerInput.loadPrevChapter()) {
                    fillPage(readerInput, 0, false);
                    // 重新设置起始位置
                    repaginate(false);
                    // repaginate(false) has already placed the window on the loaded chapter's last
                    // page, so a backward turn lands at its end; byte paging is then updated
                    // backwards.
                    mTurePageBytes.update(readerInput, false, mTextRoller.getTextPaint().getTextSize());
                    r = 1;
                }
            } catch (IOException e) {
                e.toString();
                DebugLog.info();
            }
        }
        return r;
    }

    /**
     * 获得一页的行数
     * 
     * @return
     */
    private int getPageLineCount() {
        // Lines moved per turn: the buffer's lineCount in single-page mode, one more in other
        // modes, and 0 with no current buffer. Example: lineCount 20 gives 20 or 21.
        int pageLines = 0;

        if (null == readerInput.getCurrentBuffer()) {
            pageLines = 0;
        } else {
            pageLines = readerInput.getCurrentBuffer().lineCount;

            if (!isSinglePageMode()) {
                pageLines = 1 + pageLines;
            }
        }

        // 此处未排除最后一页
        return pageLines;
    }

    /**
     * 取book对象的mBookName
     * 
     * @return
     */
    private String getBookName2() {
        // Returns an empty string when no input is attached.
        return readerInput == null ? "" : readerInput.getBook().getBookName();
    }

    /**
     * 翻到下一页
     */
    @Override
    public final int turnToNextPage() {
        // Result codes: 0 when the window moved or auto flip was stopped, 1 or 2 from
        // tryLoadNextChapter, 4 when requesting the next buffer fails, 5 at the last buffer with
        // more pending; 3 remains otherwise.
        int ret = 3;
        // 先查看是否有自动翻页
        if (isAutoFlipping()) {
            // A turn while auto flipping only stops the auto flip; the window does not move.
            setAutoFlip(false);
            ret = 0;
        } else {
            // clearPagination also drops the stored previous-page layout before the indices are
            // read.
            if (!isSinglePageMode()) {
                // 多行滚动前先清空切片，再进行切换
                clearPagination();
            }
            // 取得当前页
            PageLayout current = getCurrentPage();
            // 生成下一页
            int totalLines = mTextRequester.getPageCount();
            int pageLines = getPageLineCount();
            int lastIndex = mTextRequester.lastIndex;
            int firstIndex = mTextRequester.firstIndex;
            // The turn stays inside the current buffer when lines remain past lastIndex and the
            // reader is ready.
            if (lastIndex < totalLines - 1 && readerInput.isReady()) {
                // 下一页在当前缓存中，索引加上本次滚动行数
                int startIndex;
                int endIndex;
                // Example: 50 lines, pageLines 20, window 0..19 becomes 20..39; window 20..39
                // gives 39 + 20 = 59, not below 50, so it becomes 40..49, a short final page.
                if (lastIndex + pageLines < totalLines) {
                    startIndex = firstIndex + pageLines;
                    if (lastIndex + pageLines < totalLines) {
                        endIndex = startIndex + pageLines - 1;
                    } else {
                        endIndex = totalLines - 1;
                    }
                } else {
                    startIndex = firstIndex + pageLines;
                    endIndex = totalLines - 1;
                }
                setStartIndex(startIndex);
                setEndIndex(endIndex);
                // 保存原位置
                mLastLayout = current;
                ret = 0;
            } else {
                // 下页需要处理新缓存对象
                if (!readerInput.isLastBuffer(readerInput.getCurrentBuffer())) {
                    // 保存原位置
                    mLastLayout = current;
                }
                // Past the buffer's lines: if the buffer is at its end, report 5 for a last buffer
                // with pending data or request the next buffer (4 on failure); otherwise load the
                // next chapter.
                if (readerInput.isAtEnd(readerInput.getCurrentBuffer(), 0)) {
                    if (readerInput.isLastBuffer(readerInput.getCurrentBuffer())) {
                        if (readerInput.hasPendingNext()) {
                            ret = 5;
                        }
                    } else {
                        if (!readerInput.requestNext()) {
                            ret = 4;
                        }
                    }
                } else {
                    // 读取下一章
                    ret = tryLoadNextChapter();
                }
            }
            // Code 4 shows an empty page, 0 and 1 rebuild the layout from the new window, and 2, 3
            // and 5 keep the layout that was shown.
            if (ret == 4) {
                // 设置下一页为空页
                mCurLayout = new PageLayout();
            } else if (ret == 1 || ret == 0) {
                refreshCurrentPage();
            }
        }
        return ret;
    }

    @Override
    public final ChapterPosition getCursorAt(double dx) {
        return readerInput.getPositionAt(dx);
    }

    /**
     * 获得区间点中的文本
     */
    public final String getTextBetween(ChapterPosition start, ChapterPosition end) {
        String text = "";
        // Any exception while extracting yields an empty string instead of propagating.
        try {
            text = mTextRequester.extractText(start, end);
        } catch (Exception e) {
            e.toString();
            DebugLog.debug();
        }
        return text;
    }

    @Override
    public final void setInput(ReaderInput input) {
        // Null and any ReaderInput that is not a ChapterReader are ignored, leaving the previous
        // input in place.
        if (input != null) {
            if (input instanceof ChapterReader) {
                readerInput = (ChapterReader) input;
            }
        }
    }

    /**
     * 填充页面数据
     * 
     * @param pageInput
     * @param firstBuffer
     * @param forward
     */
    public final void fillPage(ReaderInput pageInput, int firstBuffer, boolean forward) {
        // firstBuffer 0 lays out the reader's current buffer; any other value takes its next
        // buffer, as PrefetchTask does.
        PageBuffer b = null;
        if (firstBuffer == 0) {
            b = ((ChapterReader) pageInput).getCurrentBuffer();
        } else {
            b = ((ChapterReader) pageInput).getNextBuffer();
        }
        ((ChapterReader) pageInput).prepare();
        // 填充至buffer对象
        if (b != null) {
            // prepare has already run, but a buffer already split into lines returns at once
            // without being redone.
            if (b.loaded) {
                return;
            }
            float mHeight = mTextRoller.getLineHeight();
            int mWidth = mTextRoller.getPageWidth();
            int pageHeight = mTextRoller.getPageHeight();
            String.valueOf(mHeight);
            DebugLog.info();
            // 设置分行对象
            LineSplitter.prepare(b, mWidth, mTextRoller.getTextPaint());

            b.setEncoding(readerInput.getBook().getEncodingStr());
            b.lineCount = (int) (pageHeight / mHeight);
            // 保存页面偏移量
            mSizeScale = (pageHeight % mHeight) / (b.lineCount - 1);
            // 加载字体至缓存
            PageLayout.loadFont(readerInput.getBook().getEncodingStr());
            // r is true when the reader reports this buffer at its end; then, or when finishBuffer
            // succeeds, the buffer is marked loaded, and completeLoad runs only when going forward
            // without r.
            boolean r = ((ChapterReader) pageInput).isAtEnd(b, firstBuffer);
            // 加载完毕
            if (r || ((ChapterReader) pageInput).finishBuffer(b)) {
                b.loaded = true;
                if (forward && !r) {
                    // 加载结束
                    b.completeLoad(readerInput.getBook().getEncodingStr());
                }
                return;
            } else if (!forward) {
                if (!b.isFirstChapter()) {
                    // 读取上一章
                    tryLoadPrevChapter();
                } else {
                    // 没有上一章 完成读取
                    b.loaded = true;
                }
            } else {
                boolean loaded;
                synchronized (lock) {
                    loaded = ((ChapterReader) pageInput).loadNextChapter();
                }
                if (loaded) {
                    // Recurses on the new current buffer; recursion ends once a buffer is loaded
                    // or finished, or no further chapter loads.
                    this.fillPage(pageInput, 0, forward);
                }
            }
        }
    }

    /**
     * 设置页面度量对象
     * 
     * @param text_roller
     */
    public final void setMetrics(PageMetrics text_roller) {
        // Must be set before fillPage, which reads line height, page size and paint from it.
        this.mTextRoller = text_roller;
    }

    /**
     * 根据页面的当前行，重新分页
     */
    public final void repaginate(boolean forward) {
        // 重新分页
        mTextRequester.load(readerInput.getCurrentBuffer());
        // The window has just been reloaded from the current buffer; the indices are then chosen
        // by direction.
        int totalLines = mTextRequester.getPageCount();
        int pageLines = getPageLineCount();
        int startIndex = 0;
        int endIndex = 0;
        // Forward example: 50 lines and pageLines 20 give 0..19; 12 lines give 0..11.
        if (forward) {
            // forward情况不考虑起始位置，最后一页不足时全部显示
            startIndex = 0;
            // 最后一屏的处理
            if (startIndex + pageLines > totalLines) {
                endIndex = totalLines - 1;
            } else {
                endIndex = startIndex + pageLines - 1;
            }
        } else {
            // backward情况,起点在最后一个屏量单位的倍位处
            boolean isBackwordAtFirstPage = readerInput.getCurrentBuffer().startOffset == 0
                    && readerInput.isAtEnd(readerInput.getCurrentBuffer(), 0);
            // Backward with the buffer starting at offset 0 and the reader at its end, the start
            // aligns to a multiple of pageLines: 50 lines and pageLines 20 give 40..49, 60 lines
            // give 40..59. In the other case 50 lines give 30..49; fewer lines than a page always
            // start at 0.
            if (isBackwordAtFirstPage) {
                // 需要剔除剩余的行
                if (totalLines % pageLines != 0) {
                    startIndex = totalLines - pageLines < 0 ? 0 : totalLines
                            - (totalLines % pageLines);
                } else {
                    startIndex = totalLines - pageLines < 0 ? 0 : totalLines
                            - pageLines - (totalLines % pageLines);
                }
            } else {
                startIndex = totalLines - pageLines < 0 ? 0 : totalLines - pageLines;
            }
            endIndex = totalLines - 1;
        }

        setStartIndex(startIndex);
        setEndIndex(endIndex);
        // 生成一个当前页面对象
        createPage();
    }

    /**
     * 翻到上一页
     */
    @Override
    public final int turnToPrevPage() {
        // Returns 3 while auto flipping, 0 when the window moves back or auto flip starts, 1 or 2
        // from tryLoadPrevChapter, 4 when a previous-buffer request fails, and 3 at the first
        // buffer or after a successful request.
        int ret;
        // 先查看当前是否在自动翻页
        if (isAutoFlipping()) {
            ret = 3;
        } else {
            if (!isSinglePageMode()) {
                // 多行滚动前先清空切片，再进行切换
                clearPagination();
            }
            // 取得当前页
            PageLayout current = getCurrentPage();
            // 生成上一页
            int firstIndex = mTextRequester.firstIndex;
            int lastIndex = mTextRequester.lastIndex;
            // Moving back inside the buffer needs lines before firstIndex and a ready reader.
            if (firstIndex > 0 && readerInput.isReady()) {
                // 上一页在当前缓存中
                int startIndex;
                int endIndex;
                // 有回退
                if (firstIndex - getPageLineCount() >= 0) {
                    startIndex = firstIndex - getPageLineCount();
                    endIndex = startIndex + getPageLineCount() - 1;
                    // 前一页回退不够的情况
                } else {
                    startIndex = 0;
                    endIndex = startIndex + getPageLineCount() - 1;
                }
                setStartIndex(startIndex);
                setEndIndex(endIndex);
                ret = 0;
            } else {
                // 上页需要处理新缓存对象
                if (readerInput.isAtStart(readerInput.getCurrentBuffer())) {
                    // At the start of the first buffer, a backward turn switches auto flipping on
                    // instead of moving.
                    if (!isAutoFlipping() && readerInput.isFirstBuffer(readerInput.getCurrentBuffer())) {
                        setAutoFlip(true);
                        ret = 0;
                    } else {
                        if (readerInput.isFirstBuffer(readerInput.getCurrentBuffer())) {
                            ret = 3;
                        } else {
                            // For any other buffer the previous one is requested; success gives 3
                            // and failure 4.
                            if (readerInput.requestPrevious()) {
                                ret = 3;
                            } else {
                                ret = 4;
                            }
                        }
                    }
                } else {
                    // 上一章
                    ret = tryLoadPrevChapter();
                }
            }

            // The layout shown before the turn becomes the previous page unless the result is 3 at
            // the first buffer.
            if (ret != 3 || !readerInput.isFirstBuffer(readerInput.getCurrentBuffer())) {
                mLastLayout = current;
            }
            if (ret == 4) {
                // 设置当前页为空页
                mCurLayout = new PageLayout();
            } else if (ret == 1 || ret == 0) {
                refreshCurrentPage();
            }
        }
        return ret;
    }

    /**
     * 创建书签
     */
    public final Mark createBookmark(int type) {
        // Returns null without an input, for type 3, or when any exception occurs while building
        // the mark.
        try {
            if (readerInput == null 
                    || 3 == type) {
                return null;
            }
            ChapterPosition pos = getCursor();
            double percent = 0.0;
            long bookLength = getBookLength();
            // Progress is read only when the book length is non-zero; otherwise it stays 0.
            if (0 != bookLength) {
                percent = getProgress();
            }
            String pageName = "";
            // The description joins the text of up to three entries from firstIndex on; missing
            // entries are skipped.
            for (int i = 0; i < 3; i++) {
                TextPage layout = mTextRequester
                        .getPage(mTextRequester.firstIndex + i);
                if (null == layout) {
                    continue;
                } else {
                    pageName += layout.text;
                }
            }

            if (percent > 1.0) {
                percent = 1.0;
            }
            String prstr = BookUtils.formatPercent(percent);
            Mark m;
            // Types 0 and 7 make a UserMark with chapter index, chapter offset and offset; other
            // types make a LocalMark carrying the book length.
            if (type == 0 || type == 7) {
                m = new UserMark(
                        readerInput.getBook().getBookNetId(), readerInput
                                .getBook().getBookPath(), getBookName2(),
                        pos.getChapterIndex(), pos.getChapterOffset(), pos.getOffset(), type,
                        System.currentTimeMillis(), prstr, pageName);
            } else {
                m = new LocalMark(getBookName2(), readerInput.getBook().getBookPath(),
                        getBookLength(), type, true);
            }

            boolean etPageRange = isAutoFlipping();
            m.setDescriptionStr(pageName).setPercentStr(prstr)
                    .setAuthor(readerInput.getBook().getAuthor())
                    .setEncoding(readerInput.getBook().getEncoding())
                    .setBookId(readerInput.getBook().getBookNetId())
                    .setTurePageBytes(mTurePageBytes.pageBytes);
            ChapterPosition current = fetchCursor();
            // With no positive pageBytes the chapter index is used as the page index; otherwise it
            // is currentPage plus the whole pages firstIndex has passed. Example: currentPage 5,
            // firstIndex 40, lineCount 20 gives 7.
            m.setTurePageCurIndex(mTurePageBytes.pageBytes <= 0 ? current
                    .getChapterIndex() : (mTurePageBytes.currentPage + mTextRequester.firstIndex
                            / readerInput.getCurrentBuffer().lineCount))
                    .setTurePageFont(mTurePageBytes.lastSize);
            // 自动翻页时书签设为页头，否则为当前位置
            if (!etPageRange || 4 == type) {
                if (readerInput.getBook().getReadType() == 1) {
                    m.setStartPoint(pos.getChapterOffset());
                } else {
                    m.setStartPoint(pos.getOffset());
                }
            } else {
                m.setStarPointStr("headpage");
            }
            return m;
        } catch (Exception e) {
            new StringBuilder("bulidBookmark Exception : ").append(e.toString());
            DebugLog.debug();
        }
        return null;

    }

    /**
     * 设置切换页(true下页，否则上页) 这里不需要重新清空数组
     */
    public final void selectRange(boolean next) {
        // Unlike repaginate and clearPagination, reset and load are not called here.
        if (next) {
            mTextRequester.appendNext(readerInput.getCurrentBuffer());
        } else {
            mTextRequester.prependPrevious(readerInput.getCurrentBuffer());
        }
    }

    /**
     * 设置自动翻页标志
     * 
     * @param flip
     *            true表示自动翻页中，否则表示手动翻页
     */
    public final void setAutoFlip(boolean flip) {
        // Turning off restores the previous status only if 1008 is still current, so a status set
        // meanwhile is kept.
        autoFlipping = flip;
        if (flip) {
            mStatus.setStatus(1008);
        } else if (mStatus.getStatus() == 1008) {
            // 恢复之前的状态
            mStatus.setStatus(mStatus.getPreviousStatus());
        }
    }

    @Override
    public final ChapterPosition getCursor() {
        // Stores the position in the inherited mCursor field; fetchCursor also resets the reader's
        // start position.
        mCursor = fetchCursor();
        return mCursor;
    }

    /**
     * 获得当前阅读进度(百分率)
     */
    @Override
    public final Double getProgress() {
        double dPos = 0;
        ChapterPosition pos = getCursor();
        // No position, as when no input is attached, gives 0.
        if (pos == null) {
            return 0.0;
        } else {
            int totalLines = readerInput.getChapterCount();
            long mTotalLength;
            if (readerInput == null) {
                mTotalLength = 0;
            } else {
                mTotalLength = readerInput.getContentLength();
            }
            if (pos != null) {
                // For several chapters progress is (chapterIndex - 1) / count plus the chapter
                // offset's share of the length divided by count: chapter 3 of 10 at 500 of 1000
                // gives 0.2 + 0.05 = 0.25. With one chapter it is offset / length, or 1 for zero
                // length; results above 1 are clamped.
                if (totalLines != 1) {
                    dPos = (pos.getChapterIndex() - 1) / (double) totalLines;
                    if (mTotalLength != 0) {
                        dPos += (pos.getChapterOffset() / (double) mTotalLength)
                                / (double) totalLines;
                    }
                } else {
                    if (mTotalLength == 0) {
                        dPos = 1;
                    } else {
                        dPos = pos.getOffset() / (double) mTotalLength;
                    }
                }

                if (dPos > 1) {
                    dPos = 1;
                }
            }
        }
        return dPos;
    }

    /**
     * 取出已发生翻页字节的页面做分母
     * 
     * @return
     */
    @Override
    public final PageInfo getPageInfo() {
        if (readerInput == null) {
            return null;
        }

        ChapterPosition pos = fetchCursor();

        int curPage, pageCnt;
        // Without positive pageBytes, chapter index and chapter count are reported instead of
        // pages.
        if (mTurePageBytes.pageBytes <= 0) {
            curPage = pos.getChapterIndex();
            pageCnt = readerInput.getChapterCount();
        } else {
            // Read type 0 numbers pages from one: currentPage 5, firstIndex 40, lineCount 20 gives
            // 5 + 2 + 1 = 8.
            if (readerInput.getBook().getReadType() == 0) {
                curPage = (int) mTurePageBytes.currentPage + (mTextRequester.firstIndex) / readerInput.getCurrentBuffer().lineCount + 1;
                pageCnt = (int) mTurePageBytes.pageCount;
            } else {
                // Other read types divide the offset by pageBytes: an exact quotient 2.0 gives
                // page 3, 2.4 rounds up to 3, and offset 0 gives 1. The count is the book length
                // over pageBytes rounded up, raised to curPage if smaller, and stored back.
                float f = pos.getOffset()
                        / mTurePageBytes.pageBytes;
                if (f == (int) f) {
                    curPage = (int) f + 1;
                } else {
                    curPage = (int) Math.ceil(f);
                }
                pageCnt = (int) Math.ceil(getBookLength()
                        / mTurePageBytes.pageBytes);
                if (curPage > pageCnt) {
                    pageCnt = curPage;
                }
                mTurePageBytes.pageCount = pageCnt;
            }
        }
        // 复用页面信息对象
        mPageInfo.set(curPage, pageCnt);
        // The same mPageInfo object is returned each call, so callers holding it see later values.
        return mPageInfo;
    }

    /**
     * 是否存在可加载的内容
     * 
     * @return
     */
    @Override
    public final boolean hasContent() {
        // True when the input is ready, or whenever the status is anything but 999.
        return readerInput != null && readerInput.isReady()
                || mStatus.getStatus() != 999;
    }

    /**
     * 刷新当前页面
     */
    @Override
    public final void refresh() {
        // 刷新当前页面
        if (readerInput != null) {
            // Only if the reader can seek to the current position is the buffer laid out again,
            // the window reset to its first page and any pending page command applied.
            ChapterPosition position = getCursor();
            // 重新取得当前行
            if (readerInput.seekTo(position)) {
                fillPage(readerInput, 0, true);
                clearPagination();
                repaginate(true);
                applyTurePageCmd();
            }
        }
    }

    /**
     * 当前页是否准备OK
     * 
     * @return
     */
    @Override
    public final boolean isCurrentPageReady() {
        // Builds the layout on first use through getCurrentPage.
        return getCurrentPage().hasLines();
    }

    /**
     * 检查是否有生成行的切片对象
     * 
     * @return
     */
    public final boolean hasLinesLoaded() {
        if (mTextRequester == null) {
            return false;
        }
        return mTextRequester.getPageCount() > 0;
    }

    /**
     * 取得当前起始行
     * 
     * @return
     */
    public final int getStartIndex() {
        return mTextRequester.firstIndex;
    }

    /**
     * 获得当前显示页面
     */
    public final PageLayout getCurrentPage() {
        // Built lazily; it stays null while no input is attached.
        if (mCurLayout == null) {
            mCurLayout = createPage();
        }
        return mCurLayout;
    }

    /**
     * 清除页切片
     */
    public final void clearPagination() {
        // After this getPreviousPage returns null until a turn stores a layout again.
        mLastLayout = null;
        mTextRequester.reset();
    }

    /**
     * 取得上页
     * 
     * @return
     */
    public final PageLayout getPreviousPage() {
        return mLastLayout;
    }

    /**
     * 在后台线程中预读下一缓冲区
     */
    protected final void prefetchNext() {
        // No prefetch starts when the current buffer is already at its end; the thread runs at
        // minimum priority and takes the shared lock.
        if (!readerInput.isAtEnd(readerInput.getCurrentBuffer(), 0)) {
            Thread t = new Thread(new PrefetchTask(this));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /**
     * 取得当前书的长度
     * 
     * @return
     */
    public final long getBookLength() {
        // 0 when no input is attached.
        return readerInput == null ? 0L : readerInput.getLength(-1L);
    }

    /**
     * 是否为单页滚动
     * 
     * @return
     */
    protected final boolean isSinglePageMode() {
        // Scroll mode 2 is single-page mode; any other mode moves lineCount + 1 lines per turn, as
        // getPageLineCount shows.
        return getScrollMode() == 2;
    }

    /**
     * 应用书对象中的翻页命令
     */
    public final void applyTurePageCmd() {
        IBook curBook = readerInput.getBook();
        if (null != curBook) {
            // Command 100 restores saved paging values from the book, 101 sets currentPage to a
            // large negative value for update to place again, and 102 sets pageBytes to -1 so the
            // pageBytes <= 0 branches apply.
            switch (curBook.mTurePageCmd) {
            case 100: {
                // 恢复数据
                mTurePageBytes.currentPage = curBook.mCurBufferPageIndex;
                mTurePageBytes.pageBytes = curBook.mTruePageBytes;
                mTurePageBytes.lastSize = curBook.mTruePageFont;
            }
                break;
            case 101: {
                // 设置超出上限，在更新时重新定位
                mTurePageBytes.currentPage = -0x7FFFFFFF;
            }
                break;
            case 102: {
                mTurePageBytes.pageBytes = -1f;
            }
                break;
            default:
                break;
            }
            // Any command other than -101 triggers an update at the current text size; resetting
            // it to -101 afterwards makes each command apply once.
            if (curBook.mTurePageCmd != -101) {
                mTurePageBytes.update(readerInput, true, mTextRoller.getTextPaint().getTextSize());
            }
            curBook.mTurePageCmd = -101;
        }
    }

    /**
     * 判断状态是否可用
     * 
     * @return
     */
    public final boolean isStatusActive() {
        return mStatus.isActive();
    }

    /**
     * 返回阅读状态
     * 
     * @return
     */
    public final PageOptions getReaderState() {
        return mStatus;
    }

}
