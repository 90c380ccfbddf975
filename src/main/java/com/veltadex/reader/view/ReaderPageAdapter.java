/*
 * Turns chapters of pages into one scrolling list: it keeps an ordered list of page presenters
 * that may span several chapters, plus a list of the chapter ids those pages belong to, and serves
 * both to the RecyclerView inside a ReaderPageContainer. New pages go to the head or the tail
 * depending on the first item's chapter, or are merged by page index. Fake presenters are swapped
 * for real ones when real pages arrive or when they are bound. Chapters far from the reader's
 * current chapter, and placeholder items of view type 1, are pruned, and every change to the list
 * is paired with a notify call so adapter positions stay in step. Position, visible-text and
 * scroll callbacks map layout-manager positions back to chapter, page and text offsets.
 * setReaderManager must be called before adding, trimming, binding or querying, because
 * readerManager is used without a null check.
 */
package com.veltadex.reader.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.veltadex.config.Log;
import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.model.QRTextLineInfo;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.model.QTextPosition;
import com.veltadex.reader.paint.presenter.QRFakePresenter;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import com.veltadex.reader.paint.presenter.QRTextPageBasePresenter;
import com.veltadex.reader.view.container.ReaderPageContainer;
import com.veltadex.reader.view.container.ReaderPageContainer.OnScrollStateChanged;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import com.tencent.qphone.base.util.QLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import android.support.v7.widget.RecyclerView.ViewHolder;

/**
 * Also acts as the container's scroll listener, so page-entered, page-left, head, tail and
 * page-changed events arrive here and are turned into chapter/page pairs for queryCurrentInfo.
 */
public class ReaderPageAdapter extends RecyclerView.Adapter<ReaderPageAdapter.ReaderViewHolder> implements ReaderPageContainer.OnScrollStateChanged {
    private Context context;
    private QRReaderManager readerManager;
    private ReaderPageContainer container;

    /**
     * The display order of the RecyclerView; getItemCount is its size, so any change here must be
     * followed by the matching notify call.
     */
    List<QRPagePresenter> presenterList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Chapter ids of the held pages, used by trimChapters and recycleDistantChapters to count and
     * sort chapters without scanning every page; removals take out one occurrence at a time.
     */
    List<Integer> chapterList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Returns the live list itself, so changes a caller makes skip the adapter's notify calls.
     */
    public List<QRPagePresenter> getPresenterList() {
        return presenterList;
    }

    /**
     * Optional receiver of scroll results; every callback checks it for null before use.
     */
    protected ReaderPageAdapter.QueryCurrentInfo queryCurrentInfo;

    public void setReaderManager(QRReaderManager readerManager) {
        this.readerManager = readerManager;
    }

    public void setQueryCurrentInfo(ReaderPageAdapter.QueryCurrentInfo queryCurrentInfo){
        this.queryCurrentInfo = queryCurrentInfo;
    }

