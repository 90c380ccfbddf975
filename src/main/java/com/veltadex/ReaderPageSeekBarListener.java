/*
 * Drives the reader's seek-bar dialog: naming the chapter under a seek position, moving one
 * chapter forward or back, and jumping to a dragged percentage. All positioning goes through the
 * page switcher's book core. After each move, a fresh ChapterNavState is filled and the dialog's
 * chapter buttons are refreshed. Chapter steps act only on bookType 1, while chapter names also
 * work for BookTxt books and are null otherwise.
 */
package com.veltadex;

import com.veltadex.kernel.ChapterPosition;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.model.BookTxt;
import com.veltadex.readerpage.PageManager;
import com.veltadex.util.AccountUtils;
import com.veltadex.util.DebugLog;
import com.veltadex.view.SeekBarDialog;
import com.veltadex.view.animation.AnimationProvider;

final class ReaderPageSeekBarListener implements SeekBarDialog.SeekBarListener {
    final IReaderPage page;

    ReaderPageSeekBarListener(IReaderPage page) {
        this.page = page;
    }

    /**
     * Names the chapter at a seek progress. bookType 1 uses the chapter index of the position at
     * that progress, and BookTxt books use its offset. The bookType check comes first, so it wins
     * if both apply.
     */
    public final String changeChapterPage(double progress) {
        if (this.page.bookType == 1) {
            ChapterPosition position = this.page.pageSwitcher.getBookCore()
                    .positionAt(progress);
            return IReaderPage.chapterNameAt(this.page,
                    position.getChapterIndex());
        }
        if (this.page.book instanceof BookTxt) {
            ChapterPosition position = this.page.pageSwitcher.getBookCore()
                    .positionAt(progress);
            long offset = position.getOffset();
            return IReaderPage.chapterNameById(this.page,
                    offset);
        }
        return null;
    }

    /**
     * Uses the same two lookups for the current spot: bookType 1 uses the book's current index,
     * BookTxt the core's current offset, and other books get null.
     */
    public final String getChapterName() {
        if (this.page.bookType == 1) {
            int curIndex = this.page.book.getCurIndex();
            return IReaderPage.chapterNameAt(this.page, curIndex);
        }
        if (this.page.book instanceof BookTxt) {
            long offset = this.page.pageSwitcher.getBookCore()
                    .getCurrentPosition().getOffset();
            return IReaderPage.chapterNameById(this.page,
                    offset);
        }
        return null;
    }

    public final Double getCurPercent() {
        return this.page.pageSwitcher.getBookCore().getPercent();
    }

    /**
     * Moves to offset 0 of the next chapter. The bounds treat indexes as 1 to getFileCount: with
     * 20 files, index 20 shows a toast and stops, while index 5 targets (6, 0).
     */
    public final void onNextChapter() {
        if (this.page.bookType == 1) {
            ChapterPosition curPos = this.page.pageSwitcher
                    .getBookCore().getCurrentPosition();
            ChapterPosition newPos = new ChapterPosition();
            ChapterPosition lastChapterPos = this.page.pageSwitcher
                    .getBookCore().getLastChapterPosition();
            // Nothing happens at all, not even a toast, when the last chapter position has index
            // 1000.
            if (lastChapterPos.getChapterIndex() != 1000) {
                if (this.page.book.getCurIndex() >= this.page.book
                        .getFileCount()) {
                    this.page.showToast("\u5df2\u5230\u6700\u540e\u4e00\u7ae0");
                    return;
                }
                newPos.set(this.page.book
                        .getCurIndex() + 1, 0L);
                // canTurnPage decides whether the target can be opened; when it cannot, the
                // current pages are rebuilt and redrawn instead of jumping.
                if (IReaderPage.canTurnPage(this.page,
                        curPos, newPos)) {
                    IReaderPage.gotoPosition(this.page,
                            newPos, false);
                } else {
                    this.page.pageSwitcher.rebuildPages();
                    this.page.pageSwitcher.getPageView().invalidate();
                }

                // Refreshed on both branches, so the dialog's previous/next buttons and chapter
                // label match wherever the book ended up.
                IReaderPage.ChapterNavState navState = this.page.new ChapterNavState(
                        (byte) 0);
                IReaderPage.updateChapterNavState(this.page,
                        navState);
                this.page.seekBarDialog.refreshChapterBtn(
                        navState.hasPrevious,
                        navState.hasNext);
                this.page.seekBarDialog.refreshChapter();
            }
        }
    }

