/*
 * Estimates a book's total page count and the current page from the lines held in the reader's
 * buffer. update either recalibrates or shifts the estimate by one buffer of pages. Recalibrating
 * measures the average encoded bytes per page and places currentPage from the position. Shifting
 * moves it forward or backward, with currentPage and pageBase bracketing the buffer's pages.
 */
package com.veltadex.readerpage;

import com.veltadex.debug.DebugLog;
import com.veltadex.readerinput.ChapterReader;
import com.veltadex.readerinput.EmptyTextSource;
import com.veltadex.readerinput.PageBuffer;

/**
 * Estimates the page count and the current page from the average bytes per page
 * of the loaded lines.
 */
public final class PageCounter {
    public long pageCount = 0;
    public long currentPage = -1;
    public long pageBase = 0;
    public float pageBytes = 0;
    public int linesPerPage = -1;
    public int lastSize = 0;

    public final void update(ChapterReader reader, boolean inc, float fontSize) {
        if (reader instanceof EmptyTextSource) return;
        PageBuffer src = reader.getBuffer();

        int t = src.getLineCount();
        linesPerPage = src.linesPerPage;

        // 45 lines at 20 per page give 2 pages, and fewer lines than one page still count as 1.
        int size = t / linesPerPage;
        if (size == 0) size = 1; // at least one page

        boolean refresh = false;
        if (lastSize != (int) fontSize
                || pageBytes <= 0
                || currentPage < 0) {
            refresh = true;
            lastSize = (int) fontSize;
        }

        float avg = pageBytes;
        if (refresh) {
            // keep the stored page size when currentPage holds the -2147483647 marker
            if (currentPage != -2147483647L || !(pageBytes > 0)) {
                String code = reader.getBookInfo().getEncodingStr();
                int[] lines = new int[size];
                int[] bytes = new int[size];
                int total = 0;
                for (int c = 0; c < size; ) {
                    try {
                        int chars = 0;
                        int pageByteCount = 0;
                        // A buffer shorter than one page is measured as a single page of all t
                        // lines.
                        int perPage = (t / linesPerPage) > 0 ? linesPerPage : t;
                        for (int j = 0; j < perPage; j++) {
                            String line = src.getLine(c * perPage + j);
                            chars += line.length();
                            pageByteCount += line.getBytes(code).length;
                        }
                        lines[c] = chars;
                        bytes[c] = pageByteCount;
                        c++;
                        total += pageByteCount;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                // Integer division: 3900 bytes over 2 pages gives 1950.
                avg = total / size;

                // A single-page sample does not replace an existing average.
                if (size <= 1 && pageBytes > 0)
                    avg = pageBytes;
                // Without any measured bytes no page size can be derived yet.
                if (!(avg > 0)) return;
                pageBytes = -1;
                currentPage = -1;
            }
        }

        // A book length of 10000 at 2000 bytes per page gives 5 pages.
        pageCount = (int) Math.ceil(reader.getBookLength((long) avg) / avg);

        if (refresh) {
            pageBytes = avg;
            if (reader.isAtStart(src)) {
                currentPage = 0;
                pageBase = size;
            } else if (reader.isAtEnd(src)) {
                if (t == 0)
                    currentPage = pageCount;
                else if (t <= linesPerPage)
                    currentPage = pageCount - 1;
                else {
                    // With pageCount 50 and 45 lines at 20 per page, this gives 50 - 2 - 1 = 47,
                    // counting the partial last page.
                    currentPage = pageCount - size - (t % linesPerPage > 0 ? 1 : 0);
                }
                pageBase = pageCount;
            } else {
                int pos = (int) reader.getCurrentPosition().getOffset();
                new StringBuilder(" pos : ").append(pos).append(" mTruePageBytes : ").append(pageBytes);
                DebugLog.trace();
                // Offset 9000 at 2000 bytes per page gives page 4, and pageBase 6 with a two-page
                // buffer.
                currentPage = (int) (pos / pageBytes);
                pageBase = currentPage + size;
            }
        } else if (inc) {
            if (currentPage < pageBase) currentPage = pageBase;
            else pageBase = currentPage;
            if (reader.isAtEnd(src)) {
                // At the end the total is fixed from the pages counted so far, plus one for a
                // partial page, and pageBytes is rescaled to match.
                pageCount = pageBase + size;
                if (t % linesPerPage > 0)
                    pageCount += 1;
                pageBytes = (float) reader.getBookLength(-1L) / pageCount;
            } else
                pageBase += size;
        } else {
            // Moving backward steps currentPage back one buffer, except at the start, where it
            // resets to 0.
            if (reader.isAtStart(src)) {
                currentPage = 0;
                pageBase = size;
            } else {
                pageBase = currentPage;
                currentPage -= size;
            }
        }
    }
}
