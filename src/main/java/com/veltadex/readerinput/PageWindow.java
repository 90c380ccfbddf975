/*
 * Keeps a sliding window of text pages in two lists, front and back, read as one sequence that
 * starts at front's first page. Each entry of a PageBuffer becomes one TextPage. load splits a
 * buffer between the two lists. appendNext and prependPrevious add a neighbouring buffer at the
 * tail or the head, reusing the list the visible range has left and shifting firstIndex and
 * lastIndex so they still name the same pages. render, getStartPosition and extractText read the
 * window back out.
 */
package com.veltadex.readerinput;

import com.veltadex.kernel.ChapterPosition;
import com.veltadex.readerpage.PageLayout;
import com.veltadex.readerpage.TextPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PageWindow {
    private PageBuffer previous;
    private PageBuffer current;
    private List front = Collections.synchronizedList(new ArrayList());
    private List back = Collections.synchronizedList(new ArrayList());
    /**
     * Inclusive bounds of the visible pages in the combined front-then-back index space; render
     * draws every existing page between them.
     */
    public int lastIndex;
    public int firstIndex;

    /**
     * Takes entry index from the buffer's parallel texts, widths and offsets lists, so all three
     * must hold that index; every page shares the buffer's skip.
     */
    private static TextPage buildPage(PageBuffer buffer, int index) {
        return new TextPage((String) buffer.texts.get(index),
                            (float[]) buffer.widths.get(index),
                            (long[]) buffer.offsets.get(index),
                            buffer.skip
        );
    }

    /**
     * Positions past front continue into back: with front 3 and back 4, position 5 gives back[2]
     * and position 7 gives null.
     */
    public final TextPage getPage(int position) {
        int frontSize = this.front.size();
        if (position >= frontSize) {
            position -= frontSize;
            return position < this.back.size() ? (TextPage) this.back.get(position) : null;
        } else
            return (TextPage) this.front.get(position);
    }

    /**
     * Assumes each page's points give one chapter position per character of its text. The page
     * whose first and last points bracket start adds its in-range characters, and later pages add
     * their full text until the page bracketing end, which adds only its leading in-range run.
     * Returns an empty string unless both start and end were reached.
     */
    public final String extractText(ChapterPosition start, ChapterPosition end) {
        List<TextPage> aPageList = Collections.synchronizedList(new ArrayList());
        aPageList.addAll(this.front);
        aPageList.addAll(this.back);
        boolean started = false;
        boolean finished = false;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < aPageList.size(); ++i) {
            TextPage aPage = (TextPage) aPageList.get(i);
            // Pages without points add no text, even between start and end.
            if (aPage.points != null) {
                ChapterPosition aPoint = aPage.points[0];
                ChapterPosition bPoint = aPage.points[aPage.points.length - 1];
                if (!started) {
                    if (start.compare(aPoint) >= 0 && start.compare(bPoint) <= 0) {
                        int startIndex = -1;
                        int endIndex = -1;
                        for (int j = 0; j < aPage.points.length; ++j) {
                            ChapterPosition curPoint = aPage.points[j];
                            if (curPoint.compare(start) >= 0 && curPoint.compare(end) <= 0) {
                                if (startIndex == -1)
                                    startIndex = j;
                                endIndex = j;
                            }
                        }
                        if (endIndex != -1) {
                            sb.append(aPage.text.substring(startIndex, endIndex + 1));
                            if (aPage.points[endIndex].compare(end) == 0)
                                finished = true;
                        } else if (startIndex != -1) {
                            sb.append(aPage.text.substring(startIndex));
                        }
                        started = true;
                    }
                } else if (started && !finished) {
                    if (end.compare(aPoint) >= 0 && end.compare(bPoint) <= 0) {
                        int endIndex = -1;
                        for (int j = 0; j < aPage.points.length; ++j) {
                            ChapterPosition curPoint = aPage.points[j];
                            if (curPoint.compare(start) >= 0 && curPoint.compare(end) <= 0) {
                                endIndex = j;
                            } else if (endIndex != -1)
                                break;
                        }
                        sb.append(aPage.text.substring(0, endIndex + 1));
                        finished = true;
                    } else {
                        sb.append(aPage.text);
                    }
                    if (end.compare(bPoint) == 0)
                        finished = true;
                }
                if (started && finished)
                    return sb.toString();
            }
        }
        return "";
    }

    public final void reset() {
        this.front.clear();
        this.back.clear();
        this.firstIndex = 0;
        this.lastIndex = 0;
    }

    public final void load(PageBuffer buffer) {
        this.reset();
        int loaded = buffer.getLineCount();
        // The extra page of an odd count goes to back: 5 entries put 0-1 in front and 2-4 in back.
        int pageCount = loaded / 2;
        for (int i = 0; i < loaded; ++i) {
            TextPage aPage = buildPage(buffer, i);
            if (i < pageCount)
                this.front.add(aPage);
            else
                this.back.add(aPage);
        }
        this.previous = buffer;
        this.current = buffer;
    }

    public final void render(PageLayout layout) {
        layout.clearPages();
        for (int i = this.firstIndex; i <= this.lastIndex; ++i) {
            TextPage aPage = this.getPage(i);
            if (aPage != null)
                layout.addPage(aPage);
        }
    }

    public final int getPageCount() {
        return this.front.size() + this.back.size();
    }

    public final int appendNext(PageBuffer buffer) {
        // When the visible range lies wholly in back, front is dropped. The indices shift down by
        // its size, and the old front list is cleared and reused as back. With front 3, firstIndex
        // 4 and lastIndex 5, they become 1 and 2.
        if (this.firstIndex >= this.front.size()) {
            this.lastIndex -= this.front.size();
            this.firstIndex -= this.front.size();
            List aList = this.front;
            this.front = this.back;
            this.back = aList;
            this.back.clear();
        }
        int loaded = buffer.getLineCount();
        for (int i = 0; i < loaded; ++i) {
            TextPage aPage = buildPage(buffer, i);
            this.back.add(aPage);
        }
        this.current = this.previous;
        this.previous = buffer;
        return this.lastIndex;
    }

    public final int prependPrevious(PageBuffer buffer) {
        int loaded = buffer.getLineCount();
        // When the visible range lies wholly in front, back is dropped and the old front becomes
        // back. The new front holds only this buffer's pages, and firstIndex moves to the last of
        // them.
        if (this.lastIndex < this.front.size()) {
            List aList = this.back;
            this.back = this.front;
            this.front = aList;
            this.front.clear();
            for (int i = 0; i < loaded; ++i) {
                TextPage aPage = buildPage(buffer, i);
                this.front.add(aPage);
            }
            this.firstIndex = this.front.size() - 1;
            this.lastIndex = this.front.size() + this.lastIndex;
        } else {
            int size = this.front.size();
            // Inserting from the last entry down at position 0 keeps the buffer's order.
            for (int i = loaded - 1; i >= 0; --i) {
                TextPage aPage = buildPage(buffer, i);
                this.front.add(0, aPage);
            }
            int increase = this.front.size() - size;
            // With 3 pages inserted, firstIndex 2 and lastIndex 3 become 4 and 6, since firstIndex
            // also steps back one.
            this.firstIndex = increase + (this.firstIndex - 1);
            this.lastIndex = increase + this.lastIndex;
        }
        this.previous = this.current;
        this.current = buffer;
        return this.firstIndex;
    }

    public final ChapterPosition getStartPosition() {
        // Uses the first offset of the page at firstIndex, passing a positive skip to
        // setChapterOffset with it; with no page there, the new position is returned unchanged.
        ChapterPosition chapterPosition = new ChapterPosition();
        TextPage textPage = this.getPage(this.firstIndex);
        if (textPage != null)
            if (textPage.skip > 0)
                chapterPosition.setChapterOffset(textPage.skip, textPage.offsets[0]);
            else
                chapterPosition.setOffset(textPage.offsets[0]);
        return chapterPosition;
    }
}