    /**
     * Mirrors onNextChapter: index 1 or lower shows a toast and stops; otherwise it targets offset
     * 0 of the previous chapter, so index 5 targets (4, 0).
     */
    public final void onPrevChapter() {
        if (this.page.bookType == 1) {
            ChapterPosition curPos = this.page.pageSwitcher
                    .getBookCore().getCurrentPosition();
            ChapterPosition newPos = new ChapterPosition();
            ChapterPosition lastChapterPos = this.page.pageSwitcher
                    .getBookCore().getLastChapterPosition();
            if (lastChapterPos.getChapterIndex() != 1000) {
                if (this.page.book.getCurIndex() <= 1) {
                    this.page.showToast("\u5df2\u5230\u7b2c\u4e00\u7ae0");
                    return;
                }

                newPos.set(this.page.book
                        .getCurIndex() - 1, 0L);
                if (IReaderPage.canTurnPage(this.page,
                        curPos, newPos)) {
                    IReaderPage.gotoPosition(this.page,
                            newPos, false);
                } else {
                    this.page.pageSwitcher.rebuildPages();
                    this.page.pageSwitcher.getPageView().invalidate();
                }

                IReaderPage.ChapterNavState navState = this.page.new ChapterNavState(
                        (byte) 0);
                IReaderPage.updateChapterNavState(this.page,
                        navState);
                this.page.seekBarDialog.refreshChapterBtn(
                        navState.hasPrevious,
                        navState.hasNext);
                this.page.seekBarDialog.refreshChapter();
            }
        }
    }

