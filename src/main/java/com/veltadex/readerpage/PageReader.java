/*
 * Adapts BookPage to a ReaderPageController, forwarding page turns, progress, marks, book length
 * and state queries to it. The constructor stores the same controller in the inherited
 * pageController field, so both classes drive one instance. updatePage and seek are where the
 * controller refills and lays out its pages.
 */
package com.veltadex.readerpage;

import com.veltadex.kernel.BookPage;
import com.veltadex.kernel.ChapterPosition;
import com.veltadex.mark.Mark;
import com.veltadex.readerinput.ReaderInput;

import java.io.IOException;

public final class PageReader extends BookPage {
    ReaderPageController pager = new ReaderPageController();

    public PageReader() {
        this.pageController = this.pager;
    }

    @Override
    public final Mark getMark(int index) {
        return this.pager.getMark(index);
    }

    @Override
    public final void setPageView(BasePageView pageView) {
        this.pageView = pageView;
        this.pager.setPageView(pageView);
    }

    @Override
    public final void updatePage(boolean reset, boolean forward, boolean reconfig) {
        ReaderInput input = this.readerInput;
        // Pages are always refilled first. The range is only reselected when lines are loaded,
        // single-page mode is off and no reconfiguration was asked; otherwise the pages are laid
        // out again.
        this.pager.fillPage(input, 0, true);
        if (!reconfig && this.pager.hasLinesLoaded()
                && !this.pager.isSinglePageMode())
            this.pager.selectRange(forward);
        else {
            this.pager.repaginate(forward);
            // Auto flip turns on only when moving forward from the first page of the input.
            this.pager.setAutoFlip(this.pager.readerInput.isAtStart(this.pager.readerInput.getBuffer())
                    && this.pager.getStartIndex() == 0 && forward);
        }
        // On reset the next pages are fetched before the pending turn command runs.
        if (reset)
            this.pager.prefetchNext();
        this.pager.applyTurePageCmd();
    }

    @Override
    public final int nextPage() {
        return this.pager.turnToNextPage();
    }

    @Override
    public final int prevPage() {
        return this.pager.turnToPrevPage();
    }

    @Override
    public final Double getProgress() {
        return this.pager.getProgress();
    }

    @Override
    public final String getChapterTitle() {
        String ret;
        // Read type 1 builds the title from the start chapter number, giving an empty string past
        // the book's file count.
        if( this.readerInput != null
            && this.readerInput.getBookInfo() != null
            && this.readerInput.getBookInfo().getReadType() == 1) {
            ChapterPosition mStartPos = this.pager.getStartPosition();
            ret = mStartPos.getChapter() > this.readerInput.getBookInfo().getFileCount()
                    ? ""
                    : "\u7b2c" + mStartPos.getChapter() + "\u7ae0";
        }  else
            ret = super.getChapterTitle();
        return ret;
    }

    @Override
    public final long getBookLength() {
        return this.pager.getBookLength();
    }

    @Override
    public final boolean isPageReady() {
        return this.pager.isCurrentPageReady();
    }

    @Override
    public final PageOptions getPageOptions() {
        return this.pager.getReaderState();
    }

    @Override
    public final void stopAutoFlip() {
        this.pager.setAutoFlip(false);
    }

    @Override
    public final boolean seek(ChapterPosition seekPosition, boolean async, boolean after, boolean updateOnly) throws IOException {
        boolean ret = this.pager.readerInput.seekTo(seekPosition, async);
        // Unless updateOnly, seek always repaginates forward and passes after as the reset flag.
        if (!updateOnly)
            this.updatePage(after, true, true);
        return ret;
    }
}