    public ReaderPageAdapter(Context context, ReaderPageContainer container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Adds one page at the head or the tail; the order of the steps keeps the on-screen page fixed
     * when the page is put at the head.
     */
    public void addPresenter(QRPagePresenter presenter) {
        if (presenter == null) {
            return;
        }

        // Any text page of this chapter already in the list blocks the add, so this method never
        // adds a second page of a chapter; insertPresenters covers that case.
        if (hasTextPage(presenter.getChapterId())) {
            return;
        }

        Log.e("ReaderPageAdapter", "addItem:" + presenter.toString());
        // Trimming runs before the new id is recorded, so the new chapter is never itself removed
        // by this call.
        trimChapters();
        // The id is added without a contains check, so a chapter already known through a
        // placeholder can appear twice.
        chapterList.add(presenter.getChapterId());
        if (!shouldAppend(presenter)) {
            presenterList.add(0, presenter);
            notifyItemInserted(0);
            // After inserting at position 0 every item moves down by one; shifting the container's
            // visible index by the same amount keeps it on the page the reader was viewing.
            container.shiftVisibleIndex(1);
        } else {
            presenterList.add(presenter);
            notifyItemInserted(presenterList.size() - 1);
        }
    }

    /**
     * Treats the batch as pages of a single chapter: only the first presenter's chapter is used
     * for the duplicate check, the fake-page check and the head/tail choice.
     */
    public synchronized void addPresenters(List<QRPagePresenter> presenters) {
        if (presenters == null || presenters.size() == 0) {
            return;
        }

        if (hasTextPage(presenters.get(0).getChapterId())) {
            return;
        }

        Log.e("ReaderPageAdapter", "add " + presenters.size() + " items");
        QRPagePresenter firstPresenter = presenters.get(0);
        int chapterId = firstPresenter.getChapterId();
        trimChapters();
        if (hasFakePage(chapterId)) {
            // Fake pages are replaced in place one-to-one; if the batch has more pages than there
            // are fakes the extra pages are not added, and chapterList is left unchanged in this
            // branch.
            replaceFakePresenters(chapterId, presenters);
            notifyDataSetChanged();
        } else {
            for (QRPagePresenter presenter : presenters) {
                // Unlike addPresenter, ids are only added when missing, so this path adds no
                // duplicates.
                if (!chapterList.contains(presenter.getChapterId())) {
                    chapterList.add(presenter.getChapterId());
                }
            }
            if (!shouldAppend(firstPresenter)) {
                presenterList.addAll(0, presenters);
                notifyItemRangeInserted(0, presenters.size());
            } else {
                if (!readerManager.isSlideMode()) {
                    // Outside slide mode, before appending, the items of view type 1 from the
                    // chapter just before the batch are removed.
                    removeFakePresenters(chapterId-1);
                }
                presenterList.addAll(presenters);
                // The inserted range starts at the old size: for example 10 items plus a batch of
                // 4 gives a range that starts at 10 and has 4 items.
                notifyItemRangeInserted(presenterList.size() - presenters.size(), presenters.size());
            }
        }
    }

    /**
     * Linear scan; only QRTextPageBasePresenter items count, so a chapter held only through fake
     * or other presenters returns false.
     */
    public boolean hasTextPage(int chapterId) {
        if (presenterList == null || presenterList.size() == 0) {
            return false;
        }

        for (QRPagePresenter presenter : presenterList) {
            if (presenter instanceof QRTextPageBasePresenter && presenter.getChapterId() == chapterId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same scan as hasTextPage, but it matches QRFakePresenter items instead.
     */
    public boolean hasFakePage(int chapterId) {
        if (presenterList == null || presenterList.size() == 0) {
            return false;
        }

        for (QRPagePresenter presenter : presenterList) {
            if (presenter instanceof QRFakePresenter && presenter.getChapterId() == chapterId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Writes the given pages, in order, over this chapter's fake presenters and sends no notify
     * call, so the caller must refresh. For example, with the list [F1,F1,F1,T2] and pages [A,B],
     * the result is [A,B,F1,T2]: the third fake is kept once the pages run out, and the scan
     * returns at T2. Pages beyond the number of fakes are dropped.
     */
    public void replaceFakePresenters(int chapterId, List<QRPagePresenter> presenters) {
        if (presenterList == null || presenterList.size() == 0) return;
        if (presenters == null || presenters.size() == 0) return;

        int count = 0;
        for (int i = 0; i < presenterList.size(); i++) {
            QRPagePresenter presenter = presenterList.get(i);
            if (presenter instanceof QRFakePresenter
                    && presenter.getChapterId() == chapterId) {
                if (count < presenters.size()) {
                    presenterList.set(i, presenters.get(count));
                    count++;
                }
            } else if (count >= presenters.size()){
                // The scan ends at the first item that does not match once every page has been
                // placed.
                return;
            }
        }
    }

    /**
     * 当前章节前已有5个及以上章节时，移除距当前章节5章及以上的章节
     */
    public void trimChapters() {
        // The current chapter comes from readerManager, so the threshold follows the reader's
        // position and not the list's contents.
        int currentChapter = readerManager.getCurrentChapterId();
        Log.e("ReaderPageAdapter", "resizeListSize chapterId = " + currentChapter);
        // 当前章节前的章节数
        int before = countChaptersBefore(currentChapter);

        // Example: current chapter 12 and chapterList [6,7,8,10,11,12] gives before = 5, so
        // trimming goes ahead and removes 6 and 7 (gaps of 6 and 5), while 8 (gap 4) stays.
        if (before < 5) {
            return;
        }

        // Walking from the end keeps the lower indices still to be visited valid when
        // removeReadChapter takes an id out of chapterList.
        for (int i = chapterList.size() - 1; i >= 0; i--) {
            int chapter = chapterList.get(i);
            if (currentChapter - chapter >= 5) {
                removeReadChapter(chapter);
            }
        }
    }

    /**
     * Removes every presenter except keep and drops the bitmap cache of each removed page; one id
     * occurrence leaves chapterList for each removed page.
     */
    public void keepOnly(QRPagePresenter keep) {
        if (keep == null) {
            return;
        }

        Iterator<QRPagePresenter> iterator = presenterList.iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                QRPagePresenter presenter = iterator.next();
                if (presenter == keep) {
                    continue;
                }
                int chapterId = presenter.getChapterId();

                readerManager.removeBitmapCache(presenter.getChapterId(), presenter.getPageIndex());

                chapterList.remove((Integer) chapterId);
                iterator.remove();
            }
        }
        // Removing pages of keep's own chapter may have taken its id out, so it is added back
        // here.
        if (!chapterList.contains(keep.getChapterId())) {
            chapterList.add(keep.getChapterId());
        }

        // A single full refresh replaces the many scattered removals, none of which was notified
        // on its own.
        notifyDataSetChanged();

    }

    /**
     * Removes only text presenters of view type 0 for the chapter, so placeholders of that chapter
     * stay in the list.
     */
    public void removeReadChapter(int chapterId) {
        Log.e("ReaderPageAdapter", "removeReadPage chapterId = " + chapterId);
        readerManager.removeChapterBitmapCache(chapterId);

        Iterator<QRPagePresenter> iterator = presenterList.iterator();
        while (iterator.hasNext()) {
            QRPagePresenter presenter = iterator.next();
            // The index is read before iterator.remove so that notifyItemRemoved reports the
            // position the item had before removal.
            int index = presenterList.indexOf(presenter);
            if (presenter instanceof QRTextPageBasePresenter
                    && presenter.getChapterId() == chapterId
                    && presenter.getViewType() == 0) {
                readerManager.removeBitmapCache(presenter.getChapterId(), presenter.getPageIndex());
                iterator.remove();
                notifyItemRemoved(index);
            }
        }

        // Only the first occurrence of the id is removed.
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterList.get(i) == chapterId) {
                chapterList.remove(i);
                break;
            }
        }
    }

    /**
     * 当前阅读章节前的章节数
     *
     * @return 章节数
     */
    public int countChaptersBefore(int currentChapter) {
        int before = 0;
        if (presenterList != null && presenterList.size() != 0) {
            for (int ch : chapterList) {
                before = ch < currentChapter ? before + 1 : before;
            }
            Log.e("ReaderPageAdapter", "getChapterNum count = " + before);
        }

        return before;
    }

    public int getPresenterCount() {
        return (presenterList == null ? 0 : presenterList.size());
    }

    public List<QRPagePresenter> getPresenterListView(){
        return presenterList;
    }

    /**
     * Drops chapters that are no longer linked to the current one and saves the dropped text-only
     * chapters in historyCache, keyed by chapter id, behind a SoftReference.
     */
    public void recycleDistantChapters(int currentChapter, SparseArray<SoftReference<List<QRPagePresenter>>> historyCache) {
        if (presenterList == null || presenterList.size() == 0) {
            return;
        }

        boolean removeAnyway = false;

        // When the current chapter has no placeholder, every view type 1 item of every chapter is
        // removed, together with its chapter's bitmap cache; walking backwards keeps the notified
        // indices correct.
        if (!hasPlaceholderOf(currentChapter)) {
            // 当前章节没有占位页时，移除所有占位页
            int presentersLen = presenterList.size();
            for (int i = presentersLen - 1; i >= 0; i--) {
                QRPagePresenter presenter = presenterList.get(i);
                if (presenter.getViewType() == 1) {
                    presenterList.remove(presenter);
                    notifyItemRemoved(i);
                    removeAnyway = true;
                    chapterList.remove((Integer) presenter.getChapterId());
                    readerManager.removeChapterBitmapCache(presenter.getChapterId());
                }
            }
        }

        // Sorting lets the index distance be compared with the id distance. If currentChapter is
        // not in chapterList, the second phase is skipped.
        Collections.sort(chapterList);
        int idx = chapterList.indexOf(currentChapter);
        if (idx != -1) {
            int chapterLen = chapterList.size();
            for (int i = chapterLen - 1; i >= 0; i--) {
                if (i == idx) {
                    continue;
                }

                int ch = chapterList.get(i);
                // A chapter is dropped when its id is farther from the current chapter than its
                // sorted index is, meaning a gap lies between them. Example: sorted [3,7,8,9] with
                // current 8 (idx 2) keeps 7 and 9 (1 against 1) and drops 3 (5 against 2).
                if (Math.abs(ch - currentChapter) > Math.abs(idx - i)) {
                    //距当前章节过远的章节，移出列表
                    List<QRPagePresenter> presenters = getPresentersOfChapter(ch);
                    if (presenters != null && presenters.size() > 0) {
                        // The removed range is reported from the position of the chapter's first
                        // page, read before any removal.
                        int start = presenterList.indexOf(presenters.get(0));
                        boolean hasPlaceHolder = false;
                        for (QRPagePresenter presenter : presenters) {
                            presenterList.remove(presenter);
                            if (presenter.getViewType() == 1) {
                                hasPlaceHolder = true;
                            }
                        }

                        notifyItemRangeRemoved(start, presenters.size());

                        // Chapters that contained a placeholder are removed but not saved in
                        // historyCache.
                        if (!hasPlaceHolder) {
                            historyCache.put(ch, new SoftReference<>(presenters));
                        }

                        chapterList.remove(i);
                    }
                    removeAnyway = true;
                }
            }
        }
    }

    /**
     * Treats view type 1 as a placeholder, the same test used by recycleDistantChapters and
     * removeFakePresenters.
     */
    public boolean hasPlaceholderOf(int chapterId) {
        if (presenterList == null || presenterList.size() == 0) {
            return false;
        }

        for (QRPagePresenter presenter : presenterList) {
            if (presenter.getChapterId() == chapterId
                    && presenter.getViewType() == 1) {
                return true;
            }
        }

        return false;
    }

    // 章节不早于列表首项时追加到末尾
    private boolean shouldAppend(QRPagePresenter presenter) {
        if (presenter != null) {
            if (presenterList.size() == 0) {
                return true;
            }

            if (presenter.getChapterId() < presenterList.get(0).getChapterId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Despite the name, this matches items of view type 1, not QRFakePresenter instances; it walks
     * backwards so each removal leaves the indices still to visit unchanged.
     */
    public void removeFakePresenters(int chapterId) {
        int count = presenterList.size();
        for (int i = count -1; i >= 0; i--) {
            QRPagePresenter presenter = presenterList.get(i);
            if (presenter.getViewType() == 1
                    && presenter.getChapterId() == chapterId) {
                presenterList.remove(i);
                notifyItemRemoved(i);
                chapterList.remove((Integer) chapterId);
            }
        }
    }

    /**
     * First detaches presenters from the container's attached ReaderBaseView children, then
     * empties the list and reports the removal with the count taken before clear.
     */
    public void clearAll() {
        if (container != null) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child instanceof ReaderBaseView) {
                    ReaderBaseView readerBaseView = (ReaderBaseView) child;
                    readerBaseView.clearPagePresenter();
                }
            }
        }
        int count = presenterList.size();
        presenterList.clear();
        notifyItemRangeRemoved(0, count);
        chapterList.clear();
    }

    /**
     * Returns a 1-based page number counted in list order among this chapter's presenters: 1 for
     * offset 0, for a missing chapter, or when a view type 1 item comes before the match. Head
     * pages are skipped but still counted. Example: [head, end 500, end 1000] with offset 700
     * returns 3. An offset past every page returns the chapter's item count.
     */
    public int getPageIndexAt(int chapterId, long textOffset) {
        if (textOffset == 0) {
            return 1;
        }

        // 遇到占位页直接返回第1页，跳过章节头
        List<QRPagePresenter> presenters = getPresentersOfChapter(chapterId);
        if (presenters != null && presenters.size() > 0) {
            for (int i = 0; i < presenters.size(); i++) {
                QRPagePresenter presenter = presenters.get(i);
                if (presenter.getViewType() == 1) {
                    return 1;
                }
                if (!presenter.isHeadPage()) {
                    // Every item that is neither view type 1 nor a head page is cast to
                    // QRTextPageBasePresenter.
                    QRTextPage textPage = ((QRTextPageBasePresenter) presenter).getTextPage();
                    if (textPage != null) {
                        if (textOffset < textPage.bounds.getEndOffset()) {
                            return i + 1;
                        }
                    }
                }
            }

            return presenters.size();
        } else {
            return 1;
        }
    }

    /**
     * The result is built from the item at the layout manager's b_8() position; chapterId only
     * sets the chapter-start fallback returned when that position is outside the list or the item
     * is not a text page.
     */
    public QTextPosition getReadPosition(int chapterId, int pageIndex) {
        QTextPosition textPosition = new QTextPosition();
        textPosition.setChapterPosition(chapterId, 0);
        textPosition.setTextOffset(readerManager.getChapterStartPoint(chapterId));

        LinearLayoutManager layoutManager = (LinearLayoutManager) container.getLayoutManager();
        int position = layoutManager.b_8();

        if (position >= 0 && position < presenterList.size()) {
            QRPagePresenter presenter = presenterList.get(position);

            if (presenter.getViewType() == 1
                    || presenter.isHeadPage()) {
                // 占位页或者位于章节头，直接返回章节的首字偏移
                textPosition.setChapterPosition(presenter.getChapterId(), 0);
                textPosition.setTextOffset(readerManager.getChapterStartPoint(presenter.getChapterId()));
                return textPosition;
            }

            if (presenter instanceof QRTextPageBasePresenter) {
                if (readerManager.isSlideMode()) {
                    // 未进行布局并且到章节底
                    QRTextPageBasePresenter pagerPresenter = (QRTextPageBasePresenter) presenter;
                    // A page that still needs relayout and has reached its end reports the largest
                    // int value as the chapter offset, added to the chapter start for the text
                    // offset.
                    if (pagerPresenter.getRelayoutNeeded() && pagerPresenter.getEndReached()) {
                        textPosition.setChapterPosition(presenter.getChapterId(), 2147483647L);
                        textPosition.setTextOffset(readerManager.getChapterStartPoint(presenter.getChapterId()) + 2147483647L);
                    } else {
                        QRTextPage textPage = pagerPresenter.getTextPage();
                        // In slide mode the page's first text line gives the position: its start
                        // offset becomes the chapter offset, and its text offset is added to the
                        // chapter start.
                        if (textPage != null && textPage.lines != null && textPage.lines.size() != 0) {
                            QRTextLineInfo lineInfo = textPage.lines.get(0);

                            long chapterOffset = lineInfo.getStartOffset();
                            long blockOffset = lineInfo.getTextOffset();
                            textPosition.setPosition(presenter.getChapterId(), chapterOffset, blockOffset);
                            textPosition.setTextOffset(readerManager.getChapterStartPoint(presenter.getChapterId()) + blockOffset);
                        } else {
                            // 页面没有文字行时返回章头
                            textPosition.setChapterPosition(presenter.getChapterId(), 0);
                            textPosition.setTextOffset(readerManager.getChapterStartPoint(presenter.getChapterId()));
                        }
                    }
                } else {
                    // Outside slide mode the line is looked up at the container's visible height
                    // for that position, not at the page's first line.
                    int visibleHeight = container.getPageVisibleHeight(position);
                    QRTextPageBasePresenter pagerPresenter = (QRTextPageBasePresenter) presenter;
                    QRTextLineInfo lineInfo = pagerPresenter.findLineAtHeight((float) visibleHeight);
                    if (lineInfo != null) {

                        long chapterOffset = lineInfo.getStartOffset();
                        long blockOffset = lineInfo.getTextOffset();
                        textPosition.setPosition(presenter.getChapterId(), chapterOffset, blockOffset);
                        textPosition.setTextOffset(readerManager.getChapterStartPoint(presenter.getChapterId()) + blockOffset);
                    } else {
                        textPosition.setChapterPosition(presenter.getChapterId(), 0);
                        textPosition.setTextOffset(readerManager.getChapterStartPoint(presenter.getChapterId()));
                    }
                }
            }
        }

        return textPosition;
    }

    /**
     * Returns up to three consecutive lines of the page at b_8(), joined without a separator, or
     * an empty string for placeholders, head pages, non-text items, positions out of range or
     * pages with no usable lines.
     */
    public String getVisibleText() {
        String visibleText = "";
        LinearLayoutManager layoutManager = (LinearLayoutManager) container.getLayoutManager();
        int position = layoutManager.b_8();

        if (position >= 0 && position < presenterList.size()) {
            QRPagePresenter presenter = presenterList.get(position);

            if (presenter.getViewType() == 1
                    || presenter.isHeadPage()) {
                // 占位页或者位于章节头，直接返回空字符串
                return visibleText;
            }

            if (!(presenter instanceof QRTextPageBasePresenter)) {
                return visibleText;
            }

            if (readerManager.isSlideMode()) {
                // Only text pages reach this cast.
                QRTextPageBasePresenter pagerPresenter = (QRTextPageBasePresenter) presenter;

                QRTextPage textPage = pagerPresenter.getTextPage();
                if (textPage != null && textPage.lines != null && textPage.lines.size() != 0) {

                    for (int i = 0; i< textPage.lines.size(); i++) {
                        visibleText += textPage.lines.get(i).getText();
                        if (i >= 2) {
                            break;
                        }
                    }

                    return visibleText;
                }
            } else {
                int visibleHeight = container.getPageVisibleHeight(position);
                QRTextPageBasePresenter pagerPresenter = (QRTextPageBasePresenter) presenter;
                QRTextPage textPage = pagerPresenter.getTextPage();
                QRTextLineInfo lineInfo = pagerPresenter.findLineAtHeight((float) visibleHeight);
                if (lineInfo != null && textPage != null && textPage.lines != null) {
                    int lineIdx = textPage.lines.indexOf(lineInfo);
                    if (lineIdx != -1) {
                        for (int i = lineIdx; i < textPage.lines.size(); i++) {
                            visibleText += textPage.lines.get(i).getText();
                            if (i - lineIdx >= 2) {
                                break;
                            }
                        }
                        return visibleText;
                    }
                }
            }
        }

        return visibleText;
    }

    /**
     * Maps the b_8() position of the layout manager to its presenter, or null when that position
     * is outside the list.
     */
    public QRPagePresenter getCurrentPresenter(){
        QRPagePresenter currentPresenter = null;

        LinearLayoutManager layoutManager = (LinearLayoutManager) container.getLayoutManager();
        int position = layoutManager.b_8();
        if (position >= 0 && position < presenterList.size()) {
            currentPresenter = presenterList.get(position);
        }

        return currentPresenter;
    }

    /**
     * Same as getCurrentPresenter but uses the d_3() position.
     */
    public QRPagePresenter getLastVisiblePresenter(){
        QRPagePresenter lastPresenter = null;

        LinearLayoutManager layoutManager = (LinearLayoutManager) container.getLayoutManager();
        int position = layoutManager.d_3();
        if (position >= 0 && position < presenterList.size()) {
            lastPresenter = presenterList.get(position);
        }

        return lastPresenter;
    }

    /**
     * Neighbour by list position, which may belong to another chapter; null when the presenter is
     * absent or is the last item.
     */
    public QRPagePresenter getNextPresenter(QRPagePresenter currentPresenter) {
        QRPagePresenter nextPresenter = null;

        int currentIndex = presenterList.indexOf(currentPresenter);
        if (currentIndex != -1 && currentIndex + 1 < presenterList.size()) {
            nextPresenter = presenterList.get(currentIndex + 1);
        }

        return nextPresenter;
    }

    public QRPagePresenter getPreviousPresenter(QRPagePresenter currentPresenter) {
        QRPagePresenter prevPresenter = null;

        int currentIndex = presenterList.indexOf(currentPresenter);
        if (currentIndex >= 1) {
            prevPresenter = presenterList.get(currentIndex - 1);
        }

        return prevPresenter;
    }

    /**
     * Always returns a new list in display order; it is empty, not null, when the chapter has no
     * items.
     */
    public List<QRPagePresenter> getPresentersOfChapter(int chapterId) {
        List<QRPagePresenter> presenters = new ArrayList<>();
        for (QRPagePresenter newPresenter : presenterList) {
            if (newPresenter.getChapterId() == chapterId) {
                presenters.add(newPresenter);
            }
        }

        return presenters;
    }

    @Override
    public ReaderPageAdapter.ReaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("ReaderPageAdapter", "onCreateViewHolder");
        ReaderBaseView view;

        if (viewType == 2) {
            view = new ReaderView(context, true);
        } else if (viewType == 0) {
            view = new ReaderView(context, false);
        } else {
            view = new ReaderPayView(context);
        }
        ReaderPageAdapter.ReaderViewHolder viewHolder = new ReaderPageAdapter.ReaderViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReaderPageAdapter.ReaderViewHolder holder, int position) {
        Log.e("ReaderPageAdapter", "onBindViewHolder pos = " + position + "holder=" + holder +", view = " + holder.readerView);
        ReaderBaseView readerBaseView = (ReaderBaseView) holder.itemView;
        QRPagePresenter presenter = presenterList.get(position);
        if (presenter instanceof QRFakePresenter) {
            // The position is read again after readerManager handles the fake, so whatever
            // presenter now sits there is the one bound.
            readerManager.replaceFakePresenters((QRFakePresenter) presenter);
            presenter = presenterList.get(position);
            readerBaseView.setPagePresenter(presenter);
        } else {
            readerBaseView.setPagePresenter(presenter);
        }

        Log.e("ReaderPageAdapter", "onBindViewHolder pageIndex = " + presenter.getPageIndex() + ", realHeight = " + presenter.getRealHeight());
        int itemWidth = readerManager.getReaderWidth();
        int itemHeight = readerManager.getVisibleHeight();
        Log.e("ReaderPageAdapter", "onBindViewHolder width = " + itemWidth + ", height = " + itemHeight);
        if (!container.isSinglePageMode() && presenter.getRealHeight() != -1) {
            itemHeight = presenter.getRealHeight();
        }
        readerBaseView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        // Colour 0 is fully transparent in Android's ARGB colour ints.
        readerBaseView.setBackgroundColor(0);
    }

    @Override
    public int getItemCount() {
        return presenterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        if (position >= 0 && position < presenterList.size()) {
            QRPagePresenter presenter = presenterList.get(position);
            if (presenter.isAdShown()
                    && container.isSinglePageMode()
                    && presenter instanceof QRTextPageBasePresenter) {
                viewType = 2;
            } else {
                viewType = presenter.getViewType();
            }
        }

        return viewType;
    }

    @Override
    public void onPageEntered(ReaderPageContainer container, int newPosition) {
        if (newPosition >= 0 && newPosition < presenterList.size()) {
            Log.e("NewSlideLogic", "onItemScrollToTop");
            QRPagePresenter pre = presenterList.get(newPosition);
            if(queryCurrentInfo != null){
                queryCurrentInfo.onScrollTarget(pre.getChapterId(), getPageNumberInChapter(newPosition), false, false, 0);
            }
        }
    }

    @Override
    public void onPageLeft(ReaderPageContainer container, int newPosition) {
        if (newPosition >= 0 && newPosition >= 0 && newPosition < presenterList.size()) {
            Log.e("NewSlideLogic", "onItemScrollToBottom");
            QRPagePresenter pre = presenterList.get(newPosition);
            if(queryCurrentInfo != null){
                queryCurrentInfo.onScrollTarget(pre.getChapterId(), getPageNumberInChapter(newPosition), false, false, 1);
            }
        }
    }

    /**
     * 前一项与当前项的章节不连续时需要加载前一章
     */
    public boolean needPreviousChapter(int position) {

        boolean needPrevious = false;

        if (position >= 0 && position < presenterList.size()) {
            QRPagePresenter presenter = presenterList.get(position);

            //向前加载章节
            int headItemPos = position - 1;
            if (headItemPos >= 0) {
                QRPagePresenter head = presenterList.get(headItemPos);
                if (!(presenter.getChapterId() == head.getChapterId()
                        || presenter.getChapterId() - 1 == head.getChapterId())) {
                    Log.e("RCV", "Need load previous chapter(" + (presenter.getChapterId() - 1) + ") data");
                    return true;
                }
            }
        }

        return needPrevious;
    }

    /**
     * 后一项与当前项的章节不连续时需要加载后一章
     */
    public boolean needNextChapter(int position) {

        boolean needNext = false;

        if (position >= 0 && position < presenterList.size()) {
            QRPagePresenter presenter = presenterList.get(position);

            //判断pos 和 pos+1 项的章节是否连续
            int tailItemPos = position + 1;
            if (tailItemPos <= getItemCount() - 1) {
                QRPagePresenter tail = presenterList.get(tailItemPos);
                if (!(presenter.getChapterId() == tail.getChapterId()
                        || presenter.getChapterId() + 1 == tail.getChapterId())) {
                    Log.e("RCV", "Need load next chapter(" + (presenter.getChapterId() + 1) + ") data");
                    return true;
                }
            }
        }

        return needNext;
    }

    @Override
    /**
     * 没有更多的头章
     */
    public void onPageLoading(ReaderPageContainer container){
        Log.e("RCV", "notify no more data ahead");
        android.util.Log.d("NewSlideLogic","onScrollToHeadItem");
        if(presenterList.size() > 0){
            QRPagePresenter pre = presenterList.get(0);
            if(queryCurrentInfo != null){
                queryCurrentInfo.onScrollTarget(pre.getChapterId(), 1, true, false, 2);
            }
        }
    }

    @Override
    /**
     * 没有更多的后章
     */
    public void onChapterEndReached(ReaderPageContainer container){
        Log.e("RCV", "notify no more date behind");
        android.util.Log.d("NewSlideLogic","onScrollToTailItem");
        if(presenterList.size() > 0){
            QRPagePresenter pre = presenterList.get(presenterList.size()-1);
            if(queryCurrentInfo != null){
                queryCurrentInfo.onScrollTarget(pre.getChapterId(), getPageNumberInChapter(presenterList.size()-1), false, true, 3);
            }
        }
    }

    @Override
    public void onPageChanged(int newPosition) {
        Log.e("RCV", "notify scroll end at " + newPosition);
        android.util.Log.d("NewSlideLogic", "onScrollFinish");
        int chapterId = -1 ;

        if (newPosition >= 0 && newPosition < presenterList.size()) {
            chapterId = presenterList.get(newPosition).getChapterId();
        }

        if(queryCurrentInfo != null){
            queryCurrentInfo.onScrollTarget(chapterId, 0, false, false, 6);
        }
    }

    /**
     * 获取当前页当前章的页码
     * @param position 当前页
     */
    protected int getPageNumberInChapter(int position){
        int page = 0;

        if (position >= 0 && position < presenterList.size()) {
            if (position == 0) {
                return 1;
            }

            QRPagePresenter pre = presenterList.get(position);
            int chapterId = pre.getChapterId();

            for (int i = 0; i < presenterList.size(); i++) {
                QRPagePresenter newPre = presenterList.get(i);

                if (newPre.getChapterId() == chapterId && newPre != pre) {
                    page++;
                } else if (newPre == pre) {
                    page++;
                    break;
                }
            }

            Log.e("RCV", "page =" + page);
        }

        return page;
    }

    /**
     * Logs both lists only when QLog.isColorLevel() is true.
     */
    public void dumpList() {
        if (QLog.isColorLevel()) {
            for (int i = 0; i < presenterList.size(); i++) {
                QRPagePresenter presenter = presenterList.get(i);
                Log.e("ReaderPageAdapter", "printList mPresenterList presenter = " + presenter);
            }

            for (int i = 0; i < chapterList.size(); i++) {
                Log.e("ReaderPageAdapter", "printList mChapterList chapterId = " + chapterList.get(i));
            }
        }
    }

    /**
     * Scans from the tail for the exact chapter/page, then keeps stepping to items whose index is
     * one lower than the last accepted one, so it returns the first page of the consecutive run
     * ending at pageIndex. Example: chapter 5 with pages [1,2,3,5] and query (5,3) returns page 1,
     * while (5,5) returns page 5 itself. It returns early on reaching an earlier chapter and
     * yields null when the page is absent.
     */
    public QRPagePresenter findPreviousPresenter(int chapterId, int pageIndex) {
        if (presenterList.size() == 0) {
            return null;
        }

        // 从给定页开始，沿章节内连续递减的页码向前查找
        QRPagePresenter prevPresenter = null;
        for (int i = presenterList.size() - 1; i >= 0; i--) {
            QRPagePresenter presenter = presenterList.get(i);
            if (presenter.getChapterId() == chapterId
                    && presenter.getPageIndex() == pageIndex) {
                prevPresenter = presenter;
                continue;
            }

            if (prevPresenter != null
                    && presenter.getChapterId() == prevPresenter.getChapterId()
                    && presenter.getPageIndex() == prevPresenter.getPageIndex() - 1) {
                prevPresenter = presenter;
            }

            if (presenter.getChapterId() < chapterId) {
                return prevPresenter;
            }
        }
        return prevPresenter;
    }

    /**
     * Mirror of findPreviousPresenter toward the tail: it returns the last page of the consecutive
     * run starting at pageIndex, so pages [1,2,3,5] with query (5,1) return page 3.
     */
    public QRPagePresenter findNextPresenter(int chapterId, int pageIndex) {

        if (presenterList.size() == 0) {
            return null;
        }

        // 从给定页开始，沿章节内连续递增的页码向后查找
        QRPagePresenter nextPresenter = null;
        for (int i = 0; i < presenterList.size(); i++) {
            QRPagePresenter presenter = presenterList.get(i);
            if (presenter.getChapterId() == chapterId
                    && presenter.getPageIndex() == pageIndex) {
                nextPresenter = presenter;
                continue;
            }

            if (nextPresenter != null
                    && presenter.getChapterId() == nextPresenter.getChapterId()
                    && presenter.getPageIndex() == nextPresenter.getPageIndex() + 1) {
                nextPresenter = presenter;
            }

            if (presenter.getChapterId() > chapterId) {
                return nextPresenter;
            }
        }
        return nextPresenter;
    }


    /**
     * Merges pages into existing chapters by page index. A new page goes before the first page of
     * its chapter with a higher index, unless the item just before has the same index. It goes
     * after the last list item when that item is in its chapter with a lower index. It goes before
     * an item of a later chapter when the item before that one has another index. A page meeting
     * none of these is not added, and chapterList is not touched.
     */
    public synchronized void insertPresenters(List<QRPagePresenter> presenters) {
        if (presenters == null || presenters.size() == 0) {
            return;
        }

        // Trims first so the merge runs against the reduced list.
        trimChapters();

        for (int i = 0; i < presenters.size(); i++) {
            for (int j = 0; j < presenterList.size(); j++) {
                if (presenters.get(i).getChapterId() == presenterList.get(j).getChapterId()) {
                    if (presenters.get(i).getPageIndex() < presenterList.get(j).getPageIndex()) {
                        // Example: with chapter 5 pages [1,3], new page 2 fails at j=0 (2 < 1 is
                        // false) and, at j=1, 2 < 3 with item 1 having another index, so it is
                        // inserted at position 1.
                        if (j == 0
                                || j - 1 >= 0 && presenters.get(i).getChapterId() != presenterList.get(j - 1).getChapterId()
                                || j - 1 >= 0 && presenters.get(i).getPageIndex() != presenterList.get(j - 1).getPageIndex()) {
                            presenterList.add(j, presenters.get(i));
                            notifyItemInserted(j);
                        }
                        // Stops at the first higher page: the page goes there, or is a repeat of
                        // the page just before and is not added.
                        break;
                    }
                    // Reached only at the last item when the new index is not lower, so a new page
                    // equal to the tail's index, for example page 3 against [1,3], is not added.
                    if (j == presenterList.size() - 1) {
                        if (presenters.get(i).getPageIndex() > presenterList.get(j).getPageIndex()) {
                            presenterList.add(presenters.get(i));
                            notifyItemInserted(j + 1);
                            break;
                        }
                    }
                } else if (presenters.get(i).getChapterId() < presenterList.get(j).getChapterId()) {
                    // Needs an item before j, so a page whose chapter is earlier than the head
                    // item is never added; the index test compares against that item whatever its
                    // chapter.
                    if (j - 1 >= 0
                            && presenters.get(i).getPageIndex() != presenterList.get(j - 1).getPageIndex()) {
                        presenterList.add(j, presenters.get(i));
                        notifyItemInserted(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Null for any index outside 0 to size-1, including on an empty list.
     */
    public QRPagePresenter getPresenterAt(int index) {
        if (index >= 0 && index <= presenterList.size() - 1) {
            return presenterList.get(index);
        }

        return null;
    }

    /**
     * First item in display order with both the chapter and the page index matching, or null.
     */
    public QRPagePresenter findPresenter(int chapterId, int pageIndex) {
        for (QRPagePresenter presenter : presenterList) {
            if (presenter.getChapterId() == chapterId
                    && presenter.getPageIndex() == pageIndex) {
                return presenter;
            }
        }

        return null;
    }

    /**
     * 1-based position among this chapter's items in display order: 2 returns the chapter's second
     * item, while 0 or a negative value returns null.
     */
    public QRPagePresenter findPresenterByOrdinal(int chapterId, int ordinalIndex) {
        int ordinal = 0;
        for (QRPagePresenter presenter : presenterList) {
            if (presenter.getChapterId() == chapterId) {
                ordinal++;
                if (ordinalIndex == ordinal) {
                    return presenter;
                }
            }
        }

        return null;
    }

    /**
     * False for any index out of range, otherwise tests for view type 1.
     */
    public boolean isPlaceholderAt(int index) {
        if (index >= 0 && index <= presenterList.size() - 1) {
            return presenterList.get(index).getViewType() == 1;
        }

        return false;
    }

    /**
     * Each index is read before iterator.remove so the notification carries the position the item
     * had before removal; chapterList is left unchanged even when every page of a chapter goes.
     */
    public void removePagesAfter(int chapterId, int pageIndex) {
        Iterator<QRPagePresenter> iterator = presenterList.iterator();
        while (iterator.hasNext()) {
            QRPagePresenter presenter = iterator.next();
            if (presenter.getChapterId() == chapterId
                    && presenter.getPageIndex() > pageIndex) {
                int index = presenterList.indexOf(presenter);
                iterator.remove();
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Same removal pattern as removePagesAfter, for page indices below pageIndex.
     */
    public void removePagesBefore(int chapterId, int pageIndex) {
        Iterator<QRPagePresenter> iterator = presenterList.iterator();
        while (iterator.hasNext()) {
            QRPagePresenter presenter = iterator.next();
            if (presenter.getChapterId() == chapterId
                    && presenter.getPageIndex() < pageIndex) {
                int index = presenterList.indexOf(presenter);
                iterator.remove();
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Null entries are skipped and kept; every item of another chapter is removed and notified one
     * at a time.
     */
    public void removePagesOfOtherChapters(int chapterId) {
        Iterator<QRPagePresenter> iterator = presenterList.iterator();
        while (iterator.hasNext()) {
            QRPagePresenter presenter = iterator.next();
            if (presenter != null
                    && presenter.getChapterId() != chapterId) {
                int index = presenterList.indexOf(presenter);
                iterator.remove();
                notifyItemRemoved(index);
            }
        }
    }

    public abstract interface QueryCurrentInfo
    {
      /**
       * Callers here pass direction 0 for page entered, 1 for page left, 2 for the head item, 3
       * for the tail item and 6 for a page change.
       */
      public abstract void onScrollTarget(int newChapter, int newPage, boolean beginReached, boolean endReached, int direction);
    }

    /**
     * Keeps the view typed as ReaderBaseView; onBindViewHolder reaches the same object through
     * itemView with a cast.
     */
    public static class ReaderViewHolder extends RecyclerView.ViewHolder
    {
      public ReaderBaseView readerView;

      public ReaderViewHolder(ReaderBaseView readerView)
      {
        super(readerView);
        this.readerView = readerView;
      }
    }
}