    /**
     * Jumps to the dragged percentage of the core's total length. endPos holds the current
     * position and startPos the target at percent; when they are equal, nothing happens, not even
     * the animation.
     */
    public final void onTurnSeekBar(double percent) {
        this.page.pageSwitcher.getPageView()
                .abortAnimation();

        long chapterLength = this.page.pageSwitcher.getBookCore()
                .getTotalLength();
        // The target as a raw offset: length 5000 at percent 0.5 gives 2500. At percent 1.0 it
        // equals the length, which the end checks below rely on.
        long offset = (long) (chapterLength * percent);

        ChapterPosition startPos = this.page.pageSwitcher
                .getBookCore().positionAt(percent);
        ChapterPosition endPos = this.page.pageSwitcher
                .getBookCore().getCurrentPosition();
        AnimationProvider anim = this.page.pageSwitcher.getPageView()
                .getAnimationProvider();

        if (!endPos.equals(startPos)) {
            // Direct mode (turn mode 0 with direct turning on) opens the target inside the core
            // and rebuilds the page cache by hand instead of calling gotoPosition. Any exception
            // in it is caught and logged.
            if ((AccountUtils.AccountUtil.getTurnPageMode(this.page
                    .getAppContext()) == 0)
                    && (AccountUtils.AccountUtil
                            .isTurnPageDirect(this.page
                                    .getAppContext()))) {
                try {
                    this.page.pageSwitcher.getBookCore()
                            .openPosition(startPos,
                                    true,
                                    false, false);
                    this.page.pageSwitcher.reloadPages();

                    // For a jump to the very end (offset reaches the length and the opened
                    // position has that offset), the position is committed at once; the commit
                    // after the page refresh runs in every case.
                    if (offset >= chapterLength
                            && startPos.getOffset() == offset) {
                        this.page.pageSwitcher.getBookCore()
                                .commitPosition();
                    }

                    PageManager pager = this.page.pageSwitcher.getPageView()
                            .getPageManager();
                    pager.resetPages();

                    pager.refreshPage(PageIndex.previous_left);
                    pager.refreshPage(PageIndex.current_left);
                    pager.refreshPage(PageIndex.next_left);

                    // Page modes 0 and 1 redraw the right-hand pages too; any other mode clears
                    // them.
                    switch (this.page.pageSwitcher.getBookCore()
                            .getPageMode()) {
                    case 0:
                    case 1:
                        pager.refreshPage(PageIndex.previous_right);
                        pager.refreshPage(PageIndex.current_right);
                        pager.refreshPage(PageIndex.next_right);
                        break;
                    default:
                        pager.clearPage(PageIndex.previous_right);
                        pager.clearPage(PageIndex.current_right);
                        pager.clearPage(PageIndex.next_right);
                    }

                    this.page.pageSwitcher.getBookCore()
                            .commitPosition();
                } catch (Exception e) {
                    new StringBuilder("exp : ")
                            .append(e.getMessage());
                    DebugLog.logDebug();
                }

            } else {
                // Otherwise the jump uses gotoPosition. For bookType 1 it first needs canTurnPage
                // from the current position to the target; other types always proceed.
                boolean startChapterIsOk = true;
                if (this.page.bookType == 1)
                    startChapterIsOk = IReaderPage.canTurnPage(
                            this.page, endPos, startPos);
                if (startChapterIsOk) {
                    if (this.page.book != null) {
                        this.page.book.mTurePageCmd = 101;
                    }
                    IReaderPage.gotoPosition(this.page,
                            startPos, true);

                    // Within one chapter, a drag to 100% needs an explicit end. If the target
                    // already sits at the full offset, it is committed. Otherwise, when the core
                    // is not at its end, a second jump to offset chapterLength is made and then
                    // committed.
                    if (IReaderPage.isSameChapter(endPos,
                            startPos)) {
                        if ((percent >= 1.0D)
                                && (startPos.getOffset() == offset)) {
                            this.page.pageSwitcher.getBookCore()
                                    .commitPosition();
                            this.page.pageSwitcher.notifyPositionChanged();
                        } else if ((percent >= 1.0D)
                                && !this.page.pageSwitcher.getBookCore()
                                .isAtEnd()) {
                            ChapterPosition tempEndPos = new ChapterPosition();
                            tempEndPos.setOffset(chapterLength);
                            IReaderPage.gotoPosition(this.page,
                                    tempEndPos, true);

                            this.page.pageSwitcher.getBookCore()
                                    .commitPosition();
                            this.page.pageSwitcher.notifyPositionChanged();
                        }
                    }
                }
            }

            int screenWidth = this.page.pageSwitcher.getWidth();
            int screenHeight = this.page.pageSwitcher.getHeight();
            // The turn animation follows the direction. Forward (current before target) scrolls
            // leftwards from the right edge, with the area at 4/5 of the width; backward scrolls
            // from the left, at 1/5. On a 1080x1920 view, the areas are (864, 960) and (216, 960).
            if (endPos.compareTo(startPos) < 0) {
                anim.setArea(screenWidth * 4 / 5, screenHeight / 2);
                anim.startAutoScrolling(screenWidth, 0,
                        -screenWidth, screenHeight,
                        AnimationProvider.Mode.ForceScrolling, 400);
            } else if (endPos.compareTo(startPos) > 0) {
                anim.setArea(screenWidth / 5, screenHeight / 2);
                anim.startAutoScrolling(-screenWidth, 0,
                        screenWidth, screenHeight,
                        AnimationProvider.Mode.ForceScrolling, 400);
            }
            this.page.pageSwitcher.getPageView().invalidate();
            IReaderPage.ChapterNavState chapterNavState = this.page.new ChapterNavState(
                    (byte) 0);
            IReaderPage.updateChapterNavState(this.page,
                    chapterNavState);
            this.page.seekBarDialog.refreshChapterBtn(
                    chapterNavState.hasPrevious,
                    chapterNavState.hasNext);
        }
    }
}
