/*
 * Backs a RecyclerView of reader pages with an ordered list of page presenters, and keeps a second
 * list of the chapter ids that are loaded. Chapters come in through addItem, addItemList or
 * addPresenterInChapter. Each of these first trims chapters far behind the manager's current
 * chapter, then appends or prepends by comparing chapter ids with the head of the list and sends
 * the matching insert notification. Placeholder presenters of a chapter are swapped for real ones,
 * either in addItemList or while a view is bound. Scroll callbacks from the container become
 * chapter and 1-based page numbers for the query listener, and reading positions are read from the
 * first visible item, so the manager must be set before any add method runs.
 */
package com.veltadex.reader.container;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.veltadex.config.Log;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.model.QRTextLineInfo;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.presentation.presenter.QRFakePresenter;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.reader.presentation.presenter.QRTextPageBasePresenter;
import com.veltadex.reader.presentation.view.ReaderBaseView;
import com.veltadex.reader.presentation.view.ReaderPayView;
import com.veltadex.reader.presentation.view.ReaderView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.tencent.qphone.base.util.QLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ReaderPageAdapter extends RecyclerView.Adapter<ReaderPageAdapter.ReaderViewHolder> implements ReaderPageContainer.OnScrollStateChanged {
    public static final String TAG = "ReaderPageAdapter";
    public static DisplayMetrics mMetrics;
    private static int mMarginLeft;
    private static int mMarginRight;
    private static int mHeight;
    /**
     * Presenters in display order; an item's adapter position is its index here, and its view type
     * comes from the presenter (0 builds a ReaderView, any other value a ReaderPayView).
     */
    List<QRPagePresenter> mPresenterList = Collections.synchronizedList(new ArrayList<QRPagePresenter>());
    /**
     * Chapter ids loaded into the adapter. addItemList skips ids already present, but addItem does
     * not check; removeIntervalChapter sorts this list in place before using indices in it.
     */
    List<Integer> mChapterList = Collections.synchronizedList(new ArrayList<Integer>());

    private Context mContext;
    private QRReaderManager mManager;
    private ReaderPageContainer mContainer;
    /**
     * Receives page and chapter reports from the scroll callbacks; every call site checks it for
     * null, so leaving it unset only silences those reports.
     */
    protected QureyCurrentInfo mCurrentInfoListener;

    /**
     * The container is used to scroll, to query its LinearLayoutManager for visible positions and
     * to visit its child views in clear.
     */
    public ReaderPageAdapter(Context context, ReaderPageContainer container){
        mContext = context;
        mContainer = container;
    }

    /**
     * Needed before addItem, addItemList or addPresenterInChapter, since each calls
     * resizeListSize, which reads the current chapter from the manager.
     */
    public void setManager(QRReaderManager manager){
        mManager = manager;
    }

    public void setCurrentInfoListener(QureyCurrentInfo l){
        mCurrentInfoListener = l;
    }

    /**
     * 一次添加一个Presenter
     * @param presenter
     */
    public void addItem(QRPagePresenter presenter){
        // A chapter counts as present only through a text presenter, so a chapter held only by
        // placeholder or pay presenters can still be added here.
        if(presenter == null || isInPresenterList(presenter.getChapterId())){
            return;
        }

        // Trimming runs before the insert so the position notified below is computed on the list
        // after trimming.
        resizeListSize();

        mChapterList.add(presenter.getChapterId());
        // Appends when the chapter is not before the head of the list; otherwise the page goes to
        // index 0 and the container scrolls to position 1, the new index of the item that was
        // first.
        if(isAddToLast(presenter)){
            mPresenterList.add(presenter);
            notifyItemInserted(mPresenterList.size() - 1);
        }else{
            mPresenterList.add(0, presenter);
            notifyItemInserted(0);
            mContainer.scrollToPosition(1);
        }
    }

    /**
     * 一次添加多个Presenter
     * @param list
     */
    public synchronized void addItemList(List<QRPagePresenter> list){
        // Only the first presenter's chapter is checked; the whole list is treated as that chapter
        // when deciding on placeholders and on append or prepend.
        if(list == null || list.size() == 0 || isInPresenterList(list.get(0).getChapterId())){
            return;
        }

        QRPagePresenter temp = list.get(0);
        int chapterId = temp.getChapterId();

        resizeListSize();

        // If placeholders for this chapter are already in the list they are overwritten in place
        // rather than inserted, so the list size does not change on this path and a full refresh
        // is sent; mChapterList is left as it was.
        if(isFakePresenter(chapterId)){
            replacePresenter(chapterId, list);
            notifyDataSetChanged();
            return;
        }

        // contains keeps each chapter id once even when the list holds many pages of one chapter.
        for(QRPagePresenter presenter : list){
            if(!mChapterList.contains(presenter.getChapterId())){
                mChapterList.add(presenter.getChapterId());
            }
        }

        if(isAddToLast(temp)){
            boolean isFirstAdd = false;
            /**
             * 列表为空时为第一次添加
             */
            if(mPresenterList.size() == 0){
                isFirstAdd = true;
            }

            mPresenterList.addAll(list);

            /**
             * 第一次addItemList一次性添加所有, 需要刷新所有
             */
            if(isFirstAdd){
                notifyDataSetChanged();
            }else {
                // Example: with 4 presenters present and 3 added, the size is 7, so the range
                // starts at 4 with a count of 3.
                notifyItemRangeInserted(mPresenterList.size() - list.size(), list.size());
            }
        }else{
            // Prepending shifts every existing item by list.size(); unlike addItem, no scroll is
            // issued here.
            mPresenterList.addAll(0, list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    /**
     * 判断该章节是否已经添加到presenterList
     * @param chapterId
     * @return
     */
    public boolean isInPresenterList(int chapterId){
        // Linear scan that stops at the first text presenter with the id; placeholders and other
        // presenter kinds never match.
        boolean result = false;
        if(mPresenterList != null && mPresenterList.size() != 0){
            for(QRPagePresenter presenter : mPresenterList){
                if(presenter instanceof QRTextPageBasePresenter){
                    if(presenter.getChapterId() == chapterId){
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public boolean isFakePresenter(int chapterId){
        // Same scan as isInPresenterList, but it matches only QRFakePresenter instances.
        boolean result = false;
        if(mPresenterList != null && mPresenterList.size() != 0){
            for(QRPagePresenter presenter : mPresenterList){
                if(presenter instanceof QRFakePresenter){
                    if(presenter.getChapterId() == chapterId){
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 用真Presenter替换假Presenter
     * @param chapterId
     * @param list
     */
    public void replacePresenter(int chapterId, List<QRPagePresenter> list){
        if(mPresenterList == null || mPresenterList.size() == 0 || list == null || list.size() == 0){
            return;
        }

        int index = 0;

        // Placeholders of the chapter are filled in list order with consecutive entries of list,
        // and other presenters are skipped. Example: three placeholders and a list of two fill the
        // first two and leave the third; two placeholders and a list of three leave the third
        // entry unused.
        for(int i=0; i<mPresenterList.size(); i++){
            QRPagePresenter presenter = mPresenterList.get(i);
            if(presenter instanceof QRFakePresenter){
                if(presenter.getChapterId() != chapterId){
                    continue;
                }

                if(index < list.size()){
                    mPresenterList.set(i, list.get(index++));
                }else{
                    break;
                }
            }
        }
    }

    /**
     * 控制list的长度, 移除超出保留范围的页面
     */
    public void resizeListSize(){
        // The trimming window is measured from the manager's current chapter, not from the chapter
        // being added.
        int chapterId = mManager.getCurrentChapterId();

        Log.d(TAG, "resizeListSize chapterId = " + chapterId);

        int chapterNum = getPreChapterNum(chapterId);

        // Example: with current chapter 12 and chapters 6 to 12 loaded, there are 6 earlier
        // chapters, so chapters 6 and 7 (at least 5 behind) lose their pages and 8 to 12 stay.
        // With fewer than 5 earlier chapters nothing is removed.
        if(chapterNum >= 5){
            // Walks mChapterList from the end; removeReaderPage changes only mPresenterList, so
            // the indices read here do not move during the loop.
            for(int i = mChapterList.size() - 1; i >= 0; i--){
                int cid = mChapterList.get(i);

                if((chapterId - cid) >= 5){
                    removeReaderPage(cid);
                }
            }
        }
    }

    /**
     * 移除一个章节的对应页面缓存
     * @param chapterId
     */
    public void removeReaderPage(int chapterId){
        Log.d(TAG, "removeReadPage chapterId = " + chapterId);
        // Drops the manager's pay page cache for the chapter; the loop below removes only text
        // presenters of view type 0, together with their page caches.
        mManager.removePayPageCache(chapterId);

        for(Iterator<QRPagePresenter> it = mPresenterList.iterator(); it.hasNext(); ){
            QRPagePresenter presenter = it.next();
            // The index is taken before it.remove, so notifyItemRemoved gets the item's position
            // in the list as it stood just before this removal.
            int position = mPresenterList.indexOf(presenter);
            if(presenter instanceof QRTextPageBasePresenter){
                if(presenter.getChapterId() == chapterId && presenter.getViewType() == 0){
                    mManager.removeReaderPageCache(presenter.getChapterId(), presenter.getPageIndex());
                    it.remove();
                    notifyItemRemoved(position);
                }
            }
        }
    }

    /**
     * 获取该章节之前章节的数目
     * @param chapterId
     * @return
     */
    public int getPreChapterNum(int chapterId){
        // Counts the entries of mChapterList below chapterId, duplicates included; returns 0
        // whenever mPresenterList is empty, whatever mChapterList holds.
        int count = 0;
        if(mPresenterList != null && mPresenterList.size() != 0){
            for(Integer cid : mChapterList){
                if(cid < chapterId){
                    count ++;
                }
            }

            Log.d(TAG, "getChapterNum count = " + count);
        }

        return count;
    }

    /**
     * 获取已有Presenter列表的大小
     * @return
     */
    public int getSize(){
        return mPresenterList == null ? 0 : mPresenterList.size();
    }

    /**
     * 获取已有的Presenter列表
     * @return
     */
    public List<QRPagePresenter> getList(){
        // Returns the live list itself, so changes made through it reach no RecyclerView
        // notification.
        return mPresenterList;
    }

    /**
     * 移除和当前位置距离比较远的列表
     * @param chapterId 当前章节
     * @param cacheMap 要存储的缓存列表
     */
    public void removeIntervalChapter(int chapterId, SparseArray<SoftReference<List<QRPagePresenter>>> cacheMap){
        if(mPresenterList == null || mPresenterList.size() == 0){
            return;
        }

        boolean isNeedNotify = false;

        /**
         * 如果页面不存于付费页面则移除所有VIEW_TYPE为付费的Presenter
         */
        if(!isPayPresenter(chapterId)){
            // When the current chapter shows no pay page, every pay presenter in the list is
            // dropped. The scan runs from the end so removals do not shift unvisited indices, and
            // each removal also takes one matching entry out of mChapterList and drops the
            // manager's pay cache for that chapter.
            for(int i = mPresenterList.size() - 1; i >= 0; i--) {
                QRPagePresenter presenter = mPresenterList.get(i);

                if (presenter.getViewType() == 1) {
                    mPresenterList.remove(presenter);
                    notifyItemRemoved(i);

                    mChapterList.remove(Integer.valueOf(presenter.getChapterId()));
                    mManager.removePayPageCache(presenter.getChapterId());

                    isNeedNotify = true;
                }
            }
        }

        // Sorting lets a slot difference in mChapterList be compared with a chapter id difference
        // below.
        Collections.sort(mChapterList);

        int pos = mChapterList.indexOf(chapterId);

        if(pos != -1){
            /**
             * 移除离当前页面比较远的章节
             */
            for(int i = mChapterList.size() - 1; i >= 0; i--){
                if(i == pos){
                    continue;
                }

                int cid = mChapterList.get(i);

                // A chapter is removed when its id is farther from the current one than its slot
                // is, which means some chapter between them is not loaded. Example: loaded
                // [3,4,5,9] with current 5 at slot 2: chapter 9 at slot 3 gives 4 > 1 and is
                // removed; chapter 4 gives 1 > 1, false; chapter 3 gives 2 > 2, false; both stay.
                if(Math.abs(cid - chapterId) > Math.abs(pos - i)){
                    List<QRPagePresenter> list = getListByChapter(cid);

                    if(list != null && list.size() > 0){
                        boolean isPayPresenter = false;

                        // The single range notification below treats the chapter's pages as one
                        // contiguous run starting at the first page's index.
                        int start = mPresenterList.indexOf(list.get(0));

                        for(QRPagePresenter presenter : list){
                            mPresenterList.remove(presenter);
                            if(presenter.getViewType() == 1){
                                isPayPresenter = true;
                            }
                        }

                        notifyItemRangeRemoved(start, list.size());

                        // Lists holding a pay page are not cached. Text-only lists go into the
                        // caller's map keyed by chapter under a soft reference, so the garbage
                        // collector may clear them under memory pressure.
                        if(!isPayPresenter){
                            /**
                             * 将移除的QRTextPageBasePresenter列表添加到缓存
                             */
                            cacheMap.put(cid, new SoftReference<List<QRPagePresenter>>(list));
                        }

                        // Removes by slot; because the loop runs downward, entries not yet visited
                        // keep their slots.
                        mChapterList.remove(i);
                    }

                    isNeedNotify = true;
                }
            }
        }
    }

    /**
     * 判断该章节是否有付费页面
     * @param chapterId
     * @return
     */
    public boolean isPayPresenter(int chapterId){
        // True when any presenter of the chapter has view type 1, the type onCreateViewHolder
        // turns into a ReaderPayView.
        boolean result = false;

        if(mPresenterList != null && mPresenterList.size() != 0){
            for(QRPagePresenter presenter : mPresenterList){
                if(presenter.getChapterId() == chapterId && presenter.getViewType() == 1){
                    result = true;
                    break;
                }
            }
        }

        return result;
    }


    /**
     * 判断是否是向集合最后添加
     * @param presenter
     */
    private boolean isAddToLast(QRPagePresenter presenter){

        boolean result = false;

        // The do-while(false) is a breakable block: a null presenter or an empty list appends, a
        // chapter id below the first item's prepends, and anything else appends. Example: with
        // head chapter 7, chapter 6 prepends and chapter 8 appends at the end, even when 9 is
        // already last.
        do{
            if(presenter == null){
                result = true;
                break;
            }

            if(mPresenterList.size() == 0){
                result = true;
                break;
            }

            if(presenter.getChapterId() < mPresenterList.get(0).getChapterId()){
                break;
            }

            result = true;
        }while(false);

        return result;
    }

    public void removePayPage(int chapterId){
        // Walks from the end so removal by index leaves unvisited positions unchanged.
        for(int i = mPresenterList.size() - 1; i >= 0; i--){
            QRPagePresenter presenter = mPresenterList.get(i);

            if(presenter.getViewType() == 1 && presenter.getChapterId() == chapterId){
                mPresenterList.remove(i);
                notifyItemRemoved(i);
                // Integer.valueOf selects List.remove(Object), so one occurrence of the id is
                // removed; a plain int would remove by index instead.
                mChapterList.remove(Integer.valueOf(chapterId));
            }
        }
    }


    /**
     * 回收资源
     */
    public void clear(){
        // Calls clearPresenter on each ReaderBaseView child currently attached to the container
        // before the list is emptied.
        if (mContainer != null) {
            int count = mContainer.getChildCount();
            View view = null;

            for (int i = 0; i < count; i++) {
                view = mContainer.getChildAt(i);
                if (view instanceof ReaderBaseView) {
                    ((ReaderBaseView) view).clearPresenter();
                }
            }
        }

        // The size is read before clear so the range notification covers every removed item.
        int size = mPresenterList.size();
        mPresenterList.clear();
        notifyItemRangeRemoved(0, size);

        mChapterList.clear();
    }

    /**
     * Returns a 1-based page number in the chapter for a byte offset. Offset 0, an empty chapter
     * and reaching a pay page give 1; otherwise the result is the first page that ends the text or
     * ends after the offset, or the chapter's page count if none does. Head pages never match but
     * still count. Example: for [head, A ending at 500, B ending at 900], offset 600 skips the
     * head, fails A and returns 3.
     */
    public int findPageByPoint(int chapterid, long point){
        int result = 1;
        if(point == 0) return result;

        List<QRPagePresenter> list = getListByChapter(chapterid);

        if(list != null && list.size() > 0){
            for(int index=0; index<list.size(); index++){
                QRPagePresenter presenter = list.get(index);
                if(presenter.getViewType() == 1){
                    return result;
                }else if(!presenter.isHeadPage()){
                    // Any presenter that is neither a pay page nor a head page is cast to the text
                    // presenter type.
                    QRTextPageBasePresenter rp = (QRTextPageBasePresenter) presenter;
                    QRTextPage page = rp.getTextPage();
                    if(page != null){
                        // The comparison is strict, so a point equal to a page's end cursor
                        // belongs to the following page, unless the page ends the text.
                        if(page.endCursor.isEndOfText() || point < page.endCursor.getCurrentByteOffset()){
                            return index+1;
                        }
                    }
                }
            }

            result = list.size();
        }

        return result;
    }

    /**
     * Builds a reading position from the first visible item. It is the start of chapterid when
     * nothing valid is visible, and the start of the shown chapter for a pay or head page.
     * Otherwise it is the first word of a line: the page's first line in slide mode, or the first
     * line inside the item's visible height when scrolling. Absolute offsets add the manager's
     * chapter start point to the byte offset in the chapter.
     */
    public QTextPosition getCurReadPosition(int chapterid, int pageIndex) {
        QTextPosition position = new QTextPosition();
        position.setRelativeOffset(chapterid, 0);
        position.setAbsoluteOffset(mManager.getPointByChapterId(chapterid));

        LinearLayoutManager lm = (LinearLayoutManager) mContainer.getLayoutManager();
        int firstPos = lm.findFirstVisibleItemPosition();

        if (firstPos >= 0 && firstPos < mPresenterList.size()) {
            QRPagePresenter presenter = mPresenterList.get(firstPos);
            if (presenter.getViewType() == 1 || presenter.isHeadPage()) {
                position.setRelativeOffset(presenter.getChapterId(), 0);
                position.setAbsoluteOffset(mManager.getPointByChapterId(presenter.getChapterId()));
            } else if (presenter instanceof QRTextPageBasePresenter){
                if (mManager.isSlideMode()){
                    QRTextPageBasePresenter rp = (QRTextPageBasePresenter) presenter;
                    // A last page that holds only the tail view is reported at relative offset
                    // 2147483647, equal to Integer.MAX_VALUE; as a long literal it is added to the
                    // chapter start without int overflow.
                    if (rp.isLastPage() && rp.onlyTailViewInLastPage()) {
                        position.setRelativeOffset(presenter.getChapterId(), 2147483647L);
                        position.setAbsoluteOffset(mManager.getPointByChapterId(presenter.getChapterId()) + 2147483647L);
                    } else {
                        QRTextPage page = rp.getTextPage();
                        if (page != null && page.lineInfoList != null && page.lineInfoList.size() != 0) {
                            QRTextLineInfo lineInfo = page.lineInfoList.get(0);
                            long wordOffset = lineInfo.getFirstWordOffsetInChapter();
                            long offset = lineInfo.getFirstWordByteOffset();
                            position.setRelativeOffset(presenter.getChapterId(), wordOffset, offset);
                            position.setAbsoluteOffset(mManager.getPointByChapterId(presenter.getChapterId()) + offset);
                        } else {
                            position.setRelativeOffset(presenter.getChapterId(), 0);
                            position.setAbsoluteOffset(mManager.getPointByChapterId(presenter.getChapterId()));
                        }
                    }
                }else{
                    // In scroll mode the item may be partly off screen, so its visible height
                    // picks the first line that can be seen; the chapter start is the fallback
                    // when no line is found.
                    int visibleHeight = mContainer.getVisibleHeightOfItem(firstPos);
                    QRTextPageBasePresenter rp = (QRTextPageBasePresenter) presenter;
                    QRTextLineInfo lineInfo = rp.getFirstVisibleLine(visibleHeight);
                    if(lineInfo != null){
                        long wordOffset = lineInfo.getFirstWordOffsetInChapter();
                        long offset = lineInfo.getFirstWordByteOffset();
                        position.setRelativeOffset(presenter.getChapterId(), wordOffset, offset);
                        position.setAbsoluteOffset(mManager.getPointByChapterId(presenter.getChapterId()) + offset);
                    }else{
                        position.setRelativeOffset(presenter.getChapterId(), 0);
                        position.setAbsoluteOffset(mManager.getPointByChapterId(presenter.getChapterId()));
                    }
                }
            }
        }

        return position;
    }

    /**
     * Joins the text of at most three lines from the first visible page, with no separator: the
     * page's first three in slide mode, or three starting at the first visible line when
     * scrolling. Pay and head pages, an empty page, or a first visible line that is missing from
     * the page's line list all give the empty string.
     */
    public String getFirstVisibleDecription(){
        String decriptionStr = "";
        LinearLayoutManager lm = (LinearLayoutManager) mContainer.getLayoutManager();
        int firstPos = lm.findFirstVisibleItemPosition();
        if (firstPos >= 0 && firstPos < mPresenterList.size()) {
            QRPagePresenter presenter = mPresenterList.get(firstPos);
            if (presenter.getViewType() == 1 || presenter.isHeadPage()) {
                return decriptionStr;
            } else if(mManager.isSlideMode()){
                QRTextPageBasePresenter rp = (QRTextPageBasePresenter) presenter;
                QRTextPage page = rp.getTextPage();
                if(page != null && page.lineInfoList != null && page.lineInfoList.size() != 0){
                    for(int i=0; i<page.lineInfoList.size(); i++){
                        QRTextLineInfo line = page.lineInfoList.get(i);
                        decriptionStr += line.getLineText();
                        if(i >= 2){
                            break;
                        }
                    }
                }
            }else{
                int visibleHeight = mContainer.getVisibleHeightOfItem(firstPos);
                QRTextPageBasePresenter rp = (QRTextPageBasePresenter) presenter;
                QRTextPage page = rp.getTextPage();
                QRTextLineInfo lineInfo = rp.getFirstVisibleLine(visibleHeight);
                if(lineInfo != null && page != null && page.lineInfoList != null){
                    int pos = page.lineInfoList.indexOf(lineInfo);
                    if(pos != -1){
                        for(int i=pos; i<page.lineInfoList.size(); i++){
                            QRTextLineInfo line = page.lineInfoList.get(i);
                            decriptionStr += line.getLineText();
                            if(i - pos >= 2){
                                break;
                            }
                        }
                    }
                }
            }
        }

        return decriptionStr;
    }

    /**
     * 返回第一个VISIBLE的Presenter
     */
    public QRPagePresenter getFirstVisiblePresenter() {
        QRPagePresenter presenter = null;
        LinearLayoutManager lm = (LinearLayoutManager) mContainer.getLayoutManager();
        int firstPos = lm.findFirstVisibleItemPosition();
        // Null when the layout manager reports no visible item (a negative position) or a position
        // beyond the list.
        if (firstPos >= 0 && firstPos < mPresenterList.size()) {
            presenter = mPresenterList.get(firstPos);
        }
        return presenter;
    }

    public QRPagePresenter getLastVisiblePresenter(){
        QRPagePresenter presenter = null;
        LinearLayoutManager lm = (LinearLayoutManager) mContainer.getLayoutManager();
        int lastPos = lm.findLastVisibleItemPosition();
        // Same range check as getFirstVisiblePresenter.
        if(lastPos >= 0 && lastPos < mPresenterList.size()){
            presenter = mPresenterList.get(lastPos);
        }

        return presenter;
    }

    /**
     * 返回下一个Presenter
     *
     * @param presenter
     * @return
     */
    public QRPagePresenter getNextPresenter(QRPagePresenter presenter){
        // indexOf finds the first element equal to presenter; the result is null for a presenter
        // not in the list or for the last item.
        int pos = mPresenterList.indexOf(presenter);
        if(pos != -1){
            pos += 1;
            if(pos < mPresenterList.size()){
                return mPresenterList.get(pos);
            }
        }

        return null;
    }

    /**
     * 返回上一个Presenter
     * @param presenter
     * @return
     */
    public QRPagePresenter getLastPresenter(QRPagePresenter presenter){
        int pos = mPresenterList.indexOf(presenter);
        // Null for index 0 and for a presenter not in the list, where indexOf gives -1.
        if(pos >= 1){
            return mPresenterList.get(pos - 1);
        }else {
            return null;
        }
    }

    /**
     * 返回下一个章节的第一页
     * @param presenter
     * @return
     */
    public QRPagePresenter getNextFirstPresenter(QRPagePresenter presenter){
        int pos = mPresenterList.indexOf(presenter);
        if(pos != -1){
            // The scan starts at the presenter itself, which always shares its own chapter, so the
            // result is the first later item of any other chapter, or null when that chapter runs
            // to the end of the list.
            for(int i=pos; i<mPresenterList.size(); i++){
                QRPagePresenter presenter1 = mPresenterList.get(i);
                if(presenter1.getChapterId() != presenter.getChapterId()){
                    return presenter1;
                }
            }
        }

        return null;
    }

    /**
     * 获取当前进度
     * @return
     */
    public float getCurPosition() {
        return 0.0f;
    }

    public List<QRPagePresenter> getListByChapter(int chapterid){
        // Copies the matching presenters into a new list in display order; the result is empty,
        // never null, when the chapter is absent.
        List<QRPagePresenter> list = new ArrayList<QRPagePresenter>();
        for(QRPagePresenter presenter : mPresenterList){
            if(presenter.getChapterId() == chapterid){
                list.add(presenter);
            }
        }

        return list;
    }

    @Override
    public ReaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder");

        ReaderBaseView readerView = null;

        // View type 0 builds a text ReaderView, and every other value builds a ReaderPayView.
        if (viewType == 0) {
            readerView = new ReaderView(mContext);
        } else {
            readerView = new ReaderPayView(mContext);
        }

        return new ReaderViewHolder(readerView);
    }

    @Override
    public void onBindViewHolder(ReaderViewHolder holder, int pos) {
        Log.d(TAG, "onBindViewHolder pos = " + pos  + "holder=" + holder + ", view = " + holder.readerView);

        ReaderBaseView readerView = (ReaderBaseView) holder.itemView;
        QRPagePresenter presenter = mPresenterList.get(pos);
        // Binding a placeholder asks the manager to replace it; the entry at pos is read again
        // afterwards, so the view receives whatever the list holds there once replaceFakeChapter
        // returns.
        if (presenter instanceof QRFakePresenter) {
            mManager.replaceFakeChapter((QRFakePresenter) presenter);
            readerView.setPagePresenter(mPresenterList.get(pos));
        } else {
            readerView.setPagePresenter(presenter);
        }

        Log.d(TAG, "onBindViewHolder pageIndex = " + presenter.getPageIndex() + ", realHeight = " + presenter.getRealHeight());

        int width =mManager.getAreaWidth();
        int height = mManager.getAreaHeight();

        Log.d(TAG, "onBindViewHolder width = " + width + ", height = " + height);

        // Slide mode gives every page the full area height; in scroll mode a page's real height is
        // used unless it is -1. Example: with an area 1920 high and a page real height of 1400,
        // scroll mode gives a 1400 high item.
        if (!mContainer.isSlideMode() && presenter.getRealHeight() != -1) {
            height = presenter.getRealHeight();
        }

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, height);

        readerView.setLayoutParams(layoutParams);

        readerView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return mPresenterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        // Positions outside the list fall back to type 0.
        if (position >= 0 && position < mPresenterList.size()) {
            QRPagePresenter presenter = mPresenterList.get(position);
            viewType = presenter.getViewType();
        }

        return viewType;
    }

    @Override
    public void onItemScrollToTop(ReaderPageContainer rv, int item) {
        // Ignores positions outside the list; otherwise it reports the item's chapter and its
        // 1-based page number from calcPageIndex, with both edge flags false.
        if (item < 0 || item >= mPresenterList.size()) {
            return;
        }

        Log.e("RCV", "notify page to top");
        android.util.Log.d("NewSlideLogic", "onItemScrollToTop");
        QRPagePresenter currentP = mPresenterList.get(item);
        if (mCurrentInfoListener != null) {
            mCurrentInfoListener.queryCurrentInfo(currentP.getChapterId(), calcPageIndex(item), false, false, QureyCurrentInfo.PAGE_TO_TOP);
        }
    }

    @Override
    public void onItemScrollToBottom(ReaderPageContainer rv, int item) {
        // Mirror of onItemScrollToTop with the PAGE_TO_BOTTOM action.
        if (item < 0 || item >= mPresenterList.size()) {
            return;
        }

        Log.e("RCV", "notify page to bottom");
        android.util.Log.d("NewSlideLogic", "onItemScrollToBottom");
        QRPagePresenter currentP = mPresenterList.get(item);
        if (mCurrentInfoListener != null) {
            mCurrentInfoListener.queryCurrentInfo(currentP.getChapterId(), calcPageIndex(item), false, false, QureyCurrentInfo.PAGE_TO_BOTTOM);
        }
    }

    /**
     * 判断是否需要加载上一章节的数据
     */
    public boolean needLoadPrev(int pos) {
        // True only when the item before pos belongs to another chapter that is not chapterId - 1,
        // which means the list has a chapter gap. Example: chapter 8 after chapter 6 gives true;
        // after chapter 7 or after another page of 8 it gives false; position 0 and positions
        // outside the list give false.
        boolean result = false;
        if (pos >= 0 && pos < mPresenterList.size()) {
            QRPagePresenter currentP = mPresenterList.get(pos);
            int previousItem = pos - 1;
            if (previousItem >= 0) {
                QRPagePresenter previousP = mPresenterList.get(previousItem);
                if (currentP.getChapterId() != previousP.getChapterId() && currentP.getChapterId() - 1 != previousP.getChapterId()) {
                    Log.e("RCV", "Need load previous chapter(" + (currentP.getChapterId() - 1) + ") data");
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 判断是否需要加载下一章节的数据
     */
    public boolean needLoadNext(int pos) {
        // Mirror of needLoadPrev: true when the next item's chapter differs and is not chapterId +
        // 1, for example chapter 8 followed by 10.
        boolean result = false;
        if (pos >= 0 && pos < mPresenterList.size()) {
            QRPagePresenter currentP = mPresenterList.get(pos);
            int nextItem = pos + 1;
            if (nextItem <= getItemCount() - 1) {
                QRPagePresenter nextP = mPresenterList.get(nextItem);
                if (currentP.getChapterId() != nextP.getChapterId() && currentP.getChapterId() + 1 != nextP.getChapterId()) {
                    Log.e("RCV", "Need load next chapter(" + (currentP.getChapterId() + 1) + ") data");
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public void onScrollToHeadItem(ReaderPageContainer rv) {
        Log.e("RCV", "notify no more data ahead");
        android.util.Log.d("NewSlideLogic", "onScrollToHeadItem");
        // Reports the first item's chapter with page 1 and headEdge set, without calling
        // calcPageIndex; nothing is sent for an empty list.
        if (mPresenterList.size() > 0) {
            QRPagePresenter p = mPresenterList.get(0);
            if (mCurrentInfoListener != null) {
                mCurrentInfoListener.queryCurrentInfo(p.getChapterId(), 1, true, false, QureyCurrentInfo.NO_MORE_PAGE_AHEAD);
            }
        }
    }

    @Override
    public void onScrollToTailItem(ReaderPageContainer rv) {
        Log.e("RCV", "notify no more date behind");
        android.util.Log.d("NewSlideLogic", "onScrollToTailItem");
        // Reports the last item's chapter and page number with tailEdge set.
        if (mPresenterList.size() > 0) {
            QRPagePresenter p = mPresenterList.get(mPresenterList.size() - 1);
            if (mCurrentInfoListener != null) {
                mCurrentInfoListener.queryCurrentInfo(p.getChapterId(), calcPageIndex(mPresenterList.size() - 1), false, true, QureyCurrentInfo.NO_MORE_PAGE_BEHIND);
            }
        }
    }

    @Override
    public void onScrollFinish(int pos) {
        Log.e("RCV", "notify scroll end at " + pos);
        android.util.Log.d("NewSlideLogic", "onScrollFinish");
        // Chapter -1 marks a position outside the list; the page argument is always 0 for this
        // action.
        int chapterId = -1;
        if (pos >= 0 && pos < mPresenterList.size()) {
            chapterId = mPresenterList.get(pos).getChapterId();
        }

        if (mCurrentInfoListener != null) {
            mCurrentInfoListener.queryCurrentInfo(chapterId, 0, false, false, QureyCurrentInfo.SCROLL_FINISHED);
        }
    }

    @Override
    public void onScroll(int pos) {
        android.util.Log.d("NewSlideLogic", "onScroll");
        // calcPageIndex also returns 0 when pos is outside the list, so the report pairs chapter
        // -1 with page 0.
        int chapterId = -1;
        if (pos >= 0 && pos < mPresenterList.size()) {
            chapterId = mPresenterList.get(pos).getChapterId();
        }

        if (mCurrentInfoListener != null) {
            mCurrentInfoListener.queryCurrentInfo(chapterId, calcPageIndex(pos), false, false, QureyCurrentInfo.SCROLL);
        }
    }

    /**
     * Keeps the view typed as ReaderBaseView; onBindViewHolder casts itemView instead, which is
     * the same object passed to super.
     */
    public static class ReaderViewHolder extends RecyclerView.ViewHolder {
        // view will be ReaderView or ReaderPayView
        public ReaderBaseView readerView;

        public ReaderViewHolder(ReaderBaseView view) {
            super(view);
            readerView = view;
        }
    }

    /**
     * Returns the item's 1-based place among its chapter's items in list order, counting by
     * identity. Position 0 always gives 1, and positions outside the list give 0. Example: for
     * [3a, 3b, 4a, 4b], position 3 counts 4a, then stops at 4b, giving 2.
     */
    protected int calcPageIndex(int pos) {
        if (pos < 0 || pos >= mPresenterList.size()) {
            return 0;
        }
        
        if (pos == 0) {
            return 1;
        }

        QRPagePresenter p = mPresenterList.get(pos);
        int chapterId = p.getChapterId();
        int page = 0;
        for (int i = 0; i < mPresenterList.size(); i++) {
            QRPagePresenter ap = mPresenterList.get(i);
            if (ap.getChapterId() == chapterId && ap != p) {
                page++;
            } else if (ap == p) {
                page++;
                break;
            }
        }

        Log.e("RCV", "page =" + page);
        
        return page;
    }

    public void printList() {
        // Logs both lists only when QLog reports color level logging.
        if(QLog.isColorLevel()){
            for(int i=0; i<mPresenterList.size(); i++){
                QRPagePresenter presenter = mPresenterList.get(i);
                Log.d(TAG, "printList mPresenterList presenter = " + presenter);
            }

            for(int i=0; i<mChapterList.size(); i++){
                Log.d(TAG, "printList mChapterList chapterId = " + mChapterList.get(i));
            }
        }
    }


    /**
     * 清除列表中页面的缓存
     */
    public void clearCache(){
        // Asks the manager to drop the cache behind each presenter: pay pages by chapter, text
        // pages by chapter and page index. The presenters stay in the list and no notification is
        // sent; null entries are skipped.
        for(QRPagePresenter p : mPresenterList){
            if(p == null){
                continue;
            }

            if(p.getViewType() == 1){
                mManager.removePayPageCache(p.getChapterId());
            }else{
                mManager.removeReaderPageCache(p.getChapterId(), p.getPageIndex());
            }
        }
    }

    /**
     * Scans from the end for page pageIndex of chapterId, then moves to each earlier item of that
     * chapter whose page index is one lower than the current pick. Example: chapter 5 pages 2, 3,
     * 4 with pageIndex 4 returns page 2, but if page 3 is missing, page 4 itself is returned. The
     * scan stops at the first item of a lower chapter, and the result is null when the page is
     * absent.
     */
    public QRPagePresenter getFirstPresenterInChapter(int chapterId, int pageIndex) {
        if(mPresenterList.size() == 0) {
            return null;
        }

        QRPagePresenter pagePresenter = null;

        for(int i = mPresenterList.size() - 1; i >= 0; i--) {
            QRPagePresenter tempPagePresenter = mPresenterList.get(i);

            if(tempPagePresenter.getChapterId() == chapterId && tempPagePresenter.getPageIndex() == pageIndex) {
                pagePresenter = tempPagePresenter;
            } else {
                if (pagePresenter != null && tempPagePresenter.getChapterId() == pagePresenter.getChapterId() &&
                        tempPagePresenter.getPageIndex() == (pagePresenter.getPageIndex() - 1)) {
                    pagePresenter = tempPagePresenter;
                }


                if(tempPagePresenter.getChapterId() < chapterId) {
                    break;
                }
            }
        }

        return pagePresenter;
    }

    /**
     * Forward mirror of getFirstPresenterInChapter: from page pageIndex it moves to later items of
     * the chapter whose page index is one higher, stops at a higher chapter, and returns the last
     * page of that run.
     */
    public QRPagePresenter getLastPresenterInChapter(int chapterId, int pageIndex) {
        if(mPresenterList.size() == 0) {
            return null;
        }

        QRPagePresenter pagePresenter = null;

        for(int i = 0; i < mPresenterList.size(); i++) {
            QRPagePresenter tempPagePresenter = mPresenterList.get(i);

            if(tempPagePresenter.getChapterId() == chapterId && tempPagePresenter.getPageIndex() == pageIndex) {
                pagePresenter = tempPagePresenter;
            } else {
                if (pagePresenter != null && tempPagePresenter.getChapterId() == pagePresenter.getChapterId() &&
                        tempPagePresenter.getPageIndex() == (pagePresenter.getPageIndex() + 1)) {
                    pagePresenter = tempPagePresenter;
                }


                if(tempPagePresenter.getChapterId() > chapterId) {
                    break;
                }
            }
        }

        return pagePresenter;
    }

    /**
     * Each new presenter is placed by scanning the list. It goes before the first item of its
     * chapter with a higher page index, unless the item in front of that spot has the same chapter
     * and page. It goes at the end when the last list item is its chapter with a different page
     * index. It goes before the first item of a higher chapter when that spot is the list head or
     * the item in front has another page index. A presenter whose chapter is above every loaded
     * chapter is not added.
     */
    public synchronized void addPresenterInChapter(List<QRPagePresenter> list) {
        if(list == null || list.size() == 0) {
            return;
        }

        // Trims far chapters first, as the other add methods do.
        resizeListSize();

        for(int i = 0; i < list.size(); i++) {
            for(int j = 0; j < mPresenterList.size(); j++) {
                //当前加载章节的Presenter在现有的List中存在
                if(list.get(i).getChapterId() == mPresenterList.get(j).getChapterId()) {
                    //在现有的不是最后一页, 插到现有页面的前面
                    if(list.get(i).getPageIndex() < mPresenterList.get(j).getPageIndex()) {
                        if(!(j != 0 && list.get(i).getChapterId() == mPresenterList.get(j-1).getChapterId() &&
                                list.get(i).getPageIndex() == mPresenterList.get(j-1).getPageIndex())) {
                            mPresenterList.add(j, list.get(i));
                            notifyItemInserted(j);
                            // An insert in front of existing items shifts them by one, so the
                            // container is given the index; the append below does not call it.
                            mContainer.offsetVisibleItemPos(j);
                        }
                        break;
                    }

                    if(j == (mPresenterList.size() - 1) && list.get(i).getPageIndex() != mPresenterList.get(j).getPageIndex()) {
                        mPresenterList.add(list.get(i));
                        notifyItemInserted(j + 1);
                        break;
                    }
                } else if(list.get(i).getChapterId() < mPresenterList.get(j).getChapterId() &&
                        (j == 0 || list.get(i).getPageIndex() != mPresenterList.get(j-1).getPageIndex())) {
                    mPresenterList.add(j, list.get(i));
                    notifyItemInserted(j);
                    mContainer.offsetVisibleItemPos(j);
                    break;
                }
            }
        }
    }

    public QRPagePresenter getPagePresenter(int position) {
        if(position < 0 || position > (mPresenterList.size() - 1)) {
            return null;
        }

        return mPresenterList.get(position);
    }

    public QRPagePresenter getPagePresenter(int chapterId, int pageIndex) {
        // Returns the first match in display order, or null.
        for(QRPagePresenter presenter : mPresenterList) {
            if(presenter.getChapterId() == chapterId && presenter.getPageIndex() == pageIndex) {
                return presenter;
            }
        }

        return null;
    }

    public QRPagePresenter getPagePresenterInChapter(int chapterId, int index) {
        // index is a 1-based count among the chapter's items in list order, not a page index: with
        // chapter 5 holding page indexes 3 and 4, index 1 returns page 3. Zero or negative values
        // return null.
        int i = 0;
        for(QRPagePresenter presenter : mPresenterList) {
            if(presenter.getChapterId() == chapterId) {
                i++;
                if(index == i) {
                    return presenter;
                }
            }
        }

        return null;
    }

    public boolean isPayPresenterWithPosition(int position) {
        // Positions outside the list are false; view type 1 is the type built as ReaderPayView.
        if(position < 0 || position > (mPresenterList.size() - 1)) {
            return false;
        }

        return mPresenterList.get(position).getViewType() == 1;
    }


    /**
     * Each removal is notified by position (mChapterList is unchanged): a full refresh makes
     * RecyclerView keep the shown position, so pages inserted in front of the shown one before
     * the next layout would move the view to another page.
     */
    public void removeChapterPresenterAfterIndex(int chapterId, int pageIndex) {
        // Removes the chapter's pages above pageIndex and keeps pageIndex itself; scanning from
        // the end lets removal by index leave unvisited positions unchanged.
        for(int i = mPresenterList.size() - 1; i >= 0; i--){
            QRPagePresenter pagePresenter = mPresenterList.get(i);
            if(pagePresenter.getChapterId() == chapterId && pagePresenter.getPageIndex() > pageIndex) {
                mPresenterList.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Notified by position, as removeChapterPresenterAfterIndex.
     */
    public void removeChapterPresenterBeforeIndex(int chapterId, int pageIndex) {
        for(int i = mPresenterList.size() - 1; i >= 0; i--){
            QRPagePresenter pagePresenter = mPresenterList.get(i);
            // Removes the chapter's pages below pageIndex and keeps pageIndex itself, again
            // scanning from the end of the list.
            if(pagePresenter.getChapterId() == chapterId && pagePresenter.getPageIndex() < pageIndex) {
                mPresenterList.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Listener for the scroll reports. It gets the chapter id (-1 for a position outside the
     * list), a page number (1-based, or 0 for SCROLL_FINISHED and for positions outside the list),
     * whether the first or last loaded item was reached, and one of the action codes below.
     */
    public interface QureyCurrentInfo {
        public static int PAGE_TO_TOP = 0;
        public static int PAGE_TO_BOTTOM = 1;
        public static int NO_MORE_PAGE_AHEAD = 2;
        public static int NO_MORE_PAGE_BEHIND = 3;
        public static int SCROLL_FINISHED = 6;
        public static int SCROLL = 7;
        void queryCurrentInfo(int chapterid, int pageindex, boolean headEdge, boolean tailEdge, int actionType);
    }
}
